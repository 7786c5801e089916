/*
 * Requests an upload URL for a file name from the API with an async POST. The caller may choose
 * the protocol, and the reply goes to the listener through FileUrlCallBack.
 */
package com.talsaro.sport.controller.net;

import android.text.TextUtils;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.sport.common.Configs;

import okhttp3.Call;

public class NetCommon {

    /**
     * Passes a null protocol, so the specify_protocol parameter is left out and the server picks.
     */
    public static Call reqFileUrl(String fileName,ReqFileUrlListener listener) {
        return reqFileUrl(null, fileName, listener );
    }

    public static Call reqFileHttpsUrl( String fileName, ReqFileUrlListener listener) {
        return reqFileUrl("https", fileName, listener );
    }

    public static Call reqFileHttpUrl( String fileName, ReqFileUrlListener listener) {
        return reqFileUrl( "http", fileName, listener );
    }

    /**
     * A null or empty protocol omits specify_protocol; any other value is sent as given, such as
     * "https" or "http" from the wrappers above.
     */
    public static Call reqFileUrl( String specifyProtocol, String fileName, ReqFileUrlListener listener) {

        YDHttpParams ydHttpParams = YDHttpParams.genValidParams("filename", fileName);
        if( !TextUtils.isEmpty( specifyProtocol ) ) {
            ydHttpParams.put("specify_protocol", specifyProtocol );
        }
        return NetWork.netWork().asyncPostInternal(Configs.getApiBaseUrl() + "get_qiniu_url", ydHttpParams, new FileUrlCallBack(listener));
    }
}
