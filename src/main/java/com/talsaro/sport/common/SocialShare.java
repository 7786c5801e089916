/*
 * Holds one process-wide controller and one content object per channel, which the share tasks read
 * through the instance they are given. Each init call replaces all of them, so content filled for
 * an earlier share is dropped. init must run before any shareSocial call, because the tasks use
 * these fields. The shareSocial variants differ only in which task they hand to the activity's UI
 * thread.
 */
package com.talsaro.sport.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.talsaro.yuebase.R;

import java.io.File;

/**
 * Shared entry to the share panel. init() prepares a fresh controller and one content object per
 * channel; the shareSocial* calls fill them (BitmapShareTask, TextShareTask, FileShareTask) and
 * open the panel on the UI thread.
 */
public class SocialShare {

    /**
     * Created on the first getInstance call and never released.
     */
    private static SocialShare sInstance;

    /**
     * Null until init runs; getmController returns it as it is.
     */
    UMSocialService mController;
    QZoneShareContent mQzone;
    QQShareContent mQQShareContent;
    SinaShareContent mSinaContent;
    WeiXinShareContent mWeixinShareContent;
    CircleShareContent mCircleShareContent;
    /**
     * Link every channel points to; the weixin_url string when init was given none.
     */
    String mWXContentGotoUrl;

    public static synchronized SocialShare getInstance() {
        if (sInstance == null) {
            sInstance = new SocialShare();
        }
        return sInstance;
    }

    private SocialShare() {
    }

    public void init(Activity activity) {
        init(activity, null);
    }

    public void init(Activity activity, String gotoUrl) {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mQzone = new QZoneShareContent();
        mQQShareContent = new QQShareContent();
        mSinaContent = new SinaShareContent();
        mWeixinShareContent = new WeiXinShareContent();
        mCircleShareContent = new CircleShareContent();
        // Resolved through the given activity's resources at init time, so it stays fixed until
        // the next init.
        mWXContentGotoUrl = gotoUrl != null ? gotoUrl : activity.getString(R.string.weixin_url);
    }

    public UMSocialService getmController() {
        return mController;
    }

    /**
     * The int is passed as 1 by every caller and does not change the share.
     */
    public void shareSocial(Activity activity, String title, String content, Bitmap bitmap, int type) {
        shareSocial(activity, title, content, bitmap, type, null);
    }

    /**
     * A null title uses the default share title; a null bitmap shares a screenshot.
     */
    public void shareSocial(Activity activity, String title, String content, Bitmap bitmap, int type,
            SocializeListeners.SnsPostListener listener) {
        // runOnUiThread runs the task at once when called on the UI thread and otherwise queues
        // it, so the share may not have started when this returns.
        activity.runOnUiThread(new BitmapShareTask(this, title, activity, content, bitmap, listener));
    }

    /**
     * Like shareSocial, with separate texts for WeChat Moments, QQ (title and text) and Weibo.
     */
    public void shareSocialEx(Activity activity, String title, String content, Bitmap bitmap, int type,
            SocializeListeners.SnsPostListener listener, String wechatCircleContent, String qqTitle,
            String qqContent, String weiboContent) {
        // The task takes the texts in a different order from this method: qqContent before
        // qqTitle, then weiboContent and wechatCircleContent, with the listener last.
        activity.runOnUiThread(new TextShareTask(this, title, activity, content, bitmap, qqContent,
                qqTitle, weiboContent, wechatCircleContent, listener));
    }

    /**
     * Like shareSocial, with the image taken from a file.
     */
    public void shareSocialFile(Activity activity, String title, String content, File file, int type,
            SocializeListeners.SnsPostListener listener) {
        // The file is passed to the task as given and is not read here.
        activity.runOnUiThread(new FileShareTask(this, title, activity, content, file, listener));
    }
}
