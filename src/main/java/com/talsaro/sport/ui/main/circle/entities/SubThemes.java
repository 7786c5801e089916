/*
 * Wraps the list of SubTheme entries stored under the "infos" key. Each array element is parsed
 * into a SubTheme, and each entry is written back with SubTheme.toJson.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubThemes extends JSONCacheAble {
    public static final String kInfos = "infos";
    /**
     * The list is created once at construction and never replaced, so parseJson appends to
     * whatever it already holds.
     */
    public List<SubTheme> subThemeList = new ArrayList<>();

    public SubThemes(){

    }

    public SubThemes(JSONObject json){
        this.parseJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for(int i = 0; i < subThemeList.size(); i++){
                array.put(subThemeList.get(i).toJson());
            }
            object.put(kInfos, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJson(JSONObject json) {
        if(json != null){
            JSONArray array = json.optJSONArray(kInfos);
            // For non-null input, the "infos" key is expected to hold an array; optJSONArray
            // returns null for a missing or non-array value.
            for(int i = 0; i < array.length(); i++){
                subThemeList.add(new SubTheme(array.optJSONObject(i)));
            }
        }
    }
}
