/*
 * Singleton entry point for the bound band. bindService stores the writable characteristic and its
 * service; after that, each public request is forwarded to the single control from
 * BraceletControlManager, which frames and encrypts it and calls back into write. Received bytes
 * go the other way, through onDataReceived to the control's receive. Time and alarm fields are
 * packed as BCD by bcd, and every request returns false while no link is bound.
 */
package com.talsaro.sport.bracelet;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.bracelet.device.BaseBraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.service.BLEService;

import java.nio.charset.Charset;
import java.util.Calendar;

/**
 * Facade of the bound band: holds the characteristic the phone writes to (handed over by the
 * BLEService when the services are discovered) and turns each request into the band's frames
 * through BraceletControl.
 */
public class BraceletManager {

    /**
     * Values of the "type" extra on frame-layer broadcasts; each one tells receivers which other
     * extras the intent carries.
     */
    public static final String TYPE_FOOTPRINT_DATA = "TYPE_FOOTPRINT_DATA";
    public static final String BATTERY_ENERGY_TYPE = "BATTERY_ENERGY_TYPE";
    public static final String TYPE_DEVICE_SEQ = "TYPE_DEVICE_SEQ";
    public static final String TYPE_DATA_DISTRIBUTION = "TYPE_DATA_DISTRIBUTION";
    public static final String TYPE_DATA_DELETE = "TYPE_DATA_DELETE";

    /** Frames the tree has no sender for; their bytes are chosen here. */
    static final byte CMD_SET_TIME = 0x01;
    static final byte CMD_DEVICE_NAME = 0x03;
    static final byte CMD_FIND = 0x05;
    static final byte CMD_LOSE_ALARM = 0x06;
    static final byte CMD_OTA = 0x0D;

    static final int ALARM_INDEX_WAKE = 4;

    private static BraceletManager instance;

    private BluetoothGattCharacteristic characteristic;
    private BLEService service;

    public static synchronized BraceletManager getInstance() {
        if (instance == null) {
            instance = new BraceletManager();
        }
        return instance;
    }

    /**
     * Static and not synchronized. It fills the two fields that write checks, so every request
     * returns false until this has run with non-null arguments.
     */
    public static void bindService(BluetoothGattCharacteristic characteristic, BLEService service) {
        getInstance().characteristic = characteristic;
        getInstance().service = service;
    }

    public static void onDataReceived(byte[] data, Context context, Intent intent) {
        control().receive(data, context, intent);
    }

    /**
     * Each call fetches the control again from BraceletControlManager, which always returns the
     * same instance.
     */
    private static BaseBraceletControl control() {
        return BraceletControlManager.getInstance().getControl();
    }

    /**
     * The cast relies on that single control being a BraceletControl; alarms, heart rate, retries
     * and callbacks all go through here.
     */
    private static BraceletControl band() {
        return (BraceletControl) control();
    }

    /**
     * Writes one frame to the band; false while no band link is ready.
     */
    public synchronized boolean write(byte[] frame) {
        // Synchronized because the shared characteristic is given its value and then written in
        // two steps; without the lock, another thread's setValue could slip in between and change
        // what is sent.
        if (characteristic == null || service == null) {
            return false;
        }
        characteristic.setValue(frame);
        return service.writeCharacteristic(characteristic);
    }

    /** Opens a session on a ready link: asks the band's id (22), which starts a sync round. */
    public boolean connect() {
        // Sends the same request as prepareDevice.
        return control().requestStepData();
    }

    /** Ends the session: stops a repeated call alert still being sent. */
    public void disconnect() {
        band().cancelRetry();
    }

    /**
     * Packs a value from 0 to 99 as two BCD digits: 45 gives (4 << 4) + 5 = 0x45. Larger values do
     * not fit: 123 gives (12 << 4) + 3 = 0xC3.
     */
    private static byte bcd(int value) {
        return (byte) (((value / 10) << 4) + (value % 10));
    }

    public boolean syncTime(int year, byte month, byte day, byte hour, byte minute, byte second) {
        // Only the last two digits of the year are kept (year % 100), so that field stays within
        // bcd's range.
        return control().sendCommand(CMD_SET_TIME, new byte[]{
                bcd(year % 100), bcd(month), bcd(day), bcd(hour), bcd(minute), bcd(second)});
    }

    /** Live steps, calories and distance of today (09). */
    public boolean refreshDevice() {
        return control().requestDeviceInfo();
    }

