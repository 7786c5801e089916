/*
 * Holds one page of articles plus paging data: hasMore says whether another page exists and
 * nextOffset where it starts. parseJson builds an ArticleItem for each entry of the kInfos array,
 * and toJson writes that list back under the same key.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleItems extends JSONCacheAble {
    public static final String kInfos = "infos";
    public static final String kHasMore = "has_more";
    public static final String kNextOffset = "next_offset";

    public List<ArticleItem> articleItemList = new ArrayList<>();
    public boolean hasMore;
    public int nextOffset;

    public ArticleItems() {
    }

    public ArticleItems(JSONObject object) {
        parseJson(object);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            JSONArray array = new JSONArray();

            // Only the item list is written, so a copy rebuilt from this JSON has hasMore false
            // and nextOffset 0.
            for (int i = 0; i < articleItemList.size(); ++i) {
                array.put(articleItemList.get(i).toJson());
            }

            object.put(kInfos, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void parseJson(JSONObject object) {
        if (object != null) {
            // Only the integer 1 counts as true: 0, 2 or a missing key all give false.
            hasMore = object.optInt(kHasMore, 0) == 1;
            nextOffset = object.optInt(kNextOffset, 0);

            JSONArray array = object.optJSONArray(kInfos);
            if (array != null) {
                // Entries are appended to what the list already holds, so parsing twice into one
                // instance doubles the items.
                for (int i = 0; i < array.length(); ++i) {
                    articleItemList.add(new ArticleItem(array.optJSONObject(i)));
                }
            }
        }
    }
}
