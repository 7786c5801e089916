/*
 * Wraps one internal POST as a CancelAble: NetWorkRequestCallBack clears call when the reply
 * arrives, so cancel acts only while the request is pending.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import okhttp3.Call;

public class YDNetWorkRequest implements CancelAble {

    Call call;

    public CancelAble execute(String url, YDHttpParams params, IYDNetWorkCallback callback, JSONCacheAble cache){
        // Each execute overwrites call, so cancel reaches only the latest request.
        call = NetWork.netWork().asyncPostInternal(
                url,params,new NetWorkRequestCallBack(this, callback, cache));

        return this;
    }

    @Override
    public void cancel(){
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

}
