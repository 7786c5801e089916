/*
 * Builds the circle tab's list of rows in a fixed section order: banner, the user's circles, hot
 * activities, hot themes, then a header and a paged list of hot articles. The constructor fills
 * the list from the per-user preferences cache. query then starts independent network loads. Each
 * callback replaces its own row and inserts it at an index counted from the earlier sections that
 * exist, so the order holds whichever reply arrives first. Successful circle, activity, theme and
 * first-page article replies are written back to the cache, and the inner article loader owns
 * paging, the header row, the has-more flag and the caller's listener.
 */
package com.talsaro.sport.ui.main.circle;

import android.content.SharedPreferences;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.model.RollBanner;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.net.YDNetWorkRequest;
import com.talsaro.sport.ui.main.circle.entities.HotActivity;
import com.talsaro.sport.ui.main.circle.entities.HotThemes;
import com.talsaro.sport.ui.main.circle.entities.MyCircle;
import com.talsaro.sport.ui.main.circle.entities.TopicItem;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;
import com.talsaro.yuebase.controller.tools.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps every displayed row in rows, with articleRows tracking the trailing header-and-article
 * tail so it can be replaced as a block.
 */
public class CircleListQuery extends QueryList<CircleRow>
        implements RollBanner.BannerCallback, IYDNetWorkCallback {

    private static final String userCircleUrl = "http://api.sportapp.example/circle/get_user_circle";
    private static final String hotActivityUrl = "http://api.sportapp.example/circle/get_hot_activity";
    private static final String hotArticleUrl = "http://api.sportapp.example/circle/get_hot_article";
    private static final String hotThemeUrl = "http://api.sportapp.example/circle/get_hot_theme";

    /**
     * Count sent for both the user's circles and the hot activities.
     */
    private static final int defaultPageSize = 4;
    private static final int defaultSecondPageSize = 4;

    private static final String myCircleKey = "my_circle";
    private static final String hotActivityKey = "hot_activity";
    private static final String hotThemeKey = "hot_theme";
    private static final String hotArticlesKey = "hot_articles";
    private static final String hotArticlesJumpKey = "hot_articles_jump";
    /**
     * Key checked by Utils.isActionExpiry in queryIfDataExpiration against the 30-minute window.
     */
    private static final String dataTimestampKey = "tab_circle_data_ts";

    /**
     * Handle returned by RollBanner.queryIfExpired, kept only so cancel can stop it.
     */
    private Call bannerCall;
    private RollBanner banner;
    private CircleRow myCircleRow;
    private CircleRow hotActivityRow;
    private CircleRow hotThemesRow;

    private CancelAble userCircleRequest;
    private CancelAble hotActivityRequest;
    private CancelAble hotThemeRequest;

    /**
     * The list handed out by data(); callbacks insert by position, so index 0 is the banner
     * whenever banner is non-null.
     */
    private ArrayList<CircleRow> rows = new ArrayList<>();
    /**
     * Holds the header row first and then each article row, which gives the paging offset and lets
     * a full refresh remove them all from rows.
     */
    private ArrayList<CircleRow> articleRows = new ArrayList<>();
    private CircleRow headerRow;
    private boolean hasMoreData = false;
    private ArticleLoader articleLoader = new ArticleLoader();
    private SharedPreferences preferences;

    /**
     * Reads the cache synchronously so data() has content before any network reply arrives.
     */
    public CircleListQuery() {
        preferences = UserInstance.userPreferences("circles");
        loadCachedData();
    }

    /**
     * Passes whether a banner is already shown; the result arrives in onBannersLoaded.
     */
    public void refreshBanner() {
        bannerCall = RollBanner.queryIfExpired(RollBanner.BannerLoc.kLocTabCircle, banner != null, this);
    }

    /**
     * Adds cached rows in the same order the network callbacks assume, so their computed insert
     * indexes stay correct on top of cached data.
     */
    private void loadCachedData() {
        banner = RollBanner.loadCached(RollBanner.BannerLoc.kLocTabCircle);
        if (banner != null) {
            rows.add(new CircleRow(CircleRow.RowType.kBanner, banner));
        }

        JSONObject obj = JsonEx.jsonFromString(preferences.getString(myCircleKey, null));
        if (obj != null) {
            myCircleRow = new CircleRow(CircleRow.RowType.kMyCircle, obj);
            rows.add(myCircleRow);
        }
        obj = JsonEx.jsonFromString(preferences.getString(hotActivityKey, null));
        if (obj != null) {
            hotActivityRow = new CircleRow(CircleRow.RowType.kHotActivity, obj);
            rows.add(hotActivityRow);
        }
        obj = JsonEx.jsonFromString(preferences.getString(hotThemeKey, null));
        if (obj != null){
            hotThemesRow = new CircleRow(CircleRow.RowType.kHotThemes, obj);
            // An empty cached theme set is parsed into hotThemesRow but not shown.
            if(hotThemesRow.hotThemes.hotThemeList.size() > 0){
                rows.add(hotThemesRow);
            }
        }
        // The header goes at the front of articleRows before any articles, matching what a live
        // first-page load builds.
        String jumpActon = preferences.getString(hotArticlesJumpKey, null);
        if (jumpActon != null) {
            CircleRow row = new CircleRow(CircleRow.RowType.kHeader, jumpActon);
            headerRow = row;
            articleRows.add(0, row);
            rows.add(row);
        }
        JSONArray array = JsonEx.jsonArrayFromString(preferences.getString(hotArticlesKey, null));
        if (array != null) {
            appendArticles(array);
        }
    }

    /**
     * The returned handle is what onYDNetWorkCallback compares against to recognise this reply.
     */
    private void loadHotActivities(int size) {
        YDNetWorkRequest request = new YDNetWorkRequest();
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("count", size);

        hotActivityRequest = request.execute(hotActivityUrl, params, this, new HotActivity());
    }

    private void loadHotThemes(){
        YDNetWorkRequest request = new YDNetWorkRequest();
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());

        hotThemeRequest = request.execute(hotThemeUrl, params, this, new HotThemes());
    }

    private void loadUserCircle(int limit){
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("count", limit);

        userCircleRequest = new YDNetWorkRequest().execute(userCircleUrl, params, this, new MyCircle());
    }

    /**
     * Routes each reply by comparing the request handle with the stored ones; only ret 0 is
     * handled, and failures leave rows untouched.
     */
    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int ret, String msg, T data, CancelAble request) {
        if (ret == 0) {
            if (request == userCircleRequest) {
                if (data instanceof MyCircle) {
                    // Removing the old row first keeps the section from appearing twice; removing
                    // a null or absent row changes nothing.
                    rows.remove(myCircleRow);

                    MyCircle circle = (MyCircle) data;
                    myCircleRow = new CircleRow(CircleRow.RowType.kMyCircle, circle);

                    preferences.edit().putString(myCircleKey, circle.toJson().toString()).apply();

                    // Goes right after the banner if one exists: index 1 with a banner, else 0.
                    if (banner != null) {
                        rows.add(1, myCircleRow);
                    } else {
                        rows.add(0, myCircleRow);
                    }
                }
            } else if (request == hotActivityRequest) {
                if (data instanceof HotActivity) {
                    HotActivity activity = (HotActivity) data;
                    rows.remove(hotActivityRow);
                    hotActivityRow = new CircleRow(CircleRow.RowType.kHotActivity, activity);

                    preferences.edit().putString(hotActivityKey, activity.toJson().toString()).apply();

                    // The index equals how many of banner and my-circle rows exist, e.g. banner
                    // present but no circles gives index 1.
                    if (banner != null && myCircleRow != null) {
                        rows.add(2, hotActivityRow);
                    } else if (banner == null && myCircleRow == null){
                        rows.add(0, hotActivityRow);
                    } else {
                        rows.add(1, hotActivityRow);
                    }
                }
            } else if (request == hotThemeRequest) {
                if (data instanceof HotThemes) {
                    HotThemes themes = (HotThemes) data;
                    rows.remove(hotThemesRow);
                    hotThemesRow = new CircleRow(CircleRow.RowType.kHotThemes, themes);

                    preferences.edit().putString(hotThemeKey, themes.toJson().toString()).apply();

                    // An empty theme list is still cached and replaces hotThemesRow but is not
                    // inserted; otherwise the index counts existing banner, circle and activity
                    // rows, e.g. banner and activity without circles gives 2.
                    if (themes.hotThemeList.size() <1) {
                        // no themes to show
                    } else if (banner == null && myCircleRow == null && hotActivityRow == null){
                        rows.add(0, hotThemesRow);
                    } else if (banner != null && myCircleRow != null && hotActivityRow != null){
                        rows.add(3, hotThemesRow);
                    } else if (banner != null && myCircleRow != null || banner != null && hotActivityRow != null ||
                            myCircleRow != null && hotActivityRow != null){
                        rows.add(2, hotThemesRow);
                    }else {
                        rows.add(1, hotThemesRow);
                    }
                }
            }
            // Runs for every successful reply, even one whose handle matched none of the stored
            // requests.
            notifyListUpdate();
        }
    }

    /**
     * Appends to the end of both lists, so articles must stay the last section of rows.
     */
    private void appendArticles(JSONArray array) {
        int size = array.length();
        for (int i = 0; i != size; ++i) {
            JSONObject item = array.optJSONObject(i);
            TopicItem article = new TopicItem(item);

            CircleRow row = new CircleRow(article);
            articleRows.add(row);
            rows.add(row);
        }
    }

    @Override
    public void queryIfDataExpiration() {
        // Refreshes only when online and either the list is empty or the last refresh is older
        // than 30*60*1000 = 1,800,000 ms.
        if (NetStatusObserver.lastStatus().connected && (data() == null || data().isEmpty() ||
            Utils.isActionExpiry(dataTimestampKey, 30*60*1000L))) {
            query(null);
        }
    }

    /**
     * Starts every section load at once; only the article load reports back to the listener.
     */
    @Override
    public void query(OnQueryFinishedListener listener) {
        refreshBanner();
        loadUserCircle(defaultPageSize);
        loadHotActivities(defaultPageSize);
        loadHotThemes();
        articleLoader.loadArticles(false, listener);
    }

    @Override
    public void queryMore(OnQueryFinishedListener listener) {
        // Offline, the listener is told of failure at once as an append, and no request is made.
        if (!NetStatusObserver.lastStatus().connected) {
            if (listener != null) {
                listener.onQueryFinished(this, false, true, NetResult.netUnConnected().msg());
            }
        } else {
            articleLoader.loadArticles(true, listener);
        }
    }

    @Override
    public boolean hasMore() {
        return hasMoreData;
    }

    @Override
    public List<CircleRow> data() {
        return rows;
    }

    /**
     * Clears the handles it cancels; the article loader's cancel also stops the user-circle
     * request.
     */
    @Override
    public void cancel() {
        if (bannerCall != null) {
            bannerCall.cancel();
            bannerCall = null;
        }
        if (hotActivityRequest != null) {
            hotActivityRequest.cancel();
            hotActivityRequest = null;
        }

        articleLoader.cancel();
    }

    /**
     * A failed result changes nothing. With no banner, a new one is inserted at 0; with one shown,
     * a null result removes row 0 and a new banner is put into the existing row object in place.
     */
    @Override
    public void onBannersLoaded(RollBanner ret, NetResult result) {
        if (result.ok()) {
            if (banner == null) {
                if (ret != null) {
                    this.banner = ret;
                    rows.add(0, new CircleRow(CircleRow.RowType.kBanner, ret));
                    notifyInsert(0);
                }
            } else {
                banner = ret;
                if (ret == null) {
                    rows.remove(0);
                    notifyRemoved(0);
                } else {
                    CircleRow row = rows.get(0);
                    row.banner = ret;
                    notifyItemUpdate(0);
                }
            }
        }
    }

    /**
     * Runs at most one article request at a time; a non-null request means one is in flight.
     */
    private class ArticleLoader implements CancelAble, YDNetWorkBase.YDNetCallBack {

        Call request = null;
        boolean append;
        boolean failed = false; // set after the first failed background load, so it retries only once
        boolean cancelled = false;
        OnQueryFinishedListener listener;
        private String jumpAction;

        /**
         * While a request is in flight only the listener is replaced, so the pending reply reports
         * to the latest caller and keeps its original append flag.
         */
        void loadArticles(boolean append, OnQueryFinishedListener listener) {
            this.listener = listener;
            if (request == null) {
                this.append = append;
                cancelled = false;

                // A fresh load sends offset 0; with a header and 10 articles loaded, an append
                // sends offset 10.
                YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid());
                // Appending starts at the count of articles in articleRows, not counting the header row.
                params.put("offset", append ? articleRows.size() - (articleRows.contains(headerRow) ? 1 : 0) : 0);
                request = NetWork.netWork().asyncPostInternal(hotArticleUrl, params, this);
            }
        }

        /**
         * Setting cancelled makes a late reply return early; the next loadArticles clears it.
         */
        @Override
        public void cancel() {
            if (request != null) {
                request.cancel();
                request = null;
            }
            cancelled = true;

            if (userCircleRequest != null){
                userCircleRequest.cancel();
            }

            listener = null;
        }

        @Override
        public void onNetFinished(NetResult ret) {
            if (cancelled) {
                return;
            }
            // Clearing the handle first lets a retry below start a new request.
            request = null;

            int articleSize = 0;

            if (ret.ok()) {

                hasMoreData = ret.data().optInt("has_more") == 1;
                jumpAction = ret.data().optString("all_hot_articles_jump_action", null);

                // A null jump action removes the cached key, since SharedPreferences treats
                // putString with null as remove.
                preferences.edit().putString(hotArticlesJumpKey, jumpAction).apply();

                JSONArray array = ret.data().optJSONArray("articles");
                // A first-page load drops every old header and article row and adds a fresh header
                // at the end of rows before the new articles.
                if (!append) {
                    rows.removeAll(articleRows);
                    articleRows.clear();

                    CircleRow row = new CircleRow(CircleRow.RowType.kHeader, jumpAction);
                    headerRow = row;
                    articleRows.add(0, row);
                    rows.add(row);
                }

                if (array != null) {
                    if (!append) {
                        // Only the first page is cached, so a cold start shows one page.
                        preferences.edit().putString(hotArticlesKey, array.toString()).apply();
                    }
                    appendArticles(array);
                    articleSize = array.length();
                }

                if (append) {
                    notifyAppend(articleSize);
                } else {
                    notifyListUpdate();
                }
            } else {
                // A background load with no listener retries once when nothing is shown; failed is
                // never reset, so this retry happens at most once per loader.
                if (!failed && listener == null) {
                    failed = true;
                    if (articleRows.isEmpty()) {
                        loadArticles(append, null);
                    }
                }
            }

            // The listener hears both success and failure, with the append flag of the request
            // that finished.
            if (listener != null) {
                listener.onQueryFinished(CircleListQuery.this, ret.ok(), append, ret.msg());
            }
        }
    }
}
