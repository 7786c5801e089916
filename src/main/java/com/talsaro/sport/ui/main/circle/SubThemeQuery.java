/*
 * Loads the sub-themes of one theme as a single-page list. The constructor fills the list from the
 * per-user cache under a key built from the theme id. query fetches fresh data, and a successful
 * reply replaces the list and is cached under that same key. The listener from the latest query
 * then hears the outcome. Paging and cancel do nothing.
 */
package com.talsaro.sport.ui.main.circle;

import android.content.SharedPreferences;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.YDNetWorkRequest;
import com.talsaro.sport.ui.main.circle.entities.SubThemes;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.List;

import org.json.JSONObject;

public class SubThemeQuery extends QueryList implements IYDNetWorkCallback {

    private static final String subThemeUrl = "http://api.sportapp.example/circle/get_sub_theme";
    private static final String subThemeKeyPrefix = "key_sub_theme_";

    private SubThemes subThemes;
    private int themeId;
    private OnQueryFinishedListener listener;
    private SharedPreferences preferences;

    public SubThemeQuery(int themeId) {
        this.themeId = themeId;
        preferences = UserInstance.userPreferences("sub_themes");
        loadCache();
    }

    /**
     * When nothing is cached subThemes stays null until data() or a reply sets it.
     */
    private void loadCache() {
        JSONObject jsonObject = JsonEx.jsonFromString(preferences.getString(subThemeKeyPrefix + themeId, null));
        if (jsonObject != null) {
            subThemes = new SubThemes(jsonObject);
        }
    }

    @Override
    public void query(OnQueryFinishedListener listener) {
        this.listener = listener;

        YDNetWorkRequest request = new YDNetWorkRequest();
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        params.put("theme_id", themeId);

        // The request handle is not kept, so every reply reaching the callback is applied.
        request.execute(subThemeUrl, params, this, new SubThemes());
    }

    @Override
    public void queryMore(OnQueryFinishedListener listener) {
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void cancel() {
    }

    /**
     * Falls back to an empty SubThemes so callers get a list before any cache or reply exists.
     */
    @Override
    public List data() {
        if (subThemes == null) {
            subThemes = new SubThemes();
        }
        return subThemes.subThemeList;
    }

    /**
     * ret 0 means success; only a SubThemes payload replaces and caches the data, while the
     * listener hears failures too, always with append false.
     */
    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int ret, String msg, T data, CancelAble request) {
        if (ret == 0) {
            if (data instanceof SubThemes) {
                subThemes = (SubThemes) data;
                preferences.edit().putString(subThemeKeyPrefix + themeId, subThemes.toJson().toString()).apply();
            }
            notifyListUpdate();
        }

        if (listener != null) {
            listener.onQueryFinished(this, ret == 0, false, msg);
        }
    }
}
