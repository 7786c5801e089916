/*
 * Positive handler for a praise dialog opened from ActivityReceiveRedPacket. It logs the
 * "reward_open_request_praise" event with a praise label chosen by dialog type, then calls
 * requestLargePraise on the activity and dismisses the dialog.
 */
package com.talsaro.sport.ui.rank;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.sport.controller.guider.PraiseDialog;
import com.talsaro.sport.controller.guider.PraiseGuider;

class PraisePositiveListener implements View.OnClickListener {
    final ActivityReceiveRedPacket activity;
    final PraiseGuider.PraiseDialogType dialogType;
    final PraiseDialog dialog;

    PraisePositiveListener(ActivityReceiveRedPacket a,
                           PraiseGuider.PraiseDialogType t,
                           PraiseDialog d) {
        this.activity = a;
        this.dialogType = t;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        switch (dialogType) {
            case kLargeReward: MobclickAgent.onEvent(activity, "reward_open_request_praise", "large_reward_praise"); break;
            case kNewVersion:  MobclickAgent.onEvent(activity, "reward_open_request_praise", "new_version_praise"); break;
            default: break;
        }

        // The follow-up request runs before dismiss, while the dialog is still showing.
        activity.requestLargePraise();
        dialog.dismiss();
    }
}
