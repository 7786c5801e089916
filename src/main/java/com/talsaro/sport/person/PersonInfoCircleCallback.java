/*
 * Shows the user's circle list on the profile screen from the network result. It saves the list to
 * the activity's circle cache first unless the fromCache flag is set; failures are only logged.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserCircleList;

class PersonInfoCircleCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonInfoDisplayActivity activity;

    PersonInfoCircleCallback(PersonInfoDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            UserCircleList circleList = NetWork.fromJson(result, UserCircleList.class);
            if (null != circleList) {
                // When fromCache is set, the list is still shown but is not saved again.
                if (!activity.fromCache) {
                    activity.circleCache.saveObject(circleList);
                }
                activity.showCircleList(circleList);
            }
        } else {
            YDLog.d(PersonInfoDisplayActivity.TAG + " get_user_circle:", result.msg());
        }

    }

}
