/*
 * Completes a YDNetWorkRequest: it drops the request's stored Call, fills the optional
 * JSONCacheAble from the reply data on success, then hands code, message, cache and request to the
 * IYDNetWorkCallback.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

class NetWorkRequestCallBack implements YDNetWorkBase.YDNetCallBack {

    final YDNetWorkRequest request;
    final IYDNetWorkCallback callback;
    final JSONCacheAble cacheAble;

    NetWorkRequestCallBack(YDNetWorkRequest request, IYDNetWorkCallback callback, JSONCacheAble cacheAble) {
        this.request = request;
        this.callback = callback;
        this.cacheAble = cacheAble;
    }

    @Override
    public void onNetFinished(NetResult results) {

        // Cleared first and even with no callback, so a later cancel on this finished request does
        // nothing.
        request.call = null;
        // With no callback the cache is not filled either; on a failed result the cache is passed
        // on untouched.
        if (callback != null) {
            if (results.ok() && cacheAble != null) {
                cacheAble.parseJson(results.data());
            }

            callback.onYDNetWorkCallback(results.code(), results.msg(), cacheAble, request);
        }
    }
}
