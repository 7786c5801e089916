/*
 * Every new manager posts the user id and screen size to /ad/get_launch_ad at once. The reply's
 * data is stored whole under one key of the "sp" multi-process preferences, replacing the previous
 * context even when it holds no current splash item. A failed reply leaves the stored context as
 * it was. SplashAd.fromContext parses that stored JSON on every read, so getAdData, hasCachedAd
 * and fetchAd reflect the last successful reply from any process. An image ad counts as cached
 * only once its file is on disk, and the download a reply starts serves a later launch.
 */
package com.talsaro.sport.controller.ad;

import android.content.Context;
import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.net.file.NetImage;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.ad.AdUrlPinger;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.controller.config.NetConfigs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * The launch ad. The server's ad context (splash item, desktop relaunch settings, home icons) is
 * kept in the multi-process preferences; a splash item whose image is already downloaded is the
 * cached ad shown at once on the next launch. Every manager asks the server again; the reply
 * replaces the stored context, starts the image download and reaches the listener.
 */
public class SplashAdManager implements YDNetWorkBase.YDNetCallBack {

    public interface SplashAdListener {
        void onAdLoaded(SplashAd ad);
    }

    private static final String kPrefName = "sp";
    private static final String kAdContextKey = "welcome_ad_context_key";
    private static final String kAdUrl = "/ad/get_launch_ad";

    private SplashAdListener listener;
    /**
     * The request in flight. It is null once it has finished or been cancelled.
     */
    private Call call;

    public SplashAdManager(SplashAdListener listener) {
        this.listener = listener;
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        params.put("width", NetWork.sWidth);
        params.put("height", NetWork.sHeight);
        call = NetWork.netWork().asyncPostInternal(NetConfigs.urlWithHost(kAdUrl), params, this);
    }

    /**
     * The stored ad context, null before the server has answered once.
     */
    public static JSONObject getAdData() {
        return JsonEx.jsonFromString(AppInstance.mulProcessPreferences(kPrefName).getString(kAdContextKey, null));
    }

    public boolean hasCachedAd() {
        SplashAd ad = SplashAd.fromContext(getAdData());
        // && binds before ||. An ad of type 0 from source 0 needs no image and is ready at once;
        // any other ad is ready only if its image file exists.
        return ad != null && (ad.adType == 0 && ad.adSource == 0 || ad.imageFile().exists());
    }

    /**
     * The stored splash ad when fromCache (null if none is ready); otherwise the one from the
     * latest reply.
     */
    public SplashAd fetchAd(boolean fromCache) {
        // With fromCache false, the stored context's ad is returned whether or not it is ready.
        // After onNetFinished this is the reply's ad, since the reply is stored before the
        // listener is called.
        return hasCachedAd() || !fromCache ? SplashAd.fromContext(getAdData()) : null;
    }

    /**
     * With the listener cleared, a reply that still arrives is stored but reaches no one.
     */
    public void destroy() {
        listener = null;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    @Override
    public void onNetFinished(NetResult result) {
        call = null;
        if (!result.ok()) {
            return;
        }
        JSONObject data = result.data();
        AppInstance.mulProcessPreferences(kPrefName).setString(kAdContextKey, data.toString());
        SplashAd ad = SplashAd.fromContext(data);
        // Only a missing image is downloaded, so launches with the same image URL reuse the file.
        // The download is not awaited, so this ad may reach the listener before its image exists.
        if (ad != null && !TextUtils.isEmpty(ad.imageUrl) && ad.imageFile().exists() == false) {
            new NetImage(ad.imageUrl, ad.imageFile()).download();
        }
        if (listener != null) {
            // ad is null here when the reply has no splash item or the item is outside its time
            // window.
            listener.onAdLoaded(ad);
        }
    }

    public static class SplashAd {
        /** 0: shown by an ad SDK in its own layout; 1: an image of ours. */
        public int adType;
        /** With adType 0, the SDK: 0 Baidu. */
        public int adSource;
        /** Click target: 0 opens the default browser, 1 the in-app web page. */
        public int type;
        public long durationMs;
        public long sdkDurationMs;
        public long duration;
        private String imageUrl;
        private String url;
        private final ArrayList<String> showUrls = new ArrayList<>();
        private final ArrayList<String> clickUrls = new ArrayList<>();

        /**
         * The splash item of an ad context, null when there is none or it is outside its time
         * window.
         */
        static SplashAd fromContext(JSONObject context) {
            JSONObject item = context == null ? null : context.optJSONObject("splash");
            if (item == null) {
                return null;
            }
            // Times are in seconds. begin_ts defaults to 0, so the item has always started; end_ts
            // 0 means no end. With begin 1000 and end 2000, now 1500 gives an ad and now 2500
            // gives null.
            long now = System.currentTimeMillis() / 1000;
            if (now < item.optLong("begin_ts", 0) || (item.optLong("end_ts", 0) > 0 && now > item.optLong("end_ts"))) {
                return null;
            }
            SplashAd ad = new SplashAd();
            // Missing fields give an image ad, the in-app click target, and 3000, 5000 and 3000
            // for duration, sdk_duration and sdk_show_duration.
            ad.adType = item.optInt("ad_type", 1);
            ad.adSource = item.optInt("ad_source", 0);
            ad.type = item.optInt("type", 1);
            ad.durationMs = item.optLong("duration", 3000);
            ad.sdkDurationMs = item.optLong("sdk_duration", 5000);
            ad.duration = item.optLong("sdk_show_duration", 3000);
            ad.imageUrl = item.optString("image_url");
            ad.url = item.optString("url");
            addAll(item.optJSONArray("show_url"), ad.showUrls);
            addAll(item.optJSONArray("click_url"), ad.clickUrls);
            return ad;
        }

        private static void addAll(JSONArray array, ArrayList<String> to) {
            // A missing array adds nothing. Each entry is read as a string.
            for (int i = 0; array != null && i < array.length(); ++i) {
                to.add(array.optString(i));
            }
        }

        File imageFile() {
            // The path depends only on the image URL, through PathMgr.urlKey, so the file the
            // download writes is the one hasCachedAd later finds.
            return PathMgr.cacheImageFile(PathMgr.userImageDir(), PathMgr.urlKey(imageUrl));
        }

        public String imageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        /** A click on the ad: the click counters are told before the target opens. */
        public void prepare() {
            AdUrlPinger.pingAll(clickUrls);
        }

        /** The ad was put on screen: the show counters are told. */
        public void markShown() {
            AdUrlPinger.pingAll(showUrls);
        }

        /** Drops the ad image from the shared image cache once the splash is gone. */
        public void release(Context context) {
            NetFile image = NetFile.getCache(imageUrl);
            if (image != null) {
                NetFile.removeFromCache(image);
            }
        }
    }
}
