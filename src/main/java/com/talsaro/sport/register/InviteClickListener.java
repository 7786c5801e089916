/*
 * Dispatches InviteActivity clicks: the view with the phone_code_but id sends the invite, and the
 * success button shown by InviteCallBack after registration closes the screen.
 */
package com.talsaro.sport.register;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class InviteClickListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_code_but:
                activity.sendInvite();
                break;
            case R.id.btn_invite_success:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
