/*
 * Keeps the signed-in user's paged history of challenge runs. It is loaded from per-user
 * preferences at construction and refreshed from the server with query, which asks for offset 0
 * and replaces, or queryMore, which asks from the current count and appends. Parsed pages are
 * merged into the stored array, and list listeners are notified before the caller's listener. That
 * listener is called on both success and failure. The inner request object holds the single
 * pending call, and new page requests made while it is pending only replace the listener.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.content.SharedPreferences;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.controller.config.NetConfigs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class UserChallengeHistory extends QueryList<UserChallengeHisItem> {
    /**
     * Set on every request to the endpoint that was last queried.
     */
    private String url;
    private ArrayList<UserChallengeHisItem> items = new ArrayList<>();
    private boolean hasMoreData = false;
    private UserChallengeHisRequest request = new UserChallengeHisRequest();
    /**
     * Stored per user, so each account sees its own cached history.
     */
    private SharedPreferences preferences = UserInstance.userPreferences("challenge_his");

    private static final String HIS_KEY = "his";
    private static final String HAS_MORE_KEY = "has_more";

    public UserChallengeHistory() {
        loadCache();
    }

    private void loadCache() {
        // Defaults to true when nothing is stored, so paging is allowed before the first response.
        hasMoreData = preferences.getBoolean(HAS_MORE_KEY, true);
        addItems(JsonEx.jsonArrayFromString(preferences.getString(HIS_KEY, null)));
    }

    /**
     * Appending adds the page to the stored array when one exists, so it keeps matching items;
     * otherwise the page alone replaces the stored value.
     */
    private void saveToCache(JSONArray arr, boolean append, boolean hasMoreData) {
        if (append) {
            JSONArray jsonArray = JsonEx.jsonArrayFromString(preferences.getString(HIS_KEY, null));
            if (jsonArray != null) {
                int len = arr.length();
                for (int i = 0; i != len; ++i) {
                    jsonArray.put(arr.optJSONObject(i));
                }
                arr = jsonArray;
            }
        }
        preferences.edit().putBoolean(HAS_MORE_KEY, hasMoreData).putString(HIS_KEY, arr.toString()).apply();
    }

    /**
     * A null array does nothing; entries that fail getJSONObject are skipped after printing the
     * trace.
     */
    private void addItems(JSONArray array) {
        if (array != null) {
            int len = array.length();
            for (int i = 0; i != len; ++i) {
                try {
                    items.add(new UserChallengeHisItem(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void query(OnQueryFinishedListener onQueryFinishedListener) {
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
    public List<UserChallengeHisItem> data() {
        return items;
    }

    @Override
    public void cancel() {
        request.cancel();
    }

    private class UserChallengeHisRequest implements CancelAble, YDNetWorkBase.YDNetCallBack {
        private Call call;
        boolean append;
        OnQueryFinishedListener listener;

        @Override
        public void cancel() {
            if (null != call) {
                call.cancel();
                call = null;
            }
        }

        void requestPage(boolean append, OnQueryFinishedListener listener) {
            this.listener = listener;
            // While a call is pending, the new append flag is ignored and no second call starts;
            // only the listener set above changes.
            if (null == call) {
                this.append = append;
                YDHttpParams params = YDHttpParams.genValidParams();
                params.put("user_id", AppInstance.uid());
                // With 15 items held, a next-page request asks the server from offset 15.
                params.put("offset", append ? items.size() : 0);
                url = NetConfigs.urlWithHost("/challenge/get_user_group_run_client");
                call = NetWork.netWork().asyncPostInternal(url, params, this);
            }
        }

        @Override
        public void onNetFinished(NetResult result) {
            // Cleared before handling the result so the listener can request the next page right
            // away.
            call = null;
            if (result.ok()) {
                hasMoreData = result.data().optInt(HAS_MORE_KEY) == 1; // 1 has more data, 0 no more data
                int numDataNum = 0;
                if (!append) {
                    items.clear();
                }
                // The history is read from the items field; if it is absent, a refresh leaves the
                // list empty and the stored copy unchanged.
                JSONArray arr = result.data().optJSONArray("items");
                if (arr != null) {
                    int oldCnt = items.size();
                    addItems(arr);
                    saveToCache(arr, append, hasMoreData);
                    numDataNum = items.size() - oldCnt;
                }
                if (append) {
                    // Given the count of items actually added; entries that failed to parse are not
                    // counted.
                    notifyAppend(numDataNum);
                } else {
                    notifyListUpdate();
                }
            }

            // Runs after a success and a failure alike, passing result.ok() and the server message
            // in both cases.
            if (null != listener) {
                listener.onQueryFinished(UserChallengeHistory.this, result.ok(), append, result.msg());
            }
        }
    }
}
