/*
 * Receives GATT events for a BLEService and turns them into changes to that service's flags and
 * into app broadcasts. On connect it marks the service connected, broadcasts the event and starts
 * service discovery. On disconnect it resets the flags and, when Configs says a device was
 * connected, clears that flag and starts the reconnect loop. Service discovery finds the
 * bracelet's GATT service, binds its notify characteristic to BraceletManager and enables
 * notifications on its write characteristic, and marks the link ready once both are found. Reads
 * and notifications are forwarded to the bracelet profile through dispatchCharacteristic.
 */
package com.talsaro.sport.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;

import java.util.List;

/**
 * 该类是BLE连接的回调，用于连接，数据返回等的处理
 *
 */
class BLEGattCallback extends BluetoothGattCallback {

    /**
     * Service whose package-private fields this callback reads and writes directly; the callback
     * keeps no state of its own.
     */
    final BLEService service;

    BLEGattCallback(final BLEService svc) {
        super();

        this.service = svc;
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        // Setting connectionState to 2 matches BLEService.CONNECT_STATE_CONNECTED. Discovery goes
        // through the service's stored gatt rather than the gatt argument, so onServicesDiscovered
        // only follows a connect.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // connected
            service.connectionState = 2;
            final String ds = BLEService.ACTION_GATT_CONNECTED;
            service.sendAction(ds);

            Log.i(BLEService.TAG, "Connected to GATT server.");
            Log.i(BLEService.TAG, "Attempting to start service discovery:" + service.bluetoothGatt.discoverServices());

            // Clearing reconnecting lets a later drop begin a new loop, because startReconnect
            // only proceeds while reconnecting is false.
            service.reconnecting = false;

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // initial state
            service.connectionState = 0;
            Log.i(BLEService.TAG, "Disconnected from GATT server.");

            // update connection status
            service.sendAction(BLEService.ACTION_GATT_DISCONNECTED);

            // These flags drive ReconnectThread. With connecting and userDisconnected false and
            // reconnecting true, a running loop attempts a connect on its next pass. If no device
            // was marked connected, nothing here starts a new thread.
            service.connecting = false;
            service.userDisconnected = false;
            service.reconnecting = true;

            // The device-connect flag is turned off first so the loop's isDeviceConnect checks
            // allow disconnect and connect. reconnecting is reset just before startReconnect,
            // because that method does nothing while it is true.
            if (Configs.getInstance().isDeviceConnect()) {
                Configs.getInstance().turnOffDeviceConnect();
                service.reconnecting = false;

                service.startReconnect();
            }
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        // Cleared before the status check, so a failed discovery also lets the reconnect loop try
        // again.
        service.connecting = false;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            final List<BluetoothGattService> services = gatt.getServices();
            boolean deviceValid = false;
            for (int i = 0; i < services.size(); i++) {

                // The lookup uses the profile's UUIDs, not the loop index, so every pass finds the
                // same service. If neither UUID matches, a disconnect broadcast is sent and
                // discovery handling ends.
                BluetoothGattService gattService = gatt.getService(service.braceletProfile.SERVICE_UUID);
                if (null == gattService) {
                    gattService = gatt.getService(service.braceletProfile.CHARACTERISTIC_UUID_1);
                    if (null == gattService) {
                        service.sendAction(BLEService.ACTION_GATT_DISCONNECTED);
                        return;
                    }
                }
                final List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();

                boolean validChar = false;
                boolean validCharRx = false;

                for (int j = 0; j < characteristics.size(); j++) {

                    final BluetoothGattCharacteristic ch = characteristics.get(j);
                    // A characteristic the profile reports as notify is handed to BraceletManager.
                    // Any Throwable is swallowed so the scan goes on to the next characteristic.
                    if (ch != null && service.braceletProfile.isNotifyUuid(ch.getUuid().toString())) {
                        validChar = true;
                        try {
                            BraceletManager.bindService(ch, service);
                        } catch(Throwable ignored){

                        }

                    } else if (ch != null && service.braceletProfile.isWriteUuid(ch.getUuid().toString())) {
                        validCharRx = true;
                        try {
                            // For the write UUID, setCharacteristicNotification also writes the
                            // client config descriptor.
                            service.setCharacteristicNotification(ch, true);
                        } catch (Throwable ignored) {

                        }
                    }

                    // Scanning stops as soon as both kinds have been seen, and deviceValid records
                    // that markServicesReady ran.
                    if (validChar && validCharRx) {
                        deviceValid = service.markServicesReady();

                        YDLog.d("connect","连接成功");

                        break;
                    }
                }

                // markServicesReady sets userDisconnected to true, so after a successful match the
                // method returns here.
                if (service.userDisconnected) {
                    return;
                }

                if (validChar && validCharRx) {
                    YDLog.e("connect","连接成功");

                    service.markServicesReady();
                    return;
                } else {
                    // Without both characteristics the reconnect loop is started, and the next
                    // pass over the services repeats the same lookup.
                    YDLog.e("connect","信道不可用");
                    service.startReconnect();

                    service.connecting = false;

                    if (deviceValid) {
                        return;
                    }
                }

            }
        } else {
            Log.w(BLEService.TAG, "onServicesDiscovered received: " + status);
        }
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        // Only successful reads are forwarded; failed reads are dropped without a broadcast.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.dispatchCharacteristic(BLEService.ACTION_DATA_AVAILABLE, characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                      int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // Notifications take the same path as reads, under ACTION_DATA_AVAILABLE.
        service.dispatchCharacteristic(BLEService.ACTION_DATA_AVAILABLE, characteristic);
    }
}
