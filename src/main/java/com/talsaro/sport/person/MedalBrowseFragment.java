/*
 * Shows one medal of a pageable list inside ActivityMedalBrowse and drives that medal's share
 * flow. The previous and next buttons hand the page position back to the activity. Sharing renders
 * an off-screen layout to a JPEG and publishes it as a feed through NewsFeedPublisher. Once
 * onFeedPublishFinished sets feedPublished, later shares open the channel dialog directly.
 * Channels that need a hosted image URL request it first, and ShareImageUrlListener resumes them
 * through shareChannel. A successful share opens the reward screen while the activity's share flag
 * is set.
 */
package com.talsaro.sport.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.litesuits.common.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.common.utils.YDTime;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetCommon;
import com.talsaro.sport.controller.net.NewsFeedPublishListener;
import com.talsaro.sport.controller.net.NewsFeedPublisher;
import com.talsaro.sport.controller.net.RewardOP;
import com.talsaro.sport.main.WalletActivity;
import com.talsaro.sport.person.domain.MedalDetail;
import com.talsaro.sport.run.domain.Reward;
import com.talsaro.sport.widget.SharePopupWindow;
import com.talsaro.yuebase.ui.widget.GrayBmpPostProcessor;

import java.io.File;
import java.io.IOException;

/**
 * @Description 勋章浏览页面
 */
public class MedalBrowseFragment extends Fragment implements View.OnClickListener, NewsFeedPublishListener {

    private static final String EVENT_MEDAL_BROWSE = "medal_browse";

    private View rootView;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private SimpleDraweeView iconView;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView titleText;
    private TextView contentText;
    Button shareButton;

    ActivityMedalBrowse browseActivity;

    /**
     * Zero-based page index. Position 0 hides the previous button, and position + 1 == medalCount
     * hides the next one. For example, page 2 of 3 medals hides next.
     */
    private int position;
    private int medalCount;
    MedalDetail medalDetail;
    /**
     * Read once in onCreateView and then cleared, so a recreated view does not share again.
     */
    private boolean autoShare = false; // 自动分享

    SharePopupWindow shareDialog;

    /**
     * JPEG written by shareMedal. It is added as the feed photo and shared as a local file to
     * WeChat and QQ.
     */
    private File shareImageFile;
    /**
     * Link returned by the feed publish and used as the QQ Zone link. If the publish fails but the
     * image already has a file id, a fixed fallback link is used.
     */
    String shareUrl;
    private String shareTitle; // 分享标题
    private String shareContent; // 分享内容

    private NewsFeedPublisher feedPublisher; // 用于上传分享图片
    /**
     * Becomes true when the publish succeeds or the image already has a file id. While false,
     * shareMedal renders and publishes again.
     */
    private boolean feedPublished = false; // 分享图片是否转预处理完毕
    /**
     * Last channel picked in the share dialog, 0 to 4. ShareImageUrlListener reads it to resume
     * that channel once the image URL arrives.
     */
    int shareChannel = 0;
    /**
     * Hosted URL of the share image. While null, QQ Zone and Weibo request it before sharing.
     */
    String shareImageUrl = null;

    public MedalBrowseFragment() {
    }

    /**
     * onCreateView reads medalDetail, position, medalCount and autoShare. These setters must
     * therefore run before the view is built to affect it.
     */
    public void setMedalDetail(MedalDetail medalDetail) {
        this.medalDetail = medalDetail;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }

    public void setAutoShare(boolean autoShare) {
        this.autoShare = autoShare;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_medal_browse, null, false);
        if (getActivity() != null) {
            // The host must be an ActivityMedalBrowse, otherwise the cast throws.
            browseActivity = (ActivityMedalBrowse) getActivity();
        }

