package com.talsaro.open.hardware.support.net;

import com.talsaro.common.net.NetResult;

/**
 * 网络请求回调类
 *
 */
public interface NetWorkCallback {
    /**
     * 完成网络请求
     *
     * @param result
     */
    void onNetWorkFinished(NetResult result);
}
