/*
 * Reacts to Bluetooth discovery results and to the app's own GATT broadcasts for the scan
 * activity. Every broadcast first cancels any stop-scan message 2 queued on the handler. Found
 * devices with a matching name become tappable rows. A GATT disconnect reports a pairing failure,
 * and service discovery completes the bind and hands over to BraceletMain. A restart broadcast
 * opens a one-button dialog, and BAND_TO_CONNECT_KEY shows the connecting progress.
 */
package com.talsaro.sport.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.dostyle.BraceletMain;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.device.adapter.DeviceListAdapter;
import com.talsaro.yuebase.imodule.IModuleHardwareOpen;

class ScanReceiver extends BroadcastReceiver{
    final DeviceScanActivity activity;
    ScanReceiver(DeviceScanActivity activity){
        this.activity = activity;
    }
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        activity.handler.removeMessages(2);

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Skip devices that are already listed
            if (!activity.adapter.containsDevice(device)) {
                // Devices without a name are skipped before matching; upper-casing makes the check
                // case-insensitive, so a name such as "rido-01" matches RIDO.
                if (!TextUtils.isEmpty(device.getName())) {
                    String name = device.getName().toUpperCase();

                    if (name.contains("MYDU") || name.contains("RIDO")) {
                        DeviceListAdapter.DeviceItem item = new DeviceListAdapter.DeviceItem();
                        item.device = device;
                        item.type = DeviceListAdapter.TYPE_DATA;
                        // Action 2 makes DeviceClickListener connect to this device's address when
                        // the row is tapped; TYPE_DATA selects the device row layout.
                        item.action = 2;
                        activity.adapter.addItem(item);
                        activity.adapter.updateTopTitle(activity.getString(R.string.device_scan_activity_find_connect_device));
                    }
                }
            }
        } else if (!BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (intent.getAction().equalsIgnoreCase("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
                activity.hideProgress();
                // Progress is hidden and connectRequested cleared before the failure is shown, the
                // same two steps the connect timeout takes.
                activity.connectRequested = false;
                activity.showPairFailed();
            } else if (intent.getAction().equalsIgnoreCase("com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")) {
                activity.showToast("绑定成功");
                activity.stopScan();
                // Marks the band as bound and reports the new device before leaving; the next
                // screen gets the stored band type as its "type" extra.
                Configs.getInstance().setBindStatus(true);
                IModuleHardwareOpen.onBindNewDevice("talsaro_ring");
                activity.hideProgress();
                Intent lIntent = new Intent(context, BraceletMain.class);
                lIntent.putExtra("type", Configs.getInstance().getBandType());
                activity.startActivity(lIntent);
                // Unlike the failure paths, connectRequested is left true here before the activity
                // finishes.
                activity.connectRequested = true;
                activity.finish();
            }
            else if ("com.talsaro.sport.bluetooth.le.restart".equalsIgnoreCase(intent.getAction())) {
                // The dialog shows only a right button labelled OK; RestartDialogListener gets
                // this receiver so it can reach the activity.
                SportsDialog SportsDialog = new SportsDialog(activity);
                SportsDialog.show();
                SportsDialog.setNotitle();
                SportsDialog.setMessage(activity.getString(R.string.jd_device_restart_tip));
                SportsDialog.setLeftButHide();
                SportsDialog.setRightButText("OK");

                SportsDialog.setOnDialogClick(new RestartDialogListener(this));
            } else if (DeviceScanActivity.BAND_TO_CONNECT_KEY.equalsIgnoreCase(intent.getAction())) {
                // Answers the broadcast sent by DeviceClickListener for action 3 by showing the
                // connecting progress, and drops message 2 again so the scan is not stopped while
                // connecting.
                YDLog.d(DeviceScanActivity.TAG,"open is connecting bracelet dailog");
                activity.showProgress2(activity.getString(R.string.device_scan_activity_connecting_bracelet));
                activity.handler.removeMessages(2);
            }
        }
    }
}
