/*
 * Share outcome handler for ActivityGradeShareSelect. Success shows a short success toast, and any
 * error shows a short failure toast without the error message. Cancel shows nothing.
 */
package com.talsaro.sport.ui.rank;

import android.widget.Toast;

import com.talsaro.openutils.IShareCallback;
import com.talsaro.rejoice.huawei.R;

class ShareResultCallback implements IShareCallback {
    final ActivityGradeShareSelect activity;

    ShareResultCallback(ActivityGradeShareSelect select) {
        this.activity = select;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(this.activity, this.activity.getString(R.string.rank_share_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this.activity, this.activity.getString(R.string.rank_share_failed), Toast.LENGTH_SHORT).show();
    }
}
