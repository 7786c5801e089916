/*
 * Finishes a ViewOneMonth week animation: when it ends, the month drops its animating and
 * extra-week flags and takes the pending week as its selected week.
 */
package com.talsaro.yuebase.ui.history.v2;

import android.view.animation.Animation;

class MonthAnimationListener implements Animation.AnimationListener {
    final ViewOneMonth month;

    MonthAnimationListener(ViewOneMonth month) {
        this.month = month;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        month.animating = false;
        month.showingExtraWeek = false;
        // Passing false leaves scrollOffset where the animation stopped.
        month.setSelectedWeek(month.pendingWeek, false);
        month.pendingWeek = null;
        month.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
