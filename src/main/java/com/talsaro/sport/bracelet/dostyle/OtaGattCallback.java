/*
 * Relays Bluetooth GATT events during a firmware (OTA) update to the device control activity and
 * its OTA manager. On connect it marks the activity connected, starts service discovery on the
 * activity's static GATT handle and notifies the activity. On disconnect it stops the OTA manager
 * and sets otaStopped, which ends the progress polling loop. A successful write tells the manager
 * its data was written, a failed write posts an error message with code 2 and sets otaStopped, and
 * each notification's value is passed to the manager as a result.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.talsaro.sport.common.YDLog;

class OtaGattCallback extends BluetoothGattCallback {

    final DeviceControlActivity activity;

    OtaGattCallback(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            activity.connected = true;
            // discoverServices is called inside this log statement, so removing the log line would
            // also skip service discovery.
            YDLog.i(DeviceControlActivity.TAG, "Connected to GATT server and attempting to start service discovery:" +
                    DeviceControlActivity.bluetoothGatt.discoverServices());
            activity.onDeviceConnected();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            activity.connected = false;
            activity.otaManager.otaStop();
            activity.otaStopped = true;
            YDLog.d(DeviceControlActivity.TAG, "disconnected callback");
            activity.onDeviceDisconnected();
        }
    }


    @Override
    // New services discovered
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS){
            activity.onServicesReady();
        }
        else {
            YDLog.w(DeviceControlActivity.TAG, "onServicesDiscovered received: " + status);
        }
    }

    // Result of a characteristic callback write operation
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            activity.otaManager.notifyWriteDataCompleted();
        }
        else{      //err handle
            // Uses code 2 and key ERROR_CODE, the same code and key OtaProgressHandler reads to
            // show an update failure.
            String errCode = "Gatt write fail,errCode:" + String.valueOf(status);
            activity.sendStringMessage(2, "ERROR_CODE", errCode);
            activity.otaStopped = true;
        }
    }

    // Characteristic notification
    // read response
    @Override
    public void onCharacteristicChanged(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        byte[] message = characteristic.getValue();

        activity.otaManager.otaGetResult(message);
    }





}
