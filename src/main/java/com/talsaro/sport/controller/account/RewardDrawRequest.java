/*
 * requestReward builds a RewardDrawTask from params and a callback that the caller supplies,
 * starts it and returns it as a CancelAble. Starting posts those params to the draw_new_reward
 * path under Configs.getApiBaseUrl(). The response goes through RewardDrawNetCallback to the
 * task's callback.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.run.domain.RewardNewResult;

import okhttp3.Call;

public class RewardDrawRequest {
    /**
     * The call field holds the posted request, so cancel acts on the request in flight.
     */
    static class RewardDrawTask implements CancelAble {
        Call call;
        RewardDrawCallback callback;
        YDHttpParams params;

        RewardDrawTask(YDHttpParams p, RewardDrawCallback c) {
            callback = c;
            params = p;
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
        }

        /**
         * Returning this lets requestReward create, start and return the task in one expression.
         */
        RewardDrawTask start() {
            postRequest();
            return this;
        }

        private void postRequest() {
            final String url = Configs.getApiBaseUrl() + "draw_new_reward";
            // The net callback keeps this task and reads its callback field only when the response
            // arrives, so replacing that field afterwards changes who is notified.
            call = NetWork.netWork().asyncPostInternal(url, params, new RewardDrawNetCallback(this));
        }
    }

    public interface RewardDrawCallback {
        public void onResult(final NetResult result, final RewardNewResult rewardResult);
    }

    static public CancelAble requestReward(YDHttpParams p, RewardDrawCallback c) {
        return new RewardDrawTask(p, c).start();
    }
}
