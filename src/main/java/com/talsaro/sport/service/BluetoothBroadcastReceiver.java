package com.talsaro.sport.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;

/**
 * Bluetooth switched on or off, a band address bound, a disconnect asked for, a reconnect asked for.
 */
class BluetoothBroadcastReceiver extends BroadcastReceiver {

    final BLEService service;

    BluetoothBroadcastReceiver(BLEService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                if (Configs.getInstance().isBinded()) {
                    service.connect(Configs.getInstance().getBindAddress());
                }
            } else if (state == BluetoothAdapter.STATE_OFF) {
                Configs.getInstance().turnOffDeviceConnect();
                service.close();
            }
        } else if (BLEService.BIND_ADDRESS_ACTION.equals(action)) {
            YDLog.d(BLEService.TAG, "connect to bound address " + Configs.getInstance().getBindAddress());
            service.connect(Configs.getInstance().getBindAddress());
        } else if (BLEService.DEVICE_DISCONNECT_ACTION.equals(action)) {
            service.disconnect();
            service.close();
        } else if (BLEService.ACTION_BLE_RECONNECT.equals(action)) {
            service.startReconnect();
        }
    }
}
