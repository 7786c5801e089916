/*
 * Receives the server reply to a banner query and keeps the per-location banner cache in step with
 * it. A successful reply with no banners deletes the cached entry, and one with banners replaces
 * the entry with the whole data object. The callback then gets a RollBanner re-read from that
 * cache. A failed reply leaves the cache alone and passes null with the result.
 */
package com.talsaro.sport.controller.model;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONArray;
import org.json.JSONObject;

final class BannerQueryCallback implements YDNetWorkBase.YDNetCallBack {
    /**
     * Location the query was made for; it picks the cache entry that gets written and read back.
     */
    final RollBanner.BannerLoc loc;
    final RollBanner.BannerCallback callback;

    BannerQueryCallback(RollBanner.BannerLoc loc, RollBanner.BannerCallback callback) {
        this.loc = loc;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {

            JSONArray jsonBanners = netResult.data().optJSONArray("banners");
            if (jsonBanners == null || jsonBanners.length() == 0) { // 如果无banner数据，删除原缓存数据
                RollBanner.saveCached(loc,(JSONObject)null);

            } else {    // 有数据，直接保存data
                RollBanner.saveCached(loc,netResult.data());
            }
            // Reading back from the cache instead of parsing the reply directly means the callback
            // gets null whenever the cache was just cleared.
            callback.onBannersLoaded(RollBanner.loadCached(loc), netResult);

        } else {
            // On failure the cache is not touched, so an earlier cached banner set survives a
            // network error.
            callback.onBannersLoaded(null, netResult);
        }
    }
}
