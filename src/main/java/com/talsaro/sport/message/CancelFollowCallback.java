/*
 * Handles the server reply to an unfollow request for one searched-user row. Success marks the row
 * at the stored position as not followed; failure shows the server message as a toast and logs it.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;

class CancelFollowCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityShowSearchedUser activity;
    final int position;

    CancelFollowCallback(ActivityShowSearchedUser activity,int position) {
        this.activity = activity;
        this.position = position;
    }


    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            activity.markUnfollowed(position);
        } else {
            activity.showToast(ret.msg());
            YDLog.d("ActivityShowSearchedUsercancel_follow:",ret.msg());
        }
    }
}
