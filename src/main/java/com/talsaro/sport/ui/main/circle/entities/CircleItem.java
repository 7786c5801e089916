/*
 * Describes one circle by name, icon URL and jump action, read from and written to a flat JSON
 * object. It is nested inside ArticleItem and is the per-circle data that MyCircleHolder shows.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleItem extends JSONCacheAble {
    private static final String kName = "name";
    private static final String kIcon = "icon";
    private static final String kAction = "action";

    public String name;
    public String icon;
    public String action;

    public CircleItem() {
        // Nothing
    }

    public CircleItem(JSONObject object) {
        parseJson(object);
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            // A null field drops its key instead of writing JSON null. parseJson reads a missing
            // key back as null, so nulls survive the round trip.
            object.put(kName, name);
            object.put(kIcon, icon);
            object.put(kAction, action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void parseJson(JSONObject object) {
        name = object.optString(kName, null);
        icon = object.optString(kIcon, null);
        action = object.optString(kAction, null);
    }
}
