// Stand-in for the V1 wearable band (bind type "V1"): its frame protocol answered from its own state, without the radio.
package device;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A band as the phone sees it through its GATT service: the phone writes 16-byte frames to the
 * write characteristic, the band answers with frames on the notify characteristic. A frame is
 * [0] command, payload, zero padding, [15] = sum of bytes 0..14 & 0xFF; a reply echoes the
 * command, a failure sets its high bit. Frames that are not 16 bytes or fail the checksum get no
 * answer.
 * <p>
 * State: the band's clock, steps, calories and distance per 15-minute slot and sleep counts (one
 * per 2 minutes) for the last 30 days, heart-rate measurements, five alarm slots (0 and 1 alarms,
 * 4 wake timer), battery level 0..9, device id, name and body profile. {@link #onWrite} takes a
 * frame the phone wrote and returns the band's replies; frames the band sends unasked (a live
 * heart-rate reading) go to the {@link Link}.
 */
public class BandDevice {

    public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    /** The phone writes here. */
    public static final String WRITE_UUID = "0000fff6-0000-1000-8000-00805f9b34fb";
    /** The band notifies here once the phone has written the client configuration. */
    public static final String NOTIFY_UUID = "0000fff7-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /** Days the band keeps (bits 0..29 of the distribution mask). */
    public static final int DAYS = 30;
    /** 15-minute slots per day. */
    public static final int SLOTS = 96;
    /** Heart-rate values per history packet (one per 10 s, so a packet spans 2 minutes). */
    public static final int BPM_PER_PACKET = 12;

    static final int CMD_SET_TIME = 0x01;
    static final int CMD_BODY = 0x02;
    static final int CMD_NAME = 0x03;
    static final int CMD_DELETE_DAY = 0x04;
    static final int CMD_FIND = 0x05;
    static final int CMD_LOSE_ALARM = 0x06;
    static final int CMD_SEDENTARY = 0x07;
    static final int CMD_LIVE = 0x09;
    static final int CMD_OTA = 0x0D;
    static final int CMD_RESET = 0x0E;
    static final int CMD_RESTORE_FACTORY = 0x0F;
    static final int CMD_BATTERY_REQUEST = 0x12;
    static final int CMD_BATTERY = 0x13;
    static final int CMD_DEVICE_ID = 0x22;
    static final int CMD_ALARM = 0x23;
    static final int CMD_SMS_ALERT = 0x24;
    static final int CMD_CALL_ALERT = 0x36;
    static final int CMD_DAY_DATA = 0x43;
    static final int CMD_DISTRIBUTION = 0x46;
    static final int CMD_RATE_STATUS = 0x69;
    static final int CMD_RATE_QUIT = 0x6A;
    static final int CMD_RATE_DATA = 0x6B;

    /**
     * Frames carry calories in hundredths of a kcal and distance in tens of metres (hundredths of a
     * km): the phone shows both divided by 100 (DostyleListAdapter), after the live frame's
     * calories x1000 (BraceletControl) and /1000 (DostyleRunView).
     */
    static final int KCAL_UNITS = 100;
    static final int METRES_PER_UNIT = 10;

    static final int TYPE_STEPS = 0x00;
    static final int TYPE_SLEEP = 0xFF;

    /** Where the band sends frames nobody asked for. */
    public interface Link {
        void send(byte[] frame);
    }

    public static class Alarm {
        public boolean on;
        public int hour;
        public int minute;
        /** The seven day flags in the order the frame carries them (frame bytes 5..11). */
        public final boolean[] days = new boolean[7];
    }

    static class Slot {
        int type = TYPE_STEPS;
        int steps;
        int calories;
        int distance;
        int[] sleep;
    }

    static class HeartRecord {
        int hour;
        int minute;
        int second;
        int[] bpm;
    }

