/*
 * Models one article row: id, icon URL, title, like and discuss counts, a jump action and the
 * circle it belongs to, all converted to and from a JSON object. The circle is nested under
 * kCircle and handled by CircleItem's own toJson and parseJson. The no-argument constructor leaves
 * counts at 0 and starts with an empty CircleItem, so toJson can run before any parse.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleItem extends JSONCacheAble {
    public static final String kArticleId = "article_id";
    public static final String kArticleIconUrl = "article_icon_url";
    public static final String kArticleTitle = "article_title";
    public static final String kArticleLikeCnt = "article_like_cnt";
    public static final String kArticleDisussCnt = "article_discuss_cnt";
    public static final String kArticleLikeFlag = "article_like_flag";
    public static final String kAction = "action";
    public static final String kCircle = "circle";

    public int articleId;
    public String articleIconUrl;
    public String articleTitle;
    public int articleLikeCnt;
    public int articleDiscussCnt;
    public String action;
    public CircleItem circleItem = new CircleItem();

    public ArticleItem() {
    }

    public ArticleItem(JSONObject object) {
        parseJson(object);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            // Numbers are written as JSON numbers. A null string field drops its key, since
            // JSONObject.put removes a mapping whose value is null.
            object.put(kArticleId, this.articleId);
            object.put(kArticleIconUrl, this.articleIconUrl);
            object.put(kArticleTitle, this.articleTitle);
            object.put(kArticleLikeCnt, this.articleLikeCnt);
            object.put(kArticleDisussCnt, this.articleDiscussCnt);
            object.put(kAction, this.action);
            object.put(kCircle, this.circleItem.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void parseJson(JSONObject object) {
        // A null object leaves every field as it was, so a non-object entry in the ArticleItems
        // array yields an item with id 0, counts 0 and null strings.
        if (object != null) {
            articleId = object.optInt(kArticleId, 0);
            articleDiscussCnt = object.optInt(kArticleDisussCnt, 0);
            articleIconUrl = object.optString(kArticleIconUrl, null);
            articleLikeCnt = object.optInt(kArticleLikeCnt, 0);
            articleTitle = object.optString(kArticleTitle, null);
            action = object.optString(kAction, null);
            circleItem = new CircleItem(object.optJSONObject(kCircle));
        }
    }
}
