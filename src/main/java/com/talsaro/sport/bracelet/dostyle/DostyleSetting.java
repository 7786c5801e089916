/*
 * Settings screen for a bracelet, covering call, SMS and lose-alarm reminders, find-device, reset,
 * disconnect, OTA check, language, and a sleep timer that wakes the wearer after a chosen number
 * of minutes. Most actions first pass isDeviceConnected, which shows a toast and refuses when
 * Configs reports no connection. Settings are kept in the Configs singleton and sent to the band
 * through BraceletManager for band type 1, or through a BraceletControl taken from
 * BraceletControlManager for band type 3. The sleep path starts in showSleepDialog;
 * setSleepMinutes then stores the value, arms a timeout on the activity's Handler, computes the
 * wake clock time and weekday bits and sends the alarm, and cancelSleep clears it again.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.BodyInfoActivity;
import com.talsaro.sport.run.TargetActivity;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

public class DostyleSetting extends ActivitySportBase {

    /**
     * Static reference set in initUi to the most recently initialised screen.
     */
    public static DostyleSetting instance = null;

    protected TextView versionText = null;
    protected CheckBox callRemindCheckBox;
    protected CheckBox msgRemindCheckBox;
    protected CheckBox loseAlarmCheckBox;
    protected RelativeLayout loseAlarmLayout;
    protected RelativeLayout redTipsLayout;// 小红点开关
    protected TextView changeText;
    protected TextView languageText;// 语言开关
    protected TextView alarmSmallText;// 睡眠闹钟状态
    protected TextView disableStatusText;
    protected TextView sleepText;
    /**
     * Clock format used only by cancelSleep when it rewrites sleepText.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * True once setSleepMinutes has posted sleepTimeoutTask; it tells the next call to remove the
     * pending task before posting a new one.
     */
    private boolean sleepTimerRunning = false;

    /**
     * Bound to the looper of the thread that constructs the activity; it runs sleepTimeoutTask.
     */
    private Handler handler = new Handler();

    TextView sleepCancelText;
    TextView sleepOkText;
    Dialog sleepDialog;
    WheelView hourWheel;
    WheelView minuteWheel;
    /**
     * Minutes used to preset the picker wheels: hours come from division by 60, the remaining
     * minutes from the remainder.
     */
    int sleepMinutes = 0;

    /**
     * Band-type-3 controller; it stays null until initUi or setSleepMinutes finds a
     * BraceletControl, and both places that use it check for null.
     */
    BraceletControl braceletDevice = null;
    /**
     * Set by computeWakeTime when the wake time passes midnight, and read right after by
     * setSleepMinutes to choose tomorrow's weekday bit.
     */
    private boolean nextDay = false;

    View.OnClickListener sleepDialogListener = new TimePickerClickListener(this);
    /**
     * Posted by setSleepMinutes with a delay equal to the chosen number of minutes.
     */
    private Runnable sleepTimeoutTask = new ClearTextRunnable(this);

    private ServicesDiscoveredReceiver servicesReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dostyle_setting_layout);
        bindViews();
        bindClicks();
        initUi();
    }

    private void bindViews() {
        versionText = (TextView) findViewById(R.id.person_setting_version);

        callRemindCheckBox = (CheckBox) findViewById(R.id.setting_call_remind_checkbox);
        msgRemindCheckBox = (CheckBox) findViewById(R.id.setting_msg_remind_checkbox);
        loseAlarmCheckBox = (CheckBox) findViewById(R.id.setting_lose_alarm_checkbox);
        loseAlarmLayout = (RelativeLayout) findViewById(R.id.setting_lose_alarm);
        redTipsLayout = (RelativeLayout) findViewById(R.id.person_red_tips);
        changeText = (TextView) findViewById(R.id.setting_change_text);
        languageText = (TextView) findViewById(R.id.language_text);
        alarmSmallText = (TextView) findViewById(R.id.person_tx_alarm_small);
        disableStatusText = (TextView) findViewById(R.id.disable_status_tips);
        // sleepText and alarmSmallText are looked up by the same view id, so both fields refer to
        // one TextView.
        sleepText = (TextView) findViewById(R.id.person_tx_alarm_small);
    }

    private void bindClicks() {
        SettingClickListener clickListener = new SettingClickListener(this);

        findViewById(R.id.setting_call_remind).setOnClickListener(clickListener);
        findViewById(R.id.setting_msg_remind).setOnClickListener(clickListener);
        findViewById(R.id.setting_lose_alarm).setOnClickListener(clickListener);
        findViewById(R.id.setting_device_found).setOnClickListener(clickListener);
        findViewById(R.id.setting_reset).setOnClickListener(clickListener);
        findViewById(R.id.setting_change_connect).setOnClickListener(clickListener);
        findViewById(R.id.person_physical_quality).setOnClickListener(clickListener);
        findViewById(R.id.person_sport_target).setOnClickListener(clickListener);
        findViewById(R.id.setting_about_me).setOnClickListener(clickListener);
        findViewById(R.id.language_switch).setOnClickListener(clickListener);
        findViewById(R.id.person_ota_update).setOnClickListener(clickListener);
        findViewById(R.id.person_red_tips).setOnClickListener(clickListener);
        findViewById(R.id.person_alarm_normal).setOnClickListener(clickListener);
        findViewById(R.id.person_alarm_small).setOnClickListener(clickListener);
    }

    public void toggleCallRemind() {
        // The checkbox is flipped by hand and the matching Configs flag is written to the same
        // state; without a connection neither changes, and only the toast from isDeviceConnected
        // appears.
        if (isDeviceConnected()) {
            if (callRemindCheckBox.isChecked()) {
                callRemindCheckBox.setChecked(false);
                Configs.getInstance().turnOffBleNotifyCallStatus();
            } else {
                callRemindCheckBox.setChecked(true);
                Configs.getInstance().turnOnBleNotifyCallStatus();
            }
        }
    }

    public void toggleMsgRemind() {
        // Same pattern as toggleCallRemind, applied to the SMS notification flag.
        if (isDeviceConnected()) {
            if (msgRemindCheckBox.isChecked()) {
                msgRemindCheckBox.setChecked(false);
                Configs.getInstance().turnOffBleNotifyReceiveSms();
            } else {
                msgRemindCheckBox.setChecked(true);
                Configs.getInstance().turnOnBleNotifyReceiveSms();
            }
        }
    }

    public void toggleLoseAlarm() {
        if (isDeviceConnected()) {
            // In both directions the checkbox changes first, then the thread pauses 500 ms, and
            // only then are Configs and BraceletManager updated.
            if (loseAlarmCheckBox.isChecked()) {
                loseAlarmCheckBox.setChecked(false);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Configs.getInstance().turnOffDeviceLongDistance();
                BraceletManager.getInstance().disableLoseAlarm();
            } else {
                loseAlarmCheckBox.setChecked(true);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Configs.getInstance().turnOnDeviceLongDistance();
                BraceletManager.getInstance().enableLoseAlarm();
            }
        }
    }

    public void showFindDevice() {
        if (isDeviceConnected()) {
            // Only band types 1 and 3 send a find command: type 1 goes through BraceletManager,
            // and type 3 runs SettingRefreshRunnable on a new thread. The dialog below appears for
            // every band type once a connection exists.
            switch (Configs.getInstance().getBandType()) {
                case 1:
                    BraceletManager.getInstance().findDevice();
                    break;
                case 3:
                    new Thread(new SettingRefreshRunnable(this)).start();
                    break;
            }
            SportsDialog sportsDialog = new SportsDialog(this);
            sportsDialog.show();
            sportsDialog.setMessage(getString(R.string.dialog_setting_found_device));
            sportsDialog.setLeftButHide();
            sportsDialog.setImageShow();
            sportsDialog.setNotitle();
            sportsDialog.setRightButText(getString(R.string.dialog_setting_cancl_shake));
            sportsDialog.setOnDialogClick(new BandResetDialogListener(this));
        }
    }

    public void showResetDialog() {
        if (isDeviceConnected()) {
            SportsDialog sportsDialog = new SportsDialog(this);
            sportsDialog.show();
            sportsDialog.setNotitle();
            sportsDialog.setLeftButText(getString(R.string.jd_dostyle_connect_cancl));
            sportsDialog.setMessage(getString(R.string.setting_reset_hint));
            sportsDialog.setRightButText(getString(R.string.setting_reset_right_but));
            sportsDialog.setOnDialogClick(new FactoryResetDialogListener(this));
        }
    }

    public void showDisconnectDialog() {
        // Unlike the other actions, this checks only the stored binding, so a bound band can be
        // disconnected even while it is not connected.
        if (Configs.getInstance().isBinded()) {
            SportsDialog sportsDialog = new SportsDialog(this);
            sportsDialog.show();
            sportsDialog.setNotitle();
            sportsDialog.setMessage(getString(R.string.jd_dostyle_disconnect_hint));
            sportsDialog.setLeftButText(getString(R.string.jd_dostyle_connect_cancl));
            sportsDialog.setRightButText(getString(R.string.jd_dostyle_connect_discon));
            sportsDialog.setOnDialogClick(new DisconnectDialogListener(this));
        }
    }

    public void initUi() {
        instance = this;
        setTitle(getString(R.string.jd_dostyle_device));
        changeText.setText(getString(R.string.jd_dostyle_disconnect));
        disableStatusText.setVisibility(View.GONE);

        // Band type 3 shows the red-tips row instead of the lose-alarm row. If the current control
        // is not a BraceletControl, braceletDevice stays null and setSleepMinutes looks it up
        // again.
        if (Configs.getInstance().getBandType() == 3) {
            if (BraceletControlManager.getInstance().getControl() instanceof BraceletControl) {
                braceletDevice = (BraceletControl) BraceletControlManager.getInstance().getControl();
            }
            loseAlarmLayout.setVisibility(View.GONE);
            redTipsLayout.setVisibility(View.VISIBLE);
        } else {
            redTipsLayout.setVisibility(View.GONE);
            loseAlarmLayout.setVisibility(View.VISIBLE);
        }

        // The three checkboxes mirror their Configs flags, so the toggle methods start from the
        // stored state.
        if (Configs.getInstance().isBleNotifyCallStatus()) {
            callRemindCheckBox.setChecked(true);
        } else {
            callRemindCheckBox.setChecked(false);
        }
        if (Configs.getInstance().isBleNotifyReceiveSms()) {
            msgRemindCheckBox.setChecked(true);
        } else {
            msgRemindCheckBox.setChecked(false);
        }
        if (Configs.getInstance().isTurnOnDeviceLongDistance()) {
            loseAlarmCheckBox.setChecked(true);
        } else {
            loseAlarmCheckBox.setChecked(false);
        }

        // The version label depends on whether the built-in server address string contains "test";
        // either way NetWork.version is appended after a colon.
        if ("http://api.fitness.example/sport/".indexOf("test") != -1) {
            versionText.setText(getString(R.string.version_info_test) + ":" + NetWork.version);
        } else {
            versionText.setText(getString(R.string.version_info_office) + ":" + NetWork.version);
        }

        // Locale.CHINA.toString() gives "zh_CN". A language config equal to it, ignoring case,
        // shows Chinese; anything else, including null, shows English.
        if (Locale.CHINA.toString().equalsIgnoreCase(Configs.getInstance().getLanguageConfig())) {
            languageText.setText(R.string.common_language_chinese);
        } else {
            languageText.setText(R.string.common_language_english);
        }
        // The receiver is registered here and released in onDestroy, so the two must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED");
        servicesReceiver = new ServicesDiscoveredReceiver();
        this.registerReceiver(servicesReceiver, intentFilter);

        // refreshSleepText runs last because it writes sleepText and may call cancelSleep, which
        // uses the braceletDevice set above.
        refreshSleepText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering can throw if the receiver is not registered; the exception is ignored, and
        // the field is cleared so the null check skips any later attempt.
        try {
            if (servicesReceiver != null)
                this.unregisterReceiver(servicesReceiver);
        } catch (Exception e) {
        }
        servicesReceiver = null;
    }

    public void openBodyInfo() {
        if (isDeviceConnected()) {
            Intent intent = new Intent();
            intent.putExtra("bracelet", true);
            intent.setClass(this, BodyInfoActivity.class);
            startActivity(intent);
        }
    }

    public void openSportTarget() {
        if (isDeviceConnected()) {
            Intent intent = new Intent();
            intent.setClass(this, TargetActivity.class);
            startActivity(intent);
        }
    }

    public void openAboutMe() {
        if (isDeviceConnected()) {
            Intent intent = new Intent();
            intent.setClass(this, DostyleAboutMeActivity.class);
            startActivity(intent);
        }
    }

    public void openLanguage() {
        if (isDeviceConnected()) {
            Intent intent = new Intent();
            intent.setClass(this, LanguageSetting.class);
            startActivity(intent);
            // This screen finishes after starting LanguageSetting, so leaving the language screen
            // does not return to this instance.
            finish();
        }
    }

    public void checkOta() {
        if (isDeviceConnected()) {
            // prepareOta runs on every tap made while connected, before the switch value is read.
            BraceletManager.getInstance().prepareOta();
            // otaSwitch comes from a remote string parameter with an empty default. An empty or
            // non-numeric value fails to parse and leaves the default of 1, so only an explicit 0
            // opens DeviceControlActivity; any other value shows the newest-version dialog.
            String umConfig = Tools.getInstance().getUmengStrParams("otaSwitch", "");
            int otaSwitch = 1;
            try {
                otaSwitch = Integer.parseInt(umConfig);
            } catch (Throwable e) {
            }

            if (otaSwitch == 0) {
                Intent intent = new Intent();
                intent.setClass(this, DeviceControlActivity.class);
                startActivity(intent);
            } else {
                SportsDialog sportsDialog = new SportsDialog(this);
                sportsDialog.show();
                sportsDialog.setNotitle();
                sportsDialog.setMessage(getString(R.string.dostyle_newest_version));
                sportsDialog.setRightButHide();
                sportsDialog.setLeftButText(getString(R.string.common_btn_confirm));
            }
        }
    }

    public void openRedTips() {
        if (isDeviceConnected()) {
            Intent intentToRemind = new Intent();
            intentToRemind.setClass(this, RedTipsActivity.class);
            startActivity(intentToRemind);
        }
    }

    public void openAlarm() {
        if (isDeviceConnected()) {
            Intent intentToAlarm = new Intent();
            intentToAlarm.setClass(this, AlarmActivity.class);
            startActivity(intentToAlarm);
        }
    }

    public void showSleepDialog() {
        // Both checks read the same Configs connection flag; the first also shows the toast when
        // it fails.
        if (isDeviceConnected() && Configs.getInstance().isDeviceConnect()) {
            sleepDialog = new Dialog(this);
            sleepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sleepDialog.setContentView(R.layout.dostyle_sleep_minute);
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            // The dialog width is 80% of the display width, e.g. 1080 px gives 864 px; -2 is
            // LayoutParams.WRAP_CONTENT for the height.
            int width = windowManager.getDefaultDisplay().getWidth() * 8 / 10;
            sleepDialog.getWindow().setLayout(width, -2);
            sleepCancelText = (TextView) sleepDialog.findViewById(R.id.sleep_canle);
            sleepOkText = (TextView) sleepDialog.findViewById(R.id.sleep_ok);
            // Cancel is hidden when no sleep timer is stored.
            if (Configs.getInstance().getSleep() <= 0) {
                sleepCancelText.setVisibility(View.GONE);
            }
            hourWheel = (WheelView) sleepDialog.findViewById(R.id.sleep_hour);
            minuteWheel = (WheelView) sleepDialog.findViewById(R.id.sleep_minute);

            hourWheel.setWheelBackground(android.R.color.transparent);
            hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
            hourWheel.a(Color.BLACK, 0x88000000, 0);
            hourWheel.setDrawShadows(false);
            minuteWheel.setWheelBackground(android.R.color.transparent);
            minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
            minuteWheel.a(Color.WHITE, 0x88FFFFFF, 0x00FFFFFF);
            minuteWheel.setDrawShadows(false);

            kankan.wheel.widget.a.e hourAdapter = new kankan.wheel.widget.a.e(this, 0, 12);
            hourAdapter.b(getResources().getColor(R.color.black_60));
            hourWheel.setViewAdapter(hourAdapter);
            // The wheels start at sleepMinutes split into hours and minutes; e.g. 75 gives hour
            // item 1 and minute item 15.
            hourWheel.setCurrentItem(sleepMinutes / 60);
            kankan.wheel.widget.a.e minuteAdapter = new kankan.wheel.widget.a.e(this, 0, 59);
            minuteAdapter.b(getResources().getColor(R.color.black_60));
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(sleepMinutes % 60);
            sleepDialog.show();
            // Both buttons share sleepDialogListener, attached after the dialog is shown.
            sleepCancelText.setOnClickListener(sleepDialogListener);
            sleepOkText.setOnClickListener(sleepDialogListener);
        }
    }

    final void cancelSleep() {
        // Type 1 cancels through BraceletManager. Type 3 sends setAlarm with the same leading 4 as
        // setSleepMinutes, 0 where that call passes 1, zero hour and minute, and all seven weekday
        // bytes zero. Other band types only clear the stored value.
        switch (Configs.getInstance().getBandType()) {
            case 1:
                BraceletManager.getInstance().cancelSleepAlarm();
                break;
            case 3:
                if (braceletDevice != null) {
                    braceletDevice.setAlarm(4, 0, 0, 0, new byte[]{0, 0, 0, 0, 0, 0, 0});
                }
                break;
        }
        Configs.getInstance().setSleep(0);
        // getSleep is read back after setSleep(0): a value of 0 or less blanks sleepText, and any
        // other value is shown as an HH:mm clock time.
        sleepText.setText(Configs.getInstance().getSleep() <= 0 ? "" : timeFormat.format(new Date(Configs.getInstance().getSleep() * 1000)));
    }

    public void refreshSleepText() {
        // With a connection and no stored timer, the band is told to cancel as well; without a
        // connection, isDeviceConnected shows its toast and nothing is sent.
        if (isDeviceConnected() && (Configs.getInstance().getSleep() <= 0)) {
            cancelSleep();
        }
        // Remaining minutes are (getSleep × 1000 − now + 30 s) / 60000, which rounds to the
        // nearest minute: 90 s left gives 120000/60000 = 2, and 89 s gives 119000/60000 = 1.
        sleepText.setText(Configs.getInstance().getSleep() <= 0 ? "" : formatSleepText((int) ((Configs.getInstance().getSleep() * 1000 - System.currentTimeMillis() + 30 * 1000) / 60 / 1000)));
    }

    final void setSleepMinutes(int minute) {
        // Zero means the alarm is cleared, and nothing more is stored or sent.
        if (minute == 0) {
            cancelSleep();
            return;
        }
        // The picked minute count is stored; getSleep gives back the wake time in epoch seconds.
        Configs.getInstance().setSleep(minute);
        sleepText.setText(Configs.getInstance().getSleep() <= 0 ? "" : formatSleepText(minute));
        // Any pending timeout is removed first, so a new pick restarts the countdown instead of
        // adding a second one.
        if (sleepTimerRunning) {
            handler.removeCallbacks(sleepTimeoutTask);
        }
        if (minute > 0) {
            sleepTimerRunning = true;
            // The delay is the picked minute count converted to milliseconds.
            handler.postDelayed(sleepTimeoutTask, minute * 60 * 1000L);
        }
        switch (Configs.getInstance().getBandType()) {
            case 1:
                BraceletManager.getInstance().setSleepAlarm(minute);
                break;
            case 3:
                // computeWakeTime updates nextDay, so it runs before the weekday is chosen
                int[] wakeTime = computeWakeTime(minute);
                int weekBit;
                if (nextDay) {
                    // Tomorrow is taken as now plus 24 hours, so the bit is for the day after
                    // today.
                    weekBit = getWeekdayBit(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
                } else {
                    weekBit = getWeekdayBit(new Date());
                }
                // braceletDevice is looked up again if initUi found none, so a control that
                // becomes available later is still used.
                if (braceletDevice == null && BraceletControlManager.getInstance().getControl() instanceof BraceletControl) {
                    braceletDevice = (BraceletControl) BraceletControlManager.getInstance().getControl();
                }
                if (braceletDevice != null) {
                    // Hour and minute digits are read as hex, which places each decimal digit in
                    // its own nibble; 23:05 becomes 0x23 (35) and 0x05 (5). The weekday bit is
                    // expanded into seven 0/1 bytes by toWeekBytes.
                    braceletDevice.setAlarm(4, 1, Integer.parseInt("" + wakeTime[0], 16), Integer.parseInt("" + wakeTime[1], 16), toWeekBytes((byte) weekBit));
                }
                break;
        }
    }

    private boolean isDeviceConnected() {
        // Reads only the Configs connection flag. On false it shows a toast from the application
        // context and returns false, and callers then do nothing further.
        if (!Configs.getInstance().isDeviceConnect()) {
            Toast.makeText(getApplicationContext(), R.string.dostyle_setting_connect_bracelet, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public int getWeekdayBit(Date date) {
        // Maps each weekday to one bit, from Sunday = 64 down to Saturday = 1, using the default
        // Calendar time zone; e.g. a Wednesday gives 8.
        int result = 0;
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);
        switch (gc.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                result = 64;
                break;
            case Calendar.MONDAY:
                result = 32;
                break;
            case Calendar.TUESDAY:
                result = 16;
                break;
            case Calendar.WEDNESDAY:
                result = 8;
                break;
            case Calendar.THURSDAY:
                result = 4;
                break;
            case Calendar.FRIDAY:
                result = 2;
                break;
            case Calendar.SATURDAY:
                result = 1;
                break;
        }
        return result;
    }

    public byte[] toWeekBytes(int weekBit) {
        byte[] weekBits = new byte[7];
        // Builds the 8-character binary string, reverses it so that index i holds bit i, and keeps
        // the first seven characters. Monday (32, "00100000") becomes {0,0,0,0,0,1,0}, so index 0
        // is Saturday and index 6 is Sunday.
        String bString = toBinaryString((byte) weekBit);
        StringBuilder mString = new StringBuilder(bString);
        bString = mString.reverse().toString();
        for (int i = 0; i < 7; i++) {
            weekBits[i] = Byte.valueOf(String.valueOf(bString.toCharArray()[i]));
        }
        return weekBits;
    }

    public String toBinaryString(byte b) {
        String bString = "";
        // Each pass finds the lowest bit by comparing b with b after that bit is cleared, prepends
        // it, then shifts right, so the string reads most-significant bit first; 5 gives
        // "00000101". The shifts are arithmetic, so a negative byte fills with 1s.
        for (int i = 0; i < 8; i++) {
            byte shift = (byte) ((byte) (b >> 1) << 1);
            if (shift == b) {
                bString = "0" + bString;
            } else {
                bString = "1" + bString;
            }
            b = (byte) (shift >> 1);
        }
        return bString;
    }

    public int[] computeWakeTime(int minute) {
        int[] wakeTime = new int[2];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The minutes are added to the current minute and carried into hours; a total of 24 hours
        // or more wraps past midnight and sets nextDay. At 23:50 with 20 minutes, minute_t is 70,
        // the hour becomes 23 + 1 − 24 = 0, the minute is 10, and nextDay is true.
        int minute_t = calendar.get(Calendar.MINUTE) + minute;
        int hour_t = calendar.get(Calendar.HOUR_OF_DAY);
        if (minute_t / 60 + hour_t >= 24) {
            wakeTime[0] = hour_t + minute_t / 60 - 24;
            nextDay = true;
        } else {
            wakeTime[0] = hour_t + minute_t / 60;
            nextDay = false;
        }
        wakeTime[1] = minute_t % 60;
        return wakeTime;
    }

    public String formatSleepText(int minute) {
        // Examples: 0 gives the awake text; 45 gives 45 plus the minutes suffix; 120 gives 2 plus
        // the hours suffix; 75 gives 1, the hour word, 15 and the minutes suffix.
        if (minute == 0) {
            return getString(R.string.dostyle_setting_awake);
        } else if (minute < 60) {
            return minute + getString(R.string.dostyle_setting_after_minutes_awake);
        } else if (minute > 59 && minute % 60 == 0) {
            return minute / 60 + getString(R.string.dostyle_setting_after_hours_awake);
        } else {
            return minute / 60 + getString(R.string.dostyle_setting_hour) + minute % 60 + getString(R.string.dostyle_setting_after_minutes_awake);
        }
    }

    class ServicesDiscoveredReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the disabled-status tip only when the intent's action matches the
            // services-discovered action, compared ignoring case; any other action is ignored.
            if ("com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equalsIgnoreCase(intent.getAction())) {
                disableStatusText.setVisibility(View.GONE);
            }
        }

    }
}