    private final String address;
    private final String defaultName;
    private final byte[] id;
    private String name;
    private int battery = 9;
    /** Band time minus host time, in ms; changed by the set-time frame. */
    private long clockOffset = 0;
    private final Map<Integer, Slot[]> days = new HashMap<>();
    private final Map<Integer, List<HeartRecord>> heartRecords = new HashMap<>();
    private final Alarm[] alarms = new Alarm[5];
    private byte[] bodyProfile = new byte[5];
    private int callAlerts;
    private int smsAlerts;
    private int findCount;
    private boolean loseAlarm;
    private int sedentary;
    private boolean otaMode;
    private boolean liveHeartRate;
    private Link link;

    /**
     * @param address MAC address the band advertises, e.g. "C8:0F:10:AA:BB:01"
     * @param name    advertised name
     * @param id      device id bytes (at most 14, no zero bytes: the phone drops zeros)
     */
    public BandDevice(String address, String name, byte[] id) {
        this.address = address;
        this.defaultName = name;
        this.name = name;
        this.id = Arrays.copyOf(id, Math.min(id.length, 14));
        for (int i = 0; i < alarms.length; i++) {
            alarms[i] = new Alarm();
        }
    }

    public void setLink(Link link) {
        this.link = link;
    }

    // ---- state a test sets -------------------------------------------------------------------

    public void setBattery(int level) {
        battery = Math.max(0, Math.min(9, level));
    }

    /** Steps, calories (kcal) and distance (m) walked in one 15-minute slot of a day. */
    public void setSteps(int daysAgo, int slot, int steps, int calories, int distance) {
        Slot s = slot(daysAgo, slot);
        s.type = TYPE_STEPS;
        s.steps = steps;
        s.calories = calories;
        s.distance = distance;
        s.sleep = null;
    }

    /** Sleep in one slot: 7 counts for an even slot, 8 for an odd one (one per 2 minutes). */
    public void setSleep(int daysAgo, int slot, int... counts) {
        Slot s = slot(daysAgo, slot);
        s.type = TYPE_SLEEP;
        s.steps = 0;
        s.calories = 0;
        s.distance = 0;
        s.sleep = Arrays.copyOf(counts, slot % 2 == 0 ? 7 : 8);
    }

    /** A heart-rate measurement started at hh:mm:ss of a day, one value per 10 seconds. */
    public void addHeartRate(int daysAgo, int hour, int minute, int second, int... bpm) {
        HeartRecord r = new HeartRecord();
        r.hour = hour;
        r.minute = minute;
        r.second = second;
        r.bpm = bpm.clone();
        int key = dayKey(daysAgo);
        List<HeartRecord> list = heartRecords.get(key);
        if (list == null) {
            list = new ArrayList<>();
            heartRecords.put(key, list);
        }
        list.add(r);
    }

    /** A live measurement reading (69 bpm 00), sent unasked. */
    public void measureHeartRate(int bpm) {
        liveHeartRate = true;
        send(frame(CMD_RATE_STATUS, bpm, 0));
    }

    /** The wearer cancels the live measurement (69 00 01). */
    public void cancelHeartRate() {
        liveHeartRate = false;
        send(frame(CMD_RATE_STATUS, 0, 1));
    }

    /** The live measurement is complete (E9). */
    public void finishHeartRate() {
        liveHeartRate = false;
        send(frame(CMD_RATE_STATUS | 0x80));
    }

    // ---- state a test reads ------------------------------------------------------------------

    public String address() {
        return address;
    }

    public String name() {
        return name;
    }

    public byte[] id() {
        return id.clone();
    }

