/*
 * Maps one banner entry between JSON and public fields, using the same key constants for reading
 * and writing, so toJson output parses back into the same values.
 */
package com.talsaro.sport.main.entries.tabdiscovery;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryBannerInfo extends JSONCacheAble {
    public static final String kClickUrlSource = "click_url_source";
    public static final String kZoneId = "zone_id";
    public static final String kOpenType = "open_type";
    public static final String kAdsId = "ads_id";
    public static final String kCampaignId = "campaign_id";
    public static final String kImageUrl = "image_url";
    public static final String kAdsStat = "ads_stat";
    public static final String kClickUrl = "click_url";

    public int zoneId;
    public int openType;
    public int adsId;
    /**
     * Read from and written to the campaign_id key.
     */
    public int compaignId;
    public String imageUrl;
    public String adsStat;
    public String clickUrl;
    public String clickUrlSource;

    public DiscoveryBannerInfo() {

    }

    public DiscoveryBannerInfo(JSONObject object) {
        parseJson(object);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // A null string field removes its key from the object, and parsing then restores it as
            // null.
            object.put(kClickUrlSource, clickUrlSource);
            object.put(kClickUrl, clickUrl);
            object.put(kZoneId, zoneId);
            object.put(kOpenType, openType);
            object.put(kAdsId, adsId);
            object.put(kCampaignId, compaignId);
            object.put(kImageUrl, imageUrl);
            object.put(kAdsStat, adsStat);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJson(JSONObject object) {
        // A null object leaves every field at its default: null strings and zero ints.
        if (object != null) {
            // Missing string keys give null rather than an empty string, so absent text fields
            // stay null.
            clickUrlSource = object.optString(kClickUrlSource, null);
            clickUrl = object.optString(kClickUrl, null);
            // Missing numeric keys give 0.
            zoneId = object.optInt(kZoneId, 0);
            openType = object.optInt(kOpenType, 0);
            adsId = object.optInt(kAdsId, 0);
            compaignId = object.optInt(kCampaignId, 0);
            imageUrl = object.optString(kImageUrl, null);
            adsStat = object.optString(kAdsStat, null);
        }
    }
}
