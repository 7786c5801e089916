/*
 * Models a rotating banner strip for one screen location and moves it between the server, a
 * SharedPreferences cache and callers. queryIfExpired limits network queries to once per hour per
 * location unless forced. queryBanners posts the request, and BannerQueryCallback writes the reply
 * into the cache with saveCached before reading it back with loadCached. fromJsonObject and
 * loadCached return null rather than an empty strip, so callers test only for null. The static
 * queryUrl is rebuilt on every query.
 */
package com.talsaro.sport.controller.model;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.file.NetImage;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.yuebase.controller.tools.Utils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class RollBanner {
    static private String queryUrl;

    /**
     * One banner entry parsed from a JSON object; the image object is built lazily from the URL.
     */
    public static class BannerItem {
        private String imageUrl; // 图片URL
        private NetImage image; // 图片数据
        private String action; // 点击操作数值
        public String adIdentify; // 广告标识

        /**
         * Created on first call and reused afterwards; the local file path comes from a key
         * derived from the image URL.
         */
        public NetImage getImage() {
            if (this.image == null) {
                this.image = new NetImage(imageUrl, PathMgr.autoClearImageFile(PathMgr.urlKey(this.imageUrl)));
            }
            return image;
        }

        public String getAction() {
            return action;
        }

        public String getImageUrl() {
            return imageUrl;
        }


        /**
         * optString with a null fallback, so a missing key leaves the field null instead of an
         * empty string.
         */
        BannerItem(JSONObject jsonBanner) {

            this.imageUrl = jsonBanner.optString("image", null);
            this.action = jsonBanner.optString("action", null);
            this.adIdentify = jsonBanner.optString("ad_identify", null);
        }

        BannerItem(String action, String imageUrl) {
            this.action = action;
            this.imageUrl = imageUrl;
        }

    }

    public float whRatio; // banner栏宽/高
    public ArrayList<BannerItem> banners;

    private RollBanner() {
        whRatio = 3.0f;
        banners = new ArrayList<>();
    }

    /**
     * The wh_ratio key is optional, so a missing value gives the 3.0 default of the width/height
     * ratio. If the banners key is absent the list stays null, which is why fromJsonObject only
     * calls this after finding a non-empty array.
     */
    private RollBanner(JSONObject jsonData) {

        whRatio = (float)jsonData.optDouble("wh_ratio", 3.0);

        JSONArray jsonBanners = jsonData.optJSONArray("banners");
        if (jsonBanners != null) {
            int numOfBanner = jsonBanners.length();

            banners = new ArrayList<>();
            for (int i = 0; i != numOfBanner; ++i) {
                banners.add(new BannerItem(jsonBanners.optJSONObject(i)));
            }
        }
    }

    /**
     * Returns null for a null object, a missing banners key or a zero-length array, so a non-null
     * result always holds at least one banner item.
     */
    public static RollBanner fromJsonObject(JSONObject netBanner) {
        RollBanner rollBanner = null;

        if (netBanner != null) {
            JSONArray jsonBanners = netBanner.optJSONArray("banners");
            if (jsonBanners != null) {
                // 如果包含banners的key-value对，移除banners是空的，返回的结果
                int numOfPicture = jsonBanners.length();
                if (numOfPicture != 0) {
                    rollBanner = new RollBanner(netBanner);
                }
            }
        }

        return rollBanner;
    }

    /**
     * Reads the JSON stored under the prefix plus location key. A missing entry goes through
     * jsonFromString and fromJsonObject, and fromJsonObject returns null for a null object.
     */
    public static RollBanner loadCached(BannerLoc bannerLoc) {
        String netCacheKey = StrUtil.linkObjects("banner_",bannerLoc);
        JSONObject netCache = JsonEx.jsonFromString(ShadowApp.preferences().getString(netCacheKey, null));
        RollBanner banner = RollBanner.fromJsonObject(netCache);

        if (banner != null && banner.banners.isEmpty()) { // 无banner时返回空
            banner = null;
        }

        return banner;

    }

    // json = null用来删除缓存数据
    public static void saveCached(BannerLoc bannerLoc, JSONObject json) {
        // The key is built the same way as in loadCached, so both address the same entry for a
        // given location.
        String netCacheKey = StrUtil.linkObjects("banner_", bannerLoc);

        if (json != null) {
            ShadowApp.preferences().edit().putString(netCacheKey, json.toString()).apply();
        } else {
            ShadowApp.preferences().edit().remove(netCacheKey).apply();
        }
    }

    // banner 查询位置
    public enum BannerLoc {
        kLocTabChallenge,
        kLocTabCircle,
        kLocTabInvite
    }

    public interface BannerCallback {
        void onBannersLoaded(RollBanner banner, NetResult netResult);
    }

    // banner 加载检查，过期/非过期处理方式
    // 检查若过期，则网络实时抓取，网络抓取成功存入本地
    public static Call queryIfExpired(BannerLoc bannerLoc, boolean isForce,RollBanner.BannerCallback bannerCallback) {
        // Returns null without touching the expiry timestamp, so the next online call can still
        // query.
        if ( ! NetStatusObserver.lastStatus().connected) { // 无网络状态，不可抓取，返回null
            return null;
        }

        Call netCall = null;
        String actionName = "banner_query_" + bannerLoc;
        // 60 * 60 * 1000 = 3,600,000 ms.
        long expireDuration = 60 * 60 * 1000;    // 默认过期时间为一小时

        // The timestamp is updated before the request is sent, so a failed query still blocks the
        // next unforced query for an hour.
        if (isForce || Utils.isActionExpiry(actionName, expireDuration)) { // 检测过期/强制查看, 过期则更新时间戳并进行查询
            Utils.setActionLastTs(actionName);
            netCall = queryBanners(bannerLoc, bannerCallback);
        }

        return netCall;
    }

    /**
     * Maps the location to the server's numeric code: challenge 1, circle 2, invite 3. An
     * unmatched value trips the assertion and sends 0.
     */
    public static Call queryBanners(BannerLoc bannerLoc, BannerCallback bannerCallback) {    //查询
        int loc = 0;
        if (bannerLoc == BannerLoc.kLocTabChallenge) {
            loc = 1;
        } else if (bannerLoc == BannerLoc.kLocTabCircle) {
            loc = 2;
        } else if (bannerLoc == BannerLoc.kLocTabInvite) {
            loc = 3;
        } else {
            YDAssert.assertTrue(false);
        }

        queryUrl = Configs.getInstance().getHostUrl() + "/banner/get_banner";

        YDHttpParams postParam = YDHttpParams.genValidParams("loc", loc, "user_id", AppInstance.uid());

        return NetWork.netWork().asyncPostInternal(queryUrl, postParam, new BannerQueryCallback(bannerLoc, bannerCallback));
    }

}
