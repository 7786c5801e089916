/*
 * "Poor rating" handler for a praise dialog opened from ActivityReceiveRedPacket. It logs the same
 * "reward_open_request_praise" event with a poor label chosen by dialog type, and logs nothing for
 * other types. It then opens the feedback screen through the main module and dismisses the dialog.
 */
package com.talsaro.sport.ui.rank;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.sport.controller.guider.PraiseDialog;
import com.talsaro.sport.controller.guider.PraiseGuider;
import com.talsaro.yuebase.imodule.ModuleHub;

class PraiseFeedbackListener implements View.OnClickListener {
    final ActivityReceiveRedPacket activity;
    final PraiseGuider.PraiseDialogType dialogType;
    final PraiseDialog dialog;

    PraiseFeedbackListener(ActivityReceiveRedPacket a,
                           PraiseGuider.PraiseDialogType t,
                           PraiseDialog d) {
        this.activity = a;
        this.dialogType = t;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // A null dialogType makes this enum switch throw NullPointerException, so neither feedback
        // nor dismiss runs.
        switch (dialogType) {
            case kLargeReward: MobclickAgent.onEvent(activity, "reward_open_request_praise", "large_reward_poor"); break;
            case kNewVersion:  MobclickAgent.onEvent(activity, "reward_open_request_praise", "new_version_poor"); break;
            default: break;
        }

        // Feedback is opened before the dialog is dismissed.
        ModuleHub.moduleMain().toFeedback();
        dialog.dismiss();
    }
}
