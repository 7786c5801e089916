/*
 * Keeps a paged list of challenge items that is filled from a SharedPreferences copy at
 * construction and refreshed from the server. query asks for offset 0 and replaces the list, while
 * queryMore asks from the current item count and appends to it. Each successful response is parsed
 * into items and merged into the stored JSON array. Listeners are then told through
 * notifyListUpdate or notifyAppend before the caller's listener runs. The inner request object
 * owns the single pending network call, and a page request made while a call is pending only swaps
 * the listener.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.content.SharedPreferences;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryListWithCache;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.controller.config.NetConfigs;
import com.talsaro.yuebase.controller.tools.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class ChallengeCache extends QueryListWithCache<ChallengeItem> {
    /**
     * Key passed to Utils.setActionLastTs and Utils.isActionExpiry to record when the last refresh
     * was started.
     */
    private static final String CACHE_TS_KEY = "main_tab_challenges_cache_ts";
    /**
     * Serves as the preferences file name, as the key of the stored array, and as the array field
     * read from the response.
     */
    private static final String CHALLENGES_KEY = "challenges";
    private static final String HAS_MORE_KEY = "has_more";
    private ArrayList<ChallengeItem> items = new ArrayList<>();
    private boolean hasMoreData = false;
    private ChallengeRequest request = new ChallengeRequest();
    private SharedPreferences preferences = ShadowApp.preferences(CHALLENGES_KEY);

    public ChallengeCache() {
        loadCache();
    }

    private void loadCache() {
        // Defaults to true when nothing is stored, so loading more is allowed before any response
        // has arrived.
        hasMoreData = preferences.getBoolean(HAS_MORE_KEY, true);
        addItems(JsonEx.jsonArrayFromString(preferences.getString(CHALLENGES_KEY, null)));
    }

    /**
     * When appending and a stored array exists, the new page is added to it, so 20 stored objects
     * plus a page of 10 are saved as 30. Otherwise arr alone replaces what was stored.
     */
    private void saveToCache(JSONArray arr, boolean append, boolean hasMoreData) {
        if (append) {
            JSONArray jsonArray = JsonEx.jsonArrayFromString(preferences.getString(CHALLENGES_KEY, null));
            if (jsonArray != null) {
                int len = arr.length();
                for (int i = 0; i != len; ++i) {
                    jsonArray.put(arr.optJSONObject(i));
                }
                arr = jsonArray;
            }
        }
        preferences.edit().putBoolean(HAS_MORE_KEY, hasMoreData).putString(CHALLENGES_KEY, arr.toString()).apply();
    }

    /**
     * A null array does nothing; entries that are not JSON objects are skipped after printing the
     * trace, so fewer items than array entries can be added.
     */
    private void addItems(JSONArray array) {
        if (array != null) {
            int len = array.length();
            for (int i = 0; i != len; ++i) {
                try {
                    items.add(new ChallengeItem(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only refreshes while connected, and only if the list is empty or more than 3600000 ms (one
     * hour) have passed since the last recorded query; no listener is passed.
     */
    @Override
    public void queryIfDataExpiration() {
        // refresh at most once an hour
        if (NetStatusObserver.lastStatus().connected
            && (data().isEmpty() || Utils.isActionExpiry(CACHE_TS_KEY, 3600000L))) {
            query(null);
        }
    }

    @Override
    protected void doLoadCache() {
        loadCache();
    }

    @Override
    public void query(OnQueryFinishedListener onQueryFinishedListener) {
        // The timestamp is recorded when the request is issued, so the hour counts from the
        // attempt even if it fails.
        Utils.setActionLastTs(CACHE_TS_KEY);
        request.requestPage(false, onQueryFinishedListener);
    }

    @Override
    public void queryMore(OnQueryFinishedListener onQueryFinishedListener) {
        request.requestPage(true, onQueryFinishedListener);
    }

    @Override
    public boolean hasMore() {
        return hasMoreData;
    }

    @Override
    public List<ChallengeItem> data() {
        return items;
    }

    @Override
    public void cancel() {
        request.cancel();
    }

    /**
     * Holds the one pending call together with the mode and listener that belong to it, and
     * receives the network result as callback.
     */
    private class ChallengeRequest implements CancelAble, YDNetWorkBase.YDNetCallBack {

        private Call call;
        boolean append;
        OnQueryFinishedListener listener;

        @Override
        public void cancel() {
            if (null != call) {
                call.cancel();
            }
            // The reference is dropped even when no call was pending, so the next requestPage can
            // start a fresh call.
            call = null;
        }

        void requestPage(boolean append, OnQueryFinishedListener listener) {
            this.listener = listener;
            if (null == call) {
                this.append = append;
                YDHttpParams params = YDHttpParams.genValidParams();
                params.put("user_id", AppInstance.uid());
                // For a next page the offset is the number of items already held: with 20 items
                // the server is asked from 20.
                params.put("offset", append ? items.size() : 0);
                call = NetWork.netWork().asyncPostInternal(
                    NetConfigs.urlWithHost("/challenge/get_online_group_info_client"), params, this);
            }
        }

        @Override
        public void onNetFinished(NetResult result) {
            // Cleared first so a listener reacting to this result can start another page at once.
            call = null;
            if (result.ok()) {
                hasMoreData = result.data().optInt(HAS_MORE_KEY) == 1; // 1 has more data, 0 no more data
                // is_video_open of 0 stores ad_video_switch as true in the default preferences,
                // written synchronously by commit.
                boolean show = result.data().optInt("is_video_open") == 0;
                ShadowApp.preferences().edit().putBoolean("ad_video_switch", show).commit();
                int numDataNum = 0;
                // On a refresh the old items are dropped; if the response then holds no challenges
                // array, the list stays empty and the stored copy is left as it was.
                if (!append) {
                    ChallengeCache.this.items.clear();
                }
                JSONArray arr = result.data().optJSONArray(CHALLENGES_KEY);
                if (arr != null) {
                    int oldCnt = ChallengeCache.this.items.size();
                    addItems(arr);
                    saveToCache(arr, append, hasMoreData);
                    // Counts only the items that parsed, which is the number given to
                    // notifyAppend.
                    numDataNum = ChallengeCache.this.items.size() - oldCnt;
                }

                if (append) {
                    notifyAppend(numDataNum);
                } else {
                    notifyListUpdate();
                }
                
                if (null != listener) {
                    listener.onQueryFinished(ChallengeCache.this, true, append, null);
                }
            } else {
                // On failure the items and hasMoreData stay unchanged and the server message is
                // passed on.
                if (null != listener) {
                    listener.onQueryFinished(ChallengeCache.this, false, append, result.msg());
                }
            }
        }
    }
}
