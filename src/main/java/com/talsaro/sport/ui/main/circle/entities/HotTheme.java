/*
 * Represents one hot theme by id, title and icon URL, converted to and from JSON with the same
 * keys. HotThemes holds a list of these, and HotThemesHolder shows each one and opens its
 * sub-themes on click.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONException;
import org.json.JSONObject;

public class HotTheme extends JSONCacheAble {
    public static final String kThemeID = "theme_id";
    public static final String kThemeTitle = "theme_title";
    public static final String kThemeIconUrl= "thmem_icon_url";

    public int themeId;
    public String themeTitle;
    public String themeIconUrl;

    public HotTheme() {
        // Nothing
    }

    public HotTheme(JSONObject object) {
        parseJson(object);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put(kThemeID, this.themeId);
            object.put(kThemeTitle, this.themeTitle);
            object.put(kThemeIconUrl, this.themeIconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void parseJson(JSONObject object) {
        // On a fresh instance, a null object leaves themeId 0 and both strings null. A non-object
        // entry in the HotThemes array produces exactly this.
        if (object != null) {
            this.themeId = object.optInt(kThemeID, 0);
            this.themeTitle = object.optString(kThemeTitle, null);
            this.themeIconUrl = object.optString(kThemeIconUrl, null);
        }
    }
}
