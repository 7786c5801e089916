/*
 * Turns taps on the adapter's footer button into scan control: action 0 stops the running scan and
 * marks the footer idle, and action 1 starts a new scan through the activity.
 */
package com.talsaro.sport.device;

import com.talsaro.sport.device.adapter.DeviceListAdapter;

class ScanActionListener implements DeviceListAdapter.ActionListener{
    final DeviceScanActivity activity;
    ScanActionListener(DeviceScanActivity activity){
        this.activity = activity;
    }
    @Override
    public void onAction(int action) {
        switch (action){
            case 0:
                // For connect type 3 the scan is stopped directly and the handler's queued message
                // 2 (stop scan) is dropped so it cannot run later; other types cancel classic
                // discovery instead.
                if(activity.connectType == 3){
                    activity.stopScan();
                    activity.handler.removeMessages(2);
                }else {
                    activity.bluetoothAdapter.cancelDiscovery();
                }

                activity.adapter.setSearchState(1);
                break;
            case 1:
                activity.scanDevices();
                break;
        }

    }
}
