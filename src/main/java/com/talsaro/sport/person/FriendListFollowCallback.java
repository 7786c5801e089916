/*
 * Reports the result of a follow request for one list row back to the friend list screen. On
 * success the stored row position is passed on; on failure the server message is passed on.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class FriendListFollowCallback implements YDNetWorkBase.YDNetCallBack {

    final FriendListActivity activity;
    /**
     * The row index is captured when the request is made and is returned unchanged on success.
     */
    final int position;

    FriendListFollowCallback(FriendListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.onFollowSuccess(position);
        } else {
            activity.showToast(result.msg());
        }
    }
}
