/*
 * Forwards the remote walking-record response to OtherRunRecordActivity.handleRecordResponse. That
 * method checks success and renders the result.
 */
package com.talsaro.sport.run.outer;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.account.RunnerInfoApi;
import com.talsaro.sport.run.outer.domain.RunInfoResult;

class WalkInfoCallback implements RunnerInfoApi.RunnerInfoCallback {

    final OtherRunRecordActivity activity;

    WalkInfoCallback(OtherRunRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NetResult netResult, RunInfoResult runInfoResult) {
        activity.handleRecordResponse(netResult, runInfoResult);
    }
}
