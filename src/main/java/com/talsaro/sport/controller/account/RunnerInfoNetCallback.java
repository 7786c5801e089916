/*
 * Completes a RunnerInfoTask. A successful result is converted into a RunInfoResult by
 * NetWork.fromJson, and both are passed to the task's callback.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.run.outer.domain.RunInfoResult;

class RunnerInfoNetCallback implements YDNetWorkBase.YDNetCallBack {
    final RunnerInfoApi.RunnerInfoTask task;

    RunnerInfoNetCallback(RunnerInfoApi.RunnerInfoTask t) {
        task = t;
    }

    @Override
    public void onNetFinished(NetResult result) {
        // Only a successful result reaches the callback; a failed request triggers no callback.
        if(result.ok()){
            RunInfoResult runResult = NetWork.fromJson(result,RunInfoResult.class);
            task.callback.onResult(result,runResult);
        }
    }
}
