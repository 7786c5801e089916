/*
 * Represents one topic post: its author, title and text, image and video URL lists, like, view and
 * comment counts, circle, and origin fields. parseJson builds nested User and CircleItem objects
 * from sub-objects. It also clears both URL lists before refilling them, so a repeated parse
 * replaces them instead of appending. toJson builds no JSON and returns null.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicItem extends JSONCacheAble {

    private static final String kUser = "user";
    private static final String kTitle = "title";
    private static final String kText = "text";
    private static final String kImages = "images";
    private static final String kVideoUrl = "video_url";
    private static final String kLikeStatus = "like_flag";
    private static final String kLikeCnt = "like_cnt";
    private static final String kViewCount = "view_count";
    private static final String kCommentCount = "comment_count";
    private static final String kAction = "action";
    private static final String kDiscussUrl = "discuss_url";
    private static final String kCircle = "circle";
    private static final String kTopicId = "topic_id";
    private static final String kVideoTime = "video_time";
    private static final String kArea = "area";
    private static final String kSource = "source";

    public User user;
    public String title;
    public String text;
    /**
     * Both lists are created here and never reassigned, only cleared and refilled, so their
     * getters return the same list objects over the item's lifetime.
     */
    public List<String>images = new ArrayList<>();
    public List<String>videoUrls = new ArrayList<>();
    public int likeCnt;
    public long viewCount;
    public long commentCount;
    public String action;
    public CircleItem circle;
    public String discussUrl;
    public int topicId;
    public boolean hasLike;
    public long videoTime;
    public String area;
    public String source;


    public TopicItem(){
        super();
    }

    public TopicItem(JSONObject json){
        this.parseJson(json);
    }

    public User getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public List<String> getImages() {
        return images;
    }

    public long getViewCount() {
        return viewCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public String getAction() {
        return action;
    }

    public CircleItem getCircle() {
        return circle;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
            JSONObject userjson = json.optJSONObject(kUser);
            // A User is created even when "user" is missing. User.parseJson ignores null, so the
            // author then has a null name and avatar and zero ids.
            user = new User(userjson);
            title = json.optString(kTitle,null);
            text = json.optString(kText,null);
            JSONArray imagesArray = json.optJSONArray(kImages);
            images.clear();
            if (imagesArray != null && imagesArray.length() != 0){
                // One entry is appended per array position, so the list length equals the JSON
                // array length.
                for (int i = 0; i < imagesArray.length(); i++){
                    String item = imagesArray.optString(i,null);
                    images.add(item);
                }
            }

            // "video_url" is read as an array, and each element becomes one entry of videoUrls.
            JSONArray videoArray = json.optJSONArray(kVideoUrl);
            videoUrls.clear();
            if (videoArray != null && videoArray.length() != 0){
                for (int i = 0; i < videoArray.length(); i++){
                    String item = videoArray.optString(i,null);
                    videoUrls.add(item);
                }
            }

            viewCount = json.optLong(kViewCount,0);
            commentCount = json.optLong(kCommentCount,0);
            action = json.optString(kAction,null);
            JSONObject jsonObject = json.optJSONObject(kCircle);
            circle = new CircleItem(jsonObject);

            likeCnt = json.optInt(kLikeCnt,0);
            // When "discuss_url" is missing, the fallback is the key text "discuss_url" itself,
            // not null.
            discussUrl = json.optString(kDiscussUrl,kDiscussUrl);
            topicId = json.optInt(kTopicId,0);
            // The like flag is true only for the value 1; 0, any other number, or a missing key
            // gives false.
            hasLike = json.optInt(kLikeStatus,0) == 1;
            // the server sends seconds, kept in milliseconds
            videoTime = json.optLong(kVideoTime) * 1000;
            area = json.optString(kArea,null);
            source = json.optString(kSource,null);
        }
    }
}
