/*
 * When a share starts with rewardDialogPending set, shows a progress dialog and schedules the
 * popup to hide, then calls onYdShare in the page. Unlike ShareStartListener, exceptions from
 * loadUrl reach the caller.
 */
package com.talsaro.sport.main;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

// Share start JS
class ShareStartJsListener implements SocializeListeners.SnsPostListener {
        final GroupRunView owner;

        ShareStartJsListener(GroupRunView owner1) {
            owner = owner1;
        }
        @Override
        public void onStart() {
            if (owner.rewardDialogPending) {
                owner.showProgressDialog();
                owner.hidePopupDelayed();
            }
            owner.webView.loadUrl("javascript:onYdShare();");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
        }
    }
