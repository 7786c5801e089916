/*
 * Stores the parsed relation counts on the profile activity and shows them when parsing produced
 * an object. Failures are only logged.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserRelativeNumInfo;

class PersonInfoRelativeNumCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonInfoDisplayActivity activity;

    PersonInfoRelativeNumCallback(PersonInfoDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            // The field is overwritten even when fromJson gives null; in that case showRelativeNum
            // is skipped.
            activity.relativeNumInfo = NetWork.fromJson(result, UserRelativeNumInfo.class);
            if (activity.relativeNumInfo != null) {
                activity.showRelativeNum();
            }
        } else {
            YDLog.d(PersonInfoDisplayActivity.TAG + " get_user_num:", result.msg());
        }

    }

}
