/*
 * Handles a tap on the SHARE_TYPE_WEIBO target: it calls the listener when one is set, then
 * dismisses the popup and ignores any exception from dismiss.
 */
package com.talsaro.sport.widget;

import android.view.View;

class ShareWeiboClickListener implements View.OnClickListener {
    final SharePopupWindow sharePopup;
    ShareWeiboClickListener(SharePopupWindow sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public void onClick(View view) {
        if (sharePopup.shareListener != null) {
            sharePopup.shareListener.onShareSelected(SharePopupWindow.SHARE_TYPE_WEIBO);
        }
        try {
            sharePopup.dismiss();
        } catch (Exception e) {
        }
    }
}
