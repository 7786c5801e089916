/*
 * Receives messages for the scan activity. A message with what 1 carries a DeviceItem, which is
 * appended to the list and switches the header title to the found-device text. A message with what
 * 2 ends the scan and clears connectRequested; ScanReceiver and ScanActionListener remove pending
 * copies of it.
 */
package com.talsaro.sport.device;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.device.adapter.DeviceListAdapter;

class ScanHandler extends Handler{
    final DeviceScanActivity activity;
    ScanHandler(DeviceScanActivity activity){
        this.activity = activity;
    }
    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // A null or non-DeviceItem obj is ignored; the item keeps whatever action and type
                // its sender set.
                if (msg.obj != null && msg.obj instanceof DeviceListAdapter.DeviceItem) {
                    activity.adapter.addItem((DeviceListAdapter.DeviceItem) msg.obj);
                    activity.adapter.updateTopTitle(activity.getString(R.string.device_scan_activity_find_connect_device));
                }
                break;

            case 2:{
                activity.stopScan();
                activity.connectRequested = false;
            }
            return;
        }
    }
}
