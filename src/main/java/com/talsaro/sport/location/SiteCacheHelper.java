/*
 * Holds one SiteObject in memory and, as Gson JSON, in a preferences file. getSiteObject reads the
 * stored JSON only on the first call and then keeps the result. saveSiteObject replaces both the
 * memory copy and the stored JSON. Both are synchronized on the single instance.
 */
package com.talsaro.sport.location;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.domain.SiteObject;

/**
 * The last place the app learned (a location fix with its address), kept across launches in the
 * preferences; before any fix it is a site at 0, 0.
 */
public class SiteCacheHelper {
    private static final String kPrefName = "site_cache";
    private static final String kSiteKey = "site_object";

    private static SiteCacheHelper sInstance;

    private final Gson gson = new Gson();
    private SiteObject siteObject;

    public static synchronized SiteCacheHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SiteCacheHelper();
        }
        return sInstance;
    }

    private SiteCacheHelper() {
    }

    public synchronized SiteObject getSiteObject() {
        if (siteObject == null) {
            String json = preferences().getString(kSiteKey, null);
            // Missing JSON, or JSON that parses to null, falls back to a new SiteObject, so this
            // method does not return null.
            siteObject = json == null ? null : gson.fromJson(json, SiteObject.class);
            if (siteObject == null) {
                siteObject = new SiteObject();
            }
        }
        return siteObject;
    }

    public synchronized void saveSiteObject(SiteObject site) {
        siteObject = site;
        // apply() writes to disk in the background. The memory copy is already replaced, so reads
        // in this process see the new site at once.
        preferences().edit().putString(kSiteKey, gson.toJson(site)).apply();
    }

    private static SharedPreferences preferences() {
        return ShadowApp.preferences(kPrefName);
    }
}
