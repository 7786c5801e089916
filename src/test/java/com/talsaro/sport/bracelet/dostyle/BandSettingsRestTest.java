/*
 * Drives the band settings screen against a linked simulated band. Actions on the screen are
 * checked either on the band's own state (the alarm-4 slot, the body profile, OTA mode) or on the
 * screens they start. `waitFor` polls each band write, because those writes complete off the UI
 * thread. The firmware test carries the update screen from its own link through download to
 * flashing.
 */
package com.talsaro.sport.bracelet.dostyle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static device.BandGlue.waitFor;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.person.BodyInfoActivity;
import com.talsaro.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.Callable;

import device.BandDevice;
import device.BandGlue;
import kankan.wheel.widget.WheelView;

/**
 * The wake timer set on the settings screen reaches the band as alarm 4 and is
 * cleared again by cancel; body info is written to the band; about, language and red tips open
 * their screens; unbinding forgets the band.
 */
public class BandSettingsRestTest extends AppTestBase {

    private Application app;
    private BandDevice band;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A fresh band is linked for each test, so alarm 4 and the body profile start from the
        // band's own defaults.
        band = new BandDevice("C8:0F:10:AA:BB:5A", "talsaro_ring", new byte[]{0x5A});
        BandGlue.link(app, band);
    }

    @Test
    public void wakeTimerBodyInfoScreensAndUnbind() throws Exception {
        DostyleSetting setting = Robolectric.buildActivity(DostyleSetting.class).setup().get();

        // wake timer in 1:30 → 23 04 01 hh mm
        setting.findViewById(R.id.person_alarm_small).performClick();
        // The timer picker is the latest dialog shown. Setting its wheels to 1 and 30 asks for a
        // wake time 1 h 30 min from now.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.sleep_hour)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.sleep_minute)).setCurrentItem(30);
        // The expected wake time is computed right before confirming, as now plus 90 minutes.
        Calendar wake = Calendar.getInstance();
        wake.add(Calendar.MINUTE, 90);
        picker.findViewById(R.id.sleep_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return band.alarm(4).on;
            }
        });
        assertEquals(wake.get(Calendar.HOUR_OF_DAY), band.alarm(4).hour);
        assertEquals(wake.get(Calendar.MINUTE), band.alarm(4).minute);
        // Once set, the timer must show a label on the settings row.
        assertFalse(((TextView) setting.findViewById(R.id.person_tx_alarm_small)).getText().toString().isEmpty());

        // body info from the band settings: 02 01 19 height weight 32
        setting.findViewById(R.id.person_physical_quality).performClick();
        Intent toBody = shadowOf(setting).getNextStartedActivity();
        // The body-info screen is told it was opened from the band settings, and that is why
        // finishing it writes to the band.
        assertTrue(toBody.getBooleanExtra(BodyInfoActivity.BRACELET_EXTRA, false));
        BodyInfoActivity body = Robolectric.buildActivity(BodyInfoActivity.class, toBody).setup().get();
        // Height and weight are read from the screen's own fields, so the expected bytes match
        // whatever defaults it shows.
        final int height = Integer.parseInt(((TextView) body.findViewById(R.id.textView2)).getText().toString());
        final int weight = Integer.parseInt(((TextView) body.findViewById(R.id.textView4)).getText().toString());
        body.findViewById(R.id.set_user_done).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first profile byte turns to 1 once the write has arrived, and only then is
                // the whole profile compared.
                return band.bodyProfile()[0] == 1;
            }
        });
        // Height and weight are cast to byte, as they are stored in the profile.
        assertArrayEquals(new byte[]{1, 25, (byte) height, (byte) weight, 50}, band.bodyProfile());

        // about, red tips, language open their screens
        setting.findViewById(R.id.setting_about_me).performClick();
        assertEquals(DostyleAboutMeActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.person_red_tips).performClick();
        assertEquals(RedTipsActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.language_switch).performClick();
        Intent toLanguage = shadowOf(setting).getNextStartedActivity();
        assertEquals(LanguageSetting.class.getName(), toLanguage.getComponent().getClassName());
        // choosing Chinese reopens the band settings, which then show it
        LanguageSetting language = Robolectric.buildActivity(LanguageSetting.class, toLanguage).setup().get();
        // Choosing Chinese asks for confirmation. Confirming finishes the language screen and
        // starts the band settings again.
        language.findViewById(R.id.setting_language_china).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(language.isFinishing());
        Intent reopened = shadowOf(language).getNextStartedActivity();
        assertEquals(DostyleSetting.class.getName(), reopened.getComponent().getClassName());
        // The reopened settings are built from the intent that was started, and must show Chinese
        // as the current language.
        DostyleSetting shown = Robolectric.buildActivity(DostyleSetting.class, reopened).setup().get();
        assertEquals(app.getString(R.string.common_language_chinese),
                ((TextView) shown.findViewById(R.id.language_text)).getText().toString());

        // unbind after the confirmation
        DostyleSetting again = Robolectric.buildActivity(DostyleSetting.class).setup().get();
        again.findViewById(R.id.setting_change_connect).performClick();
        // The dialog's right button confirms the unbind, which clears the bind flag and the
        // address and closes settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.sports_dialog_right).performClick();
        assertFalse(Configs.getInstance().isBinded());
        assertEquals("", Configs.getInstance().getBindAddress());
        assertTrue(again.isFinishing());
    }

    @Test
    public void cancellingTheWakeTimerClearsItOnTheBand() throws Exception {
        // The stored sleep value is reset to 0 before the screen opens and reads it.
        Configs.getInstance().setSleep(0);
        DostyleSetting setting = Robolectric.buildActivity(DostyleSetting.class).setup().get();
        setting.findViewById(R.id.person_alarm_small).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.sleep_minute)).setCurrentItem(20);
        picker.findViewById(R.id.sleep_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return band.alarm(4).on;
            }
        });
        setting.findViewById(R.id.person_alarm_small).performClick();
        // Cancelling in the picker must switch alarm 4 off on the band and clear the row's label.
        ShadowDialog.getLatestDialog().findViewById(R.id.sleep_canle).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !band.alarm(4).on;
            }
        });
        assertEquals("", ((TextView) setting.findViewById(R.id.person_tx_alarm_small)).getText().toString());
    }

    @Test
    public void firmwareUpdateTellsTheBandAndTheUpdateScreenRunsItsStepsOnTheBandsLink() throws Exception {
        DostyleSetting setting = Robolectric.buildActivity(DostyleSetting.class).setup().get();
        // The update row first puts the band into OTA mode. The update screen opens only after
        // that, as the started intent shows.
        setting.findViewById(R.id.person_ota_update).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return band.otaMode();
            }
        });
        // the operator publishes otaSwitch 0: the row opens the update screen
        Intent update = shadowOf(setting).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), update.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<DeviceControlActivity> screen = Robolectric.buildActivity(
                DeviceControlActivity.class, update).setup();
        final DeviceControlActivity ota = screen.get();
        final TextView status = (TextView) ota.findViewById(R.id.rom_status);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen keeps its link in the static `bluetoothGatt`, so the test waits for
                // the field to be set before completing the connection.
                return DeviceControlActivity.bluetoothGatt != null;
            }
        });
        // the phone's stack completes the screen's direct link to the band in range
        DeviceControlActivity.bluetoothGatt.connect();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The status text changes to the start-update prompt only after the link is up.
                return ota.getString(R.string.device_control_start_update).equals(status.getText().toString());
            }
        });
        assertEquals(ota.getString(R.string.person_ota_update_title), ota.getTitle().toString());
        // the server has firmware 1.2 for the band's 1.0: downloaded, handed to the OTA manager, flashed
        status.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ota.getString(R.string.jd_device_update_finish).equals(status.getText().toString());
            }
        });
        // The firmware request carries the band's current version, 1.0.
        assertEquals("1.0", server.lastRequest("/hardware/get_band_firmware").param("version"));
        assertEquals(100, ((android.widget.ProgressBar) ota.findViewById(R.id.ota_progress)).getProgress());
        assertEquals("1.2", Configs.getInstance().getDeviceRom());
        // The screen is paused, stopped and destroyed, so its lifecycle ends within this test.
        screen.pause().stop().destroy();
    }
}
