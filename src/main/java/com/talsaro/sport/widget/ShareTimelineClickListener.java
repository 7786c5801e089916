/*
 * Reports SHARE_TYPE_WECHAT_TIMELINE to the share listener, skipped when none is set, and
 * afterwards dismisses the popup, with any exception from dismiss caught and ignored.
 */
package com.talsaro.sport.widget;

import android.view.View;

class ShareTimelineClickListener implements View.OnClickListener {

    final SharePopupWindow sharePopup;

    ShareTimelineClickListener(SharePopupWindow sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public void onClick(View view) {
        if (sharePopup.shareListener != null) {
            sharePopup.shareListener.onShareSelected(SharePopupWindow.SHARE_TYPE_WECHAT_TIMELINE);
        }
        try {
            sharePopup.dismiss();
        } catch (Exception e) {
        }
    }
}
