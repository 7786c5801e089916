/*
 * After a profile update request, refreshes the local user and the account info on success. It
 * then moves on to the next photo upload whether or not the request succeeded.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.account.AppInstance;

class PersonModifyRefreshCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonModifyActivity activity;

    PersonModifyRefreshCallback(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.updateLocalUser();
            AppInstance.account().refreshAccountUserInfo();
        }
        activity.uploadNextPhoto();
    }

}
