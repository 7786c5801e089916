/*
 * Drives the band settings screen, and the alarm screen it opens, against a BandDevice linked
 * through BandGlue. The checks look at what the band recorded and what AlarmDbHelper stored.
 * Commands reach the band asynchronously, so each tap is followed by waitFor polling a condition
 * on the band or on an activity. The first test runs find band, two rounds of alarm edits and
 * factory reset as one sequence, and later steps rely on the stored alarms the earlier ones left.
 * The second test never links the band and marks the device as bound but disconnected in Configs.
 */
package com.talsaro.sport.bracelet.dostyle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static device.BandGlue.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.person.db.AlarmDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import device.BandDevice;
import device.BandGlue;
import kankan.wheel.widget.WheelView;

/**
 * Band settings against the linked stand-in band: alarms chosen or added on the alarm screen
 * reach the band as chosen and stay stored, find band makes it shake, factory reset clears it; nothing is sent
 * while the band is not connected.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {

    private Application app;
    private BandDevice band;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Bluetooth is switched on in the shadow adapter so the app's connection path sees an
        // enabled adapter; each test then decides whether a band is actually linked.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = new BandDevice("C8:0F:10:AA:BB:54", "talsaro_ring", new byte[]{0x54});
        // This gives the band stored data, which is what the reset step at the end waits to see
        // disappear through hasData(2).
        band.setSteps(2, 40, 300, 12, 200);
    }

    @Test
    public void alarmFindBandAndFactoryResetReachTheBand() throws Exception {
        // The band is linked before the settings activity is built, so the screen starts with a
        // connected band.
        BandGlue.link(app, band);
        DostyleSetting setting = Robolectric.buildActivity(DostyleSetting.class).setup().get();

        // find band (05): the band shakes, the dialog tells so
        setting.findViewById(R.id.setting_device_found).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return band.findCount() == 1;
            }
        });
        // hasText searches the whole dialog window rather than one view id, so the check holds
        // wherever the dialog places its message.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                setting.getString(R.string.dialog_setting_found_device)));
        // The dialog is dismissed so the later getLatestDialog calls return the time picker, not
        // this one.
        ShadowDialog.getLatestDialog().dismiss();

        // alarms: the first one on at 07:30 → 23 00 01 07 30 + day flags
        setting.findViewById(R.id.person_alarm_normal).performClick();
        // The alarm screen is not started automatically. Its intent is taken from the shadow and
        // the activity built from it, and the same intent builds the screen a second time below.
        Intent toAlarm = shadowOf(setting).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), toAlarm.getComponent().getClassName());
        final AlarmActivity alarms = Robolectric.buildActivity(AlarmActivity.class, toAlarm).setup().get();
        // Without loadedList the rows are neither loaded nor laid out, and getChildAt would return
        // null.
        final ListView list = loadedList(alarms);
        // The screen starts with two rows, and the deletes below rely on that: one row is removed
        // in each pass.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        // The checkbox turns the first alarm on, and the time view opens the picker dialog that
        // getLatestDialog returns next.
        first.findViewById(R.id.alarm_item_checkbox).performClick();
        first.findViewById(R.id.alarm_item_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.alarm_hour)).setCurrentItem(7);
        ((WheelView) picker.findViewById(R.id.alarm_minute)).setCurrentItem(30);
        picker.findViewById(R.id.alarm_ok).performClick();
        // the second alarm deleted, then one added at the picker's 08:00 takes its band slot
        list.getChildAt(1).findViewById(R.id.alarm_item_delete).performClick();
        alarms.findViewById(R.id.alarm_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_ok).performClick();
        // The right nav button saves and sends. The screen finishing is used as the signal that
        // sending is done, so the band asserts after the wait see the new slots.
        alarms.onNavRightBnClicked();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alarms.isFinishing();
            }
        });
        BandDevice.Alarm sent = band.alarm(0);
        assertTrue(sent.on);
        assertEquals(7, sent.hour);
        assertEquals(30, sent.minute);
        // repeat mask 0x3e (bits 1..5), sent bit 0 first after toDigitBytes' bit 6..0 order
        assertArrayEquals(new boolean[]{false, true, true, true, true, true, false}, sent.days);
        assertTrue(band.alarm(1).on);
        assertEquals(8, band.alarm(1).hour);
        // Two alarms are stored: the edited first one and the added one that replaced the deleted
        // row.
        assertEquals(2, AlarmDbHelper.getInstance(app).queryAlarms().size());
        // one alarm left, switched off: 完成 stores and sends it and closes the screen
        final AlarmActivity again = Robolectric.buildActivity(AlarmActivity.class, toAlarm).setup().get();
        final ListView rows = loadedList(again);
        // Row 1 is deleted and row 0 unchecked, so one alarm remains and it is off; slot 0 on the
        // band must report it off and the store must hold one row.
        rows.getChildAt(1).findViewById(R.id.alarm_item_delete).performClick();
        rows.getChildAt(0).findViewById(R.id.alarm_item_checkbox).performClick();
        again.onNavRightBnClicked();
        waitFor(again::isFinishing);
        assertFalse(band.alarm(0).on);
        assertEquals(1, AlarmDbHelper.getInstance(app).queryAlarms().size());

        // factory reset (0F) after the confirmation
        setting.findViewById(R.id.setting_reset).performClick();
        // The right button of the confirmation dialog is what triggers the reset; until it is
        // pressed nothing is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.sports_dialog_right).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test ends once the band reports its data gone, which is the only evidence
                // checked that the reset arrived.
                return !band.hasData(2);
            }
        });
    }

    @Test
    public void withTheBandAwayFindBandAndAlarmsDoNothing() {
        // A V1 band marked as bound but not connected, with no BandGlue.link, so any command has
        // no band to reach.
        Configs.getInstance().setBindType("V1");
        Configs.getInstance().setBindStatus(true);
        Configs.getInstance().turnOffDeviceConnect();
        DostyleSetting setting = Robolectric.buildActivity(DostyleSetting.class).setup().get();
        // The latest dialog is recorded first, so a later equality check proves no new dialog was
        // shown by either tap.
        Dialog before = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.setting_device_found).performClick();
        setting.findViewById(R.id.person_alarm_normal).performClick();
        // The main looper is idled so any work the taps posted runs before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(before, ShadowDialog.getLatestDialog());
        // A null next activity shows the alarm tap did not open the alarm screen.
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertEquals(0, band.findCount());
    }


    /** The alarm list once it has loaded (1 s after start), laid out so its rows can be tapped. */
    private static ListView loadedList(AlarmActivity alarms) {
        // The main looper clock is moved on 1000 ms so the delayed load runs; the list is then
        // measured and laid out at a fixed 480x800 so row views exist.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        ListView list = (ListView) alarms.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Depth-first search that returns true at the first TextView whose text contains the given
     * string as a substring; leaf views other than TextView yield false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
