/*
 * Hidden trigger built like the module query one: six taps with no gap over 3000 ms ask the step
 * detector module for a forced config update and show a toast.
 */
package com.talsaro.sport.main;

import android.view.View;
import android.widget.Toast;

import com.talsaro.yuebase.imodule.ModuleHub;

class StepConfigClickListener implements View.OnClickListener {
    final TabSlimActivity activity;
    int clickCount = 0;
    long lastClickTime = 0;

    StepConfigClickListener(TabSlimActivity activity) {
        this.activity = activity;
    }

    // six taps, each within three seconds of the last, force a step config update
    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - this.lastClickTime > 3000) {
            this.clickCount = 0;
        }
        this.lastClickTime = System.currentTimeMillis();
        this.clickCount++;
        if (this.clickCount == 6) {
            try {
                // The count is reset before the call, so a series still ends if the module fails.
                // Any Throwable from the module or the toast is swallowed without logging.
                this.clickCount = 0;
                ModuleHub.moduleStepDetector().tryUpdateConfig(true);
                Toast.makeText(this.activity, "正在更新计步参数", Toast.LENGTH_SHORT).show();
            } catch (Throwable th) {
            }
        }
    }
}
