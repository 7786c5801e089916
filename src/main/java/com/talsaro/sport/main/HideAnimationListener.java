/*
 * Animation listener that makes TabRunView2's fake background image INVISIBLE once the animation
 * ends, so the image keeps its layout space but no longer shows; start and repeat events are
 * ignored.
 */
package com.talsaro.sport.main;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final /* synthetic */ TabRunView2 tabRunView;

    HideAnimationListener(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.tabRunView.fakeBgImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
