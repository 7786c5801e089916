/*
 * Turns the social share result into a fragment call. Code 200 reports success, and any other code
 * reports failure with the share-fail string.
 */
package com.talsaro.sport.person;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.talsaro.rejoice.huawei.R;

class WeekReportShareListener implements SocializeListeners.SnsPostListener {

    final MedalBrowseFragment fragment;

    WeekReportShareListener(MedalBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA arg0, int code, SocializeEntity arg2) {
        if (code == 200) {
            fragment.onShareSuccess();
        }else {
            // The failure text is read from fragment.browseActivity, so that field must be set
            // when this runs.
            fragment.onShareFailed(fragment.browseActivity.getString(R.string.weekreport_share_fail));
        }

    }
}
