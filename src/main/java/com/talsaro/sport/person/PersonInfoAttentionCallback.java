/*
 * Applies a successful follow request on the profile screen. It clears the person-info flag in
 * Configs, switches the attention button to followed and sets attentionState to 1; failures are
 * ignored.
 */
package com.talsaro.sport.person;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;

class PersonInfoAttentionCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonInfoDisplayActivity activity;
    final int value;

    PersonInfoAttentionCallback(PersonInfoDisplayActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            Configs.getInstance().setPersonInfo(false);
            activity.updateAttentionButton(true);
            activity.attentionState = 1;
            if (null != activity.followList && activity.followList.getCode() != 0) {
                // Shown only when followList exists and its code is nonzero; the text joins this
                // callback's int value with that message.
                Toast.makeText(activity, value + activity.followList.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

    }

}
