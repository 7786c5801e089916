/*
 * Forwards a successful share to the medal fragment's onShareSuccess. Errors and cancellations are
 * ignored, so only a success has any effect.
 */
package com.talsaro.sport.person;

import com.talsaro.openutils.IShareCallback;

class WeekReportShareCallback implements IShareCallback {

    final MedalBrowseFragment fragment;

    WeekReportShareCallback(MedalBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.onShareSuccess();
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onCancel() {

    }

}
