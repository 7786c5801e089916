/*
 * The right button of the disconnect dialog unbinds the band: it broadcasts the two disconnect
 * actions, forgets the bound address and closes the setting screen. The left button does nothing.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.widget.DialogClickListener;

class DisconnectDialogListener implements DialogClickListener{

    final DostyleSetting host;

    DisconnectDialogListener(DostyleSetting host) {
        super();
        this.host = host;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        host.sendBroadcast(new Intent("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED"));
        // The bind flag and address are cleared before the second broadcast and before the screen
        // finishes.
        Configs.getInstance().setBindStatus(false);
        Configs.getInstance().setBindAddress("");
        host.sendBroadcast(new Intent("action_device_disconnect"));
        host.finish();
    }
}
