/*
 * Receives which account owns the phone. On success it opens the affirm page with that uid and
 * xyy, then closes the binding screen; on failure it falls back to verifyPhone.
 */
package com.talsaro.sport.bind;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.account.PhoneApi;

/**
 * 查询手机号对应帐号的结果.
 */
class VerifyCodeCallback implements PhoneApi.PhoneUserCallback {
    final PhoneBindingActivity activity;
    VerifyCodeCallback(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NetResult result, int uid, String xyy) {
        if (result.ok()) {
            activity.openAffirmPage(uid, xyy);
            activity.finish();
        } else {
            activity.verifyPhone(); //验证本机号码
        }
    }
}
