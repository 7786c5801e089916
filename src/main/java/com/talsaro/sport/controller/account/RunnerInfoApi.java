/*
 * Fetches runner info from the get_runner_info path under Configs.getApiBaseUrl(). getRunnerInfo
 * and getRunnerInfoWithKind each build a RunnerInfoTask around the callback, post at once and
 * return the task as a CancelAble whose cancel stops the stored Call. The two paths differ only in
 * the kind_id parameter and in the response handler: the kind variant uses RunnerInfoNetCallback,
 * the plain one RunInfoCallback.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.run.outer.domain.RunInfoResult;

import okhttp3.Call;

public class RunnerInfoApi {
    static class RunnerInfoTask implements CancelAble {
        Call call;
        RunnerInfoCallback callback;

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
        }

        RunnerInfoTask(RunnerInfoCallback c) {
            callback = c;
        }

        RunnerInfoTask startWithKind(int userId,int kind,int offset,int count) {
            postWithKind(userId,kind,offset,count);
            return this;
        }

        RunnerInfoTask start(int userId, int offset,int count) {
            post(userId, offset,count);
            return this;
        }

        /**
         * offset and count go out as begin_cnt and end_cnt unchanged, and their meaning is left to
         * the server; for offset 20 and count 10 the request carries begin_cnt=20 and end_cnt=10.
         */
        void postWithKind(int userId,int kind,int offset,int count) {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("user_id", userId);
            params.put("kind_id", kind);
            params.put("begin_cnt", offset);
            params.put("end_cnt", count);

            final String url = Configs.getApiBaseUrl() + "get_runner_info";

            // start runs before the task is returned, so callers always get a task whose call has
            // already been assigned.
            call = NetWork.netWork().asyncPostInternal(url, params, new RunnerInfoNetCallback(this));
        }

        void post(int userId, int offset, int count) {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("user_id", userId);
            params.put("begin_cnt", offset);
            params.put("end_cnt", count);

            final String url = Configs.getApiBaseUrl() + "get_runner_info";

            call = NetWork.netWork().asyncPostInternal(url, params, new RunInfoCallback(this));
        }

    }

    public interface RunnerInfoCallback {
        public void onResult(final NetResult result, final RunInfoResult runResult);
    }

    /**
     * kound is sent as kind_id.
     */
    static public CancelAble getRunnerInfoWithKind(int userId, int kound, int offset, int count, RunnerInfoCallback c) {
        return new RunnerInfoTask(c).startWithKind(userId, kound, offset, count);
    }

    public static CancelAble getRunnerInfo(int userId, int offset, int count, RunnerInfoCallback c){
        return new RunnerInfoTask(c).start(userId, offset, count);
    }
}
