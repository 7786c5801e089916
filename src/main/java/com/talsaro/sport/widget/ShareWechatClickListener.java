/*
 * When tapped, passes SHARE_TYPE_WECHAT to the registered share listener if there is one, then
 * dismisses the popup, swallowing any exception the dismiss call throws.
 */
package com.talsaro.sport.widget;

import android.view.View;

class ShareWechatClickListener implements View.OnClickListener {
    final SharePopupWindow sharePopup;
    ShareWechatClickListener(SharePopupWindow sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public void onClick(View view) {
        if (sharePopup.shareListener != null) {
            sharePopup.shareListener.onShareSelected(SharePopupWindow.SHARE_TYPE_WECHAT);
        }
        try {
            sharePopup.dismiss();
        } catch (Exception e) {
        }
    }
}
