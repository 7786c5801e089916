/*
 * Reads the follow relation to the shown user from the network result into the profile's
 * attentionState. For some states it marks the attention button as followed; failures are only
 * logged.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserFollowList;

class PersonInfoFollowStatusCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonInfoDisplayActivity activity;

    PersonInfoFollowStatusCallback(PersonInfoDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            UserFollowList userFollowList = NetWork.fromJson(result, UserFollowList.class);
            if (userFollowList != null) {
                activity.attentionState = userFollowList.getStatus();
                // Only states 1 and 3 turn the button on. Any other status is stored without
                // touching the button.
                if (activity.attentionState == 1 || activity.attentionState == 3) {
                    activity.updateAttentionButton(true);
                }
            }
        } else {
            YDLog.d(PersonInfoDisplayActivity.TAG + " check_follow", result.msg());
        }

    }

}
