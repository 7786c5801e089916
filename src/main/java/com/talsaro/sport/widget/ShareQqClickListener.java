/*
 * Handles a tap on the SHARE_TYPE_QQ target: it notifies the popup's listener first, when one is
 * set, then dismisses the popup and ignores any exception from dismiss.
 */
package com.talsaro.sport.widget;

import android.view.View;

class ShareQqClickListener implements View.OnClickListener {

    final SharePopupWindow sharePopup;

    ShareQqClickListener(SharePopupWindow sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public void onClick(View view) {
        if (sharePopup.shareListener != null) {
            sharePopup.shareListener.onShareSelected(SharePopupWindow.SHARE_TYPE_QQ);
        }

        try {
            sharePopup.dismiss();
        } catch (Exception e) {
        }
    }
}
