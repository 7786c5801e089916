/*
 * Parses an ad bar payload in place. Each entry of the infos array becomes an AdBarItem that holds
 * its interaction type and URL, banner id, open and markup types, show and click tracking URLs,
 * and an image with its size and ratio.
 */
package com.talsaro.sport.main.entries;

import android.text.TextUtils;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardInfoAdBar extends JSONCacheAble implements ParsableCard {
    public ArrayList<AdBarItem> cardInfoAdBarList = new ArrayList<>();

    @Override
    public JSONObject toJson() {
        return null;
    }

    /**
     * A null object or a missing or empty infos array returns before clear, so items from an
     * earlier parse stay in place. Otherwise the list is rebuilt from scratch.
     */
    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        JSONArray cardInfoArray = jsonObject.optJSONArray("infos");
        if (cardInfoArray == null || cardInfoArray.length() == 0) {
            return;
        }

        cardInfoAdBarList.clear();
        int cardInfoSize = cardInfoArray.length();
        for (int i = 0; i < cardInfoSize; ++i) {
            JSONObject itemJson = cardInfoArray.optJSONObject(i);
            AdBarItem item = new AdBarItem(itemJson);
            cardInfoAdBarList.add(item);
        }

    }

    public static class AdBarItem {
        public String interactionType;
        /**
         * No key sets this, so it stays true after parsing.
         */
        public boolean enabled = true;
        public int bannerId;
        public String openType;
        public String admType;
        public String interactionUrl;
        public ArrayList<String> showUrls = new ArrayList<>();
        public ArrayList<String> clickUrls = new ArrayList<>();

        public String admUrl;
        public int admWidth;
        public int admHeight;
        public float admRatio;

        /**
         * Expects a non-null object. Missing strings default to empty and a missing banner_id to
         * 0.
         */
        public AdBarItem(JSONObject object) {
            interactionType = object.optString("interaction_type", "");
            bannerId = object.optInt("banner_id");

            openType = object.optString("open_type", "");
            admType = object.optString("adm_type", "");

            JSONObject interactionObj = object.optJSONObject("interaction_object");
            // Without interaction_object, interactionUrl stays null rather than empty.
            if (interactionObj != null) {
                interactionUrl = interactionObj.optString("url", "");
            }

            // Each track entry is routed by event_type, compared case-insensitively, and any type
            // other than SHOW or CLICK is skipped. A later entry of the same type with a non-empty
            // notify_url clears the list first, so the last one wins: SHOW with ["a"], then SHOW
            // with ["b", ""], leaves showUrls as ["b"], because blank strings are dropped.
            JSONArray eventTrackArray = object.optJSONArray("event_track");
            if (eventTrackArray != null && eventTrackArray.length() != 0) {
                int eventTrackSize = eventTrackArray.length();
                for (int i = 0; i < eventTrackSize; ++i) {
                    JSONObject eventTrackObj = eventTrackArray.optJSONObject(i);
                    String eventType = eventTrackObj.optString("event_type", "");

                    JSONArray notifyUrlArray = eventTrackObj.optJSONArray("notify_url");
                    if (eventType.equalsIgnoreCase("SHOW")) {
                        if (notifyUrlArray != null && notifyUrlArray.length() != 0) {
                            showUrls.clear();
                            int notifyUrlSize = notifyUrlArray.length();
                            for (int j = 0; j < notifyUrlSize; ++j) {
                                String tmpStr = notifyUrlArray.optString(j);
                                if (!TextUtils.isEmpty(tmpStr)) {
                                    showUrls.add(tmpStr);
                                }
                            }
                        }
                    } else if (eventType.equalsIgnoreCase("CLICK")) {
                        if (notifyUrlArray != null && notifyUrlArray.length() != 0) {
                            clickUrls.clear();
                            int notifyUrlSize = notifyUrlArray.length();
                            for (int j = 0; j < notifyUrlSize; ++j) {
                                String tmpStr = notifyUrlArray.optString(j);
                                if (!TextUtils.isEmpty(tmpStr)) {
                                    clickUrls.add(tmpStr);
                                }
                            }

                        }
                    }

                }
            }

            JSONObject admObj = object.optJSONObject("adm");
            // Without adm the image fields stay null and 0. With it, a missing ratio reads as NaN
            // from optDouble and stays NaN as a float, while missing width and height read as 0.
            if (admObj != null) {
                admUrl = admObj.optString("url", "");
                admWidth = admObj.optInt("width");
                admHeight = admObj.optInt("height");
                admRatio = (float) admObj.optDouble("ratio");
            }
        }
    }
}
