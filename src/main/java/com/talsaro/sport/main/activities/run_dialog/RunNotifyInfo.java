/*
 * Holds a Serializable list of notifications parsed from a JSON object's "infos" array, so it can
 * travel in an Intent extra as ActivityTabRunNotify expects. Each parseJson call replaces the
 * list's contents rather than appending to them.
 */
package com.talsaro.sport.main.activities.run_dialog;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunNotifyInfo extends JSONCacheAble implements Serializable {
    public static class NotifyInfo implements Serializable {
        public int id;
        public String title;
        public String sub_title;
        public String content;
        public String link_name;
        public String link_url;
        public String icon_url;
        public int link_type;
        public int native_type;

        /**
         * A null object leaves every field at its Java default: null strings and zero ints. Keys
         * missing from a non-null object instead give empty strings and 0.
         */
        public NotifyInfo(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                title = object.optString("title", "");
                sub_title = object.optString("sub_title", "");
                content = object.optString("content", "");
                link_name = object.optString("link_name", "");
                link_url = object.optString("link_url", "");
                icon_url = object.optString("icon_url", "");
                link_type = object.optInt("link_type");
                native_type = object.optInt("native_type");
            }
        }
    }

    /**
     * notifyInfoList returns this same list, so callers see later parseJson changes.
     */
    private ArrayList<NotifyInfo> notifyInfoList = new ArrayList<>();

    public ArrayList<NotifyInfo> notifyInfoList() {
        return notifyInfoList;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject object) {
        if (object != null) {
            // Cleared before the empty check, so JSON without an "infos" array leaves an empty
            // list.
            notifyInfoList.clear();
            JSONArray infos = object.optJSONArray("infos");
            if (infos == null || infos.length() == 0)
                return;

            int size = infos.length();
            for (int i = 0; i < size; i++) {
                // optJSONObject returns null for entries that are not objects, and such entries
                // still add a NotifyInfo with null strings. For example, [ {...}, 5 ] yields two
                // entries.
                JSONObject notifyObj = infos.optJSONObject(i);
                NotifyInfo info = new NotifyInfo(notifyObj);
                notifyInfoList.add(info);
            }
        }
    }
}
