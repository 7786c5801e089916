// Stand-in for the Tencent QQ SDK's Tencent (com.tencent.tauth): no QQ app here, so login answers "not installed" and share reports cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Tencent {
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * expiresIn is the token's remaining life in seconds, as text; text that is not a number
     * leaves the token already expired.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    /**
     * QQ is not installed here, so the login fails; the answer arrives later on the main thread,
     * as it would after the QQ screen closed.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        // This always fails, unlike the QQ SDK, which opens QQ's login and reports the outcome
        // through the listener.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "未安装QQ"));
            }
        });
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        postCancel(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        postCancel(listener);
    }

    /**
     * No QQ screen is ever started here, so no result intent carries QQ data: nothing is handled.
     */
    public static void handleResultData(Intent data, IUiListener listener) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // This is always false, even for a QQ request code, whereas the QQ SDK returns true when
        // it handled the result.
        return false;
    }

    private static void postCancel(final IUiListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
