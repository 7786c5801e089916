/*
 * A hidden trigger that counts taps in clickCount and lastClickTime. On the sixth quick tap it
 * asks the module manager for a forced module info query and shows a toast.
 */
package com.talsaro.sport.main;

import android.view.View;
import android.widget.Toast;

import com.talsaro.sport.controller.account.AppInstance;

class ModuleQueryClickListener implements View.OnClickListener {
    final TabSlimActivity activity;
    int clickCount = 0;
    long lastClickTime = 0;

    ModuleQueryClickListener(TabSlimActivity activity) {
        this.activity = activity;
    }

    // six taps, each within three seconds of the last, force a module info query
    @Override
    public void onClick(View v) {
        // A gap of more than 3000 ms since the previous tap restarts the count. The very first tap
        // always restarts it, because lastClickTime starts at 0.
        if (System.currentTimeMillis() - this.lastClickTime > 3000) {
            this.clickCount = 0;
        }
        this.lastClickTime = System.currentTimeMillis();
        this.clickCount++;
        if (this.clickCount == 6) {
            AppInstance.moduleMgr().tryQueryModuleInfo(true);
            // The count is reset after firing, so a seventh quick tap counts as 1 of a new series
            // instead of firing again.
            this.clickCount = 0;
            Toast.makeText(this.activity, "开始查询程序模块更新", Toast.LENGTH_SHORT).show();
        }
    }
}
