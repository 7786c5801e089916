/*
 * At share start, calls the page's onYdShare JavaScript function in the owner's WebView, printing
 * rather than propagating any error; completion is ignored. Unlike ShareStartListener it never
 * checks rewardDialogPending.
 */
package com.talsaro.sport.main;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

// JS share listener
class ShareJsListener implements SocializeListeners.SnsPostListener {
        final GroupRunView owner;

        ShareJsListener(GroupRunView owner1) {
            owner = owner1;
        }
        @Override
        public void onStart() {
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