    /** The id as the phone shows it: hex of the non-zero id bytes, upper case. */
    public String idHex() {
        StringBuilder sb = new StringBuilder();
        for (byte b : id) {
            if (b != 0) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    public int battery() {
        return battery;
    }

    /** The band's clock now. */
    public Calendar clock() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return c;
    }

    public int steps(int daysAgo, int slot) {
        Slot[] day = days.get(dayKey(daysAgo));
        return day == null || day[slot] == null ? 0 : day[slot].steps;
    }

    public int stepsOfDay(int daysAgo) {
        return total(daysAgo)[0];
    }

    public boolean hasData(int daysAgo) {
        Slot[] day = days.get(dayKey(daysAgo));
        if (day == null) {
            return false;
        }
        for (Slot s : day) {
            if (s != null && (s.steps != 0 || s.sleep != null)) {
                return true;
            }
        }
        return false;
    }

    public Alarm alarm(int index) {
        return alarms[index];
    }

    public byte[] bodyProfile() {
        return bodyProfile.clone();
    }

    public int callAlerts() {
        return callAlerts;
    }

    public int smsAlerts() {
        return smsAlerts;
    }

    public int findCount() {
        return findCount;
    }

    public boolean loseAlarm() {
        return loseAlarm;
    }

    public int sedentary() {
        return sedentary;
    }

    public boolean otaMode() {
        return otaMode;
    }

    public boolean liveHeartRate() {
        return liveHeartRate;
    }

    // ---- the protocol ------------------------------------------------------------------------

    /**
     * One frame written by the phone; returns the frames the band answers, in order.
     */
    public synchronized List<byte[]> onWrite(byte[] in) {
        List<byte[]> out = new ArrayList<>();
        if (in == null || in.length != 16 || checksum(in) != in[15]) {
            return out;
        }
        int cmd = in[0] & 0xFF;
        switch (cmd) {
            case CMD_SET_TIME:
                out.add(setClock(in) ? frame(cmd) : fail(cmd));
                break;
            case CMD_BODY:
                bodyProfile = Arrays.copyOfRange(in, 1, 6);
                out.add(frame(cmd));
                break;
            case CMD_NAME:
                name = text(in);
                out.add(frame(cmd));
                break;
            case CMD_DELETE_DAY: {
                int day = in[1] & 0xFF;
                if (day >= DAYS) {
                    out.add(fail(cmd));
                } else {
                    days.remove(dayKey(day));
                    out.add(frame(cmd));
                }
                break;
            }
            case CMD_FIND:
                findCount++;
                out.add(frame(cmd));
                break;
            case CMD_LOSE_ALARM:
                loseAlarm = in[1] != 0;
                out.add(frame(cmd));
                break;
            case CMD_SEDENTARY:
                sedentary = in[1] & 0xFF;
                out.add(frame(cmd));
                break;
            case CMD_LIVE:
                out.add(liveFrame());
                break;
            case CMD_OTA:
                otaMode = true;
                out.add(frame(cmd));
                break;
            case CMD_RESET:
                liveHeartRate = false;
                otaMode = false;
                out.add(frame(cmd));
                break;
            case CMD_RESTORE_FACTORY:
                restoreFactory();
                out.add(frame(cmd));
                break;
            case CMD_BATTERY_REQUEST:
            case CMD_BATTERY:
                out.add(frame(cmd, battery));
                break;
            case CMD_DEVICE_ID: {
                byte[] f = new byte[16];
                f[0] = (byte) cmd;
                System.arraycopy(id, 0, f, 1, id.length);
                out.add(seal(f));
                break;
            }
            case CMD_ALARM:
                out.add(setAlarm(in) ? frame(cmd) : fail(cmd));
                break;
            case CMD_CALL_ALERT:
                callAlerts++;
                out.add(frame(cmd));
                break;
            case CMD_SMS_ALERT:
                smsAlerts++;
                out.add(frame(cmd));
                break;
            case CMD_DAY_DATA:
                dayData(in[1] & 0xFF, out);
                break;
            case CMD_DISTRIBUTION:
                out.add(distribution());
                break;
            case CMD_RATE_QUIT:
                liveHeartRate = false;
                out.add(frame(cmd));
                break;
            case CMD_RATE_DATA:
                heartRateHistory(out);
                break;
            default:
                out.add(fail(cmd));
                break;
        }
        return out;
    }

    private boolean setClock(byte[] in) {
        int yy = bcd(in[1]);
        int mm = bcd(in[2]);
        int dd = bcd(in[3]);
        int hh = bcd(in[4]);
        int mi = bcd(in[5]);
        int ss = bcd(in[6]);
        if (yy < 0 || mm < 1 || mm > 12 || dd < 1 || dd > 31 || hh < 0 || hh > 23 || mi < 0 || mi > 59
                || ss < 0 || ss > 59) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + yy, mm - 1, dd, hh, mi, ss);
        clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
        return true;
    }

