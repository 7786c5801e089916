/*
 * Uses the app's content providers only through the application ContentResolver, as an outside
 * caller would; AppTestBase supplies the test server and the waitUntil polling. Each test changes
 * state on one side (account uid, a preference, the statistics user id and events) and reads it on
 * the other side of a provider. The statistics test ends at the batch request the server receives.
 */
package com.talsaro.yuebase.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yue.statistics.YDStatistics;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.ServerRequest;

/**
 * The app's providers as another app or process uses them through a ContentResolver:
 * base info (uid, version) from the cooperation provider; preferences written on one side read on
 * the other; statistics events stored through the provider and uploaded in a batch (the log
 * provider: OpenLogProviderTest).
 */
public class OpenProvidersTest extends AppTestBase {

    /**
     * Every call goes through the resolver rather than to a provider object, so URI matching and
     * selection handling are part of what is tested.
     */
    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void anotherAppReadsBaseInfo() {
        Uri uri = Uri.parse(CooperationContentProvider.CONTENT_URI);
        Cursor guest = resolver().query(uri, null, null, null, null);
        assertTrue(guest.moveToFirst());
        // With no login the provider reports uid -1.
        assertEquals(-1L, guest.getLong(guest.getColumnIndex("uid")));
        guest.close();

        // Both the uid and the login flag are set before the second query, which then reports this
        // uid.
        AppInstance.account().setUid(5566);
        Account.setLoginStatus(true);
        Cursor signedIn = resolver().query(uri, null, null, null, null);
        assertTrue(signedIn.moveToFirst());
        assertEquals(5566L, signedIn.getLong(signedIn.getColumnIndex("uid")));
        // The version columns must equal the static values in NetWork.
        assertEquals(NetWork.versionCode, signedIn.getInt(signedIn.getColumnIndex("version_code")));
        assertEquals(NetWork.version, signedIn.getString(signedIn.getColumnIndex("version_name")));
        signedIn.close();
    }

    @Test
    public void preferencesCrossProcessesThroughTheProvider() {
        Uri uri = Uri.parse("content://com.talsaro.rejoice.huawei.mul_process_preferences/table_mul_process_preferences");
        // Written through the app's own API and read back through the provider with a key=?
        // selection and a value-only projection.
        AppInstance.mulProcessPreferences().setString("goal_steps", "9000");
        Cursor read = resolver().query(uri, new String[]{"value"}, "key=?", new String[]{"goal_steps"}, null);
        assertTrue(read.moveToFirst());
        assertEquals("9000", read.getString(0));
        read.close();

        ContentValues other = new ContentValues();
        other.put("key", "goal_steps");
        other.put("value", "12000");
        // The update names its key in the values instead of a selection; it reports one row, and
        // the new value shows through the app's API.
        assertEquals(1, resolver().update(uri, other, null, null));
        assertEquals("12000", AppInstance.mulProcessPreferences().getString("goal_steps", null));
    }

    @Test
    public void statisticsFromAnotherProcessAreStoredAndUploaded() throws Exception {
        // The user id is set before the insert, and the batch request must carry it as user_id.
        YDStatistics.setUserId("808");
        ContentValues event = new ContentValues();
        event.put("event", "run_start");
        event.put("label", "outdoor");
        event.put("extra", "{\"km\":5}");
        resolver().insert(YDStatistics.kUriStep, event);

        // A true return means a push has started; the wait below lasts until its request reaches
        // the server.
        assertTrue(YDStatistics.tryPush("http://report.sport-app.example/ydreport/report_batch", 1));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastRequest("/ydreport/report_batch") != null;
            }
        });
        ServerRequest upload = server.lastRequest("/ydreport/report_batch");
        assertEquals("808", upload.param("user_id"));
        // The actions param must parse as a JSON array; the event and label are then found in its
        // text.
        JSONArray actions = new JSONArray(upload.param("actions"));
        String sent = actions.toString();
        assertTrue(sent, sent.contains("run_start") && sent.contains("outdoor"));

        // with no user id set, the next push still goes out once the first one is answered
        YDStatistics.setUserId(null);
        resolver().insert(YDStatistics.kUriStep, event);
        // tryPush is retried until it returns true, because it can refuse while the earlier push
        // is unanswered.
        waitUntil(() -> YDStatistics.tryPush("http://report.sport-app.example/ydreport/report_batch", 1));
        // Compared by identity with the first request, so this waits for a new one.
        waitUntil(() -> server.lastRequest("/ydreport/report_batch") != upload);
        assertTrue(server.lastRequest("/ydreport/report_batch").param("actions").contains("run_start"));
    }
}
