/*
 * Handles the dialog that ScanReceiver builds for the restart broadcast. The right button opens
 * the system Bluetooth settings and then finishes the scan activity; the left button, which that
 * dialog hides, does nothing.
 */
package com.talsaro.sport.device;

import android.content.Intent;
import android.provider.Settings;

import com.talsaro.sport.common.widget.DialogClickListener;

class RestartDialogListener implements DialogClickListener{
    final ScanReceiver receiver;
    RestartDialogListener(ScanReceiver receiver){
        this.receiver = receiver;
    }
    @Override
    public void onRightClick() {
        receiver.activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        receiver.activity.finish();
    }

    @Override
    public void onLeftClick() {

    }
}
