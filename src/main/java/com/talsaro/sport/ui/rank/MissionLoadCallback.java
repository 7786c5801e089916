/*
 * Receives the special-task list for ActivitySpecialRankMission. It clears the progress dialog and
 * stops the pull-to-refresh spinner before checking the result, so both indicators end on success
 * and on failure. It then replaces the adapter's items, or shows the error message as a toast.
 */
package com.talsaro.sport.ui.rank;

import com.talsaro.common.net.NetResult;
import com.talsaro.yuebase.controller.account.rank.RankTask;
import com.talsaro.yuebase.controller.account.rank.UserRank;

import java.util.List;

class MissionLoadCallback implements UserRank.RankTaskCallback {
    final ActivitySpecialRankMission mission;

    MissionLoadCallback(ActivitySpecialRankMission act) {
        this.mission = act;
    }

    @Override
    public void onSuccess(NetResult result, List<RankTask> list) {
        mission.dismissProgress();
        mission.refreshLayout.setRefreshing(false);

        if (result.ok()) {
            mission.adapter.setItems(list);
        } else {
            mission.showToast(result.msg());
        }
    }
}
