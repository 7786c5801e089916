/*
 * Reads a URL, button text, a native int and a notify type from a JSON object. Three notify_type
 * strings map case-insensitively to the int constants.
 */
package com.talsaro.sport.main.entries;

import org.json.JSONObject;

public class NotifyAction {

    public static final int NOTIFY_TYPE_NATIVE = 0;
    public static final int NOTIFY_TYPE_SYSTEM = 1;
    public static final int NOTIFY_TYPE_WEB = 2;
    public String url;
    public String buttonText;
    public int nativeInt;
    public int notifyType;


    public NotifyAction(JSONObject object) {
        if (object != null) {
            url = object.optString("url", "");
            buttonText = object.optString("but", "");
            nativeInt = object.optInt("native_int");
            // Any other string, or a missing one, leaves notifyType at 0, which is
            // NOTIFY_TYPE_NATIVE, the same result as "native_type".
            String notifyTypeStr = object.optString("notify_type", "");
            if (notifyTypeStr.equalsIgnoreCase("native_type")) {
                notifyType = NOTIFY_TYPE_NATIVE;
            } else if (notifyTypeStr.equalsIgnoreCase("web_url")) {
                notifyType = NOTIFY_TYPE_WEB;
            } else if (notifyTypeStr.equalsIgnoreCase("system_url")) {
                notifyType = NOTIFY_TYPE_SYSTEM;
            }
        }
    }
}
