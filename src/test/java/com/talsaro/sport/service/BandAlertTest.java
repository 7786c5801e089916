/*
 * Links a simulated band through BandGlue, sets the call-remind switch in Configs, and drives the
 * phone state through Robolectric's TelephonyManager shadow plus a PHONE_STATE broadcast. The
 * ringing test counts the band's call alerts over real time, using sleeps and polling, and then
 * checks that the count stops rising once the call goes idle.
 */
package com.talsaro.sport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static device.BandGlue.waitFor;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.talsaro.sport.common.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import device.BandDevice;
import device.BandGlue;

/**
 * With "call remind" on, a ringing phone makes the linked band buzz (command 0x36, repeated while
 * it rings) and the buzzing stops once the call is over; with it off the band stays quiet.
 */
@RunWith(RobolectricTestRunner.class)
public class BandAlertTest {

    private Application app;
    private BandDevice band;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = new BandDevice("C8:0F:10:AA:BB:55", "talsaro_ring", new byte[]{0x55});
        BandGlue.link(app, band);
    }

    @Test
    public void aRingingCallBuzzesTheBandUntilTheCallEnds() throws Exception {
        Configs.getInstance().turnOnBleNotifyCallStatus();
        phone(TelephonyManager.CALL_STATE_RINGING);
        // BLEService's PhoneStateReceiver and the manifest's NewCallSMSReceiver both hear the ring:
        // one buzz, the next one a repeat interval later
        Thread.sleep(600);
        // After 600 ms there must be exactly one alert, even though two receivers heard the ring.
        assertEquals(1, band.callAlerts());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return band.callAlerts() >= 2;
            }
        });
        phone(TelephonyManager.CALL_STATE_IDLE);
        // The first wait lets any repeat already under way arrive, and afterEnd is taken only
        // after it. The second wait plus a looper idle must add nothing, and the < 35 bound caps
        // how many repeats the ring produced.
        Thread.sleep(2500);
        int afterEnd = band.callAlerts();
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertTrue(afterEnd < 35);
        assertEquals(afterEnd, band.callAlerts());
    }

    @Test
    public void withCallRemindOffTheBandStaysQuiet() throws Exception {
        Configs.getInstance().turnOffBleNotifyCallStatus();
        phone(TelephonyManager.CALL_STATE_RINGING);
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        assertEquals(0, band.callAlerts());
    }

    /**
     * Sets the shadow's call state first, then broadcasts with only the incoming number. It idles
     * the main looper so the receivers run before the caller's sleep starts.
     */
    private void phone(int state) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000000"));
        ShadowLooper.idleMainLooper();
    }
}
