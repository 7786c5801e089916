/*
 * Receives the top-of-list response for the search screen and passes the parsed result to the
 * activity, or null on failure. It caches a successful result only while the activity's state is
 * 1.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.InviteTopResult;

class InviteTopCallback implements YDNetWorkBase.YDNetCallBack {
    final SearchUserActivity activity;

    InviteTopCallback(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            InviteTopResult result = NetWork.fromJson(netResult,
                    InviteTopResult.class);
            activity.onInviteTopLoaded(result);
            if (activity.state == 1) {
                // The cache is written after the activity has already been handed the result.
                activity.cache.saveObject(result);
            }
        } else {
            // A failed request still calls the activity, passing null.
            activity.onInviteTopLoaded(null);
        }
    }
}
