/*
 * Shows a share panel for an invite link and posts it to WeChat, WeChat Moments, QQ or QZone
 * through the Umeng social controller. launch packs a title and two URLs into the Intent, and
 * onCreate reads them back, decodes the share_logo bitmap, binds the four target rows and gives
 * each row a placeholder icon. A tap on a row is routed by view id to one share method. That
 * method builds the platform's content object from the fields or their fallbacks, hands it to the
 * shared controller, posts it and reports an event. A press above the panel closes the screen.
 */
package com.talsaro.sport.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.net.Report;

import java.io.File;

public class ActivityInviteShare extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    /**
     * Target URL used only by the two WeChat share methods; QQ and QZone use shareUrl instead.
     */
    private String weixinUrl;
    /**
     * Cache for the file path that getOrSaveImagePath writes; it stays empty until that method
     * first runs.
     */
    private String imagePath;
    private NEBitmap neBitmap;
    /**
     * Decoded once in loadShareBitmap from the share_logo drawable; getOrSaveImagePath writes this
     * same bitmap to disk.
     */
    private Bitmap shareBitmap;
    private LinearLayout treasureLayout;
    private SimpleDraweeView wechatTimelineImage;
    private SimpleDraweeView wechatImage;
    private SimpleDraweeView qqImage;
    private SimpleDraweeView qqZoneImage;
    private LinearLayout radioGroupLayout;
    private LinearLayout wechatLayout;
    private LinearLayout wechatTimelineLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqZoneLayout;

    /**
     * Starts the panel. The three extra keys must match the ones readIntentExtras reads. Any value
     * may be null, because each getter falls back to a fixed value when its field is empty.
     */
    public static void launch(Context context, String title, String url, String weixUrl) {
        Intent intent = new Intent(context, ActivityInviteShare.class);
        intent.putExtra("share_title", title);
        intent.putExtra("share_url", url);
        intent.putExtra("share_weix_url", weixUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_share);
        // Order matters: bindViews must run before bindClickListeners and configureImages, which
        // dereference the view fields it fills; readIntentExtras and loadShareBitmap only fill
        // fields used later by the share methods.
        readIntentExtras();
        loadShareBitmap();
        bindViews();
        bindClickListeners();
        configureImages();
    }

    private void configureImages() {
        // CENTER_INSIDE keeps each platform icon whole inside its view, scaling it down but never
        // up.
        qqImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        qqZoneImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        wechatImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        wechatTimelineImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);


        // Placeholders are the only images these views are given in this class, so each row shows
        // its platform icon.
        qqImage.getHierarchy().setPlaceholderImage(R.mipmap.icon_share_qq);
        qqZoneImage.getHierarchy().setPlaceholderImage(R.mipmap.icon_share_qzone);
        wechatImage.getHierarchy().setPlaceholderImage(R.mipmap.icon_share_wechat);
        wechatTimelineImage.getHierarchy().setPlaceholderImage(R.mipmap.icon_share_wechat_timeline);
    }

    private void readIntentExtras() {
        Intent extras = getIntent();
        shareTitle = extras.getStringExtra("share_title");
        shareUrl = extras.getStringExtra("share_url");
        weixinUrl = extras.getStringExtra("share_weix_url");
    }

    private void loadShareBitmap() {
        shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        // NEBitmap wraps the same decoded bitmap that shareBitmap keeps.
        neBitmap = new NEBitmap(shareBitmap);
    }

    private void bindClickListeners() {
        wechatTimelineLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);

    }

    private void bindViews() {
        treasureLayout = (LinearLayout) findViewById(R.id.treasure_share_layout);
        radioGroupLayout = (LinearLayout) findViewById(R.id.layout_share_selector_radio_group);
        wechatLayout = (LinearLayout) findViewById(R.id.layout_share_selector_wechat);
        wechatImage = (SimpleDraweeView) findViewById(R.id.layout_share_selector_wechat_image);
        wechatTimelineLayout = (LinearLayout) findViewById(R.id.layout_share_selector_wechat_timeline);
        wechatTimelineImage = (SimpleDraweeView) findViewById(R.id.layout_share_selector_wechat_timeline_image);
        qqLayout = (LinearLayout) findViewById(R.id.layout_share_selector_qq);
        qqImage = (SimpleDraweeView) findViewById(R.id.layout_share_selector_qq_image);
        qqZoneLayout = (LinearLayout) findViewById(R.id.layout_share_selector_qq_zone);
        qqZoneImage = (SimpleDraweeView) findViewById(R.id.layout_share_selector_qq_zone_image);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    private String getTitleOrDefault() {
        // A null or empty title both fall back to the fixed invite text, since TextUtils.isEmpty
        // treats them alike; the description getter below follows the same rule.
        return TextUtils.isEmpty(shareTitle) ? "要运动，找乐跑！推荐这个走路就能每天领红包的App给你~" : shareTitle;
    }

    private String getDescOrDefault() {
        return TextUtils.isEmpty(shareDesc) ? "每天乐跑圈，根本停不下来！" : shareDesc;
    }

    private String getUrlOrDefault() {
        // A missing or empty share_url extra gives the fixed invite address here, and the WeChat
        // getter below does the same for share_weix_url.
        return TextUtils.isEmpty(shareUrl) ? "http://invite.example" : shareUrl;
    }

    private String getWeixinUrlOrDefault() {
        return TextUtils.isEmpty(weixinUrl) ? "http://invite.example" : weixinUrl;
    }

    private String getOrSaveImagePath() {
        // The file is written only on the first call; later calls return the cached path without
        // touching the disk.
        if (TextUtils.isEmpty(imagePath)) {
            File f = new File(PathMgr.appDir(), "path_treasure_image.png");

            // Quality 80 is on the 0 to 100 scale of Bitmap.compress.
            ImageUtil.saveBitmap2file(shareBitmap, f, Bitmap.CompressFormat.JPEG, 80);
            imagePath = f.getAbsolutePath();
        }
        return imagePath;
    }

    @Override
    public void onClick(View view) {
        // Only the four row layouts registered in bindClickListeners reach here; any other id
        // falls through with no action.
        switch (view.getId()) {
            case R.id.layout_share_selector_qq_zone:
                shareToQzone();
                break;
            case R.id.layout_share_selector_qq:
                shareToQq();
                break;
            case R.id.layout_share_selector_wechat:
                shareToWechat();
                break;
            case R.id.layout_share_selector_wechat_timeline:
                shareToWechatTimeline();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is checked, so a drag that starts inside the panel and moves
        // above it does not close the screen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int position[] = new int[2];
            // position[1] is the panel's top edge on screen. A press with a smaller y lies above
            // the panel, so with the panel top at 900 a press at y 400 finishes the activity.
            treasureLayout.getLocationOnScreen(position);
            if (event.getY() < position[1]) {
                finish();
            }
        }
        // The event still goes to the default handler whether or not the activity is finishing.
        return super.onTouchEvent(event);
    }

    private void shareToWechat(){
        // SocialShare is initialised with this activity before its controller is fetched, and
        // every share method repeats this step.
        SocialShare.getInstance().init(this);
        UMSocialService mController = SocialShare.getInstance().getmController();

        WeiXinShareContent shareContent = new WeiXinShareContent();
        shareContent.setTargetUrl(getWeixinUrlOrDefault());
        shareContent.setTitle(getTitleOrDefault());
        shareContent.setShareContent(getDescOrDefault());
        UMImage mUMImgBitmap = new UMImage(this, R.drawable.share_logo);
        shareContent.setShareImage(mUMImgBitmap);
        mController.setShareMedia(shareContent);
        // Only the WeChat friend share clears the controller's listeners before posting; the other
        // three post with whatever listeners are already registered.
        mController.getConfig().cleanListeners();
        // A null listener means no completion callback reaches this class, so the report below
        // runs right after posting rather than after a confirmed share.
        mController.postShare(this, SHARE_MEDIA.WEIXIN, null);
        Report.reportMsg("invite_share_cmd", "invite_wechat_friends");
    }

    private void shareToQq(){
        SocialShare.getInstance().init(this);
        UMSocialService controller = SocialShare.getInstance().getmController();
        QQShareContent content = new QQShareContent();
        content.setTargetUrl(getUrlOrDefault());
        content.setTitle(getTitleOrDefault());
        content.setShareContent(getDescOrDefault());
        UMImage mUMImgBitmap = new UMImage(this, R.drawable.share_logo);
        content.setShareImage(mUMImgBitmap);
        controller.setShareMedia(content);
        controller.postShare(this, SHARE_MEDIA.QQ, null);
        Report.reportMsg("invite_share_cmd", "invite_qq_friends");
    }

    private void shareToWechatTimeline(){
        // Unlike the other three targets, the report is sent before the controller is set up.
        Report.reportMsg("invite_share_cmd", "invite_wechat_circle_friends");
        SocialShare.getInstance().init(this);
        UMSocialService mController = SocialShare.getInstance().getmController();

        CircleShareContent shareContent = new CircleShareContent();
        shareContent.setTargetUrl(getWeixinUrlOrDefault());
        shareContent.setTitle(getTitleOrDefault());
        shareContent.setShareContent(getDescOrDefault());
        // This image is built with the application context rather than the activity.
        UMImage mUMImgBitmap = new UMImage(this.getApplicationContext(), R.drawable.share_logo);
        shareContent.setShareImage(mUMImgBitmap);
        mController.setShareMedia(shareContent);
        mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    private void shareToQzone(){
        SocialShare.getInstance().init(this);
        UMSocialService controller = SocialShare.getInstance().getmController();
        QZoneShareContent shareContent = new QZoneShareContent();
        shareContent.setTargetUrl(getUrlOrDefault());

        shareContent.setTitle(getTitleOrDefault());
        shareContent.setShareContent(getDescOrDefault());

        // QZone uses the loading_bg drawable as its image, while the other three targets use
        // share_logo.
        UMImage mUMImgBitmap = new UMImage(this, R.drawable.loading_bg);
        shareContent.setShareImage(mUMImgBitmap);
        controller.setShareMedia(shareContent);
        controller.postShare(this, SHARE_MEDIA.QZONE, null);
        Report.reportMsg("invite_share_cmd", "invite_qzone_friends");
    }
}
