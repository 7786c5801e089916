/*
 * Answers a dialog raised from BraceletMain's BLE receiver. The left button does nothing. The
 * right one opens the system Bluetooth settings screen, started through the receiver's main
 * activity.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.sport.common.widget.DialogClickListener;

class BluetoothSettingsCallback implements DialogClickListener {
    final BraceletMain.BleActionReceiver context;

    BluetoothSettingsCallback(BraceletMain.BleActionReceiver bleActionReceiver) {
        this.context = bleActionReceiver;
    }

    @Override // com.talsaro.sport.common.widget.DialogClickListener
    public void onLeftClick() {
    }

    @Override // com.talsaro.sport.common.widget.DialogClickListener
    public void onRightClick() {
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        this.context.main.startActivity(intent);
    }
}
