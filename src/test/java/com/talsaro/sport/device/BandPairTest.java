/*
 * Walks the device pairing screens, from the main screen's person tab through the plug list to
 * DeviceScanActivity. Bluetooth, BLE and the band are faked through Robolectric shadows and
 * BandGlue. setUp enables the adapter, declares BLE support, plugs a BandDevice in, clears any
 * existing bind, logs the user in, and binds a real BLEService instance. The cases cover a BLE
 * band that pairs and opens BraceletMain, a GATT disconnect that shows the pair-failed toast, and
 * a classic Bluetooth device found by name that opens DeviceRunActivity. The static helpers find
 * started intents and list rows across screens.
 */
package com.talsaro.sport.device;

import static com.talsaro.testing.ProfileSteps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.dostyle.BraceletMain;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.main.TabPersonView;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.service.BLEService;
import com.talsaro.sport.service.YDBraceletService;
import com.talsaro.sport.device.adapter.DeviceListAdapter;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yue.open.hardware.ui.ActivityPlugList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import device.BandDevice;
import device.BandGlue;

/**
 * Person tab → plug list → the ring → scan screen (type 3) → the stand-in band is listed →
 * a tap pairs it → the band home opens.
 */
public class BandPairTest extends AppTestBase {

    /**
     * The address the band advertises; after pairing it must be the saved bind address.
     */
    private static final String ADDRESS = "C8:0F:10:AA:BB:01";

