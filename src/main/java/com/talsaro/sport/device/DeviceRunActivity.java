/*
 * Reads the connection state from the shared BluetoothHelper once in onCreate, then follows it as
 * the helper's connect-state listener. It shows the linked address, a dropped link or a failed
 * connect. The screen owns the link while open: onDestroy detaches the screen and disconnects.
 */
package com.talsaro.sport.device;

import android.os.Bundle;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.device.bluetooth.BluetoothHelper;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * Treadmill screen opened once BluetoothHelper has connected: shows which treadmill is linked and
 * when the link drops.
 */
public class DeviceRunActivity extends ActivitySportBase implements BluetoothHelper.ConnectStateListener {

    private TextView statusText;
    private BluetoothHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_run_activity);
        setTitle(getString(R.string.device_run_activity_title));
        statusText = (TextView) findViewById(R.id.device_run_status);
        helper = BluetoothHelper.getInstance(this);
        helper.setConnectStateListener(this);
        // The helper may already be connected when the screen opens, so the current state is shown
        // without waiting for a callback.
        if (helper.getConnectedAddress() != null) {
            statusText.setText(getString(R.string.wechat_bind_helper_connect_success) + " " + helper.getConnectedAddress());
        } else {
            statusText.setText(R.string.device_scan_adapter_connect_break);
        }
    }

    @Override
    public void onConnected(String mac, String type) {
        statusText.setText(getString(R.string.wechat_bind_helper_connect_success) + " " + mac);
    }

    @Override
    public void onDisconnected() {
        statusText.setText(R.string.device_scan_adapter_connect_break);
    }

    @Override
    public void onConnectFailed() {
        statusText.setText(R.string.device_scan_adapter_cannot_connect);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before disconnecting, so callbacks from the disconnect do not
        // update this closing screen.
        helper.setConnectStateListener(null);
        helper.disconnect();
        super.onDestroy();
    }
}
