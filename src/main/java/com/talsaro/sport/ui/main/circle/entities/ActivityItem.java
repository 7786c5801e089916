/*
 * Holds one activity entry (title, description, icon, action and a second icon) read from a JSON
 * object and written back under the same keys, so a cached copy can be rebuilt. The constructor
 * delegates to parseJson, and toJson mirrors it key for key.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityItem extends JSONCacheAble {
    /**
     * These key names are shared by toJson and parseJson, so renaming one changes both the read
     * and the written format, and JSON cached under the old key then reads back as null.
     */
    private static final String kTitle = "title";
    private static final String kDesc = "desc";
    private static final String kIcon = "icon";
    private static final String kAction = "action";
    private static final String kIconNew = "icon_new";

    public String iconNew;

    private String title;
    private String desc;
    private String icon;
    private String action;

    public ActivityItem(JSONObject object) {
        parseJson(object);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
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
            object.put(kTitle, title);
            object.put(kDesc, desc);
            object.put(kIcon, icon);
            object.put(kAction, action);
            object.put(kIconNew,iconNew);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void parseJson(JSONObject object) {
        // A missing key gives null, not an empty string.
        this.title = object.optString(kTitle, null);
        this.desc = object.optString(kDesc, null);
        this.icon = object.optString(kIcon, null);
        this.action = object.optString(kAction, null);
        this.iconNew = object.optString(kIconNew,null);
    }
}
