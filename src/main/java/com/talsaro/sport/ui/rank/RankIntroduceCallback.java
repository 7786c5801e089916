/*
 * Handles the rank introduction result for ActivityRankIntroduce. It dismisses the progress dialog
 * on every result, shows the list only on success and only while the activity's hasData flag is
 * false, and shows a toast with the message on failure.
 */
package com.talsaro.sport.ui.rank;

import com.talsaro.common.net.NetResult;
import com.talsaro.yuebase.controller.account.rank.RankIntroManager;

import java.util.ArrayList;

class RankIntroduceCallback implements RankIntroManager.RankIntroCallback {
    final ActivityRankIntroduce introduce;

    RankIntroduceCallback(ActivityRankIntroduce intro) {
        this.introduce = intro;
    }

    @Override
    public void onResult(NetResult result, ArrayList<RankIntroManager.RankIntroItem> list) {
        introduce.dismissProgress();
        if (result.ok()) {
            if (!introduce.hasData) {
                introduce.showIntro(list);
            }
        } else {
            introduce.showToast(result.msg());
        }
    }
}
