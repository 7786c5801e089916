package com.talsaro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.account.AppInstance;

import com.talsaro.common.utils.StrUtil;

import org.json.JSONArray;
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

/** Steps the social and sync tests share: waiting for replies, signing in, another client's requests. */
public final class SocialSteps {
    private SocialSteps() {
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper.idleMainLooper();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets pending replies arrive for a while (for checks that something did NOT happen). */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Registers a phone account on the server as a phone would (code texted, checked, register); returns its id. */
    public static int register(String phone, String password, String nick) throws Exception {
        post("/sport/send_phone_verify_code", "phone", phone);
        JSONObject inbox = post("/stub/sms_inbox", "phone", phone);
        JSONArray sms = inbox.getJSONArray("sms");
        post("/sport/check_phone_verify_code", "phone", phone,
                "verify_code", sms.getJSONObject(sms.length() - 1).getString("code"));
        JSONObject reply = post("/sport/register", "phone", phone, "passwd", StrUtil.toMD5Hex(password),
                "nick", nick, "sex", "0");
        if (reply.optInt("code", -1) != 0) {
            throw new AssertionError("register failed: " + reply);
        }
        return reply.getInt("user_id");
    }

    /** Registers a phone account and signs in with it through the app's own phone login; returns the user id. */
    public static int signIn(String phone, String nick) throws Exception {
        register(phone, "secret1", nick);
        final AtomicReference<NetResult> result = new AtomicReference<>();
        AppInstance.account().phoneLogin(phone, "secret1", new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult r) {
                result.set(r);
            }
        });
        until(() -> result.get() != null);
        if (!result.get().ok()) {
            throw new AssertionError("login failed: " + result.get().msg());
        }
        return AppInstance.uid();
    }

    /** Posts a form to the server stand-in as another client would, returns its reply. */
    public static JSONObject post(String path, Object... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("rejoice.server") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /** How many requests the server stand-in received on path. */
    public static int count(AppServer server, String path) {
        int n = 0;
        for (ServerRequest request : server.received()) {
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** The first TextView under view showing exactly text, or null. */
    public static TextView findText(View view, String text) {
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
