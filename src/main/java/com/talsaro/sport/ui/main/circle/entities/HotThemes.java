/*
 * Wraps the list of hot themes found under kInfos and converts it both ways, handing each element
 * to HotTheme. The list starts empty, so toJson works before any parse.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotThemes extends JSONCacheAble {
    public static final String kInfos = "infos";

    public List<HotTheme> hotThemeList = new ArrayList<>();

    public HotThemes() {
    }

    public HotThemes(JSONObject object) {
        parseJson(object);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            for (int i = 0; i < this.hotThemeList.size(); ++i) {
                array.put(hotThemeList.get(i).toJson());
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
            JSONArray array = object.optJSONArray(kInfos);

            if (array != null) {
                // Entries are added to the existing list rather than replacing it. A null object
                // or a missing array leaves the list unchanged.
                for (int i = 0; i < array.length(); ++i) {
                    hotThemeList.add(new HotTheme(array.optJSONObject(i)));
                }
            }
        }
    }
}
