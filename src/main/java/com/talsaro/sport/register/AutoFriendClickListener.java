/*
 * Routes clicks to AutoFriendActivity: only the done button acts, by calling finishAutoRegister,
 * and clicks from any other view fall to the empty default.
 */
package com.talsaro.sport.register;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class AutoFriendClickListener implements View.OnClickListener {
    final AutoFriendActivity activity;

    AutoFriendClickListener(AutoFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_friend_but_done:
                activity.finishAutoRegister();
                break;
            default:
                break;
        }
    }
}
