/*
 * Registers a small SMS content provider under the sms authority, links a simulated band, and
 * sends the three message signals the app listens for. These are the SMS_RECEIVED broadcast, a new
 * inbox row with its change notification, and a notification posted to YDNotificationService. The
 * band's sms alert count shows how many of these became alerts. One test expects the broadcast and
 * the row together to give one alert and the notification a second; the other expects nothing with
 * the setting off.
 */
package com.talsaro.sport.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static device.BandGlue.waitFor;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.talsaro.sport.common.Configs;
import com.talsaro.yuebase.service.YDNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import device.BandDevice;
import device.BandGlue;

/**
 * With "SMS remind" on, a new message (SMS_RECEIVED through the hardware module, then
 * its inbox row watched by BLEService's PhoneSmsObserver) makes the linked band alert once (24 01),
 * as does a later app notification; with it off, or when the change adds no new message, the band
 * stays quiet.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSmsAlertTest {

    /** The phone's SMS store as the system would keep it: rows with an _id in the inbox. */
    public static class Inbox extends ContentProvider {
        /**
         * The list is static so that setUp can reset it and the provider instance Robolectric
         * creates sees the same list. Ids run 1, 2, 3 in insertion order.
         */
        static final List<Long> ids = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            // Rows come newest first, so ids [1, 2] give 2 then 1, and the first row is always the
            // latest message.
            for (int i = ids.size() - 1; i >= 0; i--) {
                c.addRow(new Object[]{ids.get(i)});
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ids.add((long) ids.size() + 1);
            getContext().getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
            return Uri.withAppendedPath(uri, String.valueOf(ids.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private Application app;
    private BandDevice band;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Clearing is needed because ids is static and outlives each test. The seeded 1 is a
        // message already in the inbox before the test starts, so only later rows are new.
        Inbox.ids.clear();
        Inbox.ids.add(1L);
        Robolectric.setupContentProvider(Inbox.class, "sms");
        band = new BandDevice("C8:0F:10:AA:BB:56", "talsaro_ring", new byte[]{0x56});
        BandGlue.link(app, band);
    }

    @Test
    public void aNewMessageAlertsTheBandOnce() throws Exception {
        Configs.getInstance().turnOnBleNotifyReceiveSms();
        // the system's SMS_RECEIVED reaches the hardware module (NewCallSMSReceiver) ...
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return band.smsAlerts() == 1;
            }
        });
        // ... then the messaging app stores the same message: no second alert
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), new ContentValues());
        // a change with no new inbox row (a message read, a draft) does not alert again
        app.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
        // A short wait plus a looper idle gives the observer's re-query, and any delayed alert, a
        // chance to arrive before the count is checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, band.smsAlerts());

        // a later notification with a ticker text (a chat message) alerts through the module as well
        Thread.sleep(3000);
        notification("new message");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return band.smsAlerts() == 2;
            }
        });
    }

    private void notification(String ticker) {
        // The notification comes from an outside chat package, with its ticker carrying the text.
        // The service is created fresh on each call and handed the notification directly.
        Notification n = new Notification();
        n.tickerText = ticker;
        Robolectric.buildService(YDNotificationService.class).create().get().onNotificationPosted(
                new StatusBarNotification("com.chat.app", "com.chat.app", 1, null, 10001, 0, 0, n,
                        Process.myUserHandle(), System.currentTimeMillis()));
    }

    @Test
    public void withSmsRemindOffTheBandStaysQuiet() throws Exception {
        Configs.getInstance().turnOffBleNotifyReceiveSms();
        // All three signals are sent with the setting off; the inbox insert adds id 2.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), new ContentValues());
        notification("new message");
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, band.smsAlerts());
    }
}
