/*
 * Recycles the shared screenshot once the share completes, after which the bitmap must not be
 * drawn or reused; onStart does nothing.
 */
package com.talsaro.sport.main;

import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

// Share bitmap listener
class ShareBitmapListener implements SocializeListeners.SnsPostListener {
    final ShareRunnable owner;
    final Bitmap bitmap;

    ShareBitmapListener(ShareRunnable owner1, Bitmap bitmap1) {
        owner = owner1;
        bitmap = bitmap1;
    }
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity) {
        bitmap.recycle();
    }
}
