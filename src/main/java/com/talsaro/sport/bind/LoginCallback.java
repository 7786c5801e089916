/*
 * Handles the password-login reply in PhoneAffirmActivity. On success it stores the "xyy" string
 * from the reply data as the activity's sid before calling checkUserBind, since the next callback
 * reads that field. On failure it shows the message as a toast.
 */
package com.talsaro.sport.bind;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class LoginCallback implements YDNetWorkBase.YDNetCallBack {
    final PhoneAffirmActivity activity;
    LoginCallback(PhoneAffirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONObject object = result.data();
            activity.sid = object.optString("xyy");
            activity.checkUserBind();
        } else {
            activity.showToast(result.msg());
        }
    }
}
