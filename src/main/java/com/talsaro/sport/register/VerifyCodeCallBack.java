/*
 * Handles the phone lookup for InputPhoneActivity: progress is dismissed first, then a found user
 * passes its id to onUserIdFetched, result code 9 starts checkAccount, and any other result toasts
 * the server message.
 */
package com.talsaro.sport.register;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.account.PhoneApi;

class VerifyCodeCallBack implements PhoneApi.PhoneUserCallback {
    final InputPhoneActivity activity;

    VerifyCodeCallBack(InputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NetResult r, int user_id, String username) {
        this.activity.dismissProgressDialog();
        if (r.ok()) {// 查找到了相应的用户
            activity.onUserIdFetched(user_id);
        } else if (r.code() == 9) {// 用户不存在,走注册的流程
            activity.checkAccount();
        } else {
            Toast.makeText(activity, r.msg(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
