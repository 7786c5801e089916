/*
 * At share start, shows a progress dialog and a delayed popup hide when a reward dialog is
 * pending, then invokes onYdShare in the owner's page; loadUrl errors are printed and swallowed,
 * and completion does nothing.
 */
package com.talsaro.sport.main;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

// Share start listener
class ShareStartListener implements SocializeListeners.SnsPostListener {
    final GroupRunView owner;

    ShareStartListener(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void onStart() {
        if (owner.rewardDialogPending) {
            owner.showProgressDialog();
            owner.hidePopupDelayed();
        }

        try {
            owner.webView.loadUrl("javascript:onYdShare();");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
    }
}
