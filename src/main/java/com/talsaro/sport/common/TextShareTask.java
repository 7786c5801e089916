/*
 * Fills each platform media object held by a shared SocialShare with its own text, a shared image
 * and the goto URL, then opens the share panel. Unlike the single-text tasks, it takes separate
 * strings for Qzone and QQ, for Sina, for Weixin and for Circle. When no bitmap is given, the
 * image is a screenshot of the activity, and screenshot failures are logged rather than thrown.
 * Setup follows the same order as the other tasks: configure each media object, register it with
 * setShareMedia, then call openShare once all five are registered.
 */
package com.talsaro.sport.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.talsaro.yuebase.R;

class TextShareTask implements Runnable {
    final SocialShare socialShare;
    final String title;
    final Activity activity;
    final String content;
    final Bitmap bitmap;
    final String qzoneContent;
    final String titleText;
    final String sinaContent;
    final String circleContent;
    final SocializeListeners.SnsPostListener listener;

    /**
     * qzoneContent, titleText, content and circleContent go through replaceAll, so they must be
     * non-null. Title, bitmap and listener may be null.
     */
    TextShareTask(SocialShare owner, String title, Activity activity, String content, Bitmap bitmap,
            String qzoneContent, String titleText, String sinaContent, String circleContent,
            SocializeListeners.SnsPostListener listener) {
        this.socialShare = owner;
        this.title = title;
        this.activity = activity;
        this.content = content;
        this.bitmap = bitmap;
        this.qzoneContent = qzoneContent;
        this.titleText = titleText;
        this.sinaContent = sinaContent;
        this.circleContent = circleContent;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The fallback title from share_social_run_talsaro is used only for Sina.
        String title = this.title;
        if (title == null) {
            title = activity.getString(R.string.share_social_run_talsaro);
        }

        socialShare.mController.setShareContent(content);

        Bitmap bmp = null;
        // The unbraced if covers the whole try. When bitmap is supplied, no screenshot is
        // attempted; if capture throws, bmp stays null.
        if (bitmap == null)
            try {
                UMAppAdapter appAdapter = new UMAppAdapter(activity);
                UMScrShotController screenShotController = UMScrShotController.getInstance();
                screenShotController.setScrShotAdapter(appAdapter);
                bmp = screenShotController.takeScreenShot();
            } catch (Throwable e) {
                YDLog.e("SocialShare", "shareSocialEx", e);
            }

        // Each strip removes from the first # to the last # on a line. For example, "Run 5 km
        // #tag#" becomes "Run 5 km ".
        socialShare.mQzone.setShareContent(qzoneContent.replaceAll("\\#.*\\#", ""));
        socialShare.mQzone.setTargetUrl(socialShare.mWXContentGotoUrl);
        // Qzone uses titleText as its title, not the app name used by the other share tasks.
        socialShare.mQzone.setTitle(titleText.replaceAll("\\#.*\\#", ""));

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
        // bodies are blank. Otherwise the QQ body comes from the stripped titleText plus a space.
        if (socialShare.mWXContentGotoUrl.equalsIgnoreCase(activity.getString(R.string.weixin_url))) {
            socialShare.mQQShareContent.setShareContent("");
        } else {
            socialShare.mQQShareContent.setShareContent(titleText.replaceAll("\\#.*\\#", "") + " ");
        }
        socialShare.mQQShareContent.setShareImage(urlImage);
        // QQ's title is the stripped qzoneContent plus a trailing space, so QQ reuses the Qzone
        // body as its title and titleText as its body.
        socialShare.mQQShareContent.setTitle(qzoneContent.replaceAll("\\#.*\\#", "") + " ");
        socialShare.mController.setShareMedia(socialShare.mQQShareContent);

        socialShare.mSinaContent.setTitle(title);
        // Sina gets sinaContent unstripped, with the URL appended directly after it.
        socialShare.mSinaContent.setShareContent(sinaContent + socialShare.mWXContentGotoUrl);
        socialShare.mSinaContent.setShareImage(urlImage);
        socialShare.mController.setShareMedia(socialShare.mSinaContent);

        socialShare.mWeixinShareContent.setShareImage(urlImage);
        socialShare.mWeixinShareContent.setTargetUrl(socialShare.mWXContentGotoUrl);
        socialShare.mWeixinShareContent.setTitle(this.title);

        if (socialShare.mWXContentGotoUrl.equalsIgnoreCase(activity.getString(R.string.weixin_url))) {
            socialShare.mWeixinShareContent.setShareContent("");
        } else {
            // Weixin is the only platform that uses the general content field for its body.
            socialShare.mWeixinShareContent.setShareContent(content.replaceAll("\\#.*\\#", ""));
        }

        socialShare.mController.setShareMedia(socialShare.mWeixinShareContent);

        socialShare.mCircleShareContent.setShareImage(urlImage);
        if (socialShare.mWXContentGotoUrl.equalsIgnoreCase(activity.getString(R.string.weixin_url))) {
            socialShare.mCircleShareContent.setShareContent("");
        } else {
            socialShare.mCircleShareContent.setShareContent(circleContent.replaceAll("\\#.*\\#", ""));
        }
        // The Circle title is always the stripped circleContent, even when its body was blanked.
        socialShare.mCircleShareContent.setTitle(circleContent.replaceAll("\\#.*\\#", ""));
        socialShare.mCircleShareContent.setTargetUrl(socialShare.mWXContentGotoUrl);

        socialShare.mController.setShareMedia(socialShare.mCircleShareContent);
        // With no listener, the openShare overload taking false is used; otherwise the listener
        // goes to the controller.
        if (listener == null) {
            socialShare.mController.openShare(activity, false);
        } else {
            socialShare.mController.openShare(activity, listener);
        }
    }
}
