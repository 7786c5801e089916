/*
 * Reports the result of an unfollow request for one list row. On success the stored row position
 * goes back to the activity; on failure the server message is passed to showToast.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class FriendListUnfollowCallback implements YDNetWorkBase.YDNetCallBack {

    final FriendListActivity activity;
    final int position;

    FriendListUnfollowCallback(FriendListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.onUnfollowSuccess(position);
        } else {
            activity.showToast(result.msg());
        }
    }

}
