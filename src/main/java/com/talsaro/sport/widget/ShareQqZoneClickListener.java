/*
 * Reports SHARE_TYPE_QQ_ZONE to the popup's listener if one is registered, then always attempts to
 * dismiss the popup, discarding any exception that dismiss throws.
 */
package com.talsaro.sport.widget;

import android.view.View;

class ShareQqZoneClickListener implements View.OnClickListener {
    final SharePopupWindow sharePopup;
    ShareQqZoneClickListener(SharePopupWindow sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public void onClick(View view) {
        if (sharePopup.shareListener != null) {
            sharePopup.shareListener.onShareSelected(SharePopupWindow.SHARE_TYPE_QQ_ZONE);
        }
        try {
            sharePopup.dismiss();
        } catch (Exception e) {

        }
    }
}
