/*
 * onCreate reads the type extra (default 3), registers one receiver for classic discovery results
 * and BLEService broadcasts, and starts a scan at once. scanDevices clears the list and starts an
 * LE scan for type 3, or classic discovery otherwise. It schedules handler message 2 ten seconds
 * later. LE results reach the handler as message 1, while classic results arrive as ACTION_FOUND
 * broadcasts to ScanReceiver. showProgress2 marks a connect as requested and arms a 30-second
 * ConnectTimeoutTimer, which hideProgress cancels. The scanning flag tells stopScan and onDestroy
 * that a scan is running.
 */
package com.talsaro.sport.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.device.adapter.DeviceListAdapter;
import com.talsaro.sport.service.BLEService;
import com.talsaro.sport.service.YDBraceletService;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * Scan screen. Type 3 (the V1 band): an LE scan lists bands; a tap binds the address and the
 * BLEService connects to it. Type 2 (treadmill): classic discovery, rows connect through
 * BluetoothHelper.
 */
public class DeviceScanActivity extends ActivitySportBase {

    public static final String TAG = DeviceScanActivity.class.getSimpleName();
    public static final String BAND_TO_CONNECT_KEY = "band_to_connect";

    private static final long SCAN_PERIOD_MS = 10000;
    private static final long CONNECT_TIMEOUT_MS = 30000;

    ScanHandler handler;
    DeviceListAdapter adapter;
    boolean connectRequested = false;
    int connectType = 3;
    BluetoothAdapter bluetoothAdapter;

    private ScanReceiver scanReceiver;
    private ConnectTimeoutTimer connectTimer;
    private boolean scanning = false;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices with no name are left out of the list.
            if (device == null || TextUtils.isEmpty(device.getName())) {
                return;
            }
            DeviceListAdapter.DeviceItem item = new DeviceListAdapter.DeviceItem();
            item.device = device;
            item.type = DeviceListAdapter.TYPE_DATA;
            item.action = 3;
            // An LE scan reports the same device many times. Only devices not yet in the list are
            // passed on, as message 1 to the handler.
            if (!adapter.containsDevice(device)) {
                Message.obtain(handler, 1, item).sendToTarget();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_scan_activity);
        setTitle(getString(R.string.device_scan_adapter_connect_device));

        connectType = getIntent().getIntExtra("type", 3);
        handler = new ScanHandler(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only the band type, 3, starts YDBraceletService; the treadmill type does not.
        if (connectType == 3) {
            YDBraceletService.start(this);
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.device_scan_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceListAdapter(this);
        adapter.setActionListener(new ScanActionListener(this));
        list.setAdapter(adapter);

        scanReceiver = new ScanReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BLEService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BLEService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BLEService.ACTION_RESTART);
        filter.addAction(BAND_TO_CONNECT_KEY);
        registerReceiver(scanReceiver, filter);

        scanDevices();
    }

    @SuppressLint("MissingPermission")
    public void scanDevices() {
        // Without a Bluetooth adapter nothing is scanned and the scanning flag stays false.
        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        adapter.clearDevices();
        adapter.setSearchState(0);
        scanning = true;
        if (connectType == 3) {
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            bluetoothAdapter.startDiscovery();
        }
        // A pending message 2 is removed first, so a rescan restarts the ten-second window instead
        // of getting the earlier scan's message.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, SCAN_PERIOD_MS);
    }

    @SuppressLint("MissingPermission")
    public void stopScan() {
        // The flag keeps a scan that was never started from being stopped. It is cleared even when
        // there is no adapter.
        if (bluetoothAdapter != null && scanning) {
            if (connectType == 3) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            } else {
                bluetoothAdapter.cancelDiscovery();
            }
        }
        scanning = false;
        handler.post(new ScanStartRunnable(this));
    }

    public void showProgress2(String message) {
        connectRequested = true;
        showProgress(message);
        // Any earlier timeout timer is cancelled first, so only the newest connect attempt can
        // time out.
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        connectTimer = new ConnectTimeoutTimer(this, CONNECT_TIMEOUT_MS, false);
        connectTimer.start();
    }

    public void hideProgress() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        dismissProgress();
    }

    public void showPairFailed() {
        showToast(getString(R.string.device_scan_activity_pair_failed));
    }

    @Override
    protected void onDestroy() {
        // Queued scan results and the scan timer message are removed before teardown.
        handler.removeCallbacksAndMessages(null);
        if (scanning) {
            stopScan();
        }
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        // unregisterReceiver throws when the receiver is not registered. That is ignored so
        // onDestroy still reaches super.
        try {
            unregisterReceiver(scanReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
}
