/*
 * Drives UserNetImp.getUsersInfo from end to end against the test server, checking both what
 * reaches the server and what comes back. The fetchUsers helper sends the request, records the
 * result and the thread that delivered it, and returns only once the callback has fired. One case
 * checks a successful answer, the common parameters and the signature. The others cover a server
 * error code, an offline device that sends nothing, and a refused connection. The offline and
 * refused cases change global state, namely the active network and the rejoice.server system
 * property, and restore it in finally.
 */
package com.talsaro.sport.controller.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.OpenSign;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import server.ServerRequest;
import server.ServerState;

/**
 * The app's network layer (NetWork over YDNetWorkBase) as UserNetImp.getUsersInfo uses it,
 * against the server stand-in.
 */
public class BaseNetWorkTest extends AppTestBase {

    /**
     * Written by the callback and read by the test thread, so it is held in an atomic reference;
     * null means no answer has arrived yet.
     */
    private final AtomicReference<NetResult> result = new AtomicReference<>();
    /**
     * The thread the callback ran on, compared with the main looper's thread to show that answers
     * are delivered on the main thread.
     */
    private final AtomicReference<Thread> deliveredOn = new AtomicReference<>();

    private NetResult fetchUsers(String ids) throws Exception {
        // The field outlives each call, so it is cleared first; a value left over from an earlier
        // call would end the wait at once and return the old answer.
        result.set(null);
        UserNetImp.getUsersInfo(ids, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult r) {
                deliveredOn.set(Thread.currentThread());
                result.set(r);
            }
        });
        // Waits for the callback, which runs asynchronously, to store a non-null result.
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void requestReachesServerWithCommonParamsAndSignAndAnswersOnMainThread() throws Exception {
        ServerState.User user;
        // The user is created while holding the server state's monitor, so this cannot interleave
        // with other code that synchronizes on the same object.
        synchronized (server.state()) {
            user = server.state().createUser("晨跑者");
        }

        NetResult r = fetchUsers(String.valueOf(user.id));

        assertTrue(r.ok());
        assertEquals("晨跑者", r.data().getJSONArray("info").getJSONObject(0).getString("nick"));
        assertSame(Looper.getMainLooper().getThread(), deliveredOn.get());

        ServerRequest sent = server.lastRequest("/sport/get_user_info");
        assertEquals(String.valueOf(user.id), sent.param("user_ids"));
        assertEquals("android_app", sent.param("source"));
        assertEquals(NetWork.deviceId, sent.param("device_id"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.param("app_package"));
        // The signature is recomputed over every sent parameter except sign and xyy. The request's
        // map is copied first so the recorded request itself stays unchanged.
        HashMap<String, String> signed = new HashMap<>(sent.params);
        signed.remove("sign");
        signed.remove("xyy");
        // signed with the key Configs reads through Tools' online parameters: none is published
        // here, so Configs falls back to its own
        assertEquals(OpenSign.makeSig("POST", "/sport/get_user_info", signed, "SIGN_KEY_PLACEHOLDER"),
                sent.param("sign"));
    }

    @Test
    public void serverErrorCodeIsNotOk() throws Exception {
        // An empty id list makes the server answer with code 1, and ok() is false for that code.
        NetResult r = fetchUsers("");
        assertFalse(r.ok());
        assertEquals(1, r.code());
        assertEquals("缺少 user_ids", r.msg());
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheResultSaysSo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // The active network is cleared and CONNECTIVITY_ACTION is broadcast. The main looper then
        // runs the app's receivers, so the app sees itself offline before the request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // The number of requests the server has seen so far; it must be unchanged afterwards,
        // which proves nothing was sent.
        int before = server.received().size();
        try {
            NetResult r = fetchUsers("10001");
            assertEquals(NetResult.netUnConnected().code(), r.code());
            assertEquals(NetResult.netUnConnected().msg(), r.msg());
            assertEquals(before, server.received().size());
        } finally {
            // Puts back the saved network info and broadcasts again, so the app is online for the
            // tests that follow.
            shadowOf(cm).setActiveNetworkInfo(connected);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void failedConnectionGivesTheRequestFailedResult() throws Exception {
        String serverUrl = System.getProperty("rejoice.server");
        int closedPort;
        // Binding port 0 takes a free port; closing the socket straight away leaves a port with no
        // listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("rejoice.server", "http://127.0.0.1:" + closedPort);
        try {
            NetResult r = fetchUsers("10001");
            // The reference result for a failed request comes from netResultForRequest(null). The
            // app's answer must match its code and message and carry no data.
            NetResult failed = NetResult.netResultForRequest(null);
            assertEquals(failed.code(), r.code());
            assertEquals(failed.msg(), r.msg());
            assertNull(r.data());
        } finally {
            System.setProperty("rejoice.server", serverUrl);
        }
    }
}
