// Stand-in for the Facebook SDK's ShareDialog (obfuscated names as the code calls them): no Facebook app here, so every share reports cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    /**
     * The activity is ignored here, since no screen is ever opened.
     */
    public ShareDialog(Activity activity) {
    }

    /** registerCallback */
    public void a(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * show: the share screen cannot open, so the callback hears a cancel later on the main
     * thread, as it would after the screen closed.
     */
    public void b(ShareContent content) {
        final FacebookCallback<Sharer.Result> target = callback;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onCancel();
            }
        });
    }
}
