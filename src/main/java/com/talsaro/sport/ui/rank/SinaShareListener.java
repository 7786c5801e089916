/*
 * Social-share post listener for ActivityGradeShareSelect. It does nothing on start. On completion
 * it shows the success toast only when the status code is 200 and the failure toast for any other
 * code.
 */
package com.talsaro.sport.ui.rank;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.talsaro.rejoice.huawei.R;

class SinaShareListener implements SocializeListeners.SnsPostListener {
    final ActivityGradeShareSelect activity;

    SinaShareListener(ActivityGradeShareSelect select) {
        this.activity = select;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int statusCode, SocializeEntity entity) {
        // Only statusCode decides the toast; the media and entity arguments are ignored.
        if (statusCode == 200) {
            Toast.makeText(this.activity, this.activity.getString(R.string.rank_share_sina_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.rank_share_sina_failed), Toast.LENGTH_SHORT).show();
        }

    }
}
