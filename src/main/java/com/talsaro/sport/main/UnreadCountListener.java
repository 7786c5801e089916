/*
 * Feed-notify callback that shows an unread count on the run view's hint badge when the request
 * succeeded with a positive count and feedCall is still set.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.user.UserNetImp;

class UnreadCountListener implements UserNetImp.FeedNotifyCallback {
    final /* synthetic */ TabIndexActivity activity;

    UnreadCountListener(TabIndexActivity tabIndexActivity) {
        this.activity = tabIndexActivity;
    }

    @Override
    public void onCount(int count, NetResult netResult) {
        if (netResult.ok() && count > 0) {
            // Counts over 99 show as "99+": 150 gives "99+", and 42 gives "42".
            String label = "99+";
            if (count <= 99) {
                label = Integer.toString(count);
            }
            if (this.activity.feedCall != null) {
                this.activity.runView.setHintNum(label);
            }
        }
    }
}
