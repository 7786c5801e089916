/*
 * Keeps a paged list of topic rows for one sub theme on top of QueryList. The constructor restores
 * the cached first page from per-user "circle_topic" preferences. query and queryMore both go
 * through requestPage, which cancels any pending request and sends the offset. The callback
 * applies any response it receives without checking which request it came from. It then merges or
 * replaces the rows and notifies both the list observers and the stored listener.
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

public class SubThemeTopicList extends QueryList implements IYDNetWorkCallback{

    /**
     * Stays null until the cache, a response, or hasMore/data creates it. queryMore reads its
     * size, so one of these must run before it.
     */
    private TopicRows topicRows;
    private CancelAble pendingRequest;
    private int subThemeId;
    private boolean loadingMore;
    private OnQueryFinishedListener listener;

    public static final String TOPICS_URL="http://api.circles.example/circle/get_sub_theme_topic";
    private static final String KEY_TOPIC_CACHE = "key_circle_tpoic";
    /**
     * The per-user store opened in the constructor. loadCache reads it and the first-page callback
     * writes to it.
     */
    SharedPreferences preferences;

    public SubThemeTopicList(int subThemeId){
        this.subThemeId = subThemeId;
        preferences = UserInstance.userPreferences("circle_topic");
        loadCache();
    }

    // cached separately for each sub theme
    private void loadCache(){
        // The key is the prefix plus the id; for sub theme 7 that is "key_circle_tpoic7". With no
        // stored entry topicRows stays null.
        String object = preferences.getString(KEY_TOPIC_CACHE+subThemeId,null);
        JSONObject json = JsonEx.jsonFromString(object);
        if (json != null){
            topicRows = new TopicRows(json);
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
        this.listener = listener;
        YDNetWorkRequest request=new YDNetWorkRequest();
        YDHttpParams httpParams=new YDHttpParams();
        httpParams.put("user_id", AppInstance.uid());
        httpParams.put("sub_theme_id",subThemeId);
        // Load-more uses the number of rows held as the offset, so with 15 rows the next request
        // starts at 15.
        httpParams.put("offset",more?topicRows.topicRowList.size():0);

        pendingRequest=request.execute(TOPICS_URL,httpParams,this,new TopicRows());
    }

    @Override
    public boolean hasMore() {
        if(topicRows==null){
            topicRows = new TopicRows();
        }
        return topicRows.hasMore;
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
        // Creates an empty TopicRows on demand so the returned list is never taken from a null
        // holder.
        if(topicRows==null){
            topicRows = new TopicRows();
        }
        return topicRows.topicRowList;
    }

    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int requestId, String message, T result, CancelAble pv) {
        // Code 0 means success. notifyListUpdate fires for any success, even when the result is
        // not a TopicRows and nothing changed.
        if(requestId==0){
            if(result instanceof TopicRows){
                if(loadingMore){
                    TopicRows data=(TopicRows) result;
                    // New rows are appended after the existing ones, keeping the order in which
                    // the pages were loaded.
                    topicRows.topicRowList.addAll(data.topicRowList);
                }else{
                    topicRows=(TopicRows)result;
                    // A first page replaces the rows and is persisted through TopicRows.toJson,
                    // overwriting the cached copy for this sub theme.
                    preferences.edit().putString(KEY_TOPIC_CACHE+subThemeId,topicRows.toJson().toString()).apply();
                }
            }
            notifyListUpdate();
        }

        if(listener!=null){
            // success is requestId==0, sent together with whether this was a load-more and the
            // server message.
            listener.onQueryFinished(this,requestId==0,loadingMore,message);
        }
    }
}
