/*
 * Singleton that manages the rank introduction data. fetchIntro posts to the introduction
 * endpoint, and RankIntroNetCallback then saves the raw JSON response in shared preferences and
 * calls loadCache. loadCache parses the stored string into RankIntroItem entries, each with a
 * title and its RankScore rows, so the in-memory list is built from the cache rather than from the
 * response object. Callers can use hasCache and loadCache to show stored data before a fetch
 * returns.
 */
package com.talsaro.yuebase.controller.account.rank;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.net.NetWork;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankIntroManager {

    private static final String PREFS_NAME = "rank_introduction";
    private static final String CACHE_KEY = "cache_key";

    private static RankIntroManager instance;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Changed only by loadCache in this class, and returned by reference from getRankList, so
     * callers holding the list see later reloads in the same object.
     */
    ArrayList<RankIntroItem> rankList = new ArrayList<RankIntroItem>();

    private RankIntroManager(){
        prefs = ShadowApp.preferences(PREFS_NAME);
        editor = prefs.edit();
    }

    /**
     * Created on first call and reused afterwards, so all callers share one preferences cache and
     * one list.
     */
    public static RankIntroManager getInstance(){
        if (instance == null)
            instance = new RankIntroManager();
        return instance;
    }


    private static final String RANK_INTRO_URL = "http://api.rank-server.example/ranklist/rank_introduction";

    public boolean hasCache(){
        // With an empty-string default, a missing key and a stored empty string both count as
        // having no cache.
        return !TextUtils.isEmpty(prefs.getString(CACHE_KEY, ""));
    }

    public void fetchIntro(RankIntroCallback callback){
        YDHttpParams params = YDHttpParams.genValidParams();
        // RankIntroNetCallback saves any successful payload and reloads the list before the
        // callback runs.
        NetWork.netWork().asyncPostInternal(RANK_INTRO_URL, params, new RankIntroNetCallback(this, callback));
    }

    void saveCache(String str){
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // a loadCache that follows reads the new string.
        editor.putString(CACHE_KEY, str);
        editor.apply();
    }

    public void loadCache(){
        String cache = prefs.getString(CACHE_KEY, "");
        if (!TextUtils.isEmpty(cache)){
            JSONObject obj;
            try {
                obj = new JSONObject(cache);
                // The list is cleared only after the text parses. Malformed JSON therefore keeps
                // the previous list, while a parsed object with a missing or empty rank_info
                // leaves the list empty.
                rankList.clear();
                JSONArray rankArr = obj.optJSONArray("rank_info");
                if (rankArr == null || rankArr.length() == 0) return;
                int length = rankArr.length();
                for (int i = 0; i < length; i++) {
                    JSONObject rankObj = rankArr.optJSONObject(i);
                    RankIntroItem item = new RankIntroItem(rankObj);
                    rankList.add(item);
                }
            } catch (JSONException e) {
                // A parse error is printed and otherwise ignored, so the caller gets whatever the
                // list already held.
                e.printStackTrace();
            }
        }
    }

    public ArrayList<RankIntroItem> getRankList() {
        return rankList;
    }


    /**
     * Receives the list even when the request failed; in that case it holds whatever the existing
     * cache produced.
     */
    public interface RankIntroCallback{
        void onResult(NetResult result, ArrayList<RankIntroItem> list);
    }

    /**
     * One introduction entry: its title (empty if absent) and its rank_score array, whose elements
     * become RankScore objects in array order.
     */
    public static class RankIntroItem{
        private String title;
        private ArrayList<RankScore> rankScores;

        public RankIntroItem(JSONObject obj){
            rankScores = new ArrayList<RankScore>();
            load(obj);
        }

        private void load(JSONObject obj){
            rankScores.clear();
            title = obj.optString("title", "");
            JSONArray rankScoreArray = obj.optJSONArray("rank_score");
            if (rankScoreArray == null || rankScoreArray.length() == 0) return;
            int len = rankScoreArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject rankObj = rankScoreArray.optJSONObject(i);
                RankScore rankScore = new RankScore(rankObj);
                rankScores.add(rankScore);
            }
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<RankScore> getRankScores() {
            return rankScores;
        }
    }

    /**
     * A rank and growth_value pair, each 0 when its key is missing.
     */
    public static class RankScore {
        private int rank;
        private int growthValue;

        public RankScore(JSONObject obj){
            load(obj);
        }

        private void load(JSONObject obj) {
            rank = obj.optInt("rank");
            growthValue = obj.optInt("growth_value");
        }


        public int getRank() {
            return rank;
        }

        public int getGrowthValue() {
            return growthValue;
        }
    }
}
