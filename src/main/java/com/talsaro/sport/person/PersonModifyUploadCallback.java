/*
 * Finishes the photo upload step. On success it calls finishOrDelay and then empties the
 * activity's photo list; on failure the message is shown and logged under user_photo.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;

class PersonModifyUploadCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonModifyActivity activity;

    PersonModifyUploadCallback(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.finishOrDelay();
            activity.photoList.clear();
        } else {
            activity.showToast(result.msg());
            YDLog.e("user_photo", result.msg());
        }

    }

}
