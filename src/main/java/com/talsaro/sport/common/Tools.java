/*
 * Thin stateless singleton: the parameter getters delegate to the general online parameter group,
 * and the network methods ask NetUtil using the app-wide context.
 */
package com.talsaro.sport.common;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.yuebase.controller.config.OnlineParameter.OnlineParameter;

/**
 * Online parameters (read through OnlineParameter, falling back to the caller's default) and
 * network reachability.
 */
public class Tools {

    /**
     * Return codes of getNetworkReachableStaus; these are this class's own numbers and are
     * unrelated to Android's connectivity type constants.
     */
    public static final int kNetworkNone = 1;
    public static final int kNetworkWifi = 2;
    public static final int kNetworkMobile = 3;

    private static Tools sInstance;

    public static synchronized Tools getInstance() {
        if (sInstance == null) {
            sInstance = new Tools();
        }
        return sInstance;
    }

    private Tools() {
    }

    public String getUmengStrParams(String key, String defaultValue) {
        return OnlineParameter.onlineParameter().getString(key, defaultValue);
    }

    public int getUmengIntParams(String key, int defaultValue) {
        return OnlineParameter.onlineParameter().getInt(key, defaultValue);
    }

    /**
     * The float default is widened to double for the lookup and the result is narrowed back, so a
     * stored value loses any precision beyond float.
     */
    public float getUmengFloatParam(String key, float defaultValue) {
        return (float) OnlineParameter.onlineParameter().getDouble(key, defaultValue);
    }

    public double getUmengDoubleParam(String key, double defaultValue) {
        return OnlineParameter.onlineParameter().getDouble(key, defaultValue);
    }

    public boolean networkReachable() {
        return NetUtil.isNetWorkConnected(ShadowApp.context());
    }

    /**
     * 1: no network, 2: Wi-Fi, 3: another (mobile) network.
     */
    public int getNetworkReachableStaus() {
        // Connectivity is checked first, so Wi-Fi is asked about only when some network is
        // connected; any connected network that is not Wi-Fi counts as mobile.
        if (!networkReachable()) {
            return kNetworkNone;
        }
        if (NetUtil.isWifiConnected(ShadowApp.context())) {
            return kNetworkWifi;
        }
        return kNetworkMobile;
    }
}
