/*
 * Bound service that owns the single BluetoothGatt link to the bracelet and the flags that drive
 * connecting and reconnecting. initialize() must run first: it picks the bracelet profile, gets
 * the adapter, and registers the phone-state receiver, the SMS observer and the Bluetooth
 * broadcast receiver. connect() opens a GATT connection with a BLEGattCallback, which updates
 * connectionState, connecting, reconnecting and userDisconnected as events arrive and reports them
 * as broadcasts. When a link drops, startReconnect() launches a ReconnectThread that polls these
 * flags, tears the link down and reconnects to the bound address until a flag tells it to stop or
 * attempts run out. The GATT callback and the reconnect thread share these plain fields without
 * locking.
 */
package com.talsaro.sport.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.bracelet.PhoneSmsObserver;
import com.talsaro.sport.bracelet.ReceiveBuffer;
import com.talsaro.sport.bracelet.device.BaseBraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;

import java.util.List;
import java.util.UUID;

/**
 * 手环通信的低功耗蓝牙服务。该服务管理手环的蓝牙通信连接。
 */

@SuppressLint("NewApi")
public class BLEService extends Service {

    static final String TAG = BLEService.class.getSimpleName();
    static byte[] pendingBytes = null;
    public static final String ACTION_GATT_CONNECTED = "com.talsaro.sport.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.talsaro.sport.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.talsaro.sport.bluetooth.le.EXTRA_DATA";
    public static final String ACTION_RESTART = "com.talsaro.sport.bluetooth.le.restart";
    public static final String ACTION_BLE_RECONNECT = "com.talsaro.sport.bluetooth.le.action_ble_reconnect";

    public static final String ACTION_END_RECONNECT = "com.talsaro.sport_bluetooth.le.action.end_reconnect";

    public static final String ACTION_BEGIN_RECONNECT = "com.talsaro.sport_bluetooth.le.action.begin_reconnect";

    /**
     * Public state values; connectionState holds 0, 1 or 2, matching the private constants below.
     */
    public final static int STATE_CONNECTING = 1;
    public final static int STATE_CONNECTED = 2;

    private static final int INITIAL_STATE = 0;
    private static final int CONNECT_STATE_CONNECTING = 1;
    private static final int CONNECT_STATE_CONNECTED = 2;

    /**
     * 绑定地址成功的通知app的广播
     */
    public static final String BIND_ADDRESS_ACTION = "ACTION_ADDRESS_BINDED";
    /**
     * 蓝牙断开连接的action，蓝牙结束连接的时候需要发送这个action
     */
    public static final String DEVICE_DISCONNECT_ACTION = "action_device_disconnect";
    private static final int INITIAL_RETRY_LIMIT = 10;
    /**
     * Written here and by BLEGattCallback: 1 once connect() starts, 2 on connected, 0 on
     * disconnected.
     */
    int connectionState = INITIAL_STATE;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private String deviceAddress;
    BluetoothGatt bluetoothGatt;

    private int maxReconnectCount = INITIAL_RETRY_LIMIT;
    /**
     * True while a reconnect is wanted. startReconnect only starts a loop when it is false, and
     * the loop only attempts connects while it is true.
     */
    boolean reconnecting = false;
    /**
     * Milliseconds the loop waits after tearing a link down before reconnecting; connectWaitMs is
     * the wait before the teardown.
     */
    private int disconnectWaitMs = 2000;
    private int connectWaitMs = 1500;
    /**
     * Set true by markServicesReady and false by the callback on disconnect. While it is true the
     * reconnect loop makes no attempt, and PhoneStateReceiver forwards call states.
     */
    boolean userDisconnected = false;

    /**
     * Device profile chosen in initialize(). It supplies the UUIDs and handles incoming
     * characteristic data, and is null until initialize() runs.
     */
    BaseBraceletControl braceletProfile;

    int reservedCounterB = 0;
    int reservedCounterC = 0;
    int reservedCounterD = 0;
    public int reservedCount = 0;

    public UUID serviceUuid = null;
    private PhoneSmsObserver smsObserver = null;
    /**
     * Boxed Boolean that is only ever assigned true or false. The reconnect loop holds off its
     * attempts while it is true.
     */
    Boolean connecting = false;
    private BluetoothGattCallback gattCallback = null;

    private ReceiveBuffer dataBuffer = new ReceiveBuffer(1024 * 100);