        previousButton = (ImageButton) rootView.findViewById(R.id.medal_browse_previous);
        nextButton = (ImageButton) rootView.findViewById(R.id.medal_browse_next);
        iconView = (SimpleDraweeView) rootView.findViewById(R.id.medal_browse_icon);
        progressBar = (ProgressBar) rootView.findViewById(R.id.medal_browse_bar);
        statusText = (TextView) rootView.findViewById(R.id.medal_browse_status);
        titleText = (TextView) rootView.findViewById(R.id.medal_browse_title);
        contentText = (TextView) rootView.findViewById(R.id.medal_browse_content);
        shareButton = (Button) rootView.findViewById(R.id.medal_browse_share);

        shareTitle = browseActivity.getString(R.string.medal_browse_medal_share_title);
        shareContent = browseActivity.getString(R.string.medal_browse_medal_share_content);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the arrow's space, so the icon does not shift on edge
        // pages.
        if (position == 0) {
            previousButton.setVisibility(View.INVISIBLE);
        }
        if (position + 1 == medalCount) {
            nextButton.setVisibility(View.INVISIBLE);
        }

        // Without medal data only navigation works, and the remaining views keep their inflated
        // state.
        if (medalDetail == null) {
            return rootView;
        }

        // Medals not completed show the bundled drawable greyed by GrayBmpPostProcessor. A
        // drawable id of 0 means nothing is bundled, so the remote icon URL is shown without
        // greying.
        if (medalDetail.getStatus() != 1) {
            if (Utils.getDrawIdByKey(medalDetail.getKey(), 1) != 0) {
                GrayBmpPostProcessor.setSimpleDraweeViewGrayUri(iconView, "res:///" + Utils.getDrawIdByKey(medalDetail.getKey(), 1));
            } else {
                iconView.setImageURI(medalDetail.getIconUrl());
            }
        } else {
            if (Utils.getDrawIdByKey(medalDetail.getKey(), 1) != 0) {
                iconView.setImageURI("res:///" + Utils.getDrawIdByKey(medalDetail.getKey(), 1));
            } else {
                iconView.setImageURI(medalDetail.getIconUrl());
            }
        }


        // Progress appears only for in-progress medals with a positive target, which also keeps
        // the division below away from zero.
        if (medalDetail.getTotalCount() > 0 && medalDetail.getStatus() == 2) {
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);

