/*
 * Receives the result of a reward draw request for the wallet screen and branches on the wallet's
 * rewardType.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.RewardDrawRequest;
import com.talsaro.sport.controller.net.IntPair;
import com.talsaro.sport.run.domain.RewardNewResult;

import de.greenrobot.event.EventBus;

class RewardResultCallback implements RewardDrawRequest.RewardDrawCallback {
    final WalletActivity wallet;

    RewardResultCallback(WalletActivity walletActivity) {
        this.wallet = walletActivity;
    }

    @Override
    public void onResult(NetResult result, RewardNewResult reward) {
        if (result.ok()) {
            // A successful reply that carries no reward object changes nothing.
            if (reward != null) {
                this.wallet.handleResult(reward);
                // Types up to 13 and from 17 upward post the drawn kind id and the user id on the
                // event bus. Types 14 to 16 are recorded in Configs instead; for example, type 15
                // stores "15".
                if (this.wallet.rewardType <= 13 || this.wallet.rewardType >= 17) {
                    EventBus.getDefault().post(new IntPair(this.wallet.reward.getRe_kind_id(), reward.getUser_id()));
                } else {
                    Configs.getInstance().setDrawReward(Integer.toString(this.wallet.rewardType));
                }
            }
            return;
        }
        // On failure, type 11 gets its own error toast and keeps the reward view open. Every other
        // type closes it.
        this.wallet.showErrorToast(11 == this.wallet.rewardType);
        if (11 != this.wallet.rewardType) {
            this.wallet.closeReward();
        }
    }
}
