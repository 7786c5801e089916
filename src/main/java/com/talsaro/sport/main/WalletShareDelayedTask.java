package com.talsaro.sport.main;

class WalletShareDelayedTask implements Runnable {
    final ShareCallback owner;

    WalletShareDelayedTask(ShareCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.wallet.drawReward();
        this.owner.wallet.setResult(-1);
    }
}