    private boolean setAlarm(byte[] in) {
        int index = in[1] & 0xFF;
        int hour = bcd(in[3]);
        int minute = bcd(in[4]);
        if (index >= alarms.length || hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            return false;
        }
        Alarm a = alarms[index];
        a.on = in[2] != 0;
        a.hour = hour;
        a.minute = minute;
        for (int i = 0; i < 7; i++) {
            a.days[i] = in[4 + 1 + i] != 0;
        }
        return true;
    }

    /**
     * Today's totals: steps BE24 [1..3], calories BE24 [7..9], distance BE24 [10..12], in the
     * frame units ({@link #KCAL_UNITS}, {@link #METRES_PER_UNIT}).
     */
    private byte[] liveFrame() {
        int[] t = total(0);
        byte[] f = new byte[16];
        f[0] = CMD_LIVE;
        be24(f, 1, t[0]);
        be24(f, 7, t[1] * KCAL_UNITS);
        be24(f, 10, t[2] / METRES_PER_UNIT);
        return seal(f);
    }

    /** 96 slot frames of one day, 43 FF when the day holds nothing, C3 past the kept days. */
    private void dayData(int daysAgo, List<byte[]> out) {
        if (daysAgo >= DAYS) {
            out.add(fail(CMD_DAY_DATA));
            return;
        }
        if (!hasData(daysAgo)) {
            out.add(frame(CMD_DAY_DATA, 0xFF));
            return;
        }
        Calendar date = date(daysAgo);
        Slot[] day = days.get(dayKey(daysAgo));
        for (int i = 0; i < SLOTS; i++) {
            byte[] f = new byte[16];
            f[0] = CMD_DAY_DATA;
            f[1] = (byte) 0xF0;
            putDate(f, 2, date);
            f[5] = (byte) i;
            Slot s = day[i];
            if (s != null && s.type == TYPE_SLEEP) {
                f[6] = (byte) TYPE_SLEEP;
                for (int j = 0; j < s.sleep.length; j++) {
                    f[7 + j] = (byte) s.sleep[j];
                }
            } else {
                f[6] = TYPE_STEPS;
                if (s != null) {
                    le16(f, 7, s.calories * KCAL_UNITS);
                    le16(f, 9, s.steps);
                    le16(f, 11, s.distance / METRES_PER_UNIT);
                }
            }
            out.add(seal(f));
        }
    }

    /** 4-byte mask, big-endian: bit i set when the day i days ago holds data. */
    private byte[] distribution() {
        int mask = 0;
        for (int i = 0; i < DAYS; i++) {
            if (hasData(i)) {
                mask |= 1 << i;
            }
        }
        byte[] f = new byte[16];
        f[0] = CMD_DISTRIBUTION;
        f[1] = (byte) (mask >>> 24);
        f[2] = (byte) (mask >>> 16);
        f[3] = (byte) (mask >>> 8);
        f[4] = (byte) mask;
        return seal(f);
    }

    /**
     * Heart-rate history of every day that holds measurements, oldest first (today's empty header
     * when none does); per day 6B F0 yy mm dd n, then per measurement k (1-based)
     * 6B AA k hh mm ss .. count(LE16 at 9..10) and its packets 6B A0 p + 12 values.
     */
    private void heartRateHistory(List<byte[]> out) {
        for (int daysAgo = DAYS - 1; daysAgo >= 0; daysAgo--) {
            List<HeartRecord> records = heartRecords.get(dayKey(daysAgo));
            if (records != null || (daysAgo == 0 && out.isEmpty())) {
                heartRateDay(daysAgo, records, out);
            }
        }
    }

