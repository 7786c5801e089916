/*
 * Keeps a paged list of articles for one sub theme, fed by YDNetWorkRequest callbacks. The
 * constructor restores the last cached first page from per-user preferences. query asks for offset
 * 0, and queryMore asks from the current list size. When a response arrives, a first-page load
 * replaces the list and rewrites the cache, while a load-more appends to it. After that,
 * notifyListUpdate and the stored listener run.
 */
package com.talsaro.sport.ui.main.circle.entities;

import android.content.SharedPreferences;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.YDNetWorkRequest;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.List;

import org.json.JSONObject;

public class SubThemeArticleList extends QueryList implements IYDNetWorkCallback{

    /**
     * Stays null until the cache, a response, or hasMore/data creates it. queryMore reads its
     * size, so one of these must have run first.
     */
    private ArticleItems articleItems;
    /**
     * Holds the handle of the only tracked request; the callback compares against it.
     */
    private CancelAble pendingRequest;
    private int subThemeId;
    private boolean loadingMore;
    private OnQueryFinishedListener listener;

    public static final String ARTICLES_URL="http://api.circles.example/circle/get_sub_theme_article";
    /**
     * Key prefix for the cached first page; the sub theme id is appended so each sub theme keeps
     * its own cache.
     */
    private static final String KEY_ARTICLE_CACHE = "key_circle_article";
    private SharedPreferences preferences;

    public SubThemeArticleList(int subThemeId){
        this.subThemeId = subThemeId;
        preferences = UserInstance.userPreferences("circle_article");
        loadCache();
    }

    private void loadCache(){
        // Without a stored entry, getString returns null. If no JSON object comes back,
        // articleItems is left null.
        String object = preferences.getString(KEY_ARTICLE_CACHE+subThemeId,null);
        JSONObject json = JsonEx.jsonFromString(object);
        if (json != null){
            articleItems = new ArticleItems(json);
        }
    }

    @Override
    public void query(OnQueryFinishedListener listener) {
       requestPage(false,listener);
    }

    @Override
    public void queryMore(OnQueryFinishedListener listener) {
        requestPage(true,listener);
    }

    private void requestPage(boolean more,OnQueryFinishedListener listener){
        cancel();
        this.loadingMore = more;
        // Only one request is tracked; a second call cancels the first and replaces its listener and mode.
        this.listener = listener;
        YDNetWorkRequest request=new YDNetWorkRequest();
        YDHttpParams httpParams=new YDHttpParams();
        httpParams.put("user_id", AppInstance.uid());
        httpParams.put("sub_theme_id",subThemeId);
        // Load-more continues from the number of items already held, so with 20 articles loaded
        // the server is asked for offset 20.
        httpParams.put("offset",more?articleItems.articleItemList.size():0);

        // The empty ArticleItems is the container the response is parsed into. It arrives later as
        // the callback's result.
        pendingRequest=request.execute(ARTICLES_URL,httpParams,this,new ArticleItems());
    }

    @Override
    public boolean hasMore() {
        // Creates an empty ArticleItems on demand so callers always get a value. hasMore then
        // reports whatever a fresh ArticleItems holds.
        if(articleItems==null){
            articleItems = new ArticleItems();
        }
        return articleItems.hasMore;
    }

    @Override
    public void cancel() {
        if(pendingRequest!=null){
            pendingRequest.cancel();
            pendingRequest=null;
        }
    }

    @Override
    public List data() {
        // Creates the list holder on demand, so data never returns from a null articleItems.
        if(articleItems==null){
            articleItems = new ArticleItems();
        }
        return articleItems.articleItemList;
    }

    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int requestId, String message, T result, CancelAble pv) {
        // Drops callbacks from any request other than the current one, such as a request that was
        // replaced by a newer query. When nothing is pending (after cancel), the callback is still
        // processed.
        if(pendingRequest!=null && pv!=pendingRequest){
            return;
        }
        // A requestId of 0 means success; only then is the list changed and an update broadcast.
        if(requestId==0 && result instanceof ArticleItems){
            ArticleItems data=(ArticleItems) result;
            if(loadingMore){
                articleItems.articleItemList.addAll(data.articleItemList);
            }else{
                articleItems=data;
                // Only first pages are cached, so the stored JSON always holds the most recent
                // first page rather than the merged list.
                preferences.edit().putString(KEY_ARTICLE_CACHE+subThemeId,articleItems.toJson().toString()).apply();
            }
            notifyListUpdate();
        }

        if(listener!=null){
            // The listener is told on failure too. success is requestId==0, and it also gets the
            // load mode and the server message.
            listener.onQueryFinished(this,requestId==0,loadingMore,message);
        }
    }
}
