/*
 * Shares the current page with a remotely configured message, falling back to the localized
 * get-reward string, then closes the reward popup if one exists; the null check lets it run before
 * any popup was created.
 */
package com.talsaro.sport.main;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Tools;

// Share tab actions
class ShareTabRunnable implements Runnable {
    final GroupRunView owner;

    ShareTabRunnable(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void run() {
        String share = Tools.getInstance().getUmengStrParams("group_run_share_tab",
                owner.getResources().getString(R.string.sport_main_TabGroupRun_get_reward_absolutely));
        owner.shareWebPage(owner.webView.getUrl(), share);

        if (owner.rewardPopup != null) {
            owner.rewardPopup.dismiss();
        }
    }
}
