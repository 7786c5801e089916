/*
 * Represents one page of topics: a has_more flag plus rows from the "articles" array, each a
 * CircleRow wrapping a parsed TopicItem. toJson writes the rows back under the same key through
 * each row's topicItem.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.sport.ui.main.circle.CircleRow;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicRows extends JSONCacheAble {
    public static final String kInfos = "articles";
    public static final String kHasMore = "has_more";
    public boolean hasMore;
    public List<CircleRow> topicRowList = new ArrayList<>();

    public TopicRows(){

    }
    public TopicRows(JSONObject json){
        parseJson(json);
    }

    @Override
    public JSONObject toJson() {
        // has_more is not written out, so a page rebuilt from this JSON reads the flag as absent
        // and hasMore as false.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for(int i = 0; i < topicRowList.size(); i++){
                array.put(topicRowList.get(i).topicItem.toJson());
            }
            object.put(kInfos, array);
        } catch (JSONException e) {

        }
        return object;
    }

    @Override
    public void parseJson(JSONObject json) {
        if(json != null){
            // Only the value 1 means more pages exist; a missing key reads as 0 and gives false.
            hasMore = json.optInt(kHasMore) == 1;
            JSONArray array = json.optJSONArray(kInfos);
            // The rows are cleared only when an "articles" array is present; otherwise any rows
            // already held are kept.
            if (array != null){
                topicRowList.clear();

                for (int i = 0; i < array.length(); i++){
                    JSONObject jsonObject = array.optJSONObject(i);
                    TopicItem topicItem = new TopicItem(jsonObject);

                    topicRowList.add(new CircleRow(topicItem));

                }
            }
        }
    }
}
