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
            // A failure ends both loading indicators here, since the list fetch does not run.
            details.refreshLayout.setRefreshing(false);
            details.dismissProgress();
            details.showToast(result.msg());
        }
    }
}
