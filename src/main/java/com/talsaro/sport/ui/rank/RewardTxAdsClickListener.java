/*
 * Handles a tap on the reward ad message by reading the loader's fields at tap time, so it acts on
 * the latest response. Type 1 opens the game center, passing the app param when one is set, type 2
 * jumps to the url, and type 3 opens the app market list when the action is "app_index". Every tap
 * is reported, so type 2 is sent as "reward_tx_ads_2".
 */
package com.talsaro.sport.ui.rank;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.main.YDWebJsInterface;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;
import com.talsaro.yuebase.imodule.ModuleHub;

class RewardTxAdsClickListener implements View.OnClickListener {

    final RewardTxAdsLoader owner;

    RewardTxAdsClickListener(RewardTxAdsLoader loader){
        this.owner = loader;
    }
    @Override
    public void onClick(View v) {
        if (owner.type == 1) {
            if (TextUtils.isEmpty(owner.appParam)) {
                // The loader's context must be an Activity for this cast.
                new YDWebJsInterface((Activity) owner.context).gotoGameCenter();
            } else {
                new YDWebJsInterface((Activity) owner.context).gotoGameCenterV2(owner.appParam);
            }

        } else if (owner.type == 2) {
            JumpControl.jumpAction(owner.context, owner.url);
        } else if(owner.type ==  3){
            if(owner.appAction.equalsIgnoreCase("app_index")){
                ModuleHub.moduleAppMarket().gotoAppMarketListActivity(ShadowApp.context());
            }
        }

        Report.reportAd(String.format("reward_tx_ads_%d",owner.type));
    }
}
