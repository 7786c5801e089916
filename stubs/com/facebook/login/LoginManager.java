// Stand-in for the Facebook SDK's LoginManager (obfuscated names as the code calls them): no Facebook app here, so every login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    /** getInstance */
    public static LoginManager c() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /** registerCallback */
    public void a(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * logInWithReadPermissions: the login screen cannot open, so the registered callback hears a
     * cancel later on the main thread, as it would after the screen closed.
     */
    public void a(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onCancel();
            }
        });
    }
}
