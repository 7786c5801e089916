/*
 * Base of the band's frame layer. Outgoing requests pass through sendCommand: the subclass builds
 * the frame, the frame is encrypted, and it is handed to BraceletManager.write. Incoming bytes
 * pass through receive, which drops null or invalid frames and gives the rest to the subclass's
 * onDataReceived. The broadcast helpers put a type and its extras on the intent that came with the
 * frame and send it through the application context.
 */
package com.talsaro.sport.bracelet.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.common.Configs;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Frame layer of a bracelet: builds a command frame, hands it to BraceletManager for the write, and
 * parses the frames the band notifies, which are rebroadcast as BLEService.ACTION_DATA_AVAILABLE
 * with a "type" extra.
 * <p>
 * The characteristic names are the band's own: the band notifies the phone on its "write"
 * characteristic (the phone enables notifications there) and is written to on its "notify"
 * characteristic (the one handed to BraceletManager.bindService).
 */
public abstract class BaseBraceletControl {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /** Second service id some bands offer the same characteristics under. */
    public static final UUID CHARACTERISTIC_UUID_1 = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final String WRITE_UUID = "0000fff7-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY_UUID = "0000fff6-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /** Restart the band (no frame in the tree names it; chosen here). */
    public static final byte CMD_RESET = 0x0E;
    /** Factory reset of the band (chosen here, as above). */
    public static final byte CMD_RESTORE_FACTORY = 0x0F;

    public static final String ACTION_TYPE = "type";

    public String deviceName;
    public String deviceAddress;
    /**
     * Null until setListener is called.
     */
    protected BraceletCallback listener;

    /**
     * Sync progress of a day-by-day data sync (43).
     */
    public interface BraceletCallback {
        void onProgress(int progress);

        void onSyncStarted();

        void onSyncFinished();

        void onSyncFailed();

        void onProgressDetail(int current, int total);
    }

    public void setListener(BraceletCallback listener) {
        this.listener = listener;
    }

    /**
     * Build, then encrypt, then write. Returns false when BraceletManager has no bound link,
     * otherwise whatever the link's write returns.
     */
    public boolean sendCommand(byte header, byte[] data) {
        byte[] frame = encryptData(buildCommand(header, data));
        return BraceletManager.getInstance().write(frame);
    }

    /**
     * Sends a header-only frame: the int is narrowed to a byte and the payload is null, so
     * buildCommand must accept a null payload.
     */
    public boolean sendCommand(int header) {
        return sendCommand((byte) header, null);
    }

    /**
     * Called with a characteristic the band notified or that was read; valid frames are parsed.
     */
    public void handleCharacteristic(String action, BluetoothGattCharacteristic characteristic) {
        // A new intent holding only the action is made for each characteristic, so extras from one
        // frame never carry over to the next broadcast.
        receive(characteristic.getValue(), ShadowApp.context(), new Intent(action));
    }

    public void receive(byte[] data, Context context, Intent intent) {
        // isValidData decides which frames count; rejected frames and null data are dropped
        // without any broadcast.
        if (data == null || !isValidData(data)) {
            return;
        }
        onDataReceived(data, context, intent);
    }

    public String getWriteUuid() {
        return WRITE_UUID;
    }

    public boolean isWriteUuid(String uuid) {
        // The match ignores case, so an upper-case UUID string still matches the lower-case
        // constants.
        return WRITE_UUID.equalsIgnoreCase(uuid);
    }

    public boolean isNotifyUuid(String uuid) {
        return NOTIFY_UUID.equalsIgnoreCase(uuid);
    }

    public boolean resetBand() {
        return sendCommand(CMD_RESET);
    }

    public boolean restoreFactory() {
        return sendCommand(CMD_RESTORE_FACTORY);
    }

    /**
     * Sends through the application context, not the context passed to receive, and changes the
     * intent it is given.
     */
    private void broadcast(String type, Intent intent) {
        intent.putExtra(ACTION_TYPE, type);
        ShadowApp.context().sendBroadcast(intent);
    }

    protected void broadcastBatteryEnergy(int status, int energy, Intent intent) {
        intent.putExtra("status", status);
        intent.putExtra("energy", energy);
        broadcast(BraceletManager.BATTERY_ENERGY_TYPE, intent);
    }

    protected void broadcastRealtimeStep(int step, int calorie, int distance, Intent intent) {
        intent.putExtra("step", step);
        intent.putExtra("calorie", calorie);
        intent.putExtra("distance", distance);
        broadcast(BraceletManager.TYPE_FOOTPRINT_DATA, intent);
    }

    protected void broadcastDeviceSeq(String seq, Intent intent) {
        // The sequence is stored in Configs before the broadcast, so receivers can already read it
        // from there.
        Configs.getInstance().setBraceletDeviceId(seq);
        intent.putExtra("seq", seq);
        broadcast(BraceletManager.TYPE_DEVICE_SEQ, intent);
    }

    protected void broadcastDistribution(ArrayList<Integer> distribution, Intent intent) {
        intent.putIntegerArrayListExtra("distribution", distribution);
        broadcast(BraceletManager.TYPE_DATA_DISTRIBUTION, intent);
    }

    protected void broadcastDataDelete(Intent intent) {
        broadcast(BraceletManager.TYPE_DATA_DELETE, intent);
    }

    public abstract boolean onSyncFailed();

    public abstract boolean requestBattery();

    public abstract boolean requestDeviceInfo();

    public abstract boolean setPersonInfo(int strideCm, byte heightMi, byte heightCm, byte weightPound,
                                          byte weightOunce, byte gender);

    public abstract boolean requestDistribution();

    public abstract boolean requestStepGoal();

    public abstract boolean requestStepData();

    public abstract byte[] encryptData(byte[] bytes);

    protected abstract byte[] buildCommand(byte header, byte[] data);

    public abstract boolean isValidData(byte[] data);

    protected abstract void onDataReceived(byte[] data, Context context, Intent intent);
}
