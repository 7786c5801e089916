/*
 * Loads the shown user's profile. From the parsed UserInfos it picks the entry matching the
 * activity's userId, updates the relation view with that user's friend ids and fills in the user
 * info. Failures are shown as a toast and logged.
 */
package com.talsaro.sport.person;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserInfos;

class PersonInfoUserCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonInfoDisplayActivity activity;

    PersonInfoUserCallback(PersonInfoDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            UserInfos userInfos = NetWork.fromJson(result, UserInfos.class);
            if (userInfos != null) {
                activity.userObject = userInfos.getUserObjectById(activity.userId);
                // If no entry matches userId, userObject is still overwritten with null and
                // neither view update runs.
                if (activity.userObject != null) {
                    activity.updateOtherPersonView(activity.userObject.getFriendUserIds());
                    activity.showUserInfo(activity.userObject);
                }
            }
        } else {
            Toast.makeText(activity, result.msg(), Toast.LENGTH_SHORT).show();
            YDLog.d(PersonInfoDisplayActivity.TAG + " get_user_info:", result.msg());
        }

    }

}
