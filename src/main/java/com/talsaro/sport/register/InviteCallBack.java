/*
 * Handles the reply to an invite sent from InviteActivity: progress is dismissed first, success is
 * handled according to afterRegister, and failure toasts the server message.
 */
package com.talsaro.sport.register;

import android.view.View;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;

class InviteCallBack implements YDNetWorkBase.YDNetCallBack {
    final InviteActivity activity;

    InviteCallBack(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult r) {
        activity.dismissProgress();
        if (r.ok()) {
            // After registration the screen stays open with the success layout shown, to be closed
            // from its button; otherwise a toast confirms and the activity finishes.
            if (activity.afterRegister) {
                activity.setTitle("邀请");
                activity.successLayout.setVisibility(View.VISIBLE);
            } else {
                activity.showToast(R.string.activity_invite_invite_success);
                activity.finish();
            }
        } else {
            activity.showToast(r.msg());
        }
    }
}
