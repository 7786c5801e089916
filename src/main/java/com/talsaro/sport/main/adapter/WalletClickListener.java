/*
 * Forwards taps on the wheel's center cell to the adapter's SpinListener, if one is set.
 */
package com.talsaro.sport.main.adapter;

import android.view.View;

class WalletClickListener implements View.OnClickListener {
    final WalletAdapter owner;
    WalletClickListener(WalletAdapter owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        if (owner.listener!=null){
            owner.listener.onButtonClick();
        }
    }
}
