/*
 * Handles taps on a device row. The view's tag holds the row position set in onBindViewHolder. The
 * item's action decides whether to connect directly or to hand the address over by broadcast, and
 * any other action value does nothing.
 */
package com.talsaro.sport.device.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.device.DeviceScanActivity;

class DeviceClickListener implements View.OnClickListener{
    final DeviceListAdapter adapter;
    DeviceClickListener(DeviceListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        int pos = (int)v.getTag();
        DeviceListAdapter.DeviceItem item = adapter.items.get(pos);
        switch(item.action){
            // Rows added by ScanReceiver carry action 2 and connect through the adapter's
            // BluetoothHelper.
            case 2:
                String address = ((BluetoothDevice)item.device).getAddress();
                adapter.connectToAddress(address);
                break;
            case 3:
                // Action 3 stores the address as the bound one, then sends BAND_TO_CONNECT_KEY,
                // which ScanReceiver answers with the connecting progress, followed by
                // ACTION_ADDRESS_BINDED.
                Configs.getInstance().setBindAddress(((BluetoothDevice)item.device).getAddress());
                Intent intent = new Intent();
                intent.setAction(DeviceScanActivity.BAND_TO_CONNECT_KEY);
                adapter.context.sendBroadcast(intent);
                adapter.context.sendBroadcast(new Intent("ACTION_ADDRESS_BINDED"));
                break;
        }
    }
}
