// Stand-in for Umeng social's share controller: no share platform app is present here, so every share reports cancel.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

class CancelledShareService implements UMSocialService {
    /** The status code Umeng gives a share the user cancelled. */
    private static final int kStatusCancel = 40000;

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private final List<UMediaObject> shareMedia = new ArrayList<>();

    CancelledShareService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    @Override
    public void setShareContent(String content) {
        shareContent = content;
    }

    @Override
    public void setShareMedia(UMediaObject media) {
        shareMedia.add(media);
    }

    @Override
    public SocializeConfig getConfig() {
        return config;
    }

    /** The share board has no platform to offer, so it closes without a choice and nothing is reported. */
    @Override
    public void openShare(Activity activity, boolean forceSso) {
    }

    /** The share board closes without a platform chosen: a cancel with no platform. */
    @Override
    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        reportCancel(null, listener);
    }

    @Override
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        // This never calls onStart and shares nothing, whereas Umeng's controller calls onStart,
        // posts to the platform, then calls onComplete with the real status.
        reportCancel(platform, listener);
    }

    @Override
    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        reportCancel(platform, listener);
    }

    /** The answer arrives later on the main thread, as it would after the share screen closed. */
    private void reportCancel(final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, kStatusCancel, entity);
            }
        });
    }
}
