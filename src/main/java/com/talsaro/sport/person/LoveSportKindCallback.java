/*
 * Loads sport kinds into the favourite-sport screen. After the progress indicator is dismissed, a
 * successful result is parsed into a KindList, and its kinds are appended to the activity's list
 * before the selection is applied.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.activity.list.domain.KindList;
import com.talsaro.sport.controller.net.NetWork;

class LoveSportKindCallback implements YDNetWorkBase.YDNetCallBack {

    final LoveSportActivity activity;

    LoveSportKindCallback(LoveSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        activity.dismissProgress();
        if (result.ok()) {
            KindList kindList = NetWork.fromJson(result, KindList.class);
            // Appends rather than replaces, so a second successful response adds the kinds again.
            activity.kindList.addAll(kindList.getKind());
            activity.applySelection();
        } else {
            activity.showToast(result.msg());
        }
    }

}
