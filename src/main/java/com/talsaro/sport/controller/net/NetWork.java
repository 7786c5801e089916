/*
 * Specializes the shared network base for this app. It fills static device, app and screen fields
 * once in the constructor, adds them to every request with a signature, and reacts to two
 * session-related reply codes. progressRequestParams adds the common parameters, then makeSign and
 * resolveSignKey compute the signature over those parameters minus an exclusion list. For the
 * batch step report endpoint the sign key is re-encoded with an ssid. The 5005 reply handler
 * stores that ssid and resolveSignKey later reads it back. The fromJson helpers turn successful
 * reply data into Gson objects.
 */
package com.talsaro.sport.controller.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.DeviceUtil;
import com.talsaro.common.utils.OpenSign;
import com.talsaro.common.utils.UrlUtils;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import okhttp3.Request;

public class NetWork extends YDNetWorkBase {

    public static final int kCodeSidFailure = 4004;
    public static final int kCodeSSidFailure = 5005;
    public static int versionCode;
    public static String version;
    public static String deviceId;
    public static int deviceIdType;
    public static int sdkVersion;
    public static String phoneType, channel, manufacture;
    public static String model, brand, useAgent;
    public static String osVersion;
    /**
     * Keys left out of the signature; "sign" and "xyy" are among them because they are added after
     * the signature is computed.
     */
    private final String[] signExcludeKeys = new String[]{"nick", "content", "feeling","alipay_realname","sign","xyy"};
    final int radix = 32;
    public static String sDeviceInfo; // manufacture + "_" + model + "_" + osVersion;
    public static int sWidth, sHeight, sDensityDpi;
    public static float sDensity;

    private static Gson sGson = new Gson();
    /**
     * Returns null when the result failed or carried no data; otherwise the data object is
     * serialized to text and parsed with Gson.
     */
    public static <T> T fromJson(NetResult netResult, Class<T> clazz) {
        return (netResult.ok()&&(null != netResult.data())) ? sGson.fromJson(netResult.data().toString(), clazz) : null;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return json == null ? null : sGson.fromJson(json, clazz);
    }

    /**
     * The static fields set here are read by every later request, so this must run before the
     * first request is built. Only UnsupportedEncodingException is caught around the package
     * fields, and any failure while reading display metrics is swallowed, leaving the screen
     * fields at 0.
     */
    public NetWork(Context context) {

        httpClient.newCall(new Request.Builder().url(Configs.getApiBaseUrl()).build());

        PackageInfo packInfo = null;
        try {
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            version = UrlUtils.encode(packInfo.versionName);
            versionCode = packInfo.versionCode;
            phoneType = UrlUtils.encode(Build.MODEL.replaceAll(" ", ""));
            sdkVersion = Build.VERSION.SDK_INT;
            manufacture = UrlUtils.encode(Build.MANUFACTURER.replaceAll(" ", ""));
            osVersion = UrlUtils.encode(Build.VERSION.RELEASE);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            deviceId = DeviceUtil.getDeviceID(context);
            deviceIdType = DeviceUtil.kDeviceType;
            model = Build.MODEL.replace(" ", "").toLowerCase();
            brand = Build.BRAND.replace(" ", "").toLowerCase();
            useAgent = System.getProperty("http.agent");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Combines the URL-encoded manufacturer, the lowercased model and the encoded OS release,
        // then lowercases the result; it is sent as phone_type.
        sDeviceInfo = manufacture + "_" + model + "_" + osVersion;
        sDeviceInfo = sDeviceInfo.toLowerCase();

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            sWidth = dm.widthPixels;
            sHeight = dm.heightPixels;
            sDensityDpi = dm.densityDpi;
            sDensity = dm.density;

        } catch (Throwable e) {
        }
    }

    @Override
    protected void progressRequestBuilder(Request.Builder builder) {
        builder.addHeader("Connection", "Keep-Alive");

        if ( !TextUtils.isEmpty(useAgent) ) {
            builder.addHeader("User-Agent", useAgent);
        }
    }

    @Override
    protected void progressRequestParams(String url, YDHttpParams params) {

        // The order matters: all common parameters must be present before makeSign runs, because
        // the signature covers the map as it stands then.
        params.put("ver", version);
        params.put("source", "android_app");
        params.put("os", osVersion);
        params.put("sdk", sdkVersion);
        params.put("device_id", deviceId);
        params.put("device_id_type", deviceIdType);
        params.put("client_user_id", AppInstance.uid());
        params.put("channel", channel);
        params.put("phone_type", sDeviceInfo);

        params.put("source", "android_app");
        params.put("os", osVersion);
        params.put("sdk", sdkVersion);
        params.put("screen_width", sWidth);
        params.put("screen_height", sHeight);
        params.put("screen_density", sDensity);
        params.put("screen_densityDpi", sDensityDpi);
        params.put("language", AppInstance.Language.languageString());
        params.put("app_package", ShadowApp.context().getPackageName());

        String sign  = makeSign( url, params );

        // Added after signing and listed in signExcludeKeys, so it never feeds into its own value.
        params.put("sign", sign);

        String xyy = AppInstance.account().xyy();

        if (xyy != null) {
            params.put("xyy", xyy);
        }

    }

