/*
 * Handles the reward response for the search screen. On a successful reply with at least one info
 * entry, it appends a header row titled with the big title to the activity's shared item list,
 * then the reward rows through appendRewardItems. It then asks the activity to refresh its
 * adapter.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.message.adapter.InviteFriendsAdapter;
import com.talsaro.sport.message.adapter.InviteNickSubmitter;
import com.talsaro.sport.person.domain.InviteRewardResult;

class InviteRewardCallback implements YDNetWorkBase.YDNetCallBack {
    final SearchUserActivity activity;

    InviteRewardCallback(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            InviteRewardResult result = NetWork.fromJson(netResult,
                    InviteRewardResult.class);
            // A null result, null list or empty list adds nothing, so a header never appears
            // without reward rows beneath it.
            if (result != null && result.getInfos() != null &&
                    result.getInfos().size() > 0) {

                InviteFriendsAdapter.ListItem group = new InviteFriendsAdapter.ListItem();
                group.type = InviteNickSubmitter.TYPE_MY_FRIEND_HEAD;
                group.data = result.getBig_title();
                activity.items.add(group);

                SearchUserActivity.appendRewardItems(activity, activity.items, result.getInfos());
            }
        }
        // This runs after failures and empty replies too, so the list is redrawn whatever the
        // outcome.
        activity.refreshAdapter();
    }
}
