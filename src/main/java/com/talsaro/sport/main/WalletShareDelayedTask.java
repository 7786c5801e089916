/*
 * Runs 3 seconds after a share completes: it draws the reward through the wallet, then sets the
 * wallet's result to RESULT_OK. shareInProgress is not reset here.
 */
package com.talsaro.sport.main;

import android.app.Activity;

class WalletShareDelayedTask implements Runnable {
    final ShareCallback owner;

    WalletShareDelayedTask(ShareCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.wallet.drawReward();
        this.owner.wallet.setResult(Activity.RESULT_OK);
    }
}
