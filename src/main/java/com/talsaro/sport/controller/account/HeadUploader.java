/*
 * Uploads an avatar file as a multipart post to the upload_head_web endpoint, with the current uid
 * and xyy as parameters. It returns the OkHttp Call so the caller can cancel the upload.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.net.NetWork;

import java.io.File;

import okhttp3.Call;

public class HeadUploader {
    public static Call uploadHead(File headFile, YDNetWorkBase.YDNetCallBack callback) {
        String url = Configs.getApiBaseUrl() + "upload_head_web";
        YDHttpParams params = YDHttpParams.genValidParams("userid", AppInstance.uid(), "xyy",
                AppInstance.account().xyy());

        // The wrapper lets the caller pass a null callback.
        return NetWork.netWork().asyncPostFile(url, params, "file", headFile, "logo_file", "avatar.jpg", new NullSafeNetCallback(callback));
    }
}
