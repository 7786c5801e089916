/*
 * When the popup in ActivityFitnessPlanType is dismissed, sets the activity window's alpha back to
 * 1.0, which is full opacity.
 */
package com.talsaro.sport.ui.fitness;

import android.view.WindowManager;
import android.widget.PopupWindow;

// 取消窗口透明度的监听器
class WindowAlphaResetListener implements PopupWindow.OnDismissListener {

    final ActivityFitnessPlanType activity;

    WindowAlphaResetListener(final ActivityFitnessPlanType activity) {

        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        // A changed alpha takes effect only once the params are written back with setAttributes.
        activity.getWindow().setAttributes(lp);
    };
}
