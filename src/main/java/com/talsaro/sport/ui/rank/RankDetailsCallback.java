package com.talsaro.sport.ui.rank;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

/**
 * Second step of the rank details load: on success it redraws the header and starts the task list
 * fetch.
 */
class RankDetailsCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityUserRankDetails details;

    RankDetailsCallback(ActivityUserRankDetails d) {
        this.details = d;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            details.refreshRankViews();
            details.loadRankList();
        } else {
            // A failure leaves the refresh spinner running; only the list callback stops it.
            details.showToast(result.msg());
        }
    }
}
