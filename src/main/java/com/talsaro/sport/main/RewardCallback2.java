/*
 * Network callback that feeds the response data into TabRunView2's RewardHelper, creating it on
 * the first response and reparsing into it afterwards.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.run.domain.RewardHelper;

class RewardCallback2 implements YDNetWorkBase.YDNetCallBack {
    final /* synthetic */ TabRunView2 tabRunView;

    RewardCallback2(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (this.tabRunView.rewardHelper == null) {
            this.tabRunView.rewardHelper = new RewardHelper(netResult.data());
        } else {
            this.tabRunView.rewardHelper.parseJson(netResult.data());
        }
        // The reward count is refreshed after every response.
        this.tabRunView.refreshRewardCount();
    }
}
