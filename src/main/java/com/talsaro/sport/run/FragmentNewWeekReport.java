/*
 * Shows one week's health report: it requests the week's report and reward counts for weekIndex,
 * then fills the walk, run, ride and fitness bars, the daily charts, the calorie total with a food
 * comparison and the reward sprites, switching between loading, failed, no-data and content
 * states. Sharing starts at the share button: the first tap renders the report into one JPEG
 * (header, scroll content, QR footer), copies it to the gallery and publishes it as a feed, and
 * the publish callback opens a share menu; later taps open the menu directly. Web and Sina shares
 * need an uploaded image URL, fetched on demand from the feed's file id. Pending report and reward
 * calls are kept so onDestroy can cancel them.
 */
package com.talsaro.sport.run;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.litesuits.common.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.talsaro.common.base.CancelAble;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.common.utils.UiUtil;
import com.talsaro.common.utils.YDTime;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.common.widget.ProgressWheel;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.WeekReportApi;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.NetCommon;
import com.talsaro.sport.controller.net.NewsFeedPublishListener;
import com.talsaro.sport.controller.net.NewsFeedPublisher;
import com.talsaro.sport.controller.net.RewardOP;
import com.talsaro.sport.main.WalletActivity;
import com.talsaro.sport.person.domain.UserWeekReward;
import com.talsaro.sport.person.domain.WeekReportDetail;
import com.talsaro.sport.run.domain.Reward;
import com.talsaro.sport.ui.widget.RadioControl;
import com.talsaro.sport.widget.SharePopupWindow;
import com.talsaro.sport.widget.WeekHealthChartView;
import com.talsaro.yuebase.controller.tools.DensityUtil;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.widget.sprite.cell.SpriteView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

public class FragmentNewWeekReport extends Fragment implements View.OnClickListener, NewsFeedPublishListener, RadioControl.OnCheckChangedListener {

    /**
     * Selects which goal barWidth scales a total against; it is separate from the chart view's own
     * SportType.
     */
    private enum SportType{
        walk,
        run,
        riding,
        fitness,
    }

    /**
     * Analytics event id logged on every share-button tap.
     */
    private static final String HEALTH_WEEK_REPORT_EVENT = "health_week_report";

    private View rootView;
    /**
     * Inflated without a parent and never attached; it is measured and laid out by hand in
     * captureReport and drawn only into the shared bitmap, 50dp tall.
     */
    private View headView;
    /**
     * Like headView, an unattached footer drawn at the bottom of the shared bitmap, 230dp tall.
     */
    private View qrView;

    NewWeekHealthActivity activity;

    private ScrollView scrollView;
    private RelativeLayout stateLayout;
    private ProgressWheel stateWheel;
    private TextView stateText;

    private SimpleDraweeView userHead;
    private ImageView titleFlag;
    private TextView tipText;

    private TextView weekDateText;

    private RelativeLayout walkLayout;
    private RelativeLayout runLayout;
    private RelativeLayout rideLayout;
    private RelativeLayout fitLayout;

    private ProgressBar walkBar;
    private ProgressBar runBar;
    private ProgressBar bikeBar;
    private ProgressBar fitnessBar;
    private TextView walkCnt;
    private TextView runCnt;
    private TextView bikeCnt;
    private TextView fitnessCnt;

    private TextView burnCalories;
    private ImageView foodImage;
    private TextView foodCount;

    private WeekHealthChartView walkChart;
    private WeekHealthChartView runChart;
    private WeekHealthChartView bikeChart;
    private WeekHealthChartView fitnessChart;

    LinearLayout  spriteLayout;
    private SpriteView rewardToGetSprite;
    private SpriteView rewardGotSprite;
    private SpriteView noAttendSprite;
    private SpriteView noCompleteSprite;

    private RelativeLayout shareButton;
    private TextView shareText;
    /**
     * Created once on first use and reused, so its bounds are set only once.
     */
    private Drawable shareIcon;

    private SharePopupWindow shareDialog;

    private String shareTitle;
    private String shareSummary;
    private String shareUrl;
    /**
     * Set on the first share tap and reused by every later share; shareLocalImage, shareToWechat
     * and requestImageUrl need it non-null.
     */
    private File tmpImageFile;
    /**
     * Built on the first publish and kept, so its file id can later be asked for by
     * requestImageUrl.
     */
    private NewsFeedPublisher feedPublisher;
    /**
     * Goal totals that map to a full-length bar in barWidth; a total at or above its goal gets
     * barMaxDp.
     */
    private float walkGoal = 14000;
    private float  fitnessGoal = 56000;
    private float rideGoal = 28000;
    private float runGoal = 12600;
    /**
     * Longest bar length in dp, before the fixed 8dp added in bindReport.
     */
    private int barMaxDp = 192;

