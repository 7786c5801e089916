/*
 * Fills the profile edit screen with the current account's data. After the progress indicator is
 * dismissed, the entry matching AppInstance.uid() is taken from the parsed UserInfos and shown,
 * and the user's photos are then loaded. Failures are silent.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserInfos;

class PersonModifyUserInfoCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonModifyActivity activity;

    PersonModifyUserInfoCallback(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        activity.dismissProgress();
        if (result.ok()) {
            UserInfos userInfos = NetWork.fromJson(result, UserInfos.class);
            activity.user = userInfos.getUserObjectById(AppInstance.uid());
            activity.fillUserInfo();
            activity.loadUserPhotos();
        }
    }
}