    private void heartRateDay(int daysAgo, List<HeartRecord> records, List<byte[]> out) {
        int n = records == null ? 0 : records.size();
        byte[] head = new byte[16];
        head[0] = CMD_RATE_DATA;
        head[1] = (byte) 0xF0;
        putDate(head, 2, date(daysAgo));
        head[5] = (byte) n;
        out.add(seal(head));
        for (int k = 0; k < n; k++) {
            HeartRecord r = records.get(k);
            int packets = (r.bpm.length + BPM_PER_PACKET - 1) / BPM_PER_PACKET;
            byte[] rec = new byte[16];
            rec[0] = CMD_RATE_DATA;
            rec[1] = (byte) 0xAA;
            rec[2] = (byte) (k + 1);
            rec[3] = toBcd(r.hour);
            rec[4] = toBcd(r.minute);
            rec[5] = toBcd(r.second);
            le16(rec, 9, packets);
            out.add(seal(rec));
            for (int p = 0; p < packets; p++) {
                byte[] f = new byte[16];
                f[0] = CMD_RATE_DATA;
                f[1] = (byte) 0xA0;
                f[2] = (byte) p;
                for (int j = 0; j < BPM_PER_PACKET; j++) {
                    int at = p * BPM_PER_PACKET + j;
                    f[3 + j] = (byte) (at < r.bpm.length ? r.bpm[at] : 0);
                }
                out.add(seal(f));
            }
        }
    }

    private void restoreFactory() {
        days.clear();
        heartRecords.clear();
        for (int i = 0; i < alarms.length; i++) {
            alarms[i] = new Alarm();
        }
        bodyProfile = new byte[5];
        name = defaultName;
        loseAlarm = false;
        sedentary = 0;
        otaMode = false;
        liveHeartRate = false;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private void send(byte[] frame) {
        if (link != null) {
            link.send(frame);
        }
    }

    private Calendar date(int daysAgo) {
        Calendar c = clock();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return c;
    }

    private int dayKey(int daysAgo) {
        Calendar c = date(daysAgo);
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private Slot slot(int daysAgo, int slot) {
        int key = dayKey(daysAgo);
        Slot[] day = days.get(key);
        if (day == null) {
            day = new Slot[SLOTS];
            days.put(key, day);
        }
        if (day[slot] == null) {
            day[slot] = new Slot();
        }
        return day[slot];
    }

    /** steps, kcal, distance of a day. */
    private int[] total(int daysAgo) {
        int[] t = new int[3];
        Slot[] day = days.get(dayKey(daysAgo));
        if (day != null) {
            for (Slot s : day) {
                if (s != null) {
                    t[0] += s.steps;
                    t[1] += s.calories;
                    t[2] += s.distance;
                }
            }
        }
        return t;
    }

    private static void putDate(byte[] f, int at, Calendar c) {
        f[at] = toBcd(c.get(Calendar.YEAR) % 100);
        f[at + 1] = toBcd(c.get(Calendar.MONTH) + 1);
        f[at + 2] = toBcd(c.get(Calendar.DAY_OF_MONTH));
    }

    private static String text(byte[] in) {
        int end = 1;
        while (end < 15 && in[end] != 0) {
            end++;
        }
        return new String(in, 1, end - 1, Charset.forName("UTF-8"));
    }

    private static int bcd(byte b) {
        int hi = (b & 0xF0) >> 4;
        int lo = b & 0x0F;
        return hi > 9 || lo > 9 ? -1 : hi * 10 + lo;
    }

    private static byte toBcd(int v) {
        return (byte) (((v / 10) << 4) | (v % 10));
    }

    private static void be24(byte[] f, int at, int v) {
        f[at] = (byte) (v >>> 16);
        f[at + 1] = (byte) (v >>> 8);
        f[at + 2] = (byte) v;
    }

    private static void le16(byte[] f, int at, int v) {
        f[at] = (byte) v;
        f[at + 1] = (byte) (v >>> 8);
    }

    private static byte[] frame(int cmd, int... payload) {
        byte[] f = new byte[16];
        f[0] = (byte) cmd;
        for (int i = 0; i < payload.length && i < 14; i++) {
            f[1 + i] = (byte) payload[i];
        }
        return seal(f);
    }

    private static byte[] fail(int cmd) {
        return frame(cmd | 0x80);
    }

    private static byte[] seal(byte[] f) {
        f[15] = checksum(f);
        return f;
    }

    /** Sum of bytes 0..14, low 8 bits. */
    public static byte checksum(byte[] f) {
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            sum += f[i];
        }
        return (byte) (sum & 0xFF);
    }
}
