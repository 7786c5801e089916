package com.talsaro.sport.controller.net;

import com.talsaro.common.base.CancelAble;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

/**
 * Result of a YDNetWorkRequest: the reply's code and msg, the cache object it filled, and the request.
 */
public interface IYDNetWorkCallback {
    <T extends JSONCacheAble> void onYDNetWorkCallback(int code, String msg, T data, CancelAble request);
}
