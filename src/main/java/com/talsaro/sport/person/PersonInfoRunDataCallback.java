/*
 * Shows the user's run statistics on the profile screen. The result is parsed as a RewardResult,
 * saved to the reward cache unless fromCache is set, and then passed to showRunStats; failures are
 * only logged.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.RewardResult;

class PersonInfoRunDataCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonInfoDisplayActivity activity;

    PersonInfoRunDataCallback(PersonInfoDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            RewardResult stampInfoList = NetWork.fromJson(result, RewardResult.class);
            // A null parse result leaves both the cache and the stats view untouched.
            if (null != stampInfoList) {
                if (!activity.fromCache) {
                    activity.rewardCache.saveObject(stampInfoList);
                }
                activity.showRunStats(stampInfoList);
            }
        } else {
            YDLog.d(PersonInfoDisplayActivity.TAG + " get_run_data_info", result.msg());
        }

    }

}
