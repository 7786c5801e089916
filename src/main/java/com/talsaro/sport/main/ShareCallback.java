/*
 * Share listener for the wallet: when a share completes, it waits 3 seconds and then draws the
 * reward through WalletShareDelayedTask.
 */
package com.talsaro.sport.main;

import android.os.Handler;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareCallback implements SocializeListeners.SnsPostListener {
    final WalletActivity wallet;

    ShareCallback(WalletActivity walletActivity) {
        this.wallet = walletActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        // The shareInProgress flag lets only the first completion schedule a draw. Later
        // completions do nothing while the flag stays true, whatever the platform or eCode.
        if (!this.wallet.shareInProgress) {
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one.
            new Handler().postDelayed(new WalletShareDelayedTask(this), 3000);
            this.wallet.shareInProgress = true;
        }
    }
}
