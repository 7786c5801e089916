/*
 * Requests the home-screen ad bar from a fixed endpoint and hands the parsed CardInfoAdBar to a
 * caller-supplied listener. queryAdBar builds device, network and user parameters and starts a
 * YDNetWorkRequest with this object as the callback. It returns the request handle so the caller
 * can cancel it, and onYDNetWorkCallback then forwards the result.
 */
package com.talsaro.sport.main.entries;

import android.util.Log;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.net.YDNetWorkRequest;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

public class HomeAdBarLoader implements IYDNetWorkCallback {
    private static final String kAdBarUrl = "https://ads.sportapp.example/banner/get_home_banner";

    public interface OnAdBarListener {
        void onAdBarResult(CardInfoAdBar info, int errorNo, String msg);
    }

    /**
     * Set on each query and read in the callback, so with overlapping queries every result goes to
     * the most recently supplied listener.
     */
    private OnAdBarListener listener;

    public CancelAble queryAdBar(OnAdBarListener listener) {
        Log.d("HomeHolderAdBar","query back ad bar");
        this.listener = listener;
        YDHttpParams param = YDHttpParams.genValidParams();
        param.put("app_version", NetWork.version);
        param.put("device_id", NetWork.deviceId);
        param.put("os_type", "android");
        param.put("os_version", NetWork.osVersion);
        param.put("brand", NetWork.brand);
        param.put("model", NetWork.model);
        param.put("carrier_id", 0);
        // 1 when on Wi-Fi, 0 for any other connection.
        param.put("net_type", NetUtil.isWifiConnected(ShadowApp.context()) ? 1 : 0);
        param.put("user_id", AppInstance.uid());

        // The fresh CardInfoAdBar is the response object handed to the request, and the callback
        // casts rsp back to that type.
        return new YDNetWorkRequest().execute(kAdBarUrl, param, this, new CardInfoAdBar());
    }

    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int errorNo, String msg, T rsp, CancelAble cancelAble) {
        // Error number and message pass through unchanged beside the response.
        listener.onAdBarResult((CardInfoAdBar) rsp, errorNo, msg);
    }



}
