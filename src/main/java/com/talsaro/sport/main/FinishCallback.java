/*
 * Finishes the tab activity when the exit helper reports that its step was skipped.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.controller.ExitHelper;

class FinishCallback implements ExitHelper.SkipCallback {
    final TabSlimActivity activity;

    FinishCallback(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkipped() {
        this.activity.finish();
    }
}
