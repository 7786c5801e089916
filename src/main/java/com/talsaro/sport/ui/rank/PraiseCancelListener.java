/*
 * Cancel handler for a praise dialog opened from ActivityReceiveRedPacket. It logs a
 * "reward_open_request_praise" event labelled by dialog type, with large-reward or new-version
 * cancel labels and nothing for other types, then dismisses the dialog.
 */
package com.talsaro.sport.ui.rank;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.sport.controller.guider.PraiseDialog;
import com.talsaro.sport.controller.guider.PraiseGuider;

class PraiseCancelListener implements View.OnClickListener {
    final ActivityReceiveRedPacket activity;
    final PraiseGuider.PraiseDialogType dialogType;
    final PraiseDialog dialog;

    PraiseCancelListener(ActivityReceiveRedPacket a,
                         PraiseGuider.PraiseDialogType t,
                         PraiseDialog d) {
        this.activity = a;
        this.dialogType = t;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // dialogType must not be null, because switching on a null enum throws
        // NullPointerException before the dialog is dismissed.
        switch (dialogType) {
            case kLargeReward: MobclickAgent.onEvent(activity, "reward_open_request_praise", "large_reward_cancel"); break;
            case kNewVersion:  MobclickAgent.onEvent(activity, "reward_open_request_praise", "new_version_cancel"); break;
            default: break;
        }

        dialog.dismiss();
    }
}
