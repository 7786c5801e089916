/*
 * Screenshots the owner's WebView and posts it through SocialShare with fixed title and text,
 * after initialising SocialShare on each run; ShareBitmapListener recycles the bitmap on
 * completion.
 */
package com.talsaro.sport.main;

import android.graphics.Bitmap;

import com.talsaro.sport.common.SocialShare;

// Send share
class ShareRunnable implements Runnable {
    final GroupRunView owner;

    ShareRunnable(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void run() {
        SocialShare.getInstance().init(owner.activity);

        Bitmap bmp = owner.captureWebView(owner.webView);
        SocialShare.getInstance().shareSocial(owner.activity, "title", "text", bmp, 1, new ShareBitmapListener(this, bmp));
    }
}