    public boolean setDeviceName(String name) {
        // A null name sends an empty payload; otherwise the UTF-8 bytes are cut to at most 14, so
        // a 20-byte name sends its first 14 bytes.
        byte[] bytes = name == null ? new byte[0] : name.getBytes(Charset.forName("UTF-8"));
        byte[] data = new byte[Math.min(bytes.length, 14)];
        System.arraycopy(bytes, 0, data, 0, data.length);
        return control().sendCommand(CMD_DEVICE_NAME, data);
    }

    /** First step of a sync: the band's id (22), whose reply starts the sync round. */
    public boolean prepareDevice() {
        return control().requestStepData();
    }

    /** Second step: the battery level (13). */
    public boolean configureDevice() {
        return control().onSyncFailed();
    }

    /** Third step: today's live values (09). */
    public boolean requestData() {
        return control().requestDeviceInfo();
    }

    /** Asks which days hold data (46); the reply drives the day-by-day sync. */
    public boolean syncData() {
        return band().requestDataDistribution();
    }

    public boolean requestDeviceInfo() {
        return control().requestDeviceInfo();
    }

    public boolean requestStepGoal() {
        return control().requestStepGoal();
    }

    public boolean requestStepData() {
        return control().requestStepData();
    }

    public boolean requestDistribution() {
        return control().requestDistribution();
    }

    /** Heart-rate history (6B 00). */
    public boolean requestHeartRate() {
        return band().setHeartRateMode(0);
    }

    public void setCallback(BraceletControl.BraceletCallback callback) {
        band().setCallback(callback);
    }

    /**
     * Alarm 1 or 2 (index 0 or 1); a repeat mode of 0 turns it off. Bits 6..0 of the repeat mode
     * are the day flags.
     */
    public boolean setClockAlarm(byte clock, byte repeat, byte hour, byte minute) {
        // Unpacks the day flags from bit 6 down, so days[0] is bit 6 and days[6] is bit 0: a
        // repeat of 0x41 (binary 0100 0001) sets only days[0] and days[6].
        byte[] days = new byte[7];
        for (int i = 0; i < 7; i++) {
            days[i] = (byte) ((repeat >> (6 - i)) & 1);
        }
        // The alarm index is clock - 1, so clock must be 1 or 2. The enable flag is 1 for any
        // non-zero repeat, including one whose only set bit is bit 7, which no day flag reads.
        return band().setAlarm(clock - 1, repeat != 0 ? 1 : 0, bcd(hour), bcd(minute), days);
    }

    /** Wake timer (alarm index 4) the given minutes from now, on every day. */
    public boolean setSleepAlarm(int minute) {
        // Calendar carries the added minutes into the hour and past midnight: at 23:50, a
        // 20-minute timer gives hour 0 and minute 10, sent as 0x00 and 0x10.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minute);
        return band().setAlarm(ALARM_INDEX_WAKE, 1, bcd(calendar.get(Calendar.HOUR_OF_DAY)),
                bcd(calendar.get(Calendar.MINUTE)), new byte[]{1, 1, 1, 1, 1, 1, 1});
    }

    public boolean cancelSleepAlarm() {
        // The zero hour and minute are passed without bcd because zero has the same BCD form; the
        // enable flag and all day flags are cleared.
        return band().setAlarm(ALARM_INDEX_WAKE, 0, 0, 0, new byte[]{0, 0, 0, 0, 0, 0, 0});
    }

    public boolean enableLoseAlarm() {
        return control().sendCommand(CMD_LOSE_ALARM, new byte[]{1});
    }

    public boolean disableLoseAlarm() {
        return control().sendCommand(CMD_LOSE_ALARM, new byte[]{0});
    }

    public boolean findDevice() {
        return control().sendCommand(CMD_FIND);
    }

    public boolean resetBand() {
        return control().resetBand();
    }

    public boolean restoreFactory() {
        return control().restoreFactory();
    }

    /** Body profile (02): height and weight, then the three further fields as given. */
    public boolean setBodyInfo(int height, int weight, byte a, byte b, byte c) {
        // Height and weight are narrowed to one byte: 180 is sent as 0xB4, and values above 255
        // wrap, so 300 becomes 0x2C.
        return control().sendCommand((byte) 2, new byte[]{(byte) height, (byte) weight, a, b, c});
    }

    /** Puts the band into firmware-update mode. */
    public boolean prepareOta() {
        return control().sendCommand(CMD_OTA);
    }
}
