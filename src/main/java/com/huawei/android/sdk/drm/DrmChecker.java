/*
 * Keeps the state of a check in static fields that check sets, so a new check overwrites the state
 * of the previous one. check binds the store's sign service. access$5800 receives the service's
 * answer map and either posts CheckSuccessTask to the main thread or fails. Every failure goes
 * through access$6900, which shows the dialog, records its type, unbinds the service and tells the
 * callback.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.huawei.drm.sign.service.aidl.SignServiceStub;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

/**
 * Asks the app store's sign service to sign this package for the developer id, and accepts the
 * app only when the returned signature verifies against the public key. Any other outcome fails.
 */
public final class DrmChecker {
    static final String TAG = "DRM_SDK";
    private static final String SIGN_SERVICE_ACTION = "com.huawei.drm.sign.service";
    private static final String SIGN_SERVICE_PACKAGE = "com.huawei.appmarket";

    /**
     * Package-private static fields are shared with the other classes of this package and are
     * overwritten by each call to check.
     */
    static Context context;
    static DrmCheckCallback callback;
    static SignServiceStub signService;
    static String packageName;
    static String developerId;
    /**
     * false while a check runs; access$6600(false) sets it true.
     */
    static boolean finished;

    private static String publicKey;
    private static int dialogType;
    private static SignServiceConnection connection;
    /**
     * Bound to the main looper, so the success task runs on the UI thread whatever thread
     * delivered the answer.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private DrmChecker() {
    }

    static void check(Activity activity, String userCachePath, String developerId, String publicKey,
            DrmCheckCallback drmCheckCallback) {
        context = activity;
        callback = drmCheckCallback;
        packageName = activity.getPackageName();
        DrmChecker.developerId = developerId;
        DrmChecker.publicKey = publicKey;
        finished = false;
        connection = new SignServiceConnection((byte) 0);
        Intent intent = new Intent(SIGN_SERVICE_ACTION);
        // The explicit package means only the store app's service can be bound; Android also
        // rejects bindService with an implicit intent.
        intent.setPackage(SIGN_SERVICE_PACKAGE);
        boolean bound = false;
        try {
            // bindService returns false when no matching service can be bound, and throws
            // SecurityException when binding is not allowed; both lead to failure type 1.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, "bindService", e);
        }
        if (!bound) {
            // The connection is cleared before failing, so access$6600 does not try to unbind a
            // service that was never bound.
            connection = null;
            access$5000("260101", 1, null);
            access$6900(1);
        }
    }

    /** Handles the sign service's answer: "signature" must verify over package name and developer id. */
    static void access$5800(Map map) {
        // A null map and a missing "signature" fail the same way a bad signature does;
        // String.valueOf accepts any value type.
        Object sign = map == null ? null : map.get("signature");
        if (sign != null && verify(String.valueOf(sign))) {
            handler.post(new CheckSuccessTask((byte) 0));
        } else {
            access$5000("260103", 1, null);
            access$6900(2);
        }
    }

    private static boolean verify(String sign) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            // The signed bytes are the package name directly followed by the developer id, with no
            // separator: "com.a.b" and "123" give "com.a.b123".
            verifier.update((packageName + developerId).getBytes("UTF-8"));
            return verifier.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "verify", e);
            return false;
        }
    }

    /** Marks the check as running or over; once over, the sign service is let go. */
    static void access$6600(boolean running) {
        finished = !running;
        // The connection is set to null after unbinding, so a second call with false does not
        // unbind again; the IllegalArgumentException thrown for a service that is not bound is
        // caught and logged.
        if (!running && connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "unbindService", e);
            }
            connection = null;
        }
    }

    /** Records which dialog is on screen; 0 is none. */
    static void access$7100(int type) {
        dialogType = type;
    }

    /** Fails the check: the dialog of that type is shown, then the caller is told. */
    static void access$6900(int type) {
        // DialogLaunchTask runs on the calling thread here and is not posted to the handler.
        new DialogLaunchTask(type, null).run();
        access$7100(type);
        access$6600(false);
        // callback is the one stored by the latest check and must be set before any failure.
        callback.onCheckFailed();
    }

    /** Logs a check event under its code. */
    static void access$5000(String code, int level, String extra) {
        // extra is added only when non-null: ("260103", 1, null) logs "event 260103 level 1".
        Log.e(TAG, "event " + code + " level " + level + (extra == null ? "" : " " + extra));
    }
}
