/*
 * Click handler shared by two wallet reward controls, told apart by view id: the reward area and
 * the close button.
 */
package com.talsaro.sport.main;

import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.LoginPromptDialog;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.account.AppInstance;

class CloseClickListener implements View.OnClickListener {
    final WalletActivity wallet;

    CloseClickListener(WalletActivity walletActivity) {
        this.wallet = walletActivity;
    }

    @Override
    public void onClick(View v) {
        YDLog.e("wallet", "onCreate id: " + v.getId());
        switch (v.getId()) {
            // The reward area claims the reward only for a logged-in account. Otherwise a login
            // prompt tells the user the reward can be received after logging in or registering.
            case R.id.reward_close_bg:
                if (AppInstance.account().hasLogin()) {
                    this.wallet.handleAction();
                    return;
                } else {
                    new LoginPromptDialog(this.wallet).showLoginPromptWithMessage(this.wallet.getString(R.string.wallet_to_receive_after_login_or_register));
                    return;
                }
            // The close button closes the reward view with no login check.
            case R.id.wallet_close_bt:
                this.wallet.closeReward();
                return;
            // Any other view id is ignored, so attaching this listener to more views has no
            // effect.
            default:
                return;
        }
    }
}
