/*
 * Handles the server reply to saving body info. On success it copies the activity's weight and
 * height into the cached account user object, refreshes the account info and tells the activity. A
 * failed reply is ignored and shows no message.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.account.AppInstance;

class UserInfoSaveCallback implements YDNetWorkBase.YDNetCallBack {
    final BodyInfoActivity activity;

    UserInfoSaveCallback(BodyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            UserObject userObject = AppInstance.account().getUserObject();
            userObject.setWeight(activity.weight);
            userObject.setHeight(activity.height);
            AppInstance.account().refreshAccountUserInfo();
            activity.onModifySuccess();
        }
    }
}
