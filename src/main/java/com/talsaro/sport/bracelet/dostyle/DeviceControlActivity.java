/*
 * Runs a firmware update for the bound band. onCreate posts the link setup, which opens a GATT
 * connection to the stored address. Tapping the status text then asks the server for newer
 * firmware, downloads it or reuses a cached file, starts the OTA manager on that connection, and
 * starts a thread that reports progress. Failures from the network, the download or otaStart reach
 * progressHandler as message 2 with an ERROR_CODE string. The updating and updateFinished flags
 * stop further taps from starting another run.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import com.quintic.libota.bleGlobalVariables;
import com.quintic.libota.otaManager;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * Firmware update of the bound band: opens its own GATT link (OtaGattCallback), downloads a newer
 * firmware from the server, then hands the transfer to the Quintic OTA manager and shows its
 * progress (OtaProgressPoller → OtaProgressHandler).
 */
public class DeviceControlActivity extends ActivitySportBase
        implements YDNetWorkBase.YDNetCallBack, NetFile.DownloadListener {

    public static final String TAG = DeviceControlActivity.class.getSimpleName();
    /** The newest firmware of the band, if newer than "version"; "version" and "url" of its file. */
    static final String FIRMWARE_URL = "https://api.sport-app.example/hardware/get_band_firmware";
    /**
     * Static so the link outlives one screen instance; initDevice closes any existing link before
     * reconnecting, and onDestroy closes and clears it.
     */
    static BluetoothGatt bluetoothGatt;

    boolean connected = false;
    boolean otaStopped = true;
    boolean updating = false;
    boolean updateFinished = false;
    otaManager otaManager = new otaManager();
    ProgressBar progressBar;
    TextView statusText;
    String firmwareVersion;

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
        // Without an adapter, or with a malformed stored address, nothing is connected and the
        // status shows disconnected.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            statusText.setText(R.string.device_control_disconnected);
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // autoConnect false asks for a direct connection now; connection events are delivered to
        // OtaGattCallback.
        bluetoothGatt = device.connectGatt(this, false, new OtaGattCallback(this));
    }

    /**
     * Asks the server for a firmware newer than the band's; onNetFinished downloads it.
     */
    void startDevice() {
        // Set first, so onRomStatusClick ignores further taps while the request is pending.
        updating = true;
        updateFinished = false;
        progressBar.setProgress(0);
        statusText.setText(R.string.loading);
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("version", Configs.getInstance().getDeviceRom());
        NetWork.netWork().asyncPostInternal(FIRMWARE_URL, params, this);
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (!result.ok()) {
            sendStringMessage(2, "ERROR_CODE", result.msg());
            return;
        }
        String url = result.data().optString("url");
        // An empty url means the server offered nothing newer; updating is cleared so a later tap
        // can ask again.
        if (url.isEmpty()) {
            updating = false;
            statusText.setText(R.string.dostyle_newest_version);
            return;
        }
        firmwareVersion = result.data().optString("version");
        // The cache file is named by firmware version, so a version already on disk is reused:
        // when needDownload is false, the finish callback runs directly with a success result.
        NetFile firmware = new NetFile(url, new File(getCacheDir(), "band_firmware_" + firmwareVersion + ".bin"));
        firmware.setDownloadProgressListener(new FileDownloadListener(this));
        firmware.registerDownloadListener(this);
        if (firmware.needDownload()) {
            firmware.download();
        } else {
            onFileDownloadFinished(firmware, NetResult.sussRes());
        }
    }

    /** The downloaded firmware goes to the OTA manager, whose progress OtaProgressPoller shows. */
    @Override
    public void onFileDownloadFinished(NetFile file, NetResult netRes) {
        // result stays null when the download failed, so the error text is the network message;
        // otherwise a non-success otaStart result is reported by its enum name.
        bleGlobalVariables.otaResult result = netRes.ok() ? otaManager.otaStart(file.path(), bluetoothGatt) : null;
        if (result != bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS) {
            sendStringMessage(2, "ERROR_CODE", result == null ? netRes.msg() : otaResultToString(result));
            return;
        }
        // Cleared just before the poller thread starts; onDestroy sets it again.
        otaStopped = false;
        new Thread(new OtaProgressPoller(this)).start();
    }

    void onDeviceConnected() {
        // GATT callbacks arrive on a binder thread, so view updates are moved to the UI thread.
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
                // Once updateFinished is set, a disconnect leaves the final status text in place.
                if (!updateFinished) {
                    statusText.setText(R.string.device_control_disconnected);
                }
            }
        });
    }

    void onServicesReady() {
        // The flag passed says whether any services were discovered on the link.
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

    /**
     * Both helpers wrap one keyed value in a Bundle and send it to progressHandler, so callers on
     * network or poller threads hand their UI work to the handler's thread.
     */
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
        // The OTA transfer is stopped before the link it writes through is disconnected and
        // closed.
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