            if (isAdded()) {
                statusText.setText(Html.fromHtml(String.format(getResources().getString(
                        R.string.medal_browse_medal_status), medalDetail.getCurCount(), medalDetail.getTotalCount())));

                // Percentage from curCount / totalCount, truncated: 3 of 8 gives 37.5, shown as
                // 37.
                progressBar.setProgress((int) (medalDetail.getCurCount() * 100.0 / medalDetail.getTotalCount()));
            }

        } else {
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }

        titleText.setText(medalDetail.getTitle());
        contentText.setText(Html.fromHtml(medalDetail.getContent()));

        // Status 0 makes the button a claim action, 1 a share action, and 2 hides it. Any other
        // status leaves the button as inflated.
        switch (medalDetail.getStatus()){
            case 0: //未获取
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setText(R.string.medal_activity_medal_get);
                break;
            case 1: //已完成
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setText(R.string.medal_browse_medal_share);
                break;
            case 2: //进行中
                shareButton.setVisibility(View.GONE);
                break;
        }

        // Asks the server for the share reward status; the reply goes to ShareRewardNetCallback.
        checkShareReward();

        // Cleared on both branches, so one setAutoShare(true) shares at most once.
        if (autoShare) {
            shareMedal();
            autoShare = false;
        } else { // 显示一次就消失掉
            autoShare = false;
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.medal_browse_previous:
                if (browseActivity != null) {
                    browseActivity.goPrevious(position);
                }
                break;

            case R.id.medal_browse_next:
                if (browseActivity != null) {
                    browseActivity.goNext(position);
                }
                break;

            case R.id.medal_browse_share:
                // Claiming (status 0) shows a progress dialog and lets the activity call
                // drawMedal. Status 1 shares, and status 2 does nothing.
                if (medalDetail != null) {
                    switch (medalDetail.getStatus()){
                        case 0: //未获取
                            browseActivity.showProgress(R.string.medal_activity_medal_geting);
                            browseActivity.drawMedal(medalDetail);
                            break;
                        case 1: //已完成
                            shareMedal();
                            break;
                        case 2: //进行中
                            break;
                    }
                }
                break;
        }
    }

    /**
     * On the first call the image is built and published, and the dialog opens later from
     * onFeedPublishFinished. After feedPublished is set, calls open the dialog at once without
     * rendering again.
     */
    public void shareMedal() {
        if (browseActivity == null) {
            browseActivity = (ActivityMedalBrowse) getActivity();
        }



        if (!feedPublished) {
            browseActivity.showProgress(R.string.prepare_share_info, false, null);
            // The button is disabled while the share image is rendered and written as JPEG at
            // quality 80.
            shareButton.setEnabled(false);
            shareImageFile = PathMgr.tmpImageFile();
            ImageUtil.saveBitmap2file(createShareBitmap(), shareImageFile, Bitmap.CompressFormat.JPEG, 80);
            shareButton.setEnabled(true);

            // 发布feed
            publishFeed();
        } else {
            showShareDialog();
        }
        // The analytics event is logged only while the fragment is attached to an activity.
        if((getActivity() != null) && isAdded()) {
            MobclickAgent.onEvent(getActivity(), EVENT_MEDAL_BROWSE, "share_btn=onclick");
        }
    }

    /**
     * Marks the medal completed locally. The icon is set in colour, as in the completed branch.
     */
    public void onMedalObtained() {
        // Status is set first, so both checks below hold status 1 and the text depends only on the
        // share flag: reward text when set, plain share text otherwise.
        medalDetail.setStatus(1);

        if (isAdded() && browseActivity != null) {
            if (browseActivity.getShareFlag() && medalDetail.getStatus() == 1) {
                shareButton.setText(R.string.step_share_reward_100);
            } else if (medalDetail.getStatus() == 1) {
                shareButton.setText(R.string.medal_browse_medal_share);
            }
        }

        // Hidden with INVISIBLE, so the progress views keep their space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        if (Utils.getDrawIdByKey(medalDetail.getKey(), 1) != 0) {
            iconView.setImageURI("res:///" + Utils.getDrawIdByKey(medalDetail.getKey(), 1));
        } else {
            iconView.setImageURI(medalDetail.getIconUrl());
        }
    }

    /**
     * 绘制勋章分享图
     */
    public Bitmap createShareBitmap() {
        // The share layout is built off-screen with the user's portrait, nick, obtained-medal
        // count and medal icon. It is then measured at exactly the screen width with unbounded
        // height and laid out, so every view has a size before it is drawn.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.share_medal_layout, null);
        ScrollView medalShareScrollView = (ScrollView) layout.findViewById(R.id.medal_share_scrollview);
        SimpleDraweeView shareHead = (SimpleDraweeView) layout.findViewById(R.id.medal_share_head);
        TextView shareName = (TextView) layout.findViewById(R.id.medal_share_name);
        TextView shareContent = (TextView) layout.findViewById(R.id.medal_share_count);
        SimpleDraweeView shareIcon = (SimpleDraweeView) layout.findViewById(R.id.medal_share_medalicon);

        shareHead.setImageURI(CommFuncs.getPortraitUrl(AppInstance.uid()));
        shareName.setText(Configs.getInstance().getUserNick());
        // The count line is filled only while attached, because getString needs the fragment's
        // resources.
        if (isAdded()) {
            shareContent.setText(String.format(getString(R.string.medal_browse_medal_hasget), browseActivity.getObtainedCount()));
        }

        // The icon falls back from the bundled drawable to the icon URL, then to the load-failure
        // image when the URL is empty.
        if (Utils.getDrawIdByKey(medalDetail.getKey(), 1) != 0) {
            shareIcon.setImageResource(Utils.getDrawIdByKey(medalDetail.getKey(), 1));
        } else {
            if (!TextUtils.isEmpty(medalDetail.getIconUrl())) {
                shareIcon.setImageURI(medalDetail.getIconUrl());
            } else {
                shareIcon.setImageResource(R.mipmap.medal_load_fail);
            }
        }

        layout.measure(View.MeasureSpec.makeMeasureSpec(Utils.getScreenWidth(browseActivity), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, Utils.getScreenWidth(browseActivity), layout.getMeasuredHeight());
        return captureScrollView(medalShareScrollView);
    }

    /**
     * 将ScrollView转换为Bitmap
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        // The bitmap height is the sum of the children's heights, so the whole scroll content is
        // captured, not just the visible part. If the view was never laid out, width or height is
        // 0 and createBitmap throws.
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Each child is painted white first, because the RGB_565 bitmap has no alpha and
            // starts black, so transparent areas would come out black.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }


    /**
     * 保存分享图片到相册
     */
    private void saveImageToGallery(File file) {
        // Copies the file into DCIM/Talsaro on external storage and returns without a toast if the
        // folder cannot be created.
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Talsaro");
        if (!appDir.exists()) {
            if (!appDir.mkdirs()) {
                return;
            }
        }

        // Named by the current time in yyyyMMdd_kkmmss form, where kk is the 1 to 24 hour.
        String fileName = DateFormat.format("yyyyMMdd_kkmmss.jpg", YDTime.currentTimeMillis()).toString();
        File saveImageFile = new File(appDir, fileName);
        try {
            // A file with the same second-resolution name is replaced. A failure to create the
            // file returns quietly after printing the trace.
            if (saveImageFile.exists()) {
                saveImageFile.delete();
            }
            saveImageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        //拷贝图片文件
        FileUtil.fileChannelCopy(file, saveImageFile);

        Toast.makeText(browseActivity, browseActivity.getString(R.string.weekreport_save_tips), Toast.LENGTH_SHORT).show();
    }

    /**
     * Created once and reused. The selection listener is set again on every call, after the
     * toggle.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(browseActivity);
        }
        shareDialog.toggleAtLocation(rootView);
        shareDialog.setShareListener(new ShareItemListener(MedalBrowseFragment.this));
    }

    /**
     * 请求分享imageurl
     */
    private void requestShareImageUrl() {
        // The key is the file id the publisher holds for shareImageFile plus ".jpg".
        // ShareImageUrlListener dismisses the progress when the reply arrives.
        browseActivity.showProgress(NetCommon.reqFileHttpUrl(feedPublisher.getFileId(shareImageFile) + ".jpg",
                new ShareImageUrlListener(MedalBrowseFragment.this)));
    }

    /**
     * 发布feed
     */
    private void publishFeed() {
        // The photo is added only when the publisher is first created; on later calls only the
        // text is reset before publishing again.
        if (feedPublisher == null) {
            feedPublisher = new NewsFeedPublisher();
            feedPublisher.setFileSource("medalshare");
            feedPublisher.setType(3);
            feedPublisher.addPhoto(shareImageFile);
            feedPublisher.setFileSource("medalshare");
        }
        feedPublisher.setText(browseActivity.getString(R.string.medal_activity_title));
        feedPublisher.publish(MedalBrowseFragment.this);
    }

    @Override
    public void onFeedPublishFinished(final NetResult result) {
        // A failed publish still counts as ready when the publisher already holds a file id for
        // the image. Otherwise only the server message is shown and feedPublished stays false.
        browseActivity.dismissProgress();
        if (result.ok()) {
            shareUrl = result.data().optString("share_url");
            feedPublished = true;
            showShareDialog();
        } else {
            if (feedPublisher.getFileId(shareImageFile) != null) {
                feedPublished = true;
                if (shareUrl == null) {
                    shareUrl = "http://download.example";
                }
                showShareDialog();
            } else {
                browseActivity.showToast(result.msg());
            }
        }
    }

    /**
     * 分享到微信
     */
    void shareToWechat(boolean isTimeline) {
        // The thumbnail comes from decoding the saved JPEG and passing it through
        // ImageUtil.rotateAndScale with 0 and 600. Any Throwable, including OutOfMemoryError while
        // decoding, is only printed, so the user sees no message.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(shareImageFile.getAbsolutePath());
            Bitmap thumbMap = ImageUtil.rotateAndScale(bitmap, 0, 600);
            WechatAuth.instance().share(shareImageFile.getAbsolutePath(), new NEBitmap(thumbMap),
                    shareTitle, shareContent, isTimeline, new WeekReportShareCallback(MedalBrowseFragment.this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到新浪微博
     */
    final void shareToSina() {
        // Without a hosted URL this only starts the request and returns. ShareImageUrlListener
        // calls back here through shareChannel 4 once the URL is stored.
        if (shareImageUrl == null) {
            requestShareImageUrl();
        } else {
            UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
            mController.setShareContent(browseActivity.getString(R.string.weekreport_share_content));
            mController.setShareMedia(new UMImage(browseActivity, shareImageUrl));
            mController.directShare(browseActivity, SHARE_MEDIA.SINA, new WeekReportShareListener(MedalBrowseFragment.this));
        }


    }

    /**
     * 分享本地图片至qq
     */
    final void shareLocalImage() {
        // Uses the local JPEG, so no hosted URL is needed.
        if (browseActivity != null && isAdded()) {
            browseActivity.shareImageToQq(shareImageFile.getAbsolutePath());
        }
    }

    /**
     * 分享至qq空间
     */
    final void shareLink() {
        // Like shareToSina, this first fetches the image URL; ShareImageUrlListener re-enters
        // through shareChannel 3.
        if (shareImageUrl == null) {
            requestShareImageUrl();
        } else {
            ShareUrlResBase base = new ShareUrlResBase();
            base.title = shareTitle;
            base.summary = shareContent;
            base.url = shareUrl;
            base.imageUrl = shareImageUrl;
            if (browseActivity != null && isAdded()) {
                browseActivity.shareToQzone(base);
            }
        }
    }

    /**
     * Restores the share text and confirms with a toast. If the activity's share flag is set, it
     * opens the reward flow, which clears that flag.
     */
    public void onShareSuccess() {
        if (isAdded()) {
            if (browseActivity == null) {
                browseActivity = (ActivityMedalBrowse)getActivity();
            }

            shareButton.setText(R.string.medal_browse_medal_share);

            browseActivity.showToast(R.string.weekreport_share_succ);

            if (browseActivity.getShareFlag()) {
                rewardAfterShare();
            }
        }
    }

    private void doNothing() {

    }

    /**
     * 分享失败
     */
    void onShareFailed(String msg) {
        // The message argument is ignored; a fixed failure text is shown.
        browseActivity.showToast(R.string.weekreport_share_fail);
    }

    private void rewardAfterShare(){
        if (isAdded() && browseActivity != null) {
            // The flag is cleared before WalletActivity starts, so later shares do not offer the
            // reward again.
            browseActivity.setShareFlag(false);
            Reward reward = new Reward();
            reward.setRe_type(14002);
            reward.setRe_button("领取红包");
            reward.shareSource = "medal";
            reward.setRe_title(getResources().getString(R.string.share_reward_title));
            Intent intent = new Intent(getActivity(), WalletActivity.class);
            intent.putExtra("reward", reward);
            startActivity(intent);
        }
    }

    public void checkShareReward() {
        RewardOP.checkShareRewardStatus(new ShareRewardNetCallback(MedalBrowseFragment.this));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdded() && browseActivity != null && medalDetail != null) {
            if (browseActivity.getShareFlag() && medalDetail.getStatus() == 1) {
                shareButton.setText(R.string.step_share_reward_100);
            } else if (medalDetail.getStatus() == 1) {
                shareButton.setText(R.string.medal_browse_medal_share);
            }
        }
    }
}
