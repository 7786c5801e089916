/*
 * On a successful share reward request, shows the reward popup and sets rewardDialogPending, which
 * the share start listeners check before showing a progress dialog and hiding the popup.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

// Share reward
class ShareRewardCallback implements YDNetWorkBase.YDNetCallBack {
    final GroupRunView owner;

    ShareRewardCallback(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            owner.showRewardPopup();
            owner.rewardDialogPending = true;
        }
    }
}
