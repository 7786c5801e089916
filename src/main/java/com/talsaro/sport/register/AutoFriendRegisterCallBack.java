/*
 * Handles the registration reply for AutoFriendActivity. It clears the submitting flag and hides
 * progress first. On success it logs the funnel event, uploads any saved head image and opens the
 * main screen; on failure it logs and toasts the server message.
 */
package com.talsaro.sport.register;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.HeadUploader;

import java.io.File;

class AutoFriendRegisterCallBack implements YDNetWorkBase.YDNetCallBack {
    final AutoFriendActivity activity;

    AutoFriendRegisterCallBack(AutoFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult r) {
        // Cleared on success and failure alike, before any other step.
        activity.submitting = false;
        activity.hideProgress();
        if (r.ok()) {
            MobclickAgent.onEvent(activity, "login_funnel", "phone_register_succ");
            // The upload runs only when a head image path is saved; its callback is null, so
            // goToMain does not wait for it.
            if (!android.text.TextUtils.isEmpty(Configs.getInstance().getHeadImage()))
                HeadUploader.uploadHead(new File(Configs.getInstance().getHeadImage()), null);
            activity.goToMain();
        } else {
            MobclickAgent.onEvent(activity, "login_funnel", "phone_register_fail");
            activity.showToast(r.msg());
        }
    }
}
