/*
 * Extracts short_url from a successful result's data, or null when the request failed or the field
 * is absent, and passes it on with the raw result.
 */
package com.talsaro.sport.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class ShortUrlNetCallback implements YDNetWorkBase.YDNetCallBack {

    final UserNetImp.ShortUrlCallback callback;

    ShortUrlNetCallback(UserNetImp.ShortUrlCallback cb) {
        callback = cb;
    }

    @Override
    public void onNetFinished(NetResult res) {
        String shotUrl = res.ok() ? res.data().optString("short_url", null) : null;
        callback.onShortUrl(shotUrl, res);
    }
}
