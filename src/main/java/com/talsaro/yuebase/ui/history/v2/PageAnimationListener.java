/*
 * Completes a ViewMonthPage slide by clearing the animation, the sliding flag and the slide
 * offset, then hiding the month view that is no longer current.
 */
package com.talsaro.yuebase.ui.history.v2;

import android.view.View;
import android.view.animation.Animation;

class PageAnimationListener implements Animation.AnimationListener {
    final ViewMonthPage page;

    PageAnimationListener(ViewMonthPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        page.clearAnimation();
        page.sliding = false;
        // On a backward slide the two references are swapped before hiding, so the view that was
        // current becomes the adjacent one and is made invisible.
        if (!page.slideAnimation.forward) {
            ViewOneMonth tempMonthView = page.adjacentMonthView;
            page.adjacentMonthView = page.currentMonthView;
            page.currentMonthView = tempMonthView;
        }
        page.adjacentMonthView.setVisibility(View.INVISIBLE);
        page.slideOffset = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
