/*
 * Forwards a network result to the wrapped callback whatever the outcome, and drops the result
 * without error when the wrapped callback is null.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class NullSafeNetCallback implements YDNetWorkBase.YDNetCallBack {
    final YDNetWorkBase.YDNetCallBack callback;
    NullSafeNetCallback(YDNetWorkBase.YDNetCallBack cb) {
        this.callback = cb;
    }
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
        }

        if (callback != null) {
            callback.onNetFinished(result);
        }
    }
}