    /**
     * Set after the first publish attempt finishes, whether it succeeded or not, so later taps
     * only reopen the share menu.
     */
    private boolean feedPublished = false;

    int loadState = 0;

    /**
     * Week requested from WeekReportApi; setWeekIndex must be called before onCreateView, because
     * initData sends the requests from there with this value.
     */
    private int weekIndex = -1;

    WeekReportDetail reportDetail;
    UserWeekReward userReward;

    /**
     * Kept so onDestroy can cancel the request if the fragment dies before the reply.
     */
    CancelAble weekDataCall = null;
    CancelAble rewardCall = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All three layouts are inflated here, so onCreateView must run before any bind or capture
        // method touches the views.
        rootView = inflater.inflate(R.layout.fragment_new_weekly_report, null);
        headView = inflater.inflate(R.layout.new_health_head, null);
        qrView = inflater.inflate(R.layout.new_health_qr, null);
        activity = (NewWeekHealthActivity) getActivity();

        // Views must be looked up before initData, since showLoading and the request callbacks use
        // them.
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Label follows the activity's loaded flag: the red-packet label while it is set, the
        // plain share label otherwise.
        if (isAdded() && activity != null)
            if (activity.isReportLoaded()) {
                updateShareButton(true);
            } else {
                updateShareButton(false);
            }
    }

    /**
     * Toggles the share label between the red-packet text with a small icon on its left and the
     * plain text without an icon.
     */
    void updateShareButton(boolean share) {
        if (share) {
            if (shareIcon == null) {
                shareIcon = getResources().getDrawable(R.drawable.luckymoney_helper_icon_small);
                // Icon is 25dp high and 0.88 times as wide; at a density of 3 that is 75px high
                // and (int) 66.0 = 66px wide.
                int height = UiUtil.dpToPx(activity, 25);
                shareIcon.setBounds(0, 0, (int) (0.88 * height), height);
            }

            shareText.setCompoundDrawables(shareIcon, null, null, null);
            shareText.setText(getString(R.string.review_record_step_activity_share_get_red_packet));
        } else {
            shareText.setCompoundDrawables(null, null, null, null);
            shareText.setText(getString(R.string.review_record_step_activity_share));
        }
    }

    private void initViews() {

        scrollView = (ScrollView) rootView.findViewById(R.id.new_week_report_scrollview);
        stateLayout = (RelativeLayout) rootView.findViewById(R.id.new_week_report_state_layout);
        stateWheel = (ProgressWheel) rootView.findViewById(R.id.new_week_report_state_wheel);
        stateText = (TextView) rootView.findViewById(R.id.new_week_report_state_text);

        userHead = (SimpleDraweeView) rootView.findViewById(R.id.new_week_report_user_head);
        titleFlag = (ImageView) rootView.findViewById(R.id.iv_title_flag);
        tipText = (TextView) rootView.findViewById(R.id.tv_health_week_tip);

        weekDateText = (TextView) rootView.findViewById(R.id.new_week_report_weekdate);

        walkLayout = (RelativeLayout) rootView.findViewById(R.id.layout_health_type_walk);
        runLayout = (RelativeLayout) rootView.findViewById(R.id.layout_health_type_run);
        rideLayout = (RelativeLayout) rootView.findViewById(R.id.layout_health_type_ride);
        fitLayout = (RelativeLayout) rootView.findViewById(R.id.layout_health_type_fit);

        walkBar = (ProgressBar) rootView.findViewById(R.id.new_week_report_user_walk_bar);
        runBar = (ProgressBar) rootView.findViewById(R.id.new_week_report_user_run_bar);
        bikeBar = (ProgressBar) rootView.findViewById(R.id.new_week_report_user_bike_bar);
        fitnessBar = (ProgressBar) rootView.findViewById(R.id.new_week_report_user_fitness_bar);

        walkCnt = (TextView) rootView.findViewById(R.id.tv_health_walk_cnt);
        runCnt = (TextView) rootView.findViewById(R.id.tv_health_run_cnt);
        bikeCnt = (TextView) rootView.findViewById(R.id.tv_health_bike_cnt);
        fitnessCnt = (TextView) rootView.findViewById(R.id.tv_health_fitness_cnt);

        burnCalories = (TextView) rootView.findViewById(R.id.tv_week_burn_calories);
        foodImage = (ImageView) rootView.findViewById(R.id.new_week_report_food_img);
        foodCount = (TextView) rootView.findViewById(R.id.new_week_report_food_count);

        walkChart = (WeekHealthChartView) rootView.findViewById(R.id.week_health_chart_view_walk);
        runChart = (WeekHealthChartView) rootView.findViewById(R.id.week_health_chart_view_run);
        bikeChart = (WeekHealthChartView) rootView.findViewById(R.id.week_health_chart_view_bike);
        fitnessChart = (WeekHealthChartView) rootView.findViewById(R.id.week_health_chart_view_fitness);

        spriteLayout = (LinearLayout) rootView.findViewById(R.id.layout_sprite);
        rewardToGetSprite = (SpriteView) rootView.findViewById(R.id.sprite_to_get_reward);
        rewardGotSprite = (SpriteView) rootView.findViewById(R.id.sprite_has_get_reward);
        noAttendSprite = (SpriteView) rootView.findViewById(R.id.sprite_has_no_attend);
        noCompleteSprite = (SpriteView) rootView.findViewById(R.id.sprite_has_no_complete);

        shareButton = (RelativeLayout) rootView.findViewById(R.id.btn_share_week_report);
        shareText = (TextView) rootView.findViewById(R.id.tv_share_week_report);

        // Only the share button and the to-get sprite react to taps; the other sprites are display
        // only.
        shareButton.setOnClickListener(this);
        rewardToGetSprite.setOnClickListener(this);
    }

    public void setWeekIndex(int index) {
        weekIndex = index;
    }

    private void initData() {

        // Title and summary are read once here and used by every web, Wechat and Sina share.
        shareTitle = activity.getString(R.string.weekreport_share_title);
        shareSummary = activity.getString(R.string.weekreport_share_summary);

        // Loading state is shown before the requests go out, so any later reply can replace it
        // with content, failure or no-data.
        showLoading();
        requestData();
        checkRewardStatus();
    }

    private void requestData() {
        // 请求周报数据
        if (reportDetail == null) {
            // The report is fetched only while none is held; if one is already set, the views are
            // rebound from it without a new request.
            weekDataCall = WeekReportApi.getWeekReport(weekIndex, weekCallback);
        } else {
            // Binding touches resources and the activity, so it is skipped when the fragment is
            // not attached.
            if (activity != null && isAdded())
                bindReport();
        }

        // 请求奖励数据
        rewardCall = WeekReportApi.getWeekReward(weekIndex, rewardCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_week_report:
                onShareClick();
                break;
            case R.id.sprite_to_get_reward:
                openRankPage();
                break;
            default:
                break;
        }
    }

    private void openRankPage() {
        ModuleHub.moduleMain().toActivityMyRank();
    }

    /**
     * Fills the content from reportDetail, or shows the no-data state when it is null; each sport
     * row and chart is hidden when its total or its daily values are all zero.
     */
    final void bindReport() {

        if (reportDetail == null) {
            showNoData();
        } else {

            // Date pattern comes from a string resource, so its format follows the app's locale
            // resources.
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.item_month_record_tab_time_format));

            showContent();

            userHead.setImageURI(CommFuncs.getPortraitUrl(AppInstance.uid()));
            // Title text picks a level icon; an unknown title gives null and the existing
            // background stays unchanged.
            Integer levelIcon = getLevelIconMap().get(reportDetail.getTitle());
            if (levelIcon != null && levelIcon != 0) {
                titleFlag.setBackgroundResource(levelIcon);
            }
            tipText.setText(reportDetail.getContent());

            // Begin and end times are in seconds; the 1000L multiply makes milliseconds in long
            // arithmetic, so it cannot overflow int.
            weekDateText.setText(sdf.format(new Date(reportDetail.getBegin_time() * 1000L)) + " — " + sdf.format(new Date(reportDetail.getEnd_time() * 1000L)));

            if (reportDetail.getSteps() == 0) {
                walkLayout.setVisibility(View.GONE);
            } else {
                walkLayout.setVisibility(View.VISIBLE);
                walkCnt.setText(getString(R.string.weekreport_match_steps, reportDetail.getSteps()));
                ViewGroup.LayoutParams lp = walkBar.getLayoutParams();
                // Bar length is a fixed 8dp plus barWidth, so even a tiny total shows a visible
                // stub.
                lp.width = Utils.dip2px(activity, 8) + barWidth(SportType.walk, reportDetail.getSteps());
                walkBar.setLayoutParams(lp);
            }

            if (reportDetail.getDistances() == 0) {
                runLayout.setVisibility(View.GONE);
            } else {
                runLayout.setVisibility(View.VISIBLE);
                // Distance is divided by 1000 and shown with one decimal; 5432 becomes 5.432,
                // printed as 5.4.
                runCnt.setText(getString(R.string.weekreport_match_kilometre, decimalFormat.format(reportDetail.getDistances() / 1000.0)));
                ViewGroup.LayoutParams lr = runBar.getLayoutParams();
                lr.width = Utils.dip2px(activity, 8) + barWidth(SportType.run, reportDetail.getDistances());
                runBar.setLayoutParams(lr);
            }

            if (reportDetail.getRides() == 0) {
                rideLayout.setVisibility(View.GONE);
            } else {
                rideLayout.setVisibility(View.VISIBLE);
                bikeCnt.setText(getString(R.string.weekreport_match_kilometre, decimalFormat.format(reportDetail.getRides() / 1000.0)));
                ViewGroup.LayoutParams lb = bikeBar.getLayoutParams();
                lb.width = Utils.dip2px(activity, 8) + barWidth(SportType.riding, reportDetail.getRides());
                bikeBar.setLayoutParams(lb);
            }

            if (reportDetail.getBodys() == 0) {
                fitLayout.setVisibility(View.GONE);
            } else {
                fitLayout.setVisibility(View.VISIBLE);
                // Fitness total is divided by 60 and shown with one decimal against the minute
                // string; 5430 becomes 90.5.
                fitnessCnt.setText(getString(R.string.weekreport_match_minute, decimalFormat.format(reportDetail.getBodys() / 60.0)));
                ViewGroup.LayoutParams lf = fitnessBar.getLayoutParams();
                lf.width = Utils.dip2px(activity, 8) + barWidth(SportType.fitness, reportDetail.getBodys());
                fitnessBar.setLayoutParams(lf);
            }

            burnCalories.setText(String.valueOf(reportDetail.getCaloric()));

            // Entry 0 is the food count text, entry 1 is a drawable id as text, parsed back to an
            // int here.
            String[] foodInfos = getBurnFoodInfo(reportDetail.getCaloric());
            foodCount.setText(foodInfos[0]);
            foodImage.setBackgroundResource(Integer.parseInt(foodInfos[1]));

            // Each array is null when its map is null, empty or all zero, so the chart is hidden
            // in those cases.
            int[] walkDays = getNonZeroValues(reportDetail.getDays_steps());
            int[] runDays = getNonZeroValues(reportDetail.getDays_distances());
            int[] bikeDays = getNonZeroValues(reportDetail.getDays_rides());
            int[] fitnessDays = getNonZeroValues(reportDetail.getDays_bodys());
            if (walkDays == null || walkDays.length == 0) {
                walkChart.setVisibility(View.GONE);
            } else {
                walkChart.setVisibility(View.VISIBLE);
                walkChart.setData(WeekHealthChartView.SportType.Walk, walkDays, reportDetail.getSteps());
            }
            if (runDays == null || runDays.length == 0) {
                runChart.setVisibility(View.GONE);
            } else {
                runChart.setVisibility(View.VISIBLE);
                runChart.setData(WeekHealthChartView.SportType.Run, runDays, reportDetail.getDistances());
            }

            if (bikeDays == null || bikeDays.length == 0) {
                bikeChart.setVisibility(View.GONE);
            } else {
                bikeChart.setVisibility(View.VISIBLE);
                bikeChart.setData(WeekHealthChartView.SportType.Bike, bikeDays, reportDetail.getRides());
            }

            if (fitnessDays == null || fitnessDays.length == 0) {
                fitnessChart.setVisibility(View.GONE);
            } else {
                fitnessChart.setVisibility(View.VISIBLE);
                fitnessChart.setData(WeekHealthChartView.SportType.Fitness, fitnessDays, reportDetail.getBodys());
            }
        }
    }

    /**
     * Shows the four reward counts on sprites, or hides the whole row when the total count is
     * zero; userReward must be set before this runs.
     */
    final void bindRewards() {
        if (userReward.getAll_reward_cnt() == 0) {
            spriteLayout.setVisibility(View.GONE);
        } else {
            spriteLayout.setVisibility(View.VISIBLE);
            // Text sizes step down from 35sp to 22sp across the four sprites.
            rewardToGetSprite.setTextTopParams(String.valueOf(userReward.getWait_reward_cnt()), -1, DensityUtil.sp2px(activity, 35));
            rewardGotSprite.setTextTopParams(String.valueOf(userReward.getGet_reward_cnt()), -1, DensityUtil.sp2px(activity, 30));
            noCompleteSprite.setTextTopParams(String.valueOf(userReward.getNot_complete_reward_cnt()), -1, DensityUtil.sp2px(activity, 26));
            noAttendSprite.setTextTopParams(String.valueOf(userReward.getNot_join_reward_cnt()), -1, DensityUtil.sp2px(activity, 22));
        }
    }

    /**
     * First tap renders and saves the report image, then publishes the feed, and the share menu
     * opens from onFeedPublishFinished; once a publish has finished, taps open the menu at once.
     */
    private void onShareClick() {

        if (!feedPublished) {
            activity.showProgress(getContext().getString(R.string.report_week_new_fragment_show_progress), false, null);

            // Button is disabled only while the capture and the file writes run on this thread.
            shareButton.setEnabled(false);
            tmpImageFile = PathMgr.tmpImageFile();
            // Report is saved as JPEG at quality 80 into the temp file that all share paths reuse.
            ImageUtil.saveBitmap2file(captureReport(scrollView), tmpImageFile, Bitmap.CompressFormat.JPEG, 80);
            saveImageToGallery(tmpImageFile);
            shareButton.setEnabled(true);

            // Progress shown above stays up until onFeedPublishFinished dismisses it.
            publishFeed();
        } else {
            showShareDialog();
        }
        if (getActivity() != null && isAdded())
            MobclickAgent.onEvent(getActivity(), HEALTH_WEEK_REPORT_EVENT, "share_btn=onclick");
    }

    // Stacks the header, the report content (without share button and sprites) and the QR footer into one bitmap
    public Bitmap captureReport(ScrollView scrollView) {

        // Both extra views are measured at the scroll view's width with exact heights of 50dp and
        // 230dp, then laid out at the origin so draw has sizes to use.
        headView.measure(View.MeasureSpec.makeMeasureSpec(scrollView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(Utils.dip2px(activity, 50f), View.MeasureSpec.EXACTLY));
        qrView.measure(View.MeasureSpec.makeMeasureSpec(scrollView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(Utils.dip2px(activity, 230f), View.MeasureSpec.EXACTLY));

        headView.layout(0, 0, scrollView.getWidth(), headView.getMeasuredHeight());
        qrView.layout(0, 0, scrollView.getWidth(), qrView.getMeasuredHeight());
        Bitmap scrollBitmap = FragmentNewWeekReport.captureScrollView(scrollView);

        // Height trims the share button, the sprite row and 20dp from the scroll image; at density
        // 3 with header 150, scroll 3000, QR 690, button 150, sprites 300 and 60 for 20dp this
        // gives 150+3000+690-150-300-60 = 3330px.
        int height = headView.getMeasuredHeight() + scrollBitmap.getHeight() + qrView.getMeasuredHeight() - shareButton.getHeight() - spriteLayout.getHeight() - UiUtil.dpToPx(activity, 20);
        Bitmap finalBitmap = Bitmap.createBitmap(scrollBitmap.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas finalCanvas = new Canvas(finalBitmap);
        headView.draw(finalCanvas);
        // Scroll image is drawn just below the header; with the numbers above it starts at y =
        // 150.
        finalCanvas.drawBitmap(scrollBitmap, 0, headView.getHeight(), null);
        // QR footer starts at 150+3000-150-300-60 = 2640px, so it is drawn over the last 510px of
        // the scroll image and ends at the bitmap's bottom edge, 3330.
        finalCanvas.translate(0, headView.getMeasuredHeight() + scrollBitmap.getHeight() - shareButton.getHeight() - spriteLayout.getHeight() - UiUtil.dpToPx(activity, 20));
        qrView.draw(finalCanvas);

        // Scroll image has already been copied into finalBitmap, so it is released at once.
        scrollBitmap.recycle();
        return finalBitmap;
    }

    /**
     * Draws the whole scroll content, not just the visible part, into one bitmap as tall as all
     * children together.
     */
    public static Bitmap captureScrollView(ScrollView sv) {
        int h = 0;
        for (int i = 0; i < sv.getChildCount(); i++) {
            h += sv.getChildAt(i).getHeight();
            // RGB_565 has no alpha channel, so each child gets a white background before drawing;
            // this background change stays on the live view afterwards.
            sv.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(sv.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas onCanvas = new Canvas(bitmap);
        sv.draw(onCanvas);
        return bitmap;
    }

    /**
     * Share popup is created once and reused; a new ReportMenuListener is attached on each call.
     */
    public void showShareDialog() {

        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(activity);
        }
        shareDialog.toggleAtLocation(rootView);
        shareDialog.setShareListener(new ReportMenuListener(this));
    }

    /**
     * Needs tmpImageFile, which exists only after a share tap has captured the report.
     */
    final void shareLocalImage() {
        if (activity!=null && isAdded())
            activity.shareImageToQq(tmpImageFile.getAbsolutePath());
    }

    /**
     * Without an image URL it first asks for one; otherwise it builds the web share from the
     * title, summary, the feed's share URL and the image URL.
     */
    final void shareWebReport() {
        if (shareImageUrl == null) {
            // Needs feedPublisher, which only exists after a share tap has published the feed.
            requestImageUrl();
        } else {
            ShareUrlResBase shareRes = new ShareUrlResBase();
            shareRes.title = shareTitle;
            shareRes.summary = shareSummary;
            shareRes.url = shareUrl;
            shareRes.imageUrl = shareImageUrl;
            if (activity!=null && isAdded())
                activity.shareToQzone(shareRes);
        }
    }

    /**
     * Restores the plain share label and, when the report's loaded flag is set, opens the wallet
     * reward page.
     */
    public void onShareSucceeded() {
        if (isAdded()) {
            if (activity == null) {
                // Activity is fetched again when the field is null, since the toast and flag calls
                // below need it.
                activity = (NewWeekHealthActivity) getActivity();
            }
            updateShareButton(false);
            activity.showToast(R.string.weekreport_share_succ);
            if (activity.isReportLoaded()) {
                openWalletReward();
            }
        }
    }

    void showToast(String text) {
        activity.showToast(text);
    }

    /**
     * Clears the loaded flag first, so the reward page opens at most once until the flag is set
     * again.
     */
    private void openWalletReward() {
        if (isAdded() && activity != null) {
            activity.setReportLoaded(false);
            Reward reward = new Reward();
            // Reward carries a fixed type, button text, title and source tag to WalletActivity
            // under the "reward" extra.
            reward.setRe_type(14001);
            reward.setRe_button("领取红包");
            reward.shareSource = "week_summary";
            reward.setRe_title(getResources().getString(R.string.share_reward_title));
            Intent intent = new Intent(getActivity(), WalletActivity.class);
            intent.putExtra("reward", reward);
            startActivity(intent);
        }
    }

    /**
     * Decodes the saved report image, builds a thumbnail with rotateAndScale(bm, 0, 600) and sends
     * the full file path plus the thumbnail to Wechat, as a friend share or not.
     */
    void shareToWechat(boolean isFriend) {

        Bitmap bm = BitmapFactory.decodeFile(tmpImageFile.getAbsolutePath());
        int max = 0;
        int dWidth = 600;
        Bitmap thumb = ImageUtil.rotateAndScale(bm, max, dWidth);

        WechatAuth.instance().share(tmpImageFile.getAbsolutePath(), new NEBitmap(thumb), shareTitle, shareSummary,
                isFriend, new ReportShareCallback(FragmentNewWeekReport.this));
    }

    /**
     * Appends the current time in milliseconds to fid, or returns the time alone for null; "abc"
     * with time 123 gives "abc123".
     */
    private String appendTimestamp(String fid) {

        if (fid == null)
            return String.valueOf(System.currentTimeMillis());

        return fid + System.currentTimeMillis();
    }

    /**
     * Copies the saved report image into a folder on external storage, under a name built from the
     * current time.
     */
    private void saveImageToGallery(File src) {
        // 首先保存图片
        File dir;
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DICM/Talsaro");
        // When the folder is missing and cannot be created, the copy is skipped without notice.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Name is built from the date plus 24-hour time (kk runs 1 to 24) to the second, so two
        // saves in the same second share one name.
        CharSequence de = DateFormat.format("yyyyMMdd_kkmmss.jpg", YDTime.currentTimeMillis());
        File file = new File(dir, de.toString());
        try {
            // An older file with the same name is deleted and an empty one created; an IOException
            // aborts the copy.
            if(file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch(IOException e) {
            e.printStackTrace();
            return;
        }
        FileUtil.fileChannelCopy(src, file);
    }

    /**
     * Publisher is built once with the temp image as its photo; later calls republish that same
     * photo, with the text set again on each call.
     */
    private void publishFeed() {
        if (feedPublisher == null) {
            feedPublisher = new NewsFeedPublisher();
            feedPublisher.setFileSource("zhoubao");
            feedPublisher.setType(2);
            feedPublisher.addPhoto(tmpImageFile);
            feedPublisher.setFileSource("zhoubao");
        }

        feedPublisher.setText(activity.getString(R.string.weekreport_title));

        feedPublisher.publish(FragmentNewWeekReport.this);
    }


    final void shareToSina() {
        if (shareImageUrl == null) {
            requestImageUrl();
        } else {
            UMSocialService mController =  UMServiceFactory.getUMSocialService("com.umeng.share");
            mController.setShareContent(activity.getString(R.string.weekreport_share_content));
            UMImage imageContent = new UMImage(activity, shareImageUrl);
            mController.setShareMedia(imageContent);
            mController.directShare(activity, SHARE_MEDIA.SINA, new SharePostListener(FragmentNewWeekReport.this));
        }
    }

    String shareImageUrl = null;

    /**
     * Index of the share chosen in ReportMenuListener, repeated by FileUrlListener once the image URL arrives.
     */
    int pendingCount;

    /**
     * File id comes from the publisher for the temp image and ".jpg" is appended; the progress
     * view is tied to the returned call.
     */
    private void requestImageUrl() {
        String id = feedPublisher.getFileId(tmpImageFile);

        okhttp3.Call urlCall = NetCommon.reqFileHttpUrl(id + ".jpg", new FileUrlListener(FragmentNewWeekReport.this));
        activity.showProgress(urlCall);
    }

    /**
     * Returns every value of the map in ascending key order, zeros included, or null when the map
     * is null, empty or all zero; {1:0, 2:500, 3:0} gives [0, 500, 0].
     */
    public int[] getNonZeroValues(TreeMap<Integer, Integer> map) {

        if (map == null)
            return null;

        int maxValue = 0;
        int count = map.size();
        int[] tmp = new int[count];
        try {
            Object[] values = map.values().toArray();

            for (int index = 0; index < map.size(); index++) {
                // A null value fails the unboxing and is caught below; that entry and all later
                // ones stay 0.
                tmp[index] = (Integer) values[index];
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        for (int index = 0; index < count; index++) {
            maxValue = maxValue > tmp[index] ? maxValue : tmp[index];
        }
        if (maxValue == 0) {
            return null;
        } else {
            return tmp;
        }
    }

    /**
     * Scales a total to a pixel length: barMaxDp times total over the goal, cut to whole dp, then
     * converted to px; a total at or above the goal gives the full barMaxDp.
     */
    public int barWidth(SportType type, int total) {
        if (type == SportType.walk) {
            if (total >= fitnessGoal) {
                return Utils.dip2px(activity, barMaxDp);
            } else {
                return Utils.dip2px(activity, (int) (barMaxDp * (total / fitnessGoal)));
            }
        } else if (type == SportType.run) {
            if (total >= walkGoal) {
                return Utils.dip2px(activity, barMaxDp);
            } else {
                return Utils.dip2px(activity, (int) (barMaxDp * (total / walkGoal)));
            }
        } else if (type == SportType.riding) {
            // For riding, 14000 against the 28000 goal gives (int)(192 × 0.5) = 96dp.
            if (total >= rideGoal) {
                return Utils.dip2px(activity, barMaxDp);
            } else {
                return Utils.dip2px(activity, (int) (barMaxDp * (total / rideGoal)));
            }
        } else if (type == SportType.fitness) {
            if (total >= runGoal) {
                return Utils.dip2px(activity, barMaxDp);
            } else {
                return Utils.dip2px(activity, (int) (barMaxDp * (total / runGoal)));
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onCheckChanged(int checkedId) {
    }

    /**
     * Dismisses the publish progress and opens the share menu whatever the result; only a success
     * shows the QQ Zone entry and keeps the returned share URL.
     */
    @Override
    public void onFeedPublishFinished(NetResult result) {
        activity.dismissProgress();


        // Menu may not exist yet on the first publish, and its QQ Zone entry must be set before it
        // is shown.
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(activity);
        }

        if (result.ok()) {
            shareDialog.setQqZoneVisibility(View.VISIBLE);
            shareUrl = result.data().optString("share_url");
            feedPublished = true;
            showShareDialog();
        } else {
            shareDialog.setQqZoneVisibility(View.GONE);
            showShareDialog();
            feedPublished = true;
        }
    }

    /**
     * Builds a fresh title-to-icon map on each call; the keys must match the report's title text
     * exactly.
     */
    private HashMap<String, Integer> getLevelIconMap() {

        HashMap<String, Integer> mapList = new HashMap<>();

        mapList.put("超人", R.mipmap.health_level_super);
        mapList.put("优秀", R.mipmap.health_level_excellent);
        mapList.put("良好", R.mipmap.health_level_well);
        mapList.put("一般", R.mipmap.health_level_general);
        mapList.put("懒虫", R.mipmap.health_level_slacker);

        return mapList;
    }

    /**
     * Field initializers run when the fragment is constructed, so both callbacks exist before
     * initData sends the requests.
     */
    private IYDNetWorkCallback weekCallback = new WeekReportCallback(this);

    private IYDNetWorkCallback rewardCallback = new RewardCallback(this);

    /**
     * Hides the content and shows a spinning wheel with the loading text.
     */
    public void showLoading() {
        scrollView.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateWheel.setVisibility(View.VISIBLE);
        stateText.setText(activity.getString(R.string.weekreport_load));
    }

    public void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the state text with the wheel hidden but still taking up space.
     */
    public void showLoadFailed() {
        scrollView.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateWheel.setVisibility(View.INVISIBLE);
        stateText.setText(activity.getString(R.string.weekreport_fail));
    }

    public void showNoData() {
        scrollView.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateWheel.setVisibility(View.INVISIBLE);
        stateText.setText(activity.getString(R.string.weekreport_nodata_week));
    }

    /**
     * Checks the share reward status; ReportNetCallback receives the reply.
     */
    public void checkRewardStatus() {
        RewardOP.checkShareRewardStatus(new ReportNetCallback(this));
    }

    // The second entry is a drawable resource id written as a string
    public String[] getBurnFoodInfo(int burnCalories) {
        if (activity.getCachedUser() == null) {
            // Without a cached user the count is "0" and one of two images is picked at random.
            return new String[]{"0", Math.round(Math.random() * 10) % 2 == 0 ? "2130903155" : "2130903156"};
        } else {
            int bu = 0;
            switch (activity.getCachedUser().getSex()) {
                case 0:
                    // Math.random() × 10 is rounded and its parity chooses; values 0 to 10 give 6
                    // even and 5 odd results, so the two picks are not equally likely.
                    bu = Math.round(Math.random() * 10) % 2 == 0 ? R.mipmap.ic_health_burn_beer : R.mipmap.ic_health_burn_chicken;
                    if (bu == R.mipmap.ic_health_burn_beer) {
                        return new String[]{"" + decimalFormat.format(burnCalories / 192.0), "2130903154"};
                    } else {
                        return new String[]{"" + decimalFormat.format(burnCalories / 180.0), "2130903156"};
                    }
                case 1:
                    bu = Math.round(Math.random() * 10) % 2 == 0 ? R.mipmap.ic_health_burn_cake : R.mipmap.ic_health_burn_milktea;
                    if (bu == R.mipmap.ic_health_burn_cake) {
                        return new String[]{"" + decimalFormat.format(burnCalories / 347.0), "2130903155"};
                    } else {
                        return new String[]{"" + decimalFormat.format(burnCalories / 239.0), "2130903157"};
                    }
                // Any sex value other than 0 or 1 falls back to the same result as having no
                // cached user.
                default:
                    return new String[]{"0", Math.round(Math.random() * 10) % 2 == 0 ? "2130903155" : "2130903156"};
            }
        }
    }

    /**
     * One decimal with at least one integer digit: 0.05 prints as "0.1" and 12 as "12.0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both pending calls are cancelled and cleared so their callbacks do not run after the
        // fragment is gone.
        if (weekDataCall != null) {
            weekDataCall.cancel();
            weekDataCall = null;
        }

        if (rewardCall != null) {
            rewardCall.cancel();
            rewardCall = null;
        }
    }

}
