/*
 * Receives BluetoothHelper connection callbacks for a connect started by
 * DeviceListAdapter.connectToAddress. Each callback logs and shows a long toast. Only a successful
 * connection moves on, starting DeviceRunActivity and finishing the current screen.
 */
package com.talsaro.sport.device.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.device.DeviceRunActivity;
import com.talsaro.sport.device.bluetooth.BluetoothHelper;

class ConnectStateHandler implements BluetoothHelper.ConnectStateListener {
    final DeviceListAdapter adapter;
    ConnectStateHandler(DeviceListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onConnected(String mac, String type) {
        Log.i(getClass().getSimpleName(), "connected" + mac + "-----" + type);
        Toast.makeText(adapter.context, R.string.wechat_bind_helper_connect_success, Toast.LENGTH_LONG).show();

        Intent intent = new Intent();
        intent.setClass(adapter.context, DeviceRunActivity.class);
        // The adapter's context must be an Activity, because it is cast and finished here;
        // otherwise the cast throws after the new activity has already been started.
        adapter.context.startActivity(intent);
        ((Activity)adapter.context).finish();


    }
    @Override
    public void onDisconnected() {
        Log.i(getClass().getSimpleName(), "disconnet-----");
        Toast.makeText(adapter.context, R.string.device_scan_adapter_connect_break, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectFailed() {
        Log.i(getClass().getSimpleName(), "failed-----");
        Toast.makeText(adapter.context, R.string.device_scan_adapter_cannot_connect, Toast.LENGTH_LONG).show();
    }
}
