/*
 * Describes one sub-theme entry: id, title, icon URL, a display count string and a type, mapped to
 * and from JSON. The type travels as its int code. parseJson turns that code into an enum with
 * ofInt, and toJson writes the enum's value back.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONException;
import org.json.JSONObject;

public class SubTheme extends JSONCacheAble {
    public static final String kSubThemeId = "sub_theme_id";
    public static final String kSubThemeTitle = "sub_theme_title";
    public static final String kSubThemeIconUrl = "sub_theme_icon_url";
    public static final String kSubThemeNumStr = "sub_theme_num_str";
    public static final String kSubThemeType = "sub_theme_type";

    public int subThemeId;
    public String subThemeTitle;
    public String subThemeIconUrl;
    public String subThemeNumStr;
    public SubThemeType subThemeType;

    /**
     * Maps the wire codes to types: 2 is kArticle and 0 is kTopic.
     */
    public enum SubThemeType {
        kArticle(2),
        kTopic(0);
        public int value;
        SubThemeType(int value){
            this.value = value;
        }
        /**
         * Scans the constants in declaration order and returns the first one whose code matches.
         * Any unknown code falls back to kArticle, so ofInt(5) returns kArticle.
         */
        public static SubThemeType ofInt(int value){
            for (SubThemeType type : SubThemeType.values()) {
                if (type.value == value){
                    return type;
                }
            }
            return SubThemeType.kArticle;
        }
    }


    public SubTheme(){

    }
    public SubTheme(JSONObject json){
        this.parseJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(kSubThemeId, subThemeId);
            object.put(kSubThemeTitle, subThemeTitle);
            object.put(kSubThemeIconUrl, subThemeIconUrl);
            object.put(kSubThemeNumStr, subThemeNumStr);
            object.put(kSubThemeType, subThemeType.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJson(JSONObject json) {
        if(json != null){
            subThemeId = json.optInt(kSubThemeId, 0);
            subThemeTitle = json.optString(kSubThemeTitle, null);
            subThemeIconUrl = json.optString(kSubThemeIconUrl, null);
            subThemeNumStr = json.optString(kSubThemeNumStr, null);
            // A missing type key defaults to 1. No constant has code 1, so ofInt returns kArticle;
            // only an explicit 0 yields kTopic.
            subThemeType = SubThemeType.ofInt(json.optInt(kSubThemeType, 1));
        }
    }
}