    private Application app;
    /**
     * The device model handed to BandGlue.plug, which returns the BluetoothDevice stored in
     * advertised.
     */
    private BandDevice band;
    /**
     * Passed to every registered LE scan callback to simulate the band's advertisement.
     */
    private BluetoothDevice advertised;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The scan screen runs against an enabled default adapter and a package manager that
        // reports BLE support.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The band's name is the text its row is later found by.
        band = new BandDevice(ADDRESS, "talsaro_ring", new byte[]{0x01, 0x02, 0x03});
        advertised = BandGlue.plug(band);
        // The bind state is cleared and device connect turned off so pairing starts unbound;
        // isBinded must be true at the end.
        Configs.getInstance().setBindStatus(false);
        Configs.getInstance().turnOffDeviceConnect();
        Account.setLoginStatus(true);
        // the band services the scan screen starts (YDBraceletService.start) run here by hand
        BLEService ble = Robolectric.buildService(BLEService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class),
                ble.onBind(new Intent(app, BLEService.class)));
    }

    @Test
    public void pairsTheBandFromThePlugListAndOpensTheBandHome() throws Exception {
        Intent toScan = pickPlug("悦动圈手环");
        // Picking the ring opens the scan screen with type 3 and sets the bind type to V1.
        assertEquals(3, toScan.getIntExtra("type", 0));
        assertEquals("V1", Configs.getInstance().getBindType());
        // startCommand(0, 1) starts the service with no flags and start id 1.
        Robolectric.buildService(YDBraceletService.class).create().startCommand(0, 1);
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, toScan).setup().visible().get();

        // the band advertises
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            cb.onLeScan(advertised, -50, new byte[0]);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("title, band, search button", 3, scan.adapter.getItemCount());
        RecyclerView list = (RecyclerView) scan.findViewById(R.id.device_scan_list);
        // The RecyclerView is never laid out here, so a data-type holder is created and bound to
        // position 1 by hand. That position is the band's row, between the title and the search
        // button.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, DeviceListAdapter.TYPE_DATA);
        list.getAdapter().bindViewHolder(holder, 1);
        TextView row = findText(holder.itemView, "talsaro_ring");
        // Tapping the row starts pairing; the test then waits until the scan screen finishes
        // itself.
        row.performClick();
        ShadowLooper.idleMainLooper();

        // A final copy is taken so the anonymous Callable can capture it.
        final DeviceScanActivity scanScreen = scan;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scanScreen.isFinishing();
            }
        });
        assertEquals(ADDRESS, Configs.getInstance().getBindAddress());
        assertTrue(Configs.getInstance().isBinded());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // BraceletMain is built from the intent the scan screen started, and its title must be the
        // intelligent-hardware string.
        Intent toHome = nextStarted(BraceletMain.class);
        Activity home = Robolectric.buildActivity(BraceletMain.class, toHome).setup().get();
        assertEquals(home.getString(R.string.bracelet_main_intelligent_hardware), home.getTitle().toString());
    }

    @Test
    public void aBandThatDropsTheLinkShowsPairFailed() {
        // Opens the scan screen directly with type 3, skipping the plug list.
        Intent toScan = new Intent(app, DeviceScanActivity.class).putExtra("type", 3);
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, toScan).setup().get();
        // The connect broadcast sets connectRequested. A GATT disconnect while it is set clears
        // it, shows the pair-failed toast and leaves the screen open.
        scan.sendBroadcast(new Intent(DeviceScanActivity.BAND_TO_CONNECT_KEY));
        ShadowLooper.idleMainLooper();
        assertTrue(scan.connectRequested);
        scan.sendBroadcast(new Intent(BLEService.ACTION_GATT_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertFalse(scan.connectRequested);
        assertEquals(scan.getString(R.string.device_scan_activity_pair_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void treadmillFromThePlugListIsFoundByNameConnectsAndOpensItsScreen() throws Exception {
        Intent toScan = pickPlug("跑步机");
        // Type 2 uses classic discovery, which must already be running after setup.
        assertEquals(2, toScan.getIntExtra("type", 0));
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, toScan).setup().visible().get();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        // a treadmill and a phone are in range: only the treadmill is listed
        BluetoothDevice treadmill = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:1A:7D:DA:71:13");
        shadowOf(treadmill).setName("Mydu-T1");
        BluetoothDevice phone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:1A:7D:DA:71:14");
        shadowOf(phone).setName("Pixel");
        scan.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        scan.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, treadmill));
        ShadowLooper.idleMainLooper();
        assertEquals("title, treadmill, search button", 3, scan.adapter.getItemCount());
        RecyclerView list = (RecyclerView) scan.findViewById(R.id.device_scan_list);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, DeviceListAdapter.TYPE_DATA);
        list.getAdapter().bindViewHolder(holder, 1);
        // Tapping the row connects. The test expects the connect-success toast, then
        // DeviceRunActivity showing that string, a space and the device address.
        findText(holder.itemView, "Mydu-T1").performClick();

        final DeviceScanActivity scanScreen = scan;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scanScreen.isFinishing();
            }
        });
        assertEquals(scan.getString(R.string.wechat_bind_helper_connect_success), ShadowToast.getTextOfLatestToast());
        Activity run = Robolectric.buildActivity(DeviceRunActivity.class, nextStarted(DeviceRunActivity.class)).setup().get();
        assertEquals(run.getString(R.string.wechat_bind_helper_connect_success) + " 00:1A:7D:DA:71:13",
                ((TextView) run.findViewById(R.id.device_run_status)).getText().toString());
    }

    /** Person tab → plug list → the plug with that name: the screen it opens. */
    private static Intent pickPlug(String name) {
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        // The person tab is selected first; its view is then taken as the first child of the
        // content frame.
        main.findViewById(R.id.tab_main_person).performClick();
        ShadowLooper.idleMainLooper();
        TabPersonView person = (TabPersonView) ((FrameLayout) main.findViewById(R.id.content)).getChildAt(0);
        // openPlugList is called directly on the tab view rather than through a tap.
        person.openPlugList();

        Intent toList = nextStarted(ActivityPlugList.class);
        ActivityPlugList plugList = Robolectric.buildActivity(ActivityPlugList.class, toList).setup().get();
        ListView plugs = (ListView) plugList.findViewById(R.id.hardware_plug_list);
        int row = rowWithText(plugs, name);
        // The row index is passed as both position and id. A child index equals the adapter
        // position only while the list is scrolled to its top, as it is after a fresh layout.
        plugs.performItemClick(plugs.getChildAt(row), row, row);
        return nextStarted(DeviceScanActivity.class);
    }

    /** The latest started activity of that class (the tab screen starts others meanwhile). */
    private static Intent nextStarted(Class<?> screen) {
        Intent intent;
        // getNextStartedActivity removes each intent as it returns it. Intents for other screens
        // before the wanted one are therefore dropped, and the first matching intent in start
        // order is returned.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Running out of started intents without a match fails the test with the screen's simple
        // name.
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static int rowWithText(ListView list, String text) {
        // A ListView has no child views until it is measured and laid out. The exact 480 by 800
        // layout creates only the rows that fit, so a plug below that area is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
