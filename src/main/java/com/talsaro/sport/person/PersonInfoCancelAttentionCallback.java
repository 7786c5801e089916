/*
 * On a successful unfollow, resets the profile's attention button and sets attentionState to 2. A
 * failure only logs the server message under the activity's tag.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;

class PersonInfoCancelAttentionCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonInfoDisplayActivity activity;

    PersonInfoCancelAttentionCallback(PersonInfoDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.updateAttentionButton(false);
            activity.attentionState = 2;
        } else {
            YDLog.e(PersonInfoDisplayActivity.TAG + "cancel_attention:", result.msg());
        }

    }

}
