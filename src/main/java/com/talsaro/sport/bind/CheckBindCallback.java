/*
 * Handles the check-user-bind reply in PhoneAffirmActivity. Success opens the account-merge dialog
 * with the sid and uid held by the activity; failure shows the server message as a toast.
 */
package com.talsaro.sport.bind;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class CheckBindCallback implements YDNetWorkBase.YDNetCallBack {
    final PhoneAffirmActivity activity;
    CheckBindCallback(PhoneAffirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.openAccountMerge(activity.sid, activity.uid);
        } else {
            activity.showToast(result.msg());
        }
    }


}
