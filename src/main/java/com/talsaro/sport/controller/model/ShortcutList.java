/*
 * Builds a fixed array of shortcut entries (title, action, icon) from a JSON array, in array
 * order. Each entry creates its icon image lazily on first request and reuses it after that.
 */
package com.talsaro.sport.controller.model;

import com.talsaro.common.net.file.NetImage;
import com.talsaro.sport.controller.PathMgr;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortcutList {
    public static class ShortcutItem {
        private String title;
        private String action;
        private String iconUrl;
        private NetImage icon;

        public String getTitle() {
            return title;
        }

        /**
         * The image's local path comes from a key derived from the icon URL; with a missing
         * icon_url that URL is the empty string.
         */
        public NetImage getIcon() {
            if (icon == null) {
                icon = new NetImage(iconUrl, PathMgr.autoClearImageFile(PathMgr.urlKey(iconUrl)));
            }
            return icon;
        }

        public String getAction() {
            return action;
        }

        /**
         * optString without a fallback gives an empty string, not null, for a missing key.
         */
        ShortcutItem(JSONObject jsonItem) {
            this.title = jsonItem.optString("title");
            this.action = jsonItem.optString("action");
            this.iconUrl = jsonItem.optString("icon_url");
        }
    }

    public ShortcutItem[] items;

    /**
     * The array length equals the JSON array length; shortcuts must not be null.
     */
    public ShortcutList(JSONArray shortcuts) {
        int numShortcuts = shortcuts.length();
        items = new ShortcutItem[numShortcuts];
        for (int i = 0; i != numShortcuts; ++i) {
            items[i] = new ShortcutItem(shortcuts.optJSONObject(i));
        }
    }
}
