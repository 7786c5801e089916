/*
 * Fetches remote configuration and keeps a merged copy stored across processes. init supplies the
 * endpoint and base parameters, and refresh posts them along with the last stored update timestamp
 * and an optional uid. onNetFinished merges any returned configs into the cached Config, saves it
 * as a JSON string in MulProcessDBPreferences, records the new timestamp and notifies the
 * listener. getConfig reads that stored string once, when first needed.
 */
package com.talsaro.common.config;

import com.litesuits.android.log.Log;
import com.talsaro.common.db.preferences.MulProcessDBPreferences;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.common.utils.YDAssert;

import okhttp3.Call;

import org.json.JSONObject;

public class OnlineConfig implements YDNetWorkBase.YDNetCallBack {
    private final String tag = "OnlineConfig";


    public interface OnlineConfigListener {
        void onRefreshFinished(OnlineConfig config, NetResult ret, boolean updated);
    }

    public static final String kKeyAppId = "app_id";

    private static final String updateTsKey = "update_ts";
    private static final String uidKey = "uid";
    private static final String onlineConfigKey = "online_config_key";

    private final String updateTsPrefKey = "yd_common_online_update_ts";
    private YDHttpParams params;
    private String url;
    private Call call;
    private OnlineConfigListener listener;
    private Config config;
    private long uid;

    public void init(String url, YDHttpParams basicParams) {
        this.url = url;
        params = basicParams;
        // app_id is required; a missing one only trips the assertion, and the params are still
        // kept.
        if (!params.containsKey(kKeyAppId)) {
            YDAssert.assertTrue(false);
        }
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void refresh() {
        // A non-null call means a request is in flight, and it is cleared in onNetFinished, so
        // overlapping refreshes are dropped rather than queued.
        if (call != null) {
            return;
        }

        if (url == null) {
            YDAssert.assertTrue(false);
            Log.e(tag, "need init before refresh online config");
            return;
        }

        if (!ShadowApp.isMainProcess()) {
            YDAssert.assertTrue(false);
            Log.e(tag,"need refresh in main process");
            return;
        }

        YDHttpParams params = YDHttpParams.genValidParams();
        params.putAll(this.params);

        // This is 0 on the first refresh, when no timestamp has been stored yet.
        long ts = ShadowApp.kvPreferences().getLong(updateTsPrefKey, 0);
        params.put(updateTsKey, ts);

        if (uid > 0) {
            params.put(uidKey, uid);
        }

        call = YDNetWorkBase.netWork().asyncPostInternal(url, params, this);
    }

    public IConfig getConfig() {
        if (config == null) {
            String dataString = MulProcessDBPreferences.instance().getString(onlineConfigKey, null);
            JSONObject json = JsonEx.jsonFromString(dataString);
            // When no JSON is obtained from storage, an empty config is used instead.
            if (json == null) {
                json = new JSONObject();
            }
            config = new Config(json);
        }
        return config;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        call = null;
        boolean updated = false;
        if (ret.ok()) {
            JSONObject configJson = ret.data().optJSONObject("configs");
            if (configJson != null && configJson.length() > 0) {
                updated = true;
                persistConfigs(configJson);
            }

            // The timestamp is saved on every ok response, even one without configs; a missing
            // update_ts stores 0, which the next refresh then sends.
            long ts = ret.data().optLong("update_ts", 0);
            ShadowApp.kvPreferences().edit().putLong(updateTsPrefKey, ts).apply();
        }
        if (listener != null) {
            listener.onRefreshFinished(this, ret, updated);
        }
    }

    private void persistConfigs(JSONObject json) {
        // Makes sure config is loaded from storage before merging, so new keys are added to the
        // stored ones instead of replacing them.
        getConfig();
        config.update(json);
        MulProcessDBPreferences.instance().setString(onlineConfigKey, config.data().toString());
    }

    public void setOnlineConfigListener(OnlineConfigListener listener) {
        this.listener = listener;
    }
}
