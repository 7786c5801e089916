/*
 * After a share reward status check, labels TabRunView's right button from the static
 * RewardOP.hasShareReward flag rather than from the response itself: reward text when set, plain
 * share text otherwise.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.net.RewardOP;

// Reward status callback
class RewardStatusCallback implements YDNetWorkBase.YDNetCallBack {
    final TabRunView owner;

    RewardStatusCallback(TabRunView owner1) {
        owner = owner1;
    }
    @Override
    public void onNetFinished(NetResult netResult) {
        // Errors, such as getString on a fragment that is no longer attached, are swallowed.
        try {
            if (RewardOP.hasShareReward) {
                owner.rightBtnText.setText(owner.getString(R.string.tab_run_share_get_reward));
            } else {
                owner.rightBtnText.setText(owner.getString(R.string.step_share));
            }
        } catch (Throwable e) {
        }
    }
}
