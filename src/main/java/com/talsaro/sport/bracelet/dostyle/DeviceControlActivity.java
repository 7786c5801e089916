package com.talsaro.sport.bracelet.dostyle;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quintic.libota.bleGlobalVariables;
import com.quintic.libota.otaManager;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * Firmware update of the bound band: opens its own GATT link (OtaGattCallback), then hands the
 * transfer to the Quintic OTA manager and shows its progress (OtaProgressPoller → OtaProgressHandler).
 */
public class DeviceControlActivity extends ActivitySportBase {

    public static final String TAG = DeviceControlActivity.class.getSimpleName();
    static BluetoothGatt bluetoothGatt;

    boolean connected = false;
    boolean otaStopped = true;
    boolean updating = false;
    boolean updateFinished = false;
    otaManager otaManager = new otaManager();
    ProgressBar progressBar;
    TextView statusText;

    private final OtaProgressHandler progressHandler = new OtaProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_control_activity);
        setTitle(getString(R.string.person_ota_update_title));
        progressBar = (ProgressBar) findViewById(R.id.ota_progress);
        statusText = (TextView) findViewById(R.id.rom_status);
        statusText.setOnClickListener(new RomStatusClickListener(this));
        progressBar.setMax(100);
        progressBar.setProgress(0);
        statusText.setText(R.string.device_control_connecting);
        sHandler.post(new DeviceInitRunnable(this));
    }

    @SuppressLint("MissingPermission")
    void initDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String address = Configs.getInstance().getBindAddress();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            statusText.setText(R.string.device_control_disconnected);
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        bluetoothGatt = device.connectGatt(this, false, new OtaGattCallback(this));
    }

    void startDevice() {
        updating = true;
        updateFinished = false;
        otaStopped = false;
        progressBar.setProgress(0);
        new Thread(new OtaProgressPoller(this)).start();
    }

    void onDeviceConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.device_control_connected);
            }
        });
    }

    void onDeviceDisconnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!updateFinished) {
                    statusText.setText(R.string.device_control_disconnected);
                }
            }
        });
    }

    void onServicesReady() {
        runOnUiThread(new SupportLogRunnable(this, bluetoothGatt != null && !bluetoothGatt.getServices().isEmpty()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.device_control_start_update);
            }
        });
    }

    /** Tapping the status starts the update once linked, or links again. */
    void onRomStatusClick() {
        if (updating || updateFinished) {
            return;
        }
        if (connected) {
            sHandler.post(new DeviceStartRunnable(this));
        } else {
            sHandler.post(new DeviceInitRunnable(this));
        }
    }

    void sendStringMessage(int what, String key, String value) {
        Message message = progressHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString(key, value);
        message.setData(data);
        progressHandler.sendMessage(message);
    }

    void sendIntArrayMessage(int what, String key, int[] value) {
        Message message = progressHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putIntArray(key, value);
        message.setData(data);
        progressHandler.sendMessage(message);
    }

    static String otaResultToString(bleGlobalVariables.otaResult result) {
        return result == null ? "unknown" : result.name();
    }

    @Override
    protected void onDestroy() {
        otaStopped = true;
        otaManager.otaStop();
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        YDLog.d(TAG, "ota screen closed");
        super.onDestroy();
    }
}
