package com.talsaro.yuebase.ui.widget.circularreveal.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Defines common utilities for working with View's animations.
 *
 * The animation created by {@link android.view.ViewAnimationUtils#createCircularReveal}
 * only works on API level 21 and above; below that, or when the {@link ViewRevealManager}
 * has a custom reveal animator, the manager's animator is used instead.
 */
public final class ViewAnimationUtils {

    /**
     * Evaluated once at class load; below API 21 the platform circular reveal does not exist, so
     * every call takes the manager path.
     */
    private static final boolean LOLLIPOP_PLUS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Defines a circular reveal animation on the given view.
     * The view must belong to a {@link RevealViewGroup}.
     *
     * @param view The view that will be revealed or hidden
     * @param centerX The x coordinate of the center of the animating circle, relative to view
     * @param centerY The y coordinate of the center of the animating circle, relative to view
     * @param startRadius The starting radius of the animating circle
     * @param endRadius The ending radius of the animating circle
     */
    public static Animator createCircularReveal(View view,
                                                int centerX, int centerY, float startRadius, float endRadius) {
        // Defaults to a software layer for the duration of the reveal.
        return createCircularReveal(view, centerX, centerY, startRadius, endRadius, View.LAYER_TYPE_SOFTWARE);
    }

    /**
     * Defines a circular reveal animation on the given view.
     * The view must belong to a {@link RevealViewGroup}.
     *
     * @param view The view that will be revealed or hidden.
     * @param centerX The x coordinate of the center of the animating circle, relative to view.
     * @param centerY The y coordinate of the center of the animating circle, relative to view.
     * @param startRadius The starting radius of the animating circle.
     * @param endRadius The ending radius of the animating circle.
     * @param layerType The type of layer we want this View to be on during the animation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius, int layerType) {
        // Only a RevealViewGroup parent has a manager that clips the child while drawing, so any
        // other parent is rejected up front.
        if (!(view.getParent() instanceof RevealViewGroup)) {
            throw new IllegalArgumentException("Parent must be instance of RevealViewGroup");
        }
        ViewRevealManager manager = ((RevealViewGroup)view.getParent()).getViewRevealManager();
        Animator anim;
        // A custom manager animator wins even on API 21 and above; otherwise the platform animator
        // is used there.
        if (manager.hasCustomerRevealAnimator() || !LOLLIPOP_PLUS) {
            ViewRevealManager.RevealValues values =
                    new ViewRevealManager.RevealValues(view, centerX, centerY, startRadius, endRadius);
            anim = manager.createAnimator(values);
            // The cast assumes the manager's animator is an ObjectAnimator; the layer-type
            // listener is only attached when the requested type differs from the current one.
            if (layerType != view.getLayerType()) {
                ((ObjectAnimator) anim).addListener(new ViewRevealManager.ChangeViewLayerTypeAdapter(values, layerType));
            }
        } else {
            anim = android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        }
        return anim;
    }

}
