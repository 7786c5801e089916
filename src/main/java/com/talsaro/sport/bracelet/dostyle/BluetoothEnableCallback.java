/*
 * Answers a dialog that asks to turn on Bluetooth. The left button does nothing. The right one
 * starts the system enable-Bluetooth request through BraceletMain with request code 1, so the
 * result returns to that activity.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.sport.common.widget.DialogClickListener;

class BluetoothEnableCallback implements DialogClickListener {
    final BraceletMain main;

    BluetoothEnableCallback(BraceletMain braceletMain) {
        this.main = braceletMain;
    }

    @Override // com.talsaro.sport.common.widget.DialogClickListener
    public void onLeftClick() {
    }

    @Override // com.talsaro.sport.common.widget.DialogClickListener
    public void onRightClick() {
        this.main.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1);
    }
}
