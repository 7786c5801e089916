/*
 * Single click handler for the share panel of ActivityGradeShareSelect, dispatching on the clicked
 * view's id. The two shareToWechat ids differ only in the flag, which is true for the timeline id.
 * The other ids call shareQq or shareToWeibo, or close the activity. Any other id does nothing.
 */
package com.talsaro.sport.ui.rank;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class GradeShareClickListener implements View.OnClickListener {
    final ActivityGradeShareSelect select;

    GradeShareClickListener( ActivityGradeShareSelect select) {
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grade_popshare_wechat_timeline:
                select.shareToWechat(true);
                break;
            case R.id.grade_popshare_wechat:
                select.shareToWechat(false);
                break;
            case R.id.grade_popshare_qq:
                select.shareQq();
                break;
            case R.id.grade_popshare_sina_weibo:
                select.shareToWeibo();
                break;
            case R.id.grade_close_share_ib:
                select.finish();
                break;
        }
    }
}
