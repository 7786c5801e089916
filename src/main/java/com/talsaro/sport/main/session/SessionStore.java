/*
 * Keeps the signed-in user's id, login flag and phone id, plus any other string key, in one
 * private SharedPreferences file behind a single lazily created instance. Every setter writes with
 * apply, so this object can read a value back at once while it reaches disk later.
 */
package com.talsaro.sport.main.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session of the device's user (id, login state, phone) and the app's stored key/values that
 * Configs keeps through getString/putString. getString gives null for a key never stored.
 */
public class SessionStore {

    private static final String kPrefsName = "session_store";
    private static final String kKeyUid = "session_uid";
    private static final String kKeyLoginState = "session_login_state";
    private static final String kKeyPhoneId = "session_phone_id";

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SessionStore sInstance;

    private final SharedPreferences prefs;

    private SessionStore(Context context) {
        // Keeps the application context, not the caller's, so an activity passed in is not held by
        // the singleton.
        prefs = context.getApplicationContext().getSharedPreferences(kPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads calling for the first time cannot each build an instance; the
     * context passed on later calls is ignored.
     */
    public static synchronized SessionStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SessionStore(context);
        }
        return sInstance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // Keys share the file with session_uid, session_login_state and session_phone_id, so those
        // names must not be used here.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * -1 when no user is stored.
     */
    public int getUid() {
        return prefs.getInt(kKeyUid, -1);
    }

    public void setUid(int uid) {
        prefs.edit().putInt(kKeyUid, uid).apply();
    }

    public void setUserId(int userId) {
        // Same as setUid.
        setUid(userId);
    }

    public boolean isLoggedIn() {
        // Any stored state other than 1, or no stored state, counts as logged out.
        return prefs.getInt(kKeyLoginState, 0) == 1;
    }

    /**
     * 1 logged in, 0 logged out.
     */
    public void setLoginState(int state) {
        prefs.edit().putInt(kKeyLoginState, state).apply();
    }

    public String getPhoneId() {
        // Gives an empty string, not null, when no phone id has been stored.
        return prefs.getString(kKeyPhoneId, "");
    }

    public void setPhoneId(String phoneId) {
        prefs.edit().putString(kKeyPhoneId, phoneId).apply();
    }
}
