/*
 * Fills each platform media object held by a shared SocialShare with one text, one image and the
 * goto URL, then opens the share panel. The image is the bitmap passed in, or a screenshot of the
 * activity when none is given. Each media object is configured and then registered on the
 * controller with setShareMedia, and openShare runs only after all five are registered. Because
 * these media objects live on the SocialShare instance, each run overwrites whatever an earlier
 * share set on them.
 */
package com.talsaro.sport.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.talsaro.yuebase.R;

/**
 * All inputs are captured at construction. Content must be non-null because run() calls replaceAll
 * on it; title, bitmap and listener may be null.
 */
class BitmapShareTask implements Runnable {
    final SocialShare socialShare;
    final String title;
    final Activity activity;
    final String content;
    final Bitmap bitmap;
    final SocializeListeners.SnsPostListener listener;

    BitmapShareTask(SocialShare owner, String title, Activity activity, String content, Bitmap bitmap,
            SocializeListeners.SnsPostListener listener) {
        this.socialShare = owner;
        this.title = title;
        this.activity = activity;
        this.content = content;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null title falls back to the share_social_run_talsaro string, which QQ and Sina then
        // use.
        String title;
        if (this.title != null) {
            title = this.title;
        } else {
            title = activity.getString(R.string.share_social_run_talsaro);
        }

        socialShare.mController.setShareContent(content);

        Bitmap bmp = null;
        // The screenshot is taken only when no bitmap was supplied, so bmp stays null whenever the
        // caller's bitmap is used.
        if (bitmap == null) {
            UMAppAdapter appAdapter = new UMAppAdapter(activity);
            UMScrShotController screenShotController = UMScrShotController.getInstance();
            screenShotController.setScrShotAdapter(appAdapter);
            bmp = screenShotController.takeScreenShot();
        }

        // The greedy pattern deletes everything from the first # to the last # on a line. For
        // example, "Ran 5 km #run# done" becomes "Ran 5 km  done", and "#a# x #b# y" becomes " y".
        socialShare.mQzone.setShareContent(content.replaceAll("\\#.*\\#", ""));
        socialShare.mQzone.setTargetUrl(socialShare.mWXContentGotoUrl);
        socialShare.mQzone.setTitle(activity.getString(R.string.app_name));

        UMImage urlImage = null;
        if (bitmap != null) {
            urlImage = new UMImage(activity, bitmap);
        } else {
            urlImage = new UMImage(activity, bmp);
        }
        socialShare.mQzone.setShareImage(urlImage);
        socialShare.mController.setShareMedia(socialShare.mQzone);

        socialShare.mQQShareContent.setTargetUrl(socialShare.mWXContentGotoUrl);
        // When the goto URL equals the weixin_url resource, ignoring case, QQ, Weixin and Circle
        // get empty body text. Otherwise QQ gets the stripped content plus a trailing space.
        if (socialShare.mWXContentGotoUrl.equalsIgnoreCase(activity.getString(R.string.weixin_url))) {
            socialShare.mQQShareContent.setShareContent("");
        } else {
            socialShare.mQQShareContent.setShareContent(content.replaceAll("\\#.*\\#", "") + " ");
        }
        socialShare.mQQShareContent.setShareImage(urlImage);
        socialShare.mQQShareContent.setTitle(title);
        socialShare.mController.setShareMedia(socialShare.mQQShareContent);

        socialShare.mSinaContent.setTitle(title);
        // Sina alone keeps the hashtags: it gets the raw content with the URL appended directly,
        // with no separator.
        socialShare.mSinaContent.setShareContent(content + socialShare.mWXContentGotoUrl);
        socialShare.mSinaContent.setShareImage(urlImage);
        socialShare.mController.setShareMedia(socialShare.mSinaContent);

        socialShare.mWeixinShareContent.setShareImage(urlImage);
        socialShare.mWeixinShareContent.setTargetUrl(socialShare.mWXContentGotoUrl);
        socialShare.mWeixinShareContent.setTitle(this.title);

        if (socialShare.mWXContentGotoUrl.equalsIgnoreCase(activity.getString(R.string.weixin_url))) {
            socialShare.mWeixinShareContent.setShareContent("");
        } else {
            socialShare.mWeixinShareContent.setShareContent(content.replaceAll("\\#.*\\#", ""));
        }
        socialShare.mController.setShareMedia(socialShare.mWeixinShareContent);

        socialShare.mCircleShareContent.setShareImage(urlImage);
        if (socialShare.mWXContentGotoUrl.equalsIgnoreCase(activity.getString(R.string.weixin_url))) {
            socialShare.mCircleShareContent.setShareContent("");
        } else {
            socialShare.mCircleShareContent.setShareContent(content.replaceAll("\\#.*\\#", ""));
        }
        // The Circle title is always the stripped content, whichever branch set the body.
        socialShare.mCircleShareContent.setTitle(content.replaceAll("\\#.*\\#", ""));
        socialShare.mCircleShareContent.setTargetUrl(socialShare.mWXContentGotoUrl);
        socialShare.mController.setShareMedia(socialShare.mCircleShareContent);

        // Without a listener, the openShare overload taking false is used; otherwise the listener
        // is handed to the controller.
        if (listener == null) {
            socialShare.mController.openShare(activity, false);
        } else {
            socialShare.mController.openShare(activity, listener);
        }
    }
}
