/*
 * Reads the hot articles section: the action for viewing all of them, and a list of TopicItem
 * built from the kArticles array.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotArticles extends JSONCacheAble {
    private static final String kAllHotArticlesJumpAction = "all_hot_articles_jump_action";
    private static final String kArticles = "articles";

    public String allHotArticlesJumpAction;

    public List<TopicItem> topicItemList;

    public HotArticles() {
        // Nothing
    }

    public HotArticles(JSONObject object) {
        parseJson(object);
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject object) {
        this.allHotArticlesJumpAction = object.optString(kAllHotArticlesJumpAction, null);

        JSONArray array = object.optJSONArray(kArticles);

        // This is replaced on every parse, so earlier entries never carry over, and a missing or
        // empty array gives an empty list. Each element is passed to TopicItem as optJSONObject
        // returns it, which is null for a non-object entry.
        this.topicItemList = new ArrayList<>();

        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject current = array.optJSONObject(i);
                topicItemList.add(new TopicItem(current));
            }
        }
    }
}
