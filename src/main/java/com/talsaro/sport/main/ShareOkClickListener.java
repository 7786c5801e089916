/*
 * Click handler for the wallet's share confirmation control. Tapping it only closes the reward
 * view.
 */
package com.talsaro.sport.main;

import android.view.View;

class ShareOkClickListener implements View.OnClickListener {
    final WalletActivity wallet;

    ShareOkClickListener(WalletActivity walletActivity) {
        this.wallet = walletActivity;
    }

    @Override
    public void onClick(View v) {
        this.wallet.closeReward();
    }
}
