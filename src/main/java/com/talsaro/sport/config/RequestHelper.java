/*
 * Static helpers for the international host. apiUrl joins a path onto the host, and
 * addDeviceParams adds the device id, its type, the model and the OS release to a request.
 */
package com.talsaro.sport.config;

import android.os.Build;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.DeviceUtil;

/**
 * Requests to the international API host (Facebook and Twitter sign-in, file upload).
 */
public class RequestHelper {

    private static final String API_HOST = "https://api.fitness-intl.example";

    /**
     * The full URL of a path on the international API host, e.g. "/v2/app/file/upload_file".
     */
    public static String apiUrl(String path) {
        // Plain concatenation, so path must begin with a slash. "/v2/x" yields the host followed
        // directly by "/v2/x".
        return API_HOST + path;
    }

    /**
     * Adds what identifies this device to a sign-in request.
     */
    public static void addDeviceParams(YDHttpParams params) {
        params.put("device_id", DeviceUtil.getDeviceID(ShadowApp.context()));
        params.put("device_id_type", DeviceUtil.kDeviceType);
        params.put("device_model", Build.MODEL);
        params.put("os", Build.VERSION.RELEASE);
    }
}