    private final IBinder binder = new LocalBinder();
    private final BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);
    /**
     * 监听蓝牙开关、绑定地址、设备断开和重连的广播。
     */
    private final BroadcastReceiver bleBrocastReceiver = new BluetoothBroadcastReceiver(this);

    public BLEService() {
    }

    /**
     * Called once both bracelet characteristics are found. It broadcasts services-discovered,
     * resets the retry counter and the reconnect flags so the loop makes no more attempts, and
     * sets the Configs device-connect flag so connect() returns early. It always returns true.
     */
    public boolean markServicesReady() {
        sendAction(ACTION_GATT_SERVICES_DISCOVERED);
        reconnectCount = 0;
        connecting = false;
        reconnecting = false;
        userDisconnected = true;
        Configs.getInstance().turnOnDeviceConnect();
        return true;
    }

    /**
     * Broadcasts an Intent that carries only the given action and no extras.
     */
    void sendAction(final String ACTION_GATT_CONNECTED2) {
        Intent i = new Intent(ACTION_GATT_CONNECTED2);
        sendBroadcast(i);
    }

    /**
     * Decoding and rebroadcasting of GATT data is left to the bracelet profile, so initialize()
     * must have set braceletProfile first.
     */
    void dispatchCharacteristic(String action, BluetoothGattCharacteristic characteristic) {
        braceletProfile.handleCharacteristic(action, characteristic);
    }

    /**
     * Wraps the bytes with a new Intent for the given action and passes both to BraceletManager
     * with the application context.
     */
    protected void sendDataToBracelet(byte[] txValue, String ds) {
        Intent intent = new Intent(ds);
        BraceletManager.onDataReceived(txValue,getApplicationContext(),intent);
    }

    /**
     * Returned from onBind so that a caller in the same process can use the service object
     * directly.
     */
    public class LocalBinder extends Binder {
        public BLEService getService() {
            return BLEService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the GATT client when clients unbind. bluetoothGatt becomes null, so reads and
        // notification calls return early afterwards.
        this.close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered separately and IllegalArgumentException is caught. A
        // receiver that was never registered, because initialize() failed early or never ran, then
        // does not stop the rest of the teardown.
        try {
            getApplication().unregisterReceiver(phoneStateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            getApplication().unregisterReceiver(bleBrocastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        super.onDestroy();
    }

    /**
     * Must succeed before connect(). It returns false when there is no BluetoothManager or
     * adapter, and in that case no receiver or observer is registered. Calling it again registers
     * the receivers again but replaces the SMS observer.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        this.braceletProfile = BraceletControlManager.getInstance().getControl();

        // getWriteUuid must return a valid UUID string, since UUID.fromString throws otherwise and
        // this call is outside any try block.
        serviceUuid = UUID.fromString(braceletProfile.getWriteUuid());

        if (bluetoothManager == null) {
            try {
                bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager == null) {
                    Log.e(TAG, "Unable to initialize BluetoothManager.");
                    return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }



        // 监听短信通知
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        // Maximum priority puts this receiver first among receivers of ordered SMS and phone-state
        // broadcasts.
        intentFilter.setPriority(Integer.MAX_VALUE);
        getApplication().registerReceiver(phoneStateReceiver, intentFilter);

        // An observer left from an earlier call is unregistered first, so repeated initialize()
        // calls do not stack observers.
        if (smsObserver != null) {
            this.getContentResolver().unregisterContentObserver(smsObserver);
        }
        smsObserver = new PhoneSmsObserver(this.getApplicationContext(), new Handler());
        this.getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, smsObserver);

        // register bluetooth broadcast
        // 监听绑定地址
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BIND_ADDRESS_ACTION);
        filter.addAction(DEVICE_DISCONNECT_ACTION);
        filter.addAction(ACTION_BLE_RECONNECT);
        filter.setPriority(Integer.MAX_VALUE);

        // Registered on the Application context, which is why onDestroy unregisters it there as
        // well.
        getApplication().registerReceiver(bleBrocastReceiver, filter);

        connecting = false;
        reconnecting = false;
        return true;
    }

    /**
     * Returns true at once if Configs already marks a device connected, without touching the link.
     * Otherwise it builds the callback once, checks the adapter and the address format, closes any
     * previous gatt and opens a new connection with autoConnect false. It returns false on bad
     * input or on any exception.
     */
    public boolean connect(final String address) {

        if (Configs.getInstance().isDeviceConnect()) {
            return true;
        }

        if (gattCallback == null) {
            createGattCallback();
        }

        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        try {
            // checkBluetoothAddress accepts only the upper-case, colon-separated form, so an
            // address such as one with lower-case hex letters is rejected here.
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                return false;
            }

            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Log.w(TAG, "Device not found.  Unable to connect.");
                return false;
            }

            // The old gatt is closed before a new one is made, so only one GATT client is held at
            // a time.
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }
            bluetoothGatt = device.connectGatt(this, false, gattCallback);


            Log.d(TAG, "Trying to create a new connection.");
            // deviceAddress has just been set to address, so the check below holds whenever
            // connectGatt returned a gatt. connect() is then also called on that fresh gatt, and
            // its result decides the return value and sets connecting, which holds off the
            // reconnect loop.
            deviceAddress = address;
            connectionState = CONNECT_STATE_CONNECTING;

            Log.d(TAG, "device.getBondState==" + device.getBondState());

            if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
                Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
                if (bluetoothGatt.connect()) {
                    connectionState = CONNECT_STATE_CONNECTING;
                    connecting = true;
                    return true;
                }
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }

        // Reached only when connectGatt returned null, and true is still returned.
        return true;
    }

    private void createGattCallback() {

        gattCallback = new BLEGattCallback(this);
    }

    /**
     * Clears the device-connect flag before disconnecting, so connect() and the reconnect loop
     * treat the device as not connected. The gatt object is kept, and the next connect() closes
     * it.
     */
    public void disconnect() {

        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        Configs.getInstance().turnOffDeviceConnect();
        connecting = false;

        bluetoothGatt.disconnect();
    }

    /**
     * Releases the GATT client; a later connect() creates a new one.
     */
    public void close() {

        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {

        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.readCharacteristic(characteristic);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Enables local notifications and, only for the profile's write UUID, writes
     * ENABLE_NOTIFICATION_VALUE to the client config descriptor so the bracelet starts sending.
     * The enabled argument affects only the local call; the descriptor always receives the enable
     * value.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {

        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        if (this.braceletProfile.isWriteUuid(characteristic.getUuid().toString())) {
            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(
                    UUID.fromString(BaseBraceletControl.CLIENT_CONFIG_UUID));
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            bluetoothGatt.writeDescriptor(clientConfig);
        }
    }

    /**
     * Returns false when a reconnect is already wanted. Otherwise it sets reconnecting and starts
     * a ReconnectThread unless one is marked running; a loop that is already running picks up the
     * flag on its next poll.
     */
    final boolean startReconnect()
    {
        boolean result = true;

        if (!reconnecting) {
            reconnecting = true;

            if (!reconnectLoopRunning) {
                YDLog.e("connect", "进入重连");
                ReconnectThread reconnectThread = new ReconnectThread();
                reconnectThread.start();
            }

        } else {
            result = false;
        }

        return result;
    }


    public List<BluetoothGattService> getSupportedServices() {
        // Null before connect or after close; otherwise the services the gatt has discovered.
        return (bluetoothGatt == null) ? null : bluetoothGatt.getServices();
    }

    private void notifyConnectFailed() {
        sendAction(BLEService.ACTION_RESTART);
        Toast.makeText(getApplicationContext(), R.string.service_ble_connect_fail_restart_bluetooth, Toast.LENGTH_LONG).show();
    }

    /**
     * Set by the thread at the start of each pass and cleared just before it exits.
     */
    boolean reconnectLoopRunning = false;
    private int reconnectCount = 0;
    /**
     * The limit the loop checks: after 10 attempts while still not connected, it gives up and
     * broadcasts ACTION_END_RECONNECT.
     */
    private int maxAttempts = 10;
    private final int startDelay = 1000;

    private class ReconnectThread extends Thread
    {
        public ReconnectThread()
        {
        }

        /**
         * Polls every 100 ms. When a reconnect is wanted and no connect is in progress, it waits
         * connectWaitMs, drops the old link unless a device is marked connected, waits
         * disconnectWaitMs, then connects to the bound address and counts the attempt. One pass
         * with an attempt takes about 100 + 1500 + 2000 = 3600 ms, so ten attempts take roughly 36
         * s.
         */
        public void run()
        {
            for (;;) {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Marks the loop as alive so startReconnect does not start a second thread while
                // this one runs.
                reconnectLoopRunning = true;

                if (reconnecting && !connecting && !userDisconnected) {

                    try {
                        sleep(connectWaitMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (bluetoothGatt != null && !connecting && !userDisconnected && !Configs.getInstance().isDeviceConnect()) {
                        bluetoothGatt.disconnect();
                    }

                    // disconnect() also clears the Configs device-connect flag and connecting, so
                    // the connect() below is not cut short by a stale connected flag.
                    if (!connecting && !userDisconnected && !Configs.getInstance().isDeviceConnect()) {
                        YDLog.e("connect", "断开连接");
                        disconnect();
                    }

                    try {
                        sleep(disconnectWaitMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The flags are checked again after the waits, because the GATT callback may
                    // have connected or reset them in the meantime.
                    if (reconnecting && !connecting && !userDisconnected) {
                        reconnectCount++;

                        YDLog.e("connect","开始重连:" + reconnectCount);

                        connect(Configs.getInstance().getBindAddress());
                    }
                }

                // Gives up after maxAttempts. It resets the counter and reconnecting so that a
                // later startReconnect can begin a new loop.
                if ((reconnectCount >= maxAttempts) && !userDisconnected && !Configs.getInstance().isDeviceConnect()) {
                    reconnectLoopRunning = false;
                    reconnecting = false;
                    reconnectCount = 0;
                    Intent i = new Intent(ACTION_END_RECONNECT);
                    sendBroadcast(i);
                    break;
                }

                // Ends the loop once userDisconnected is set while Configs shows no connected
                // device; reconnectCount is left as it is.
                if (userDisconnected && !Configs.getInstance().isDeviceConnect()) {
                    reconnectLoopRunning = false;
                    Intent i = new Intent(ACTION_END_RECONNECT);
                    sendBroadcast(i);
                    break;
                }
            }
        }
    }

    public static class Marker {
    }

}
