/*
 * Static helpers the tests share, all driven from the test thread. until and settle pump the main
 * looper so that callbacks posted by network threads run. post sends an HTTP form to the server
 * named by the rejoice.server property and parses the JSON reply. register and signIn build on
 * post, and signIn then logs in through the app's account object, with LoginReply turning that
 * asynchronous callback into a blocking uid() call. texts and findText walk a view tree, and count
 * tallies the server's recorded requests by path.
 */
package com.talsaro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.account.AppInstance;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServer;
import server.ServerRequest;

/** Steps the tests share: waiting for replies, signing a user up and in, another client's requests, texts on screen. */
public final class ProfileSteps {
    private ProfileSteps() {
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // Allows up to 15 seconds before failing the test with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        // Idling once before the first check handles replies that are already queued, so a
        // condition that is already met costs no sleep.
        ShadowLooper.idleMainLooper();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lays a view out on a tall screen and returns every text it shows, in order, joined by "|". */
    public static String texts(android.view.View root) {
        // Exact 1080 by 8000 specs give every child a real size and position before the texts are
        // read.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its children, so hidden texts
        // never appear.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            // Empty texts add nothing. Every other text is followed by a bar, so texts "A" and "B"
            // give "A|B|".
            if (text != null && text.length() > 0) {
                out.append(text).append('|');
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lets pending replies arrive for a while (for checks that something did NOT happen). */
    public static void settle() throws Exception {
        // Idles 25 times, 20 ms apart, which is about half a second of real time.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Posts a form to the server stand-in as a phone or another client would, returns its reply. */
    public static JSONObject post(String path, Object... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Takes arguments in key/value pairs, and a trailing unpaired key is dropped: ("phone",
        // "138", "code", 12) gives "phone=138&code=12". Only values are URL-encoded; keys are
        // appended as they are.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("rejoice.server") + path).openConnection();
        // Enabling output makes the connection send the form as a POST body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // Status codes of 400 and above are read from the error stream, so error replies are
        // parsed too instead of throwing.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in 4 KB chunks until read returns -1 at end of stream.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // The reply must be a JSON object; any other body throws JSONException.
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Registers a phone account on the server (code texted, checked, register); returns its user id. */
    public static int register(String phone, String password, String nick) throws Exception {
        // The server records the texted code, and the inbox request reads it back.
        post("/sport/send_phone_verify_code", "phone", phone);
        JSONObject inbox = post("/stub/sms_inbox", "phone", phone);
        // Uses the last entry of the inbox's sms array.
        String code = inbox.getJSONArray("sms").getJSONObject(inbox.getJSONArray("sms").length() - 1).getString("code");
        // The code is sent under both the code and the verify_code keys.
        JSONObject checked = post("/sport/check_phone_verify_code", "phone", phone, "code", code, "verify_code", code);
        // Here code is the reply's status field, and only 0 passes. The failure message carries
        // the reply and the inbox to help diagnose it.
        if (checked.getInt("code") != 0) {
            throw new AssertionError("code " + code + " for " + phone + ": " + checked + " inbox " + inbox);
        }
        // The password goes to the server as its MD5 hex string in the passwd field.
        String md5 = com.talsaro.common.utils.StrUtil.toMD5Hex(password);
        JSONObject reply = post("/sport/register", "phone", phone, "passwd", md5, "nick", nick, "sex", "0");
        if (!reply.has("user_id")) {
            throw new AssertionError("register " + phone + ": " + reply);
        }
        // Registration counts as done only when the reply carries user_id.
        return reply.getInt("user_id");
    }

    /** Registers a phone account and signs in with it through the app's own phone login. */
    public static int signIn(String phone, String nick) throws Exception {
        // The same fixed password is used to register and to log in, so the two always match.
        register(phone, "secret1", nick);
        LoginReply reply = new LoginReply();
        // phoneLogin answers through the callback; uid() blocks until it does.
        AppInstance.account().phoneLogin(phone, "secret1", reply);
        return reply.uid();
    }

    /** Signs in as the device's own account ("no login"), through the app's own device login. */
    public static int signIn() throws Exception {
        LoginReply reply = new LoginReply();
        AppInstance.account().deviceLogin(reply);
        return reply.uid();
    }

    /** A login's reply: uid() waits for it and gives the signed-in user's id, or fails with its message. */
    private static final class LoginReply implements YDNetWorkBase.YDNetCallBack {
        /**
         * The callback may run on a thread other than the test's, so the result is kept in an
         * AtomicReference that uid() polls.
         */
        private final AtomicReference<NetResult> result = new AtomicReference<>();

        @Override
        public void onNetFinished(NetResult r) {
            result.set(r);
        }

        int uid() throws Exception {
            // Waits up to 15 seconds for any result, whether it succeeded or failed.
            until(() -> result.get() != null);
            if (!result.get().ok()) {
                throw new AssertionError("login failed: " + result.get().msg());
            }
            // The id is read from AppInstance after the login, not from the NetResult.
            return AppInstance.uid();
        }
    }

    /** How many requests the server stand-in received on path. */
    public static int count(AppServer server, String path) {
        int n = 0;
        for (ServerRequest request : server.received()) {
            // Paths are compared exactly, so different query forms or a trailing slash count as
            // different paths.
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** The first TextView under view showing exactly text, or null. */
    public static TextView findText(View view, String text) {
        // Searches depth-first, parent before children, and returns the first match. Unlike texts,
        // it looks inside invisible views too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
