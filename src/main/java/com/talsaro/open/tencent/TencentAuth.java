/*
 * Wraps the Tencent SDK login behind IOpenAuth as a lazily created singleton and keeps the session
 * across restarts in YDOpen's preferences. The constructor reads the scope and app id from the
 * open config, creates the Tencent object, registers for activity results and then restores any
 * saved openId, token and expiry. tryAuth puts a TencentAuthUiListener into sWaitListener, and
 * onActivityResult hands the result data to whatever listener that field holds and usually clears
 * it. TencentShare writes its own listeners into the same field, so a new login or share replaces
 * any pending one.
 */
package com.talsaro.open.tencent;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.openutils.IHandleActivityResult;
import com.talsaro.openutils.IOpenAuth;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.openutils.IOpenConfig;
import com.talsaro.openutils.YDOpen;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentAuth extends IOpenAuth implements IHandleActivityResult {

    /**
     * Preference key for the JSON session record, whose fields are openId, accessId and expireT.
     */
    private final String kkeyTencentAuthInfo = "tencentAuth";

    private static TencentAuth sInstance;
    Tencent tencent;
    /**
     * Listener waiting for the next SDK result; it is package-visible because TencentShare sets it
     * too.
     */
    IUiListener sWaitListener;
    private String scope;

    private TencentAuth() {
        IOpenConfig openConfig = YDOpen.instance().openConfig();
        this.scope = openConfig.tencentScope();
        tencent = Tencent.createInstance(openConfig.tencentAppId(), YDOpen.instance().getAppContext());
        YDOpen.instance().registerHandleActivityResult(this);

        // Runs after tencent is created because it writes the restored values into it.
        loadSessionInfo();
    }

    public static TencentAuth instance() {
        if (sInstance == null) sInstance = new TencentAuth();
        return sInstance;
    }

    private void loadSessionInfo() {
        JSONObject info = JsonEx.jsonFromString(YDOpen.instance().openPreferences().getString(kkeyTencentAuthInfo, null));
        // When no record is stored or jsonFromString returns null, tencent is left untouched.
        if (info != null) {
            tencent.setOpenId(info.optString("openId"));
            // The stored absolute expiry is turned back into remaining seconds, e.g. an expireT
            // one hour ahead gives "3600".
            tencent.setAccessToken(info.optString("accessId"), expireStr(info.optLong("expireT")));
        }
    }

    private void saveSessionInfo(String openId, String accessId, String expires) {
        JSONObject json = new JSONObject();
        try {
            json.put("openId", openId);
            json.put("accessId", accessId);
            // expires is seconds from now; it is stored as an absolute time so a later load can
            // work out what remains, and an empty value leaves expireT out. After a JSONException
            // the stack trace is printed and whatever was put is still saved.
            if (!TextUtils.isEmpty(expires)) json.put("expireT", expireT(expires));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YDOpen.instance().openPreferences().edit().putString(kkeyTencentAuthInfo, json.toString()).apply();
    }

    /**
     * Converts relative seconds to absolute epoch milliseconds: "7200" at time T gives T +
     * 7,200,000. A non-numeric string throws NumberFormatException out of saveSessionInfo, which
     * catches only JSONException.
     */
    private Long expireT(String expiressInStr) {
        return System.currentTimeMillis() + Long.parseLong(expiressInStr) * 1000;
    }

    /**
     * Inverse of expireT, truncated to whole seconds: an expireT 90,500 ms ahead gives "90", and a
     * time already past gives a negative count.
     */
    private String expireStr(long expireT) {
        return String.valueOf((expireT - System.currentTimeMillis()) / 1000);
    }

    @Override
    public boolean valid() {
        return tencent.isSessionValid();
    }

    public void tryAuth(Activity activity, IOpenAuthListener listener) {
        // Each call replaces sWaitListener, so a login started while another login or a share is
        // pending takes over its result.
        sWaitListener = new TencentAuthUiListener(listener);
        tencent.login(activity, scope, sWaitListener);
    }

    @Override
    public void clearSession() {
        tencent.logout(YDOpen.instance().getAppContext());
        // Removed after the SDK logout; commit writes synchronously, so a later restart restores
        // nothing.
        YDOpen.instance().openPreferences().edit().remove(kkeyTencentAuthInfo).commit();
    }

    public String token() {
        return tencent.getAccessToken();
    }

    public String uid() {
        return tencent.getOpenId();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 10100 and 11101 always hand data to handleResultData and clear the listener; for
        // 10103 and 10104 the listener is cleared only when onActivityResultData reports it
        // handled the result, otherwise false is returned; any other code returns false.
        boolean handled = true;
        switch (requestCode) {
            case 10100:
            case 11101: {
                Tencent.handleResultData(data, sWaitListener);
                sWaitListener = null;
                break;
            }
            case 10104:
            case 10103: {
                if (Tencent.onActivityResultData(requestCode, resultCode, data, sWaitListener)) {
                    sWaitListener = null;
                } else handled = false;
            }
            break;
            default: {
                handled = false;
            }
            break;
        }
        return handled;
    }

    /**
     * Turns the SDK login result into session state and IOpenAuthListener calls; the wrapped
     * listener is called without a null check.
     */
    private class TencentAuthUiListener implements IUiListener {

        private IOpenAuthListener listener;

        TencentAuthUiListener(IOpenAuthListener openAuthListener) {
            this.listener = openAuthListener;
        }

        @Override
        public void onComplete(Object o) {
            // Expects the SDK to pass a JSONObject; optString yields an empty string for any
            // missing key.
            JSONObject json = (JSONObject) o;
            String openId = json.optString("openid");
            String accessId = json.optString("access_token");
            String expiresIn = json.optString("expires_in");

            // Values go into tencent before saving, so valid(), token() and uid() reflect the new
            // session at once, and the record survives for the next start.
            tencent.setOpenId(openId);
            tencent.setAccessToken(accessId, expiresIn);
            saveSessionInfo(openId, accessId, expiresIn);
            listener.onSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            String msg = uiError.errorMessage;
            // Falls back to a fixed message when the SDK supplies a null or empty one.
            if (TextUtils.isEmpty(msg)) msg = "登录失败";
            listener.onError(msg);
        }

        @Override
        public void onCancel() {
            listener.onUserCancel();
        }
    }
}
