/*
 * Holds a guide's name, notify type, URL, title, button text and state, native action and int, and
 * a param, all read from a JSON object.
 */
package com.talsaro.sport.main.entries;

import org.json.JSONObject;

public class NotifyGuide {
    public String name;
    public String notifyType;
    public String url;
    public String title;
    public String buttonText;
    public boolean buttonEnabled;
    public int status;
    public String nativeAction;
    public int nativeInt;
    public String param;

    public NotifyGuide(JSONObject obj) {
        parseJson(obj);
    }

    public void parseJson(JSONObject obj) {
        if (obj != null) {
            name = obj.optString("name", "");
            notifyType = obj.optString("notify_type", "");
            url = obj.optString("url", "");
            title = obj.optString("title", "");
            buttonText = obj.optString("but", "");
            status = obj.optInt("status", 0);
            nativeAction = obj.optString("native", "");
            nativeInt = obj.optInt("native_int", 0);
            param = obj.optString("param", "");
            // Enabled when button_status is 0 or missing. With a null object the parse is skipped
            // and buttonEnabled stays false.
            buttonEnabled = obj.optInt("button_status", 0) == 0;
        }

    }
}
