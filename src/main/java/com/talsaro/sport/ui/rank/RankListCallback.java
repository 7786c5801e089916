/*
 * Final step of ActivityUserRankDetails' load chain. It stops the refresh spinner and the progress
 * dialog whatever the outcome. Then it either stores the day tasks and refreshes the list, or
 * shows the message as a toast.
 */
package com.talsaro.sport.ui.rank;

import com.talsaro.common.net.NetResult;
import com.talsaro.yuebase.controller.account.rank.DayTask;
import com.talsaro.yuebase.controller.account.rank.UserRank;

import java.util.ArrayList;

class RankListCallback implements UserRank.DayInfoCallback {
    final ActivityUserRankDetails details;

    RankListCallback(ActivityUserRankDetails details) {
        this.details = details;
    }

    @Override
    public void onSuccess(NetResult result, ArrayList<DayTask> tasks) {
        details.refreshLayout.setRefreshing(false);
        details.dismissProgress();

        if (result.ok()) {
            // Assigned before refreshDetailLists because that method hands rankList to the
            // adapter.
            details.rankList = tasks;
            details.refreshDetailLists();
        } else {
            details.showToast(result.msg());
        }
    }
}
