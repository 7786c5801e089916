/*
 * Holds the banner entries of a banner response, one DiscoveryBannerInfo per element of the infos
 * array.
 */
package com.talsaro.sport.main.entries.tabdiscovery;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryBannerData extends JSONCacheAble {


    public static final String kInfos = "infos";


    public List<DiscoveryBannerInfo> bannerInfoList = new ArrayList<>();

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject object) {
        if (object != null) {
            JSONArray jsonArray = object.optJSONArray(kInfos);
            // No infos array leaves the list as it was.
            if (jsonArray == null) {
                return;
            }
            DiscoveryBannerInfo bannerInfo;
            for (int j = 0; j < jsonArray.length(); j++) {
                // optJSONObject gives null for a non-object element, which yields an entry with
                // null strings and zero ints.
                bannerInfo = new DiscoveryBannerInfo(jsonArray.optJSONObject(j));
                // Entries are appended, so parsing again adds to the existing list.
                bannerInfoList.add(bannerInfo);
            }
        }
    }
}
