/*
 * Ends a VgMonthRecords toggle animation by clearing it from the view and then calling
 * finishToggle.
 */
package com.talsaro.yuebase.ui.history.v2;

import android.view.animation.Animation;

class RecordsAnimationListener implements Animation.AnimationListener {
    final VgMonthRecords records;

    RecordsAnimationListener(VgMonthRecords records) {
        this.records = records;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared first, so finishToggle runs with no animation attached to the
        // view.
        records.clearAnimation();
        records.finishToggle();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
