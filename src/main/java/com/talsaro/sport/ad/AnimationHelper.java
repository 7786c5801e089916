/*
 * Builds a FlipAnimation and starts it on a view after a given delay. It runs for a fixed 1500 ms
 * with an accelerate-then-decelerate curve.
 */
package com.talsaro.sport.ad;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimationHelper {
    public static void playAnimation(View view, String animName, int nAnimationStartOffset, float width, float height){
        // Half of width and half of height are passed; for example, 200 by 100 gives 100 and 50.
        com.talsaro.sport.main.FlipAnimation flipAnimation = new com.talsaro.sport.main.FlipAnimation(width/2,height/2,animName);
        if (flipAnimation != null) {
            flipAnimation.setDurationMillis(1500);
            flipAnimation.setStartOffset(nAnimationStartOffset);
            flipAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            flipAnimation.setFillEnabled(true);
            view.startAnimation(flipAnimation);
        }
    }
}
