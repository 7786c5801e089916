/*
 * Fills each platform media object held by a shared SocialShare with one text, one image and the
 * goto URL, then opens the share panel. The image comes from the given File, or from a screenshot
 * of the activity when the file is null. Each media object is set up and then registered with
 * setShareMedia, and openShare comes after all five registrations. The media objects belong to the
 * SocialShare, so every run replaces what a previous share left on them.
 */
package com.talsaro.sport.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.talsaro.yuebase.R;

import java.io.File;

/**
 * Content must be non-null because run() strips it with replaceAll; title, file and listener may
 * be null.
 */
class FileShareTask implements Runnable {
    final SocialShare socialShare;
    final String title;
    final Activity activity;
    final String content;
    final File file;
    final SocializeListeners.SnsPostListener listener;

    FileShareTask(SocialShare owner, String title, Activity activity, String content, File file,
            SocializeListeners.SnsPostListener listener) {
        this.socialShare = owner;
        this.title = title;
        this.activity = activity;
        this.content = content;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null title is replaced by the share_social_run_talsaro string for the QQ and Sina
        // titles.
        String title;
        if (this.title != null) {
            title = this.title;
        } else {
            title = activity.getString(R.string.share_social_run_talsaro);
        }

        socialShare.mController.setShareContent(content);

        Bitmap bmp = null;
        // A screenshot is needed only when there is no file; otherwise bmp stays null and is never
        // used.
        if (null == file) {
            UMAppAdapter appAdapter = new UMAppAdapter(activity);
            UMScrShotController screenShotController = UMScrShotController.getInstance();
            screenShotController.setScrShotAdapter(appAdapter);
            bmp = screenShotController.takeScreenShot();
        }

        // The greedy pattern removes the span from the first # to the last # on a line. For
        // example, "5 km #run# today" becomes "5 km  today".
        socialShare.mQzone.setShareContent(content.replaceAll("\\#.*\\#", ""));
        socialShare.mQzone.setTargetUrl(socialShare.mWXContentGotoUrl);
        socialShare.mQzone.setTitle(activity.getString(R.string.app_name));

        UMImage urlImage = null;
        if (file != null) {
            urlImage = new UMImage(activity, file);
        } else {
            urlImage = new UMImage(activity, bmp);
        }

        socialShare.mQzone.setShareImage(urlImage);
        socialShare.mController.setShareMedia(socialShare.mQzone);

        socialShare.mQQShareContent.setTargetUrl(socialShare.mWXContentGotoUrl);
        // When the goto URL matches the weixin_url resource, ignoring case, the QQ, Weixin and
        // Circle bodies are left empty. Otherwise QQ gets the stripped text plus one trailing
        // space.
        if (socialShare.mWXContentGotoUrl.equalsIgnoreCase(activity.getString(R.string.weixin_url))) {
            socialShare.mQQShareContent.setShareContent("");
        } else {
            socialShare.mQQShareContent.setShareContent(content.replaceAll("\\#.*\\#", "") + " ");
        }
        socialShare.mQQShareContent.setShareImage(urlImage);
        socialShare.mQQShareContent.setTitle(title);
        socialShare.mController.setShareMedia(socialShare.mQQShareContent);

        socialShare.mSinaContent.setTitle(title);
        // Sina receives the unstripped content with the URL appended directly after it.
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
        // The Circle title is always set to the stripped content, even when its body is empty.
        socialShare.mCircleShareContent.setTitle(content.replaceAll("\\#.*\\#", ""));
        socialShare.mCircleShareContent.setTargetUrl(socialShare.mWXContentGotoUrl);
        socialShare.mController.setShareMedia(socialShare.mCircleShareContent);

        // With no listener, openShare is called with false; otherwise the listener is passed to
        // the controller.
        if (listener == null) {
            socialShare.mController.openShare(activity, false);
        } else {
            socialShare.mController.openShare(activity, listener);
        }
    }
}
