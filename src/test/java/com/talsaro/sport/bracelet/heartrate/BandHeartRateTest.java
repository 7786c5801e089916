/*
 * Tests the heart-rate screen against a linked band holding two stored measurement runs, one per
 * day. The first test waits until the RecyclerView adapter has two items and lays the list out so
 * rows exist. It checks the record row's start and end times, pushes a live reading and its
 * cancel, then checks that stepping forward from today is refused and stepping back shows the
 * other day's run. The second test links the band with no screen open and checks that a live
 * reading is ended by the app.
 */
package com.talsaro.sport.bracelet.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static device.BandGlue.waitFor;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import device.BandDevice;
import device.BandGlue;

/**
 * The heart-rate screen syncs the band's measurements (6B 00) into a record row per day,
 * yesterday's too, then shows a live reading the band sends (69); after the wearer cancels, the
 * reading resets; going forward past today is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BandHeartRateTest {

    private Application app;
    private BandDevice band;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = new BandDevice("C8:0F:10:AA:BB:53", "talsaro_ring", new byte[]{0x53});
        // The 24 readings cycle 70, 71, 72, 73, so every value is a plausible pulse and none is
        // zero.
        int[] bpm = new int[24];
        for (int i = 0; i < bpm.length; i++) {
            bpm[i] = 70 + i % 4;
        }
        // The asserts below expect this run to show as starting at 00:05:00 and ending at 00:07:00
        // on today's page, and the 21:30 run to appear only after going back a day.
        band.addHeartRate(0, 0, 5, 0, bpm);
        band.addHeartRate(1, 21, 30, 0, bpm);
    }

    @Test
    public void historySyncsIntoARecordRowAndLiveReadingShows() throws Exception {
        BandGlue.link(app, band);
        final ActivityHeartRate screen = Robolectric.buildActivity(ActivityHeartRate.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycle_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sync fills the adapter in the background; two items means the record row has
                // arrived.
                return list.getAdapter().getItemCount() == 2;
            }
        });
        // RecyclerView creates no child views until it is measured and laid out. The 2000-pixel
        // height leaves room for both items, and child 1 is the record row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.getChildAt(1);
        assertEquals("00:05:00", ((TextView) row.findViewById(R.id.tv_heartrate_start_time)).getText().toString());
        assertEquals("00:07:00", ((TextView) row.findViewById(R.id.tv_heartrate_end_time)).getText().toString());

        final TextView rate = (TextView) screen.findViewById(R.id.tv_heart_rate_data);
        // The band pushes a live value, and the wait holds until the screen's reading label shows
        // exactly that number.
        band.measureHeartRate(88);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "88".equals(rate.getText().toString());
            }
        });
        // After the cancel the label is expected to fall back to "0" rather than keep the last
        // reading.
        band.cancelHeartRate();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(rate.getText().toString());
            }
        });

        // Going forward from today shows a toast and stays on today's data. Going back changes the
        // adapter contents, so the list is laid out again before its row is read.
        screen.findViewById(R.id.heart_rate_go_forward).performClick();
        assertEquals("已经是今天的数据了！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.heart_rate_go_back).performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals("21:30:00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_heartrate_start_time)).getText().toString());
    }

    @Test
    public void withTheScreenClosedALiveReadingIsAnsweredWithQuit() throws Exception {
        BandGlue.link(app, band);
        band.measureHeartRate(90);
        // Polls up to 50 times, 20 ms apart, about one second, idling the main looper each time so
        // the app's reply can be handled; the loop stops early once the band's live mode ends.
        for (int i = 0; i < 50 && band.liveHeartRate(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(band.liveHeartRate());
    }
}
