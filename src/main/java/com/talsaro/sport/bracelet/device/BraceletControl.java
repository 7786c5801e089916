/*
 * Builds the fixed 16-byte packets sent to the bracelet and decodes the 16-byte packets it sends
 * back. Outgoing packets get a one-byte header, zero padding, and an additive checksum in byte 15;
 * isValidData checks the same layout on replies. onDataReceived switches on the header byte. Step
 * and sleep sync packets build up in stepList and sleepList, and are saved through
 * BraceletDbHelper once packetCounter reaches dataDayCount, which the distribution reply (header
 * 70) sets. Heart-rate packets fill heartRateMap and heartRateRecords from shared calendar state
 * until the last packet of the last record arrives. Realtime heart-rate status goes to the
 * separate listener2 callback.
 */
package com.talsaro.sport.bracelet.device;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.domain.HeartRateMeasureRecord;
import com.talsaro.sport.bracelet.domain.SleepObject;
import com.talsaro.sport.bracelet.domain.StepObject;
import com.talsaro.sport.bracelet.heartrate.listener.HeartRateListener;
import com.talsaro.sport.bracelet.storage.BraceletDbHelper;
import com.talsaro.sport.bracelet.storage.BraceletStepDatabase;
import com.talsaro.sport.common.YDLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BraceletControl extends BaseBraceletControl {

    public BraceletControl() {
        deviceName = "";
        deviceAddress = "";
    }

    private void reset() {

    }

    public void onSyncStarted() {
        sendCommand((byte) 39, null);
    }

    /**
     * listener2 is cleared before the quit command is sent. A status reply that arrives afterwards
     * then reaches handleStatusPacket with no callback, and with status 0 that path sends the quit
     * command again.
     */
    public void quitHeartRate() {
        listener2 = null;
        sendCommand(CMD_RATE_QUIT, null);
    }

    @Override
    public boolean onSyncFailed() {
        return sendCommand((byte) 19, null);
    }

    @Override
    public boolean requestBattery() {
        return sendCommand((byte) 18, null);
    }

    @Override
    public boolean requestDeviceInfo() {
        return sendCommand((byte) 9, null);
    }

    /**
     * Each byte field is sent as two decimal digits: tens in the high nibble, units in the low
     * nibble. For example, height_cm 75 becomes 0x75. This encoding holds two clean digits only
     * for values 0 to 99.
     */
    @Override
    public boolean setPersonInfo(int stride_cm, byte height_mi, byte height_cm, byte weight_pound, byte weight_ounce, byte gender) {
        // Only the last two digits of the stride are kept. For example, stride_cm 172 gives
        // hundred 72, which the first packet byte carries as 0x72.
        int hundred = stride_cm % 100;
        byte strideByte = (byte) ((hundred / 10) << 4);
        byte inchByte = (byte)(((byte)(height_mi / 10) << 4) + (byte)(height_mi % 10));
        byte cmByte = (byte)(((byte)(height_cm / 10) << 4) + (byte)(height_cm % 10));
        byte poundByte = (byte)(((byte)(weight_pound / 10) << 4) + (byte)(weight_pound % 10));
        byte ounceByte = (byte)(((byte)(weight_ounce / 10) << 4) + (byte)(weight_ounce % 10));
        byte genderByte = (byte)(((byte)(gender / 10) << 4) + (byte)(gender % 10));

        return sendCommand((byte) 1, new byte[] {
                (byte)((byte)(hundred % 10) + strideByte),
                inchByte,
                cmByte,
                poundByte,
                ounceByte,
                genderByte});
    }

    @Override
    public boolean requestDistribution() {
        return sendCommand((byte) 10, null);
    }

    @Override
    public boolean requestStepGoal() {
        // Shares the distribution request, so it also resets packetCounter.
        return requestDataDistribution();
    }

    @Override
    public boolean requestStepData() {
        return sendCommand((byte) 34, new byte[] {0x00, 0x00});

    }

    /**
     * Packets go out unchanged; no transformation is applied.
     */
    @Override
    public byte[] encryptData(byte[] bytes) {
        return bytes;
    }

    /**
     * dataDayCount comes from the number of days flagged in the distribution reply. packetCounter
     * rises once each time a sync packet carries slot index lastPacketIndex. Slots are quarter
     * hours counted from midnight, so 95 is the 23:45 to 24:00 slot that ends a day.
     */
    private int dataDayCount = 0;//蓝牙手环同步数据天数
    private int packetCounter = 0;//用于计数并判断是否同步完一个天数
    private int lastPacketIndex = 95;

    private List<StepObject> stepList = new LinkedList<StepObject>();
    private List<SleepObject> sleepList = new LinkedList<SleepObject>();

    /**
     * The header is copied to byte 0 and data to bytes 1 onward. padPacket then fills up to 16
     * bytes and writes the checksum over byte 15. For example, header 1 plus six data bytes leaves
     * bytes 7 to 14 as zero.
     */
    @Override
    protected byte[] buildCommand(byte header, byte[] data) {
        byte[] ret = null;
        if (data == null) {
            ret = new byte[]{header};
        } else {
            ret = new byte[data.length + 1];
            ret[0] = header;
            for (int i = 0; i < (ret.length - 1); i++) {
                ret[i + 1] = data[i];
            }
        }

        return padPacket(ret);
    }

    /**
     * A reply is accepted only if it is exactly 16 bytes long and its byte 15 equals the sum of
     * bytes 0 to 14.
     */
    @Override
    public boolean isValidData(byte[] data) {
        if(data.length != 16) {
            return false;
        }
        return checksum(data) == data[15];
    }

    /**
     * Adding the bytes as signed values gives the same low 8 bits as adding them unsigned. For
     * example, 0xF0 and 0x20 give -16 + 32 = 16, which is 0x10, the same as (240 + 32) & 0xff.
     * Arrays shorter than 15 bytes get checksum 0.
     */
    public byte checksum(byte[] data) {
        byte cs = 0;
        if (data.length >= 15) {
            int sum = 0;
            for (int i = 0; i < 15; i++) {
                sum += data[i];
            }
            cs = (byte)(sum & 0xff);
        }

        return cs;
    }

    /**
     * The result is always 16 bytes. Input longer than 15 bytes is cut off, and byte 15 is always
     * replaced by the checksum.
     */
    public byte[] padPacket(byte[] data) {
        byte[] ret = new byte[16];
        for(int i = 0; i < ret.length; i++) {
            if(i < data.length) {
                ret[i] = data[i];
            } else {
                ret[i] = 0;
            }
        }
        ret[15] = checksum(ret);

        return ret;
    }

    public boolean setCallMode(int status) {
        return sendCommand((byte) 4, new byte[]{(byte) status});
    }

    /**
     * Heart-rate parsing state that persists between packets. heartRateMap maps epoch seconds to
     * an average bpm, and heartRateRecords holds one record per 0xAA packet. A 0xF0 packet sets
     * the date in calendar, a 0xAA packet sets the time, and each 0xA0 packet reads both. The
     * packets must therefore arrive in that order.
     */
    private int avgHeartRate;
    private HashMap<Long, Integer> heartRateMap = new HashMap<Long, Integer>();
    private HashSet<HeartRateMeasureRecord> heartRateRecords = new HashSet<HeartRateMeasureRecord>();
    private HeartRateListener heartRateListener;
    private int heartPacketIndex;
    private long heartRateTimeSc;
    private int measureRecordIndex;
    private int heartPacketSum;
    private static final long QUARTER_HOUR_MS = 15 * 60 * 1000;
    private static final long MINUTE_MS = 60 * 1000;
    private int measureRecordCount;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Each 0xA0 packet carries 12 readings spanning two minutes, so packet n is stamped n times
     * 120 seconds after the record's start.
     */
    public static final int HEART_PACKET_INTERVAL_MS = 2 * 60 * 1000;
    /**
     * Added to the bracelet's two-digit year; for example, BCD 0x24 becomes 2024.
     */
    public static final int YEAR_BASE = 2000;

    public void setListener(HeartRateListener listener) {
        this.heartRateListener = listener;
    }

    private int toUnsigned(byte b) {
        return b & 0xff;
    }

    /**
     * For example, 0x25 gives 5 + 2 × 10 = 25. A negative byte is masked first, so 0x99 gives 99.
     */
    private int bcdToInt(byte b) {
        int unsigned = b & 0xff;
        return (unsigned & 0xf) + (unsigned >> 4) * 10; //去高四位 + 去底四位 * 10
    }

    /**
     * Each failure header is its success header with the top bit set; for example, 0x69 | 0x80 =
     * 0xE9.
     */
    private static final byte CMD_RATE_STATUS = 0x69;
    private static final byte CMD_RATE_STATUS_FAIL = (byte) 0xE9;
    private static final byte CMD_RATE_QUIT = 0x6a;
    private static final byte CMD_RATE_QUIT_FAIL = (byte) 0xEA;
    private static final byte CMD_RATE_DATA =  0x6b;
    private static final byte CMD_RATE_DATA_FAIL = (byte) 0xEB;

    private final String TAG = "YDBandVBraceletControl";

    private void logRateQuit(boolean success) {
        if (success) {
            Log.d(TAG, "bracelet quit realtime rate success");
        } else {
            Log.d(TAG, "bracelet qiut bracelet rate fail");
        }
    }

    // state of the repeated send in sendWithRetry
    private volatile boolean syncing = false;
	/**
	 * Set by cancelRetry and read on every round of the retry loop. Each new run resets it to
	 * false.
	 */
	private boolean stopRequested = false;


    /**
     * Sends header 54 retryCount times in total: retryCount minus 1 sends in the loop, each
     * followed by a sleep, and then one final send. A count of 1 or less sends once. Only the
     * result of the last send is returned. A second call made while a run is in progress returns
     * false without sending anything.
     */
    public boolean sendWithRetry(int intervalOffset, int retryInterval,int retryCount) {
        // one ringing call reaches the app twice (BLEService's PhoneStateReceiver and
        // NewCallSMSReceiver through the hardware module): the band buzzes for it once
        synchronized (this) {
            // Checking and setting the flag inside one lock ensures that only one caller enters
            // the loop.
            if (syncing) {
                return false;
            }
            stopRequested = false;
            syncing = true;
        }
        // An empty array builds the same packet as null: the header, then zeros and the checksum.
        byte[] data = {};
        if (retryCount > 1) {
            // Cancelling only ends the loop early; the final send below still goes out.
            for (int i = 0; i < retryCount - 1 && !stopRequested; i++) {
                sendCommand((byte) 54, data);
                // For example, the defaults (2, 800) give 2 × 250 + 800 = 1300 ms between sends.
                // An interrupted sleep is logged and the loop carries on.
                long interval = intervalOffset * 250 + retryInterval;
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // syncing is cleared before the final send, so a new run can begin while that send is
            // still being made.
            syncing = false;
            return sendCommand((byte) 54, data);
        }
        syncing = false;
        return sendCommand((byte) 54, data);
    }

    public boolean sendWithDefaultRetry(int retryCount) {
        return sendWithRetry(2, 800, retryCount);
    }

    /**
     * The flag is set only while a run is active. A stale flag would be reset at the start of the
     * next run anyway.
     */
    public void cancelRetry() {
        if (syncing) {
            stopRequested = true;
        }
    }

    public boolean setSedentary(int sedentary) {
        return sendCommand((byte) 7, new byte[]{(byte) sedentary});
    }

    /**
     * schedule must hold at least seven entries. Hours and minutes are sent as plain binary
     * values, not BCD.
     */
    public boolean setAlarm(int hh1, int mm1, int hh2, int mm2, byte schedule[]) {
        return sendCommand((byte) 35, new byte[]{
                (byte) hh1,
                (byte) mm1,
                (byte) hh2,
                (byte) mm2,
                schedule[6],// schedule days are sent in reverse order
                schedule[5],
                schedule[4],
                schedule[3],
                schedule[2],
                schedule[1],
                schedule[0]
        });
    }

    public boolean onProgress(int progress) {
        return sendCommand((byte) 36, new byte[]{(byte) progress});
    }

    static final long SAME_MESSAGE_MS = 3000;
    private long lastMessageAlertMs;

    /**
     * Message alert (24 01). One message reaches the app up to three ways (SMS_RECEIVED, its inbox
     * row, the messaging app's notification) within moments: the band is told once.
     */
    public synchronized boolean alertMessage() {
        // The first call always sends because lastMessageAlertMs starts at 0. A suppressed call
        // does not move the window. For example, with sends at t=0, t=2500 suppressed, and t=3000,
        // the third call is sent.
        long now = System.currentTimeMillis();
        if (now - lastMessageAlertMs < SAME_MESSAGE_MS) {
            return false;
        }
        lastMessageAlertMs = now;
        return onProgress(1);
    }

    public boolean startDataSync(int type) {
        return sendCommand((byte) 67, new byte[]{(byte) type});
    }

    /**
     * Uses the same header as the heart-rate data replies that handleHeartRatePacket parses.
     */
    public boolean setHeartRateMode(int state) {
        return sendCommand(CMD_RATE_DATA, new byte[]{(byte) state});
    }

    /**
     * Each string is parsed as a decimal number and cut to its low 8 bits, so "300" is sent as 44.
     * Input that is not a number throws NumberFormatException to the caller.
     */
    public boolean setUserProfile(String createDate, String strides, String height, String weight, String gender) {
        return sendCommand((byte) 2, new byte[]{
                (byte) Integer.parseInt(createDate),
                (byte) Integer.parseInt(strides),
                (byte) Integer.parseInt(height),
                (byte) Integer.parseInt(weight),
                (byte) Integer.parseInt(gender)
        });
    }

    public boolean requestLastSync() {
        return sendCommand((byte) 72, null);
    }

    /**
     * Resetting the counter lets a new sync count its completed days from zero.
     */
    public boolean requestDataDistribution() {
        packetCounter = 0;
        return sendCommand((byte) 70, null);
    }

    /**
     * Negative labels are header bytes with the top bit set, for example -127 = 0x81. As with the
     * heart-rate constants, several of them mark the failure of the header that has the same low
     * seven bits.
     */
    @Override
    protected void onDataReceived(byte[] data, Context context, Intent intent) {
        YDLog.i(TAG, "" + data[0]);
        Log.d(TAG, "header data:" + data[0]);
        switch (data[0]) {
            case -119:
                YDLog.i(TAG, "set start real step fail");
                break;
            case -127:
                YDLog.i(TAG, "set time fail");
                break;
            case 1:
                YDLog.i(TAG, "set time succ");
                break;
            case -124:
                if (listener != null) {
                    listener.onProgress(-1);
                }
                break;
            case -61:
                if (listener != null) {
                    listener.onProgress(-1);
                }
                break;
            case -58:
                YDLog.i(TAG, "get device data distribution fail");
                break;
            case 19:
                // data[1] is scaled so that 9 gives 100; for example, 4 gives 400 / 9 = 44.
                broadcastBatteryEnergy(0, (data[1] * 100 / 9), intent);
                break;
            case -109:
                YDLog.i(TAG, "get device energy fail");
                break;
            case 9:
                // Steps, calories and distance are each 24-bit big-endian values; for example,
                // bytes 00 01 2C give 300. Bytes 4 to 6 are not read, and the calorie value is
                // multiplied by 1000.
                int step = ((data[1] & 0xFF) << 16) + ((data[2] & 0xFF) << 8) + (data[3] & 0xFF);
                int cal = ((((data[7] & 0xFF) << 16) + ((data[8] & 0xFF) << 8) + (data[9] & 0xFF))) * 1000;
                int dis = ((data[10] & 0xFF) << 16) + ((data[11] & 0xFF) << 8) + (data[12] & 0xFF);

                broadcastRealtimeStep(step, cal, dis, intent);
                break;
            case 39:
                Log.d(TAG, "one:" + toUnsigned(data[1]) + "" + toUnsigned(data[3]) + ",three" + toUnsigned(data[5]));
                break;
            case 67:
                // 0xF0 (-16) marks a data packet, and 0xFF (-1) marks a failed sync. data[5] is
                // the quarter-hour slot, so progress runs from 1 to 96.
                byte npk = data[1];
                if (npk == -16) {
                    parseSyncPacket(data, stepList, sleepList);
                    if(listener != null) {
                        listener.onProgressDetail(data[5] + 1, dataDayCount);
                    }
                    // A day counts as complete only when its slot-95 packet arrives. The lists are
                    // saved once the count of completed days equals dataDayCount, and they are
                    // cleared afterwards so the next sync starts empty.
                    if(data[5] == lastPacketIndex) {
                        packetCounter++;
                    }
                    if(packetCounter == dataDayCount && data[5] == lastPacketIndex) {
                        YDLog.e(TAG, "before save data to database:" + stepList.toString());
                        YDLog.e(TAG, "before save data to database:" + sleepList.toString());
                        BraceletDbHelper.getInstance().saveSteps(stepList);

                        stepList.clear();
                        BraceletDbHelper.getInstance().saveNewSleep(sleepList);

                        sleepList.clear();
                        if (listener != null) {
                            listener.onSyncStarted();
                        }
                    }
                } else if (npk == -1) {
                    if (listener != null) {
                        listener.onSyncFailed();
                    }
                }
                break;
            case 34: {

                // Drops the header and the checksum byte. toHexString also leaves out zero bytes.
                byte[] responseData = new byte[data.length - 2];
                for (int i = 0; i < data.length - 2; i++) {
                    responseData[i] = data[i + 1];
                }
                broadcastDeviceSeq(toHexString(responseData), intent);
                break;
            }
            case 70:
                // The four bytes form 32 characters, with the top bit of data[1] first. Reversing
                // the string puts bit 0 of data[4] at index 0.
                String bitMask = bytesToBinary(new byte[]{data[1], data[2], data[3], data[4]});

                StringBuilder sb = new StringBuilder(bitMask);
                bitMask = sb.reverse().toString();//bitMask字符串反转，使最小的天数下标0~31排在最前面
                ArrayList<Integer> dayDistribution = new ArrayList<Integer>();

                Date date = null;
                // Only indexes 0 to 29 are examined. For example, data[4] = 0x05 flags indexes 0
                // and 2, so dataDayCount becomes 2. Index i is logged as today minus i days.
                for(int i = 0; i < bitMask.toCharArray().length - 2; i++) {
                    if(String.valueOf(bitMask.toCharArray()[i]).equals("1")) {
                        dayDistribution.add(i);
                        date = minusDays(new Date(), i);
                        Log.e("dataDistribution", formatDate(date) + "");
                    } else {
                        date = minusDays(new Date(), i);
                        Log.e("dataDistribution", formatDate(date) + "");
                    }
                }

                if(dayDistribution != null) {
                    dataDayCount = dayDistribution.size();
                    broadcastDistribution(dayDistribution, intent);
                }
                break;
            case CMD_RATE_STATUS:
                handleStatusPacket(data);
                break;
            case CMD_RATE_STATUS_FAIL:
                handleRateStop(data);
                break;
            case CMD_RATE_QUIT:
                logRateQuit(true);
                break;
            case CMD_RATE_QUIT_FAIL:
                logRateQuit(false);
                break;
            case CMD_RATE_DATA:
                handleHeartRatePacket(data);
                break;
            case CMD_RATE_DATA_FAIL:
                handleRateFailure(data);
                break;
            case 4:
                broadcastDataDelete(intent);
                break;
            default:
                break;
        }
    }

    private void handleRateFailure(byte[] data) {
        Log.d(TAG, "get heart rate info fail");
        if (heartRateListener != null) heartRateListener.onFailure();
    }

    /**
     * Every packet first updates the shared state through associateDateTime. Completion happens
     * either when the record count is 0 or when the current record index equals the count and the
     * packet index is heartPacketSum - 1. For example, with 2 records of 30 packets, completion
     * comes at record 2, packet 29.
     */
    private void handleHeartRatePacket(byte[] data) {
        associateDateTime(data);
        if (measureRecordCount == 0) {
            if (heartRateListener != null) heartRateListener.onComplete();
        } else if ((measureRecordIndex == measureRecordCount) && (heartPacketIndex == (heartPacketSum - 1))) {
            for (Map.Entry<Long, Integer> entry : heartRateMap.entrySet()) {
                YDLog.e(TAG, "timeSc:" + entry.getKey() + ",time:" + new SimpleDateFormat("").format(new Date(entry.getKey() * 1000)) + ",heartRate:" + entry.getValue());
            }
            BraceletDbHelper.getInstance().saveHeartRates(heartRateMap);

            // The list follows the HashSet's iteration order, so its first entry is not
            // necessarily the first record that arrived.
            LinkedList<HeartRateMeasureRecord> recordList = new LinkedList<HeartRateMeasureRecord>();
            recordList.addAll(heartRateRecords);
            BraceletDbHelper.getInstance().saveHeartRateMeasureRecords(recordList);
            if (recordList.size() > 0) {
                long startTimeSc = recordList.getFirst().getStartTimeSc();
                long endTimeSc = recordList.getFirst().getEndTimeSc();
                BraceletDbHelper.getInstance().updateMeasureRecord(startTimeSc, endTimeSc);
            }
            if (heartRateListener != null) heartRateListener.onComplete();
            // The collected values are kept until a measurement completes and are cleared only
            // then.
            heartRateMap.clear();
            heartRateRecords.clear();
        }

    }

    /**
     * data[1] holds the value and data[2] the status. When no callback is registered, status 0
     * causes a quit command. With a callback, status 0 is reported as progress, and any other
     * status cancels the callback and removes it.
     */
    private void handleStatusPacket(byte[] data) {
        byte status = data[2];
        byte value = data[1];
        if (listener2 == null) {
            if (status == 0) {
                quitHeartRate();
            }
        } else if (status == 0) {
            listener2.onProgress(value);
        } else {
            listener2.onCancel();
            listener2 = null;
        }
    }

    /**
     * A failed status reply ends the realtime session: the callback completes and is dropped.
     */
    private void handleRateStop(byte[] data) {
        if (listener2 != null) {
            listener2.onComplete();
            listener2 = null;
        }
    }

    private void associateDateTime(byte[] data) {
        // data[1] selects the packet type: 0xF0 sets the date and record count, 0xAA starts a
        // record, and 0xA0 carries readings.
        switch (data[1]) {
            case (byte) 0xF0:
                int year = bcdToInt(data[2]) + YEAR_BASE;
                int month = bcdToInt(data[3]);
                int day = bcdToInt(data[4]);
                // Calendar months are zero-based, hence month - 1.
                calendar.set(year, month - 1, day);
                measureRecordCount = toUnsigned(data[5]);//本次测量过程中一共有几条心跳记录
                YDLog.e(TAG, "year:" + year + ",month" + month + "," + day +  measureRecordCount);
                break;
            case (byte) 0xAA:
                // Records are compared with measureRecordCount using this index, so the last
                // record's index equals the count.
                measureRecordIndex = toUnsigned(data[2]);//一天之内本次测量记录的序号
                int hour = bcdToInt(data[3]);
                int minute = bcdToInt(data[4]);
                int second = bcdToInt(data[5]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // The seconds are decoded for logging, but the calendar's seconds are set to 0, so
                // record starts fall on whole minutes.
                calendar.set(Calendar.SECOND, 0);
                // The packet count is little-endian. The record end is the start of its last
                // two-minute packet; for example, a start of 10:30 with 16 packets gives 10:30 +
                // 15 × 120 s = 11:00.
                heartPacketSum = (data[9] & 0xFF) + ((data[10] & 0xFF) << 8);

                YDLog.e(TAG, "measureRecodeIndex:" + measureRecordIndex + ",hour:" + hour + ",minute:" + minute + ",second:" + second + ",heartPacketSum:" + heartPacketSum + ",");
                long startTimeSc = calendar.getTimeInMillis() / 1000;
                long endTimeSc = startTimeSc + (heartPacketSum - 1) * 120;
                HeartRateMeasureRecord record = new HeartRateMeasureRecord();

                record.startTimeSc = startTimeSc;
                record.endTimeSc = endTimeSc;
                heartRateRecords.add(record);
                break;
            case (byte) 0xA0:
                heartPacketIndex = toUnsigned(data[2]);//这里是第几个2分钟
                int firstTenSec = toUnsigned(data[3]);
                int secondTenSec = toUnsigned(data[4]);
                int thirdTenSec = toUnsigned(data[5]);
                int fourthTenSec = toUnsigned(data[6]);
                int fifthTenSec = toUnsigned(data[7]);
                int sixthTenSec = toUnsigned(data[8]);
                int seventhTenSec = toUnsigned(data[9]);
                int eighthTenSec = toUnsigned(data[10]);
                int nightTenSec = toUnsigned(data[11]);
                int tenthTenSecond = toUnsigned(data[12]);
                int eleventhTenSec = toUnsigned(data[13]);
                int twelfthTenSec = toUnsigned(data[14]);
                List<Integer> heartList = new LinkedList<Integer>();
                int sum = 0;

                // Zero readings are skipped when averaging. For example, 70, 72 and ten zeros give
                // 142 / 2 = 71. If all readings are zero, nothing is stored. A packet with the
                // same timestamp replaces the earlier entry in the map.
                for(int i = 3; i <= 14; i++) {
                    int currentData = toUnsigned(data[i]);
                    if(currentData > 0) {
                        heartList.add(currentData);
                    }

                }
                for(int j = 0; j < heartList.size(); j++) {
                    sum += heartList.get(j);
                }
                if(heartList.size() > 0) {
                    avgHeartRate = sum / heartList.size();
                    heartRateTimeSc = (calendar.getTimeInMillis() + HEART_PACKET_INTERVAL_MS * heartPacketIndex) / 1000;
                    heartRateMap.put(heartRateTimeSc, avgHeartRate);
                }


                YDLog.e(TAG, "heartPacketIndex:" + heartPacketIndex + ",firstTenSec:" + firstTenSec + ",secondTenSec:" + secondTenSec + ",thirdTenSec:" + thirdTenSec +
                        ",fourthTenSec:" + fourthTenSec + ",fifthTenSec:" + fifthTenSec + ",sixthTenSec:" + sixthTenSec + ",seventhTenSec:" + seventhTenSec +
                        ",eighthTenSec:" + eighthTenSec + ",nightTenSec:" + nightTenSec + ",tenthTenSecond:" + tenthTenSecond + ",eleventhTenSec:" + eleventhTenSec +
                        ",twelfthTenSec:" + twelfthTenSec + ",");
                break;

        }
    }

    /**
     * Callback for realtime heart-rate status packets. It receives progress values and a single
     * terminal event, either completion or cancellation.
     */
    public interface BraceletCallback {
        void onComplete();

        void onCancel();

        void onProgress(int i);
    }

    private BraceletCallback listener2;

    public void setCallback(BraceletCallback listener) {
        this.listener2 = listener;
        reset();
    }

    /**
     * @param i    需要减去的天数
     */
    public Date minusDays(Date date, int i) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        ca.set(Calendar.DATE, ca.get(Calendar.DATE) - i);
        return ca.getTime();
    }

    /**
     * Eight characters per byte, in array order.
     */
    public String bytesToBinary(byte[] bytes) {
        String result = "";
        for (byte b : bytes) {
            result = result + byteToBinary(b);
        }
        return result;
    }

    // reads the lowest bit each round and prepends it, giving the 8 bits most significant first
    public String byteToBinary(byte b) {
        String result = "";
        byte value = b;
        for (int i = 0; i < 8; i++) {
            byte before = value;
            value = (byte) (value >> 1);
            value = (byte) (value << 1);
            // A right shift followed by a left shift clears bit 0, so the value is unchanged only
            // when that bit was already 0. For example, 0x05 gives "00000101".
            if (value == before) {
                result = "0" + result;
            } else {
                result = "1" + result;
            }
            value = (byte) (value >> 1);
        }
        return result;
    }

    /**
     * Month is shown one-based. Each number is followed by its localized suffix string from the
     * app resources.
     */
    public static String formatDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) + ShadowApp.context().getString(R.string.yd_brand_bracelet_control_year)
                + (calendar.get(Calendar.MONTH) + 1) + ShadowApp.context().getString(R.string.yd_brand_bracelet_control_month)
                + calendar.get(Calendar.DAY_OF_MONTH) + ShadowApp.context().getString(R.string.yd_brand_bracelet_control_day);
    }

    /**
     * Zero bytes are left out entirely, so {0x01, 0x00, 0x0A} gives "010A".
     */
    public String toHexString(byte[] data) {
        StringBuilder sbStringBuilder = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
            } else {
                String hex = Integer.toHexString(data[i] & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                sbStringBuilder.append(hex);
            }
        }
        return sbStringBuilder.toString().toUpperCase().trim();
    }

    /**
     * Zero bytes are included and the trailing comma is kept, so {0x01, 0x00} gives "01,00,".
     */
    public String toHexCsv(byte[] data) {
        StringBuilder sbStringBuilder = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            sbStringBuilder.append("");
            if (data[i] == 0) {
                sbStringBuilder.append("00").append(",");
            } else {
                String hex = Integer.toHexString(data[i] & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                sbStringBuilder.append(hex).append(",");
            }
        }
        return sbStringBuilder.toString().toUpperCase().trim();
    }

    /**
     * Uses fixed two-digit upper-case pairs; trim removes the trailing space, so the result looks
     * like "01 0A".
     */
    public String toHexSpaced(byte[] data) {
        StringBuilder sbStringBuilder = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sbStringBuilder.append(hex);
            sbStringBuilder.append(" ");
        }
        return sbStringBuilder.toString().toUpperCase().trim();
    }

    public static final String STEP_OBJECT_PREF_KEY = "step_object";
    public static final String LAST_END_TIME_KEY = "last_end_time";

    /**
     * A slot counts as new when it begins at or after the stored end. The stored end defaults to
     * 0, so the first slot is always new. The end time is written whether or not the slot is new.
     */
    private boolean checkAndSaveLastEnd(StepObject stepObject) {
        boolean isNew = false;

        long lastEnd = ShadowApp.preferences(STEP_OBJECT_PREF_KEY).getLong(LAST_END_TIME_KEY, 0);
        if (stepObject.getBegin_ts() >= lastEnd) {
            isNew = true;
        }

        ShadowApp.preferences(STEP_OBJECT_PREF_KEY).edit().putLong(LAST_END_TIME_KEY, stepObject.getEnd_ts()).apply();
        return isNew;
    }


    private void parseSyncPacket(byte[] packet, List<StepObject> stepObjects, List<SleepObject> sleepObjects) {
        YDLog.e(TAG,toHexCsv(packet) + "\n");

        // The date fields are BCD and are set to local midnight. Calendar field numbers 11 to 14
        // are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
        byte year = packet[2];
        byte month = packet[3];
        byte date = packet[4];
        Calendar cal = Calendar.getInstance();
        cal.clear();
        int yy = BraceletControl.YEAR_BASE + ((year & 0xFF) >> 4) * 10
                + (year & 0xF);
        cal.set(yy, ((month & 0xFF) >> 4) * 10 + (month & 0xF) - 1, ((date & 0xFF) >> 4)
                * 10 + (date & 0xF));
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        long base_ts = cal.getTimeInMillis();
        int serial = packet[5] & 0xFF;
        // Each serial covers 15 minutes from midnight; for example, serial 40 spans 10:00 to
        // 10:15.
        long begin_ts = base_ts + 900000 * serial;
        long end_ts = begin_ts + 900000;
        // Type 0 packets carry steps and type 0xFF (-1) packets carry sleep. Any other type adds
        // nothing.
        byte band_type = packet[6];
        if (band_type == 0) {
            // Calories, steps and distance are each 16-bit little-endian values; for example,
            // bytes 2C 01 give 300.
            int calorie = (packet[7] & 0xFF) + ((packet[8] & 0xFF) << 8);
            int step = (packet[9] & 0xFF) + ((packet[10] & 0xFF) << 8);
            int mileage = (packet[11] & 0xFF) + ((packet[12] & 0xFF) << 8);
            // Slots with zero steps are skipped.
            if (step != 0) {
                StepObject step_object = new StepObject();
                step_object.setCalorie(calorie);
                step_object.setStep(step);
                step_object.setDistance(mileage);
                step_object.setBand_type(BraceletStepDatabase.MODE_DEFAULT);
                step_object.setBegin_ts(begin_ts);
                step_object.setEnd_ts(end_ts);
                step_object.setSeq(serial);
                // Removing an earlier object for the same slot keeps a single object per slot, and
                // the later packet wins.
                Iterator<StepObject> iterator = stepObjects.iterator();
                while (iterator.hasNext()) {
                    StepObject existing = iterator.next();
                    if(existing.getBegin_ts() == begin_ts && existing.getEnd_ts() == end_ts) {
                        iterator.remove();
                    }
                }
                stepObjects.add(step_object);
            }
        } else if (band_type == -1) {
            int sleepcnt_0 = packet[7] & 0xFF;
            int sleepcnt_1 = packet[8] & 0xFF;
            int sleepcnt_2 = packet[9] & 0xFF;
            int sleepcnt_3 = packet[10] & 0xFF;
            int sleepcnt_4 = packet[11] & 0xFF;
            int sleepcnt_5 = packet[12] & 0xFF;
            int sleepcnt_6 = packet[13] & 0xFF;
            int sleepcnt_7 = packet[14] & 0xFF;
            int sleepcnt_size;
            // Even serials carry 7 sleep values (bytes 7 to 13) and odd serials carry 8 (bytes 7
            // to 14). Each value becomes an object two minutes long, starting at the packet's
            // quarter-hour start.
            if (serial % 2 == 0) {
                sleepcnt_size = 7;
            } else {
                sleepcnt_size = 8;
            }

            for (int j = 0; j < sleepcnt_size; j++) {
                SleepObject so = new SleepObject();

                so.setBeginTs(begin_ts);
                so.setSeq(serial * sleepcnt_size + j);
                begin_ts += 120000;
                so.setEndTs(begin_ts);
                so.setBandType(BraceletStepDatabase.MODE_DEFAULT);
                switch (j) {
                    case 0:
                        so.setSleepCnt(sleepcnt_0);
                        break;
                    case 1:
                        so.setSleepCnt(sleepcnt_1);
                        break;
                    case 2:
                        so.setSleepCnt(sleepcnt_2);
                        break;
                    case 3:
                        so.setSleepCnt(sleepcnt_3);
                        break;
                    case 4:
                        so.setSleepCnt(sleepcnt_4);
                        break;
                    case 5:
                        so.setSleepCnt(sleepcnt_5);
                        break;
                    case 6:
                        so.setSleepCnt(sleepcnt_6);
                        break;
                    case 7:
                        so.setSleepCnt(sleepcnt_7);
                        break;
                    default:
                        break;
                }
                // The sleep type is derived from the count through BraceletDbHelper.
                so.setSleepType(BraceletDbHelper.sleepTypeOf(so.getSleepCnt()));
                sleepObjects.add(so);
            }
        }
    }
}
