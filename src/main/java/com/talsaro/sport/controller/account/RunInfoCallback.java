/*
 * Parses a successful runner-info response into RunInfoResult and passes both the result and the
 * parsed object to the task's callback. A failed request never reaches the callback.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.run.outer.domain.RunInfoResult;

class RunInfoCallback implements YDNetWorkBase.YDNetCallBack {
    final RunnerInfoApi.RunnerInfoTask _l;

    RunInfoCallback(RunnerInfoApi.RunnerInfoTask l) {
        _l = l;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            RunInfoResult info = NetWork.fromJson(result, RunInfoResult.class);
            _l.callback.onResult(result, info);
        }
    }
}
