/*
 * Exposes fetchBaseResult, which wraps a BaseResultCallback in a BaseResultTask, runs start on it
 * and returns the task as a CancelAble so the caller can cancel it later.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.sport.register.domain.BaseResult;

import okhttp3.Call;

public class BaseResultRequest {
    static class BaseResultTask implements CancelAble {
        Call call;
        BaseResultCallback callback;

        BaseResultTask(BaseResultCallback c) {
            callback = c;
        }

        BaseResultTask start() {
            postRequest();
            return this;
        }

        @Override
        public void cancel() {
            // Clearing call after cancelling makes a second cancel, or a cancel made while no call
            // is set, do nothing.
            if (call != null) {
                call.cancel();
                call = null;
            }
        }

        private void postRequest() {
            YDHttpParams params = YDHttpParams.genValidParams();
        }
    }

    public interface BaseResultCallback {
        public void onResult(final NetResult result, final BaseResult baseResult);
    }

    static public CancelAble fetchBaseResult(BaseResultCallback c) {
        return new BaseResultTask(c).start();
    }
}
