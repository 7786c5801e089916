/*
 * Runs a full band link and sync against a simulated V1 band. The band service binds BLEService,
 * which connects to the bound address, and the device id, battery level, day distribution,
 * 15-minute step slots and day deletion then come back one after another. Replies arrive on
 * background tasks and through broadcasts, so every step waits by idling the main looper. The
 * order matters: the link comes first, then the delayed session, then configure, sync, slot
 * transfer and delete.
 */
package com.talsaro.sport.bracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.bracelet.domain.StepObject;
import com.talsaro.sport.bracelet.storage.BraceletDbHelper;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.service.BLEService;
import com.talsaro.sport.service.YDBraceletService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import device.BandDevice;
import device.BandGlue;

/**
 * A bound V1 band (the stand-in behind Robolectric's Bluetooth shadows) is linked by the app's
 * own band service (YDBraceletService binding BLEService), then synced through BraceletManager
 * and BraceletControl: the band's id and battery reach the app, the day distribution names
 * yesterday, yesterday's 15-minute step slots land in the band store, and the synced day is
 * deleted on the band.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSyncTest {

    /**
     * The same address is used for the simulated band and for the saved bind address, so the
     * service connects to this band.
     */
    private static final String ADDRESS = "C8:0F:10:A1:B2:C3";

    private Application app;
    private BandDevice band;
    /**
     * Data broadcasts are kept as whole intents because their `type` extra tells the replies
     * apart. Connect and disconnect broadcasts are kept only by action.
     */
    private final List<Intent> bandData = new ArrayList<>();
    private final List<String> linkActions = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        // The band holds a battery level and three step slots for day 1. The second argument of
        // `setSteps` is the 15-minute slot: 32 × 15 min = 480 min = 08:00.
        band = new BandDevice(ADDRESS, "talsaro_ring", new byte[]{0x12, 0x34, 0x56, 0x78, (byte) 0x9A});
        band.setBattery(6);
        band.setSteps(1, 32, 500, 20, 350);   // yesterday 08:00
        band.setSteps(1, 33, 800, 31, 560);   // yesterday 08:15
        band.setSteps(1, 60, 1200, 48, 900);  // yesterday 15:00
        // The band is plugged in before any service starts, since the link step connects to
        // ADDRESS at once.
        BandGlue.plug(band);

        // what pairing on the scan screen leaves behind (DeviceClickListener, YDRingV1)
        Configs.getInstance().setBindType("V1");
        Configs.getInstance().setBindAddress(ADDRESS);
        Configs.getInstance().setBindStatus(true);
        // The connect flag starts off, so when it reads true later it shows that this link set it.
        Configs.getInstance().turnOffDeviceConnect();

        IntentFilter filter = new IntentFilter();
        filter.addAction(YDBraceletService.BLE_ACTION_CONNECT);
        filter.addAction(YDBraceletService.BLE_ACTION_DISCONNECT);
        filter.addAction(YDBraceletService.BLE_ACTION_DATA);
        // A single receiver sorts the three band actions into the two lists the assertions read.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (YDBraceletService.BLE_ACTION_DATA.equals(intent.getAction())) {
                    bandData.add(intent);
                } else {
                    linkActions.add(intent.getAction());
                }
            }
        }, filter);
    }

    @Test
    public void linksTheBandAndSyncsYesterdaysStepsIntoTheStore() throws Exception {
        // the band service binds BLEService, which connects to the bound address
        BLEService ble = Robolectric.buildService(BLEService.class).create().get();
        // The BLEService instance's binder is registered for its component, so when
        // YDBraceletService binds it, it receives this live instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class),
                ble.onBind(new Intent(app, BLEService.class)));
        Robolectric.buildService(YDBraceletService.class).create().startCommand(0, 1);
        idle();

        assertTrue("GATT services of the band found", Configs.getInstance().isDeviceConnect());
        assertTrue(linkActions.contains(YDBraceletService.BLE_ACTION_CONNECT));

        // a second later the band service sets the clock and opens a session (22 → device id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor("device id from the band", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return band.idHex().equals(Configs.getInstance().getBraceletDeviceId());
            }
        });

        // battery (13): level 6 of 9
        BraceletManager.getInstance().configureDevice();
        waitFor("battery level", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected value uses the same integer arithmetic as the app: 6 × 100 / 9 =
                // 600 / 9 = 66.
                return Configs.getInstance().getBraceletDeviceBattery() == 6 * 100 / 9;
            }
        });

        // which days hold data (46): only yesterday
        BraceletManager.getInstance().syncData();
        // The anonymous Callable can only write to a final reference, so a one-element array
        // carries the broadcast out of it.
        final Intent[] distribution = new Intent[1];
        waitFor("day distribution", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                distribution[0] = dataOfType(BraceletManager.TYPE_DATA_DISTRIBUTION);
                return distribution[0] != null;
            }
        });
        // The list holds only day 1, the day index that the steps were loaded under.
        assertEquals(Arrays.asList(1), distribution[0].getIntegerArrayListExtra("distribution"));

        // yesterday's 96 slots (43 01), stored after the last one
        BraceletControl control = (BraceletControl) BraceletControlManager.getInstance().getControl();
        control.startDataSync(1);
        final Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        waitFor("yesterday's steps stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BraceletDbHelper.getInstance().getSteps(yesterday.getTime()).isEmpty();
            }
        });
        List<StepObject> steps = BraceletDbHelper.getInstance().getSteps(yesterday.getTime());
        // Only the three non-empty slots of the 96 are stored, and they are stored in slot order.
        assertEquals(3, steps.size());
        assertEquals(500, steps.get(0).getStep());
        assertEquals(800, steps.get(1).getStep());
        assertEquals(1200, steps.get(2).getStep());
        assertEquals(slotStart(yesterday, 32), steps.get(0).getBegin_ts());
        // Slot 60 starts 60 × 15 min = 900 min after midnight, which is 15:00 yesterday.
        assertEquals(slotStart(yesterday, 60), steps.get(2).getBegin_ts());

        // the synced day is deleted on the band (04 01)
        control.setCallMode(1);
        waitFor("day deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dataOfType(BraceletManager.TYPE_DATA_DELETE) != null;
            }
        });
        // The band itself must no longer hold day 1 once the delete reply arrives.
        assertFalse(band.hasData(1));
    }

    /**
     * Returns the first data broadcast whose `type` extra matches, or null when none has arrived
     * yet.
     */
    private Intent dataOfType(String type) {
        for (Intent intent : bandData) {
            if (type.equals(intent.getStringExtra("type"))) {
                return intent;
            }
        }
        return null;
    }

    private static long slotStart(Calendar day, int slot) {
        // The calendar is cloned so the caller's `yesterday` keeps its time of day.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Adds slot × 900,000 ms to local midnight; for example, slot 32 gives 28,800,000 ms,
        // which is 08:00. The `1000L` makes the product a long.
        return c.getTimeInMillis() + slot * 15 * 60 * 1000L;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Band replies come from background tasks and the main looper: idle it until the condition holds. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds with a 25 ms sleep in each, about 5 s of waiting, before the test fails
        // with the step's name.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }
}
