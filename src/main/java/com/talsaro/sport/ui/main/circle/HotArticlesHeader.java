/*
 * Holds a hot-articles header's title, description, glance and action from JSON, with missing keys
 * read as empty strings.
 */
package com.talsaro.sport.ui.main.circle;

import org.json.JSONObject;

public class HotArticlesHeader {

    public final String title;
    public final String desc;
    public final String glance;
    public final String action;

    public HotArticlesHeader(JSONObject data) {
        title = data.optString("title");
        desc = data.optString("desc");
        glance = data.optString("glance");
        action = data.optString("action");
    }
}
