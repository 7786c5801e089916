/*
 * Checks that sleep synced from a linked band is stored per day and shown on the sleep screen. The
 * first test links the band, builds BraceletMain to trigger the sync, and polls the database
 * through countDeep until yesterday holds deep sleep. It then walks from the newest day page back
 * one day, taps the timeline row that opens SleepQualityActivity, and checks the totals, date
 * label and quality text, then steps forward to today. The second test opens the sleep screen with
 * no band linked and checks the empty state and the refusal to go past today.
 */
package com.talsaro.sport.bracelet.dostyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static device.BandGlue.waitFor;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.storage.BraceletDbHelper;
import com.talsaro.sport.common.Configs;
import com.talsaro.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import device.BandDevice;
import device.BandGlue;

/**
 * A night's sleep synced from the band (43 00, sleep slots) when the band home opens is
 * stored and shown on the sleep screen that day's page opens; a day with no sleep shows "no sleep info"; the next-day button stops at today.
 */
public class BandSleepTest extends AppTestBase {

    private Application app;
    private BandDevice band;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = new BandDevice("C8:0F:10:AA:BB:52", "talsaro_ring", new byte[]{0x52});
        // yesterday 00:00 .. 02:00: eight slots of very still sleep (count 1 → deep)
        for (int slot = 0; slot < 8; slot++) {
            // Every slot is given the same values, so the whole night is classed alike and the
            // screen's total is all deep sleep.
            band.setSleep(1, slot, 1, 1, 1, 1, 1, 1, 1, 1);
        }
    }

    @Test
    public void theSleepRowOfYesterdaysPageShowsThatNightsSleep() throws Exception {
        BandGlue.link(app, band);
        BraceletMain home = Robolectric.buildActivity(BraceletMain.class).setup().get();
        final Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The sync runs in the background, so the test waits on the database rather than on any
        // view before navigating.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return countDeep(yesterday.getTime()) > 0;
            }
        });

        // The home screen's content frame holds BraceletMainView as its first child. Its
        // contentView is cast to AutoRunInfoView, and the last entry of dayItems is taken as the
        // current day's page.
        BraceletMainView main = (BraceletMainView) ((FrameLayout) home.findViewById(R.id.content)).getChildAt(0);
        AutoRunInfoView days = (AutoRunInfoView) main.contentView;
        DostyleRunView page = days.dayItems.get(days.dayItems.size() - 1);
        // Tapping step_last_day moves this page back to yesterday; the looper is then idled so the
        // timeline list is refilled before the item click.
        page.findViewById(R.id.step_last_day).performClick();
        ShadowLooper.idleMainLooper();
        ((ListView) page.findViewById(R.id.listViewTimeLine)).performItemClick(null, 3, 0);

        // The click only records an intent, so the sleep activity is built from the intent the
        // home screen started.
        SleepQualityActivity sleep = Robolectric.buildActivity(SleepQualityActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final TextView deep = (TextView) sleep.findViewById(R.id.sleep_time_deep);
        // The deep-sleep label starts at 0:00 and is filled asynchronously, so the wait ends once
        // it changes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"0:00".equals(deep.getText().toString());
            }
        });
        // 2 hours of deep sleep: 60 two-minute slots
        assertEquals("2:00", deep.getText().toString());
        // The expected label comes from the screen's own formatDate, so the check does not depend
        // on the date format.
        assertEquals(sleep.formatDate(yesterday.getTime()),
                ((TextView) sleep.findViewById(R.id.sleep_day_info)).getText().toString());
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.sleep_state_layout).getVisibility());
        assertEquals(sleep.getString(R.string.jd_sport_info_sleep_detail_type_more),
                ((TextView) sleep.findViewById(R.id.sleep_quality)).getText().toString());

        // the next day is today, which has no sleep
        sleep.findViewById(R.id.load_next).performClick();
        // Today has no sleep, so the label going back to 0:00 marks the end of the reload.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0:00".equals(deep.getText().toString());
            }
        });
        // Today is labelled with the day_week_today string instead of a formatted date.
        assertEquals(sleep.getString(R.string.day_week_today),
                ((TextView) sleep.findViewById(R.id.sleep_day_info)).getText().toString());
    }

    @Test
    public void aDayWithoutSleepSaysSoAndTodayIsTheLastDay() throws Exception {
        Configs.getInstance().setBindType("V1");
        // Only the bind type is set and no band is linked, so today has no sleep data.
        SleepQualityActivity sleep = Robolectric.buildActivity(SleepQualityActivity.class).setup().get();
        // The sleep gives the screen's background load time to finish, and idling the looper
        // delivers its result to the views.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.no_sleep_info).getVisibility());
        sleep.findViewById(R.id.load_next).performClick();
        assertEquals(sleep.getString(R.string.jd_is_today), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts the SleepObject entries of the given day whose type is deep; a null list from the
     * database counts as zero.
     */
    private static int countDeep(java.util.Date day) {
        int n = 0;
        java.util.List<com.talsaro.sport.bracelet.domain.SleepObject> list =
                BraceletDbHelper.getInstance().getSleepObjects(day);
        if (list != null) {
            for (com.talsaro.sport.bracelet.domain.SleepObject s : list) {
                if (s.getSleepType() == com.talsaro.sport.bracelet.domain.SleepType.deep) {
                    n++;
                }
            }
        }
        return n;
    }
}
