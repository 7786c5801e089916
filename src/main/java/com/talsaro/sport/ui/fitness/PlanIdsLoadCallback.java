/*
 * First step of loading history detail. It takes the first summary's plan id and requests that
 * plan's week detail through PlanCalendarLoader, which later fills callback and calls
 * detailCallback. An empty list or an id of 0 reports the untouched detail at once, and a failed
 * request reports nothing.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;

import java.util.List;

// 加载训练计划历史的回调
class PlanIdsLoadCallback implements MyFitnessManager.FitnessSummaryCallback {

    final MyFitnessManager.HistoryDetail callback;
    final MyFitnessManager.HistoryDetailCallback detailCallback;
    final MyFitnessManager api;

    PlanIdsLoadCallback(final MyFitnessManager api, final MyFitnessManager.HistoryDetail callback, final MyFitnessManager.HistoryDetailCallback detailCallback) {

        this.api = api;
        this.callback = callback;
        this.detailCallback = detailCallback;
    }

    @Override
    public void onResult(NetResult result, List<MyFitnessManager.FitnessSummary> summaries) {

        if (result.ok()) {

            // 获取训练
            int fitnessId = summaries.size() == 0 ? 0 : summaries.get(0).getFitnessId();
            if (fitnessId != 0)
                api.loadWeekDetail(fitnessId, 1, new PlanCalendarLoader(this));
            else
                detailCallback.onResult(result, callback);
        }
    }
}