    public void fillExtraInfo(YDHttpParams params) {

    }

    @Override
    protected void progressResponse(NetResult netRequest) {
        if (netRequest.code() == kCodeSidFailure) {
            EventBus.getDefault().post(new AccountEvent());
        } else if (kCodeSSidFailure == netRequest.code()) {
            try {
                UserInstance.userPreferences("ssid").edit().putInt("id", netRequest.data().optInt("ssid")).apply();
            } catch (Throwable e) {
                YDLog.e("network","progressResponse ", e );
            }

        }
    }

    /**
     * Copies the parameter map only when at least one excluded key is present, so the live map is
     * never stripped. resolveSignKey may add "ssid" to params before the copy, so ssid is included
     * in the signed set. Any exception leaves the signature null, and null is then put as the sign
     * value.
     */
    private String makeSign(String url, YDHttpParams params){

        String sign = null;

        try{
            String signKey = resolveSignKey( url, params );

            String []keys = signExcludeKeys;
            HashMap<String, String> filterParams = null;
            for( String key : keys ){
                if( params.containsKey(key)  ) {
                    if( null == filterParams ){
                        filterParams = new HashMap<>(params) ;
                    }
                    filterParams.remove( key );
                }
            }
            HashMap<String, String> reqParams = params;
            if( null != filterParams ){
                reqParams = filterParams;
            }

            sign = OpenSign.makeSig("POST", getPathOfUrl(url), reqParams, signKey);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;

    }

    private static String getPathOfUrl(String url) {

        int seq = 0;
        if (url.indexOf("http://") != -1 || url.indexOf("https://") != -1) {
            seq = 8;
        }
        return url.substring(url.indexOf("/", seq));
    }

    @Override
    protected String progressUrl(String url) {
        if (ShadowApp.isDebug()) {
            Log.e("ydnetwork", "request url:" + url);
        }

        return url;
    }

    @Override
    protected void onResponsePrint(String ret, String url) {
        try {
            YDLog.e("network","url:" + url + "\n response :" + ret);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isNetConnected() {
        return NetStatusObserver.lastStatus().connected;
    }

    @Override
    public boolean isIllegalUrl(String url) {
        // Only empty URLs or URLs without an http or https scheme are rejected.
        return TextUtils.isEmpty(url) || !(url.startsWith("http://")||url.startsWith("https://"));
    }


    /**
     * Changes the key only for the batch step report endpoint. When nothing is stored the ssid
     * defaults to 5. The ssid is added to the params only when the encoded key differs from the
     * plain one, for example when encodeWithRadix returned the input because its checks failed.
     * Any error keeps the plain key.
     */
    private String resolveSignKey(String api, YDHttpParams params) {
        String signKey = Configs.getInstance().getSignkey();
        if (isBatchReport(api)) {
            try {
                int ssid = UserInstance.userPreferences("ssid").getInt("id", 5);
                if (ssid > 0) {
                    String sidSignKey = encodeWithRadix(ssid, signKey);
                    if (!signKey.equals(sidSignKey)) {
                        signKey = sidSignKey;
                        params.put("ssid", ssid);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return signKey;
    }

    // 将签名密钥的每个字符按32进制映射到对应字母表后再Base64编码
    private String encodeWithRadix(int sid, String signKey) {
        try {
            String[] keys = Configs.getInstance().get32Radix();
            if (keys != null && keys.length >= sid && 32 == keys[0].length()) {
                final StringBuilder signkeyBuilder = new StringBuilder();

                char[] chars = signKey.toCharArray();
                for (int i = 0; i < signKey.length(); i++) {
                    final char aChar = chars[i];
                    // 32 digit slots; a char value below 65536 needs at most 4 base-32 digits.
                    int[] arr = new int[this.radix];
                    int charValue = (int) aChar;
                    int offset = 0;
                    while (charValue > 0) {
                        arr[offset] = charValue % this.radix;
                        charValue = charValue / this.radix;
                        offset++;
                    }
                    for (int j = offset - 1; j >= 0; j--) {
                        signkeyBuilder.append(keys[sid - 1].charAt(arr[j]));
                    }
                }
                signKey = signkeyBuilder.toString();
                signKey = Base64.encodeToString(signKey.getBytes(),Base64.NO_WRAP);
            }
        } catch (Throwable e) {
        }
        return signKey;
    }

    /**
     * Plain substring test, so any URL containing the endpoint name matches.
     */
    private boolean isBatchReport(String api) {
        return api.indexOf("report_runner_info_step_batch") >= 0;
    }

    @Override
    protected void onError(String url ) {
        MobclickAgent.onEvent(ShadowApp.context(), "net_error_2",url );
    }
}
