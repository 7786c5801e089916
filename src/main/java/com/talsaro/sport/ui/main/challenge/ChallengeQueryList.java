/*
 * Paged challenge list backed by a network query and a SharedPreferences cache. The constructor
 * fills the list from the cache. query reloads from offset zero and replaces both the list and the
 * cache, while queryMore asks for the next page and appends to both. ChallengeFetcher runs one
 * request at a time, and its callback updates hasMore, parses and saves the groups, then notifies.
 */
package com.talsaro.sport.ui.main.challenge;

import android.content.SharedPreferences;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryListWithCache;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.controller.config.NetConfigs;
import com.talsaro.yuebase.controller.tools.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Challenge list cached in SharedPreferences as the raw server JSON. Paging uses an offset equal
 * to the number of groups the server has sent so far, the ones left out here included.
 */
public class ChallengeQueryList extends QueryListWithCache<ChallengeInfo> {
    /**
     * Field initializers such as prefs and challenges run before this body, so loadCache can use
     * them here.
     */
    public ChallengeQueryList() {
        loadCache();
    }

    @Override
    protected void doLoadCache() {
        loadCache();
    }

    @Override
    public void query(OnQueryFinishedListener listener) {
        Utils.setActionLastTs(KEY_CACHE_TS);
        fetcher.fetch(false, listener);
    }

    @Override
    public void queryMore(OnQueryFinishedListener listener) {
        fetcher.fetch(true, listener);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public List<ChallengeInfo> data() {
        return challenges;
    }

    @Override
    public void cancel() {
        fetcher.cancel();
    }

    /**
     * hasMore defaults to true when nothing is cached. Parsed groups are added to the current
     * list, which is not cleared here.
     */
    private void loadCache() {
        hasMore = prefs.getBoolean(KEY_HAS_MORE, true);
        JSONArray szSInfo = JsonEx.jsonArrayFromString(prefs.getString(KEY_CHALLENGES, null));
        parseChallenges(szSInfo);
    }

    private void parseChallenges(JSONArray jBigCardsArray) {
        if (jBigCardsArray != null) {
            int k = 0;
            for (int t = jBigCardsArray.length(); k < t; ++k) {
                JSONObject cItems = jBigCardsArray.optJSONObject(k);
                ChallengeInfo info = new ChallengeInfo(cItems);
                // Groups with no recognised type, or of type kAd, are not added.
                if (info.getType() != null && info.getType() != ChallengeInfo.ChallengeType.kAd) {
                    challenges.add(info);
                }
            }
        }
    }

    /**
     * On append, the new groups go after the cached ones: 5 cached plus 3 new saves 8, and the
     * next offset is 8. On refresh, or when no cache can be read, only the new array is saved.
     */
    private void saveChallenges(JSONArray szChallenge, boolean isAppend, boolean hasMore) {
        if (isAppend) {
            JSONArray cacheJSON = JsonEx.jsonArrayFromString(prefs.getString(KEY_CHALLENGES, null));
            if (cacheJSON != null) {
                int j = 0;
                int i = szChallenge.length();
                while (j != i) {
                    cacheJSON.put(szChallenge.optJSONObject(j));
                    ++j;
                }
                szChallenge = cacheJSON;
            }
        }
        prefs.edit().putBoolean(KEY_HAS_MORE, hasMore).putString(KEY_CHALLENGES, szChallenge.toString()).apply();
    }

    private static final String KEY_CHALLENGES = "challengesV2";
    private static final String KEY_HAS_MORE = "challengeV2_has_more";
    private static final String KEY_CACHE_TS = "main_tab_challenges_cache_ts";
    private boolean hasMore;
    private ArrayList<ChallengeInfo> challenges = new ArrayList<>();
    private ChallengeFetcher fetcher = new ChallengeFetcher();
    private SharedPreferences prefs = ShadowApp.preferences("challenges");

    /**
     * Holds the pending request. loadingMore records which kind of fetch it was, for the callback.
     */
    private class ChallengeFetcher implements CancelAble, YDNetWorkBase.YDNetCallBack {
        boolean loadingMore;
        OnQueryFinishedListener listener;
        private Call call;

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
            call = null;
        }

        /**
         * The listener is replaced even while a request is pending. In that case no new request
         * starts, and the pending result, with its original loadingMore, goes to this newest
         * listener.
         */
        void fetch(boolean isLoadMore, OnQueryFinishedListener listener) {
            this.listener = listener;
            if (call == null) {
                loadingMore = isLoadMore;

                YDHttpParams params = YDHttpParams.genValidParams();
                params.put("user_id", AppInstance.uid());
                // Offset counts the raw groups in the cache, skipped ones included.
                JSONArray cached = JsonEx.jsonArrayFromString(prefs.getString(KEY_CHALLENGES, null));
                params.put("offset", isLoadMore && cached != null ? cached.length() : 0);
                String challengePath = AppInstance.isInternational() ? "/challenge/global_get_online_group_info_client_v4" : "/challenge/get_online_group_info_client_v4";
                call = NetWork.netWork().asyncPostInternal(NetConfigs.urlWithHost(challengePath), params, this);
            }
        }

        @Override
        public void onNetFinished(NetResult result) {
            // Cleared first, so a fetch made from a listener callback can start a new request.
            call = null;
            if (result.ok()) {
                // has_more must be exactly 1; a missing key reads as 0 and ends paging.
                hasMore = result.data().optInt("has_more") == 1;
                if (!loadingMore) {
                    // A refresh empties the list even when the response has no infos, and in that
                    // case the cache keeps its old content.
                    challenges.clear();
                }
                int newCnt = 0;
                JSONArray szChallenges = result.data().optJSONArray("infos");
                if (szChallenges != null) {
                    int oldCnt = challenges.size();
                    // oldCnt is taken before parsing, so newCnt is the number of groups appended
                    // by this page.
                    parseChallenges(szChallenges);
                    saveChallenges(szChallenges, loadingMore, hasMore);
                    // newCnt counts only the entries kept by the filter in parseChallenges.
                    newCnt = challenges.size() - oldCnt;
                }
                if (loadingMore) {
                    notifyAppend(newCnt);
                } else {
                    notifyListUpdate();
                }
                if (listener != null) {
                    listener.onQueryFinished(ChallengeQueryList.this, true, loadingMore, null);
                }
            } else {
                if (listener != null) {
                    // On failure neither the list nor the cache changes, and the server message
                    // goes to the listener.
                    listener.onQueryFinished(ChallengeQueryList.this, false, loadingMore, result.msg());
                }
            }
        }
    }
}
