/*
 * Loads the discovery tab through two independent requests, one for tab entries and one for banner
 * data. Tab entries are also kept in per-user preferences, so data() has content before the
 * network answers. query starts both requests and remembers the listener. The shared callback
 * tells the responses apart by request handle, replaces the matching field on success, and caches
 * only tab data; banner data lives in memory only.
 */
package com.talsaro.sport.main.entries.tabdiscovery;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.data.QueryListWithCache;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.DeviceUtil;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.YDNetWorkRequest;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.List;

/**
 * Description: 获取发现页banner数据和bannerIcon
 */
public class DiscoveryDataQuery extends QueryListWithCache implements IYDNetWorkCallback {
    public static final String kCacheName = "discovery_data_cache";
    public static final String kCacheKey = "key_discovery_data_cache";
    /**
     * Starts from the cached copy and is replaced by each successful tab response; data() returns
     * its groups.
     */
    private DiscoveryData discoveryData;
    public static final String kBannerUrl = "https://api.sportapp.example/banner/get_web_banner";
    private final String dataUrl = "https://api.sportapp.example/yd_discover/get_discover_tab_info";

    private CancelAble dataCall;
    private CancelAble bannerCall;

    private QueryList.OnQueryFinishedListener finishListener;
    /**
     * Starts empty and is replaced on each successful banner response.
     */
    private DiscoveryBannerData bannerData = new DiscoveryBannerData();

    public DiscoveryDataQuery() {
        loadCache();
    }

    private void loadCache() {
        String jsonStr = UserInstance.userPreferences(kCacheName).getString(kCacheKey, "");
        // If the stored string yields no JSON object, DiscoveryData skips parsing and data() is an
        // empty list.
        discoveryData = new DiscoveryData(JsonEx.jsonFromString(jsonStr));
    }

    @Override
    public void query(QueryList.OnQueryFinishedListener l) {
        this.finishListener = l;
        //请求数据
        YDNetWorkRequest request = new YDNetWorkRequest();
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        // The tab data and the banner are requested separately, each with its own call handle.
        dataCall = request.execute(dataUrl, params, this, new DiscoveryData());
        requestBanner();
    }

    private void requestBanner() {//请求网页数据
        YDHttpParams params = new YDHttpParams();
        // Sent unchanged on every banner request.
        params.put("zone_hash", "c218d6eb75037e0c4f3a79101e6945f4");
        params.put("user_id", AppInstance.uid());
        params.put("device_id", DeviceUtil.getDeviceID(ShadowApp.context()));
        params.put("source", "android");
        bannerCall =
                new YDNetWorkRequest().execute(kBannerUrl, params, this, new DiscoveryBannerData());
    }

    @Override
    public void queryMore(QueryList.OnQueryFinishedListener l) {

    }

    @Override
    public boolean hasMore() {
        // Everything arrives in one response, so queryMore has nothing to load.
        return false;
    }

    @Override
    protected void doLoadCache() {
        loadCache();
    }

    @Override
    public void cancel() {
        // Either handle is null until query has run once.
        if (dataCall != null)
            dataCall.cancel();
        if (bannerCall != null)
            bannerCall.cancel();
    }

    @Override
    public List data() {
        return discoveryData.locDiscoveryInfos;
    }

    public DiscoveryBannerData getBannerData() {
        return bannerData;
    }

    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int errorNo, String msg, T rsp, CancelAble cancelAble) {
        // Routing relies on dataCall and bannerCall already holding the handles returned by
        // execute; a response matching neither only reaches the finish listener.
        if (cancelAble == bannerCall) {//网页数据
            if (errorNo == 0) {
                if (rsp instanceof DiscoveryBannerData) {
                    bannerData = (DiscoveryBannerData) rsp;
                    // notifyListUpdate runs only when a successful response of the expected type
                    // replaces the stored data.
                    notifyListUpdate();
                }
            }
        } else if (cancelAble == dataCall) {//数据
            if (errorNo == 0) {
                if (rsp instanceof DiscoveryData) {
                    discoveryData = (DiscoveryData) rsp;
                    // Stores the flattened groups as JSON so loadCache can rebuild them on the
                    // next construction or doLoadCache.
                    UserInstance.userPreferences(kCacheName).edit().putString(kCacheKey, discoveryData.toJson().toString()).apply();
                    notifyListUpdate();
                }
            }
        }

        // Called for every response, failed or not, so one query normally reports finished twice,
        // once per request; success means errorNo == 0.
        if (finishListener != null)
            finishListener.onQueryFinished(this, errorNo == 0, false, msg);
    }
}
