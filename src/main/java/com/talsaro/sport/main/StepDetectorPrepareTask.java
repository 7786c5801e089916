/*
 * Startup runnable that lets the step detector module prepare itself on this activity when it
 * reports a need to. It then launches any Intent the activity was started with under
 * "jump_activity".
 */
package com.talsaro.sport.main;

import android.content.Intent;

import com.talsaro.yuebase.imodule.ModuleHub;

class StepDetectorPrepareTask implements Runnable {
    final TabSlimActivity activity;

    StepDetectorPrepareTask(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // All module errors are swallowed, so the launch below still runs if preparation
            // fails.
            if (ModuleHub.moduleStepDetector() != null && ModuleHub.moduleStepDetector().needPrepare()) {
                ModuleHub.moduleStepDetector().doPrepare(this.activity);
            }
        } catch (Throwable th) {
        }
        if (this.activity.getIntent().hasExtra("jump_activity")) {
            // The extra must hold an Intent, which is started from this activity.
            Intent intent = (Intent) this.activity.getIntent().getParcelableExtra("jump_activity");
            this.activity.startActivity(intent);
        }
    }
}
