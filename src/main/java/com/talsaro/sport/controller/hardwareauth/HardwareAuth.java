/*
 * Requests partner info and access tokens for hardware authorization and builds the redirect URIs
 * sent back to the partner app. Each request object is both the network callback and the
 * CancelAble handle returned to the caller. It clears its callback after delivering a result or on
 * cancel, so the callback fires at most once and never after cancel. URIs use the scheme
 * "sportopen-" plus the app id, with code 0 for success and 1 for user cancel.
 */
package com.talsaro.sport.controller.hardwareauth;

import android.text.TextUtils;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;

import okhttp3.Call;

import org.json.JSONArray;

public class HardwareAuth {
    /**
     * Each call builds a new request, so several can be in flight at once, each cancelled through
     * its own handle.
     */
    public CancelAble requestPartnerInfo(String appId, String packageName, PartnerInfoCallback callback) {
        PartnerInfoRequest request = new PartnerInfoRequest(callback);
        return request.requestPartnerInfo(appId, packageName);
    }
    public CancelAble requestAccessToken(String appId, String packageName, TokenCallback callback) {
        TokenRequest request = new TokenRequest(callback);
        return request.requestToken(appId, packageName);
    }
    public String buildSuccessUri(String appId, String token) {
        return "sportopen-" + appId + "://authorization?code=0&msg=ok&access_token=" + token;
    }
    public String buildCancelUri(String appId) {
        return "sportopen-" + appId + "://authorization?code=1&msg=user_cancel";
    }

 		private static class PartnerInfoRequest implements CancelAble, YDNetWorkBase.YDNetCallBack {
        private Call call;
        private PartnerInfoCallback callback;
        private PartnerInfoRequest(PartnerInfoCallback callback) {
            this.callback = callback;
        }
        /**
         * The package name is sent as scope only when non-empty; uid is sent as a string.
         */
        private PartnerInfoRequest requestPartnerInfo(String appId, String packageName) {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("uid", AppInstance.uidStr());
            params.put("app_id", appId);
            if (!TextUtils.isEmpty(packageName))
                params.put("scope", packageName);
            String url = "https://api.sport-app.example/hardware/get_partner_info_by_app_id";
            call = NetWork.netWork().asyncPostInternal(url, params, this);
            return this;
        }
        /**
         * Clearing the callback is what drops a response that still arrives after cancel.
         */
        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
            callback = null;
        }
        @Override
        public void onNetFinished(NetResult result) {
            if (callback == null)
                return;
            // Missing fields come back as empty strings for name and icon and null for the
            // permission list.
            if (result.ok()) {
                String appName = result.data().optString("app_name");
                String icon = result.data().optString("icon");
                JSONArray permissions = result.data().optJSONArray("permission_list");
                callback.onPartnerInfo(result, appName, icon, permissions);
            } else {
                callback.onPartnerInfo(result, null, null, null);
            }
            call = null;
            callback = null;
        }
    }
    private static class TokenRequest implements CancelAble, YDNetWorkBase.YDNetCallBack {
        private Call requestToken;
        private TokenCallback tokenCallback;
        @Override
        public void cancel() {
            if (requestToken != null) {
                requestToken.cancel();
                requestToken = null;
            }
            tokenCallback = null;
        }
        private TokenRequest(TokenCallback tokenCallback) {
            this.tokenCallback = tokenCallback;
        }
        private TokenRequest requestToken(String appId, String packageName) {
            // A second call while a request is pending returns the same object without sending
            // another request.
            if (requestToken == null) {
                YDHttpParams params = YDHttpParams.genValidParams();
                params.put("uid", AppInstance.uidStr());
                params.put("app_id", appId);
                if (!TextUtils.isEmpty(packageName))
                    params.put("scope", packageName);
                String url = "https://api.sport-app.example/hardware/gen_hardware_access_token";
                requestToken = NetWork.netWork().asyncPostInternal(url, params, this);
            }
            return this;
        }
        /**
         * The call field is cleared before the callback runs, so the callback sees no request
         * pending; the token is null on failure and "" if the field is missing.
         */
        @Override
        public void onNetFinished(NetResult result) {
            String token = null;
            if (result.ok())
                token = result.data().optString("token");
            requestToken = null;
            if (tokenCallback != null) {
                tokenCallback.onTokenResult(result, token);
                tokenCallback = null;
            }
        }
    }
    
    public interface PartnerInfoCallback {
    		void onPartnerInfo(NetResult result, String appName, String icon, JSONArray permissions);
    }
    public interface TokenCallback {
    		void onTokenResult(NetResult result, String token);
    }
}
