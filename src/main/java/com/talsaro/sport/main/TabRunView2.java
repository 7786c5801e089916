/*
 * Hosts the home sport screen. It shows a swipeable page per sport mode under a sliding tab strip,
 * a ring and counter with today's progress from runAim, weather, up to two ad icons, reward, rank
 * and key badges, and a card list that fades in as the top section fades out when pulled up. The
 * constructor inflates the layout, binds the views and opens the saved mode. The first
 * onTabSelected call builds the card list. Later calls handle a day rollover and start the local
 * and network refreshes. Every tab or page change goes through switchMode, which updates the ring,
 * the background cross-fade and the start button, and saves the mode. Methods that read runAim
 * return early or skip their work while it is null. Asynchronous results come back through small
 * task and callback objects built with this view. release() unregisters from EventBus and from the
 * day-goal listener.
 */
package com.talsaro.sport.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.litesuits.common.utils.HandlerUtil;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.recycleview.CommonItemDecoration;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ad.AdUrlPinger;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.AutoStartHelper;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.controller.net.RewardOP;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.main.activities.adapter.HomePageCardAdapter;
import com.talsaro.sport.main.entries.HomePageInfoHelper;
import com.talsaro.sport.main.entries.NotifyBarType;
import com.talsaro.sport.main.view2.HomePageRecyclerView;
import com.talsaro.sport.main.view2.RunCircleView;
import com.talsaro.sport.main.view2.TabSelectedType;
import com.talsaro.sport.run.domain.DayInfo;
import com.talsaro.sport.run.domain.RewardHelper;
import com.talsaro.sport.run.domain.RunAim;
import com.talsaro.sport.run.domain.Weather;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.event.EventHomePager;
import com.talsaro.sport.ui.rank.ActivityUserRankDetails;
import com.talsaro.sport.widget.tablayout.OnTabSelectListener;
import com.talsaro.sport.widget.tablayout.SlidingTabLayout;
import com.talsaro.yuebase.controller.account.EventUserRankInfoUpdate;
import com.talsaro.yuebase.controller.config.OnlineParameter.OnlineParameter;
import com.talsaro.yuebase.controller.data.cache.JsonCacheStore;
import com.talsaro.yuebase.controller.tools.ColorUtil;
import com.talsaro.yuebase.controller.tools.DensityUtil;
import com.talsaro.yuebase.controller.tools.Utils;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.sport.EventKeyUpdate;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabRunView2 extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, ReleaseAble, BaseList.OnListUpdateListener,
        HomePageInfoHelper.HomePageQueryListener, HomePageRecyclerView.HomePageScrollListener, OnTabSelectListener {
    /**
     * Static, so it is shared by every instance. It starts true so that the first onTabSelected
     * after setup, when online, queries the fitness plan and the reward helper. It is set again on
     * a day rollover and cleared only once those requests have been issued, so an offline
     * selection leaves it set for the next one.
     */
    private static boolean needsNetRefresh = true;
    /**
     * Keeps one decimal and at least one integer digit. For example, 5230 m / 1000f prints as
     * "5.2" and 40 m prints as "0.0".
     */
    static DecimalFormat distanceFormat = new DecimalFormat("#0.0");
    ActivitySportBase activity;
    /**
     * 切换运动模式时的过渡背景图 fake_index_bg
     */
    SimpleDraweeView fakeBgImage;
    SimpleDraweeView weatherImage;
    /**
     * 用户今日目标
     */
    RunAim runAim;
    /**
     * 当前的index类型，默认是待机(Deamon)
     */
    public SportMode currentMode = SportMode.Deamon;
    /**
     * The mode shown before the latest switch. applyMode pairs it with currentMode to choose the
     * outgoing (fake) and incoming (real) backgrounds for the cross-fade.
     */
    public SportMode previousMode = SportMode.Deamon;
    /**
     * While true, onStepGoalAttainment does not count a reached step goal as a reason to push. It
     * is reset to false on a day rollover.
     */
    boolean rewardShown;
    /**
     * 首次收到广告栏刷新事件时不重复请求
     */
    private boolean hasRefreshedAd = false;
    /**
     * The first onWindowResumed call only clears this flag.
     */
    private boolean firstResume = true;
    /**
     * Set by initRecyclerAdapter. onTabSelected reads it so that the card list is built once, on
     * the first tab selection, not in the constructor.
     */
    private boolean initialized = false;
    /**
     * One listener instance is shared by all four weather views.
     */
    private View.OnTouchListener touchListener;
    private View rootView;
    private HomePageRecyclerView homePageRecyclerView;
    private RelativeLayout toolBarLayout;
    private LinearLayout adIconLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * tab 标题
     */
    private String[] tabTitles = SportMode.strings();
    private RunPagerAdapter pagerAdapter;
    private ArrayList<HomeBaseTabFragment> pagerFragments;
    /**
     * The page index of currentMode. onTabSelect compares against it so that tapping the tab
     * already shown does nothing.
     */
    private int currentPosition = 0;
    TextView weatherPmText;
    TextView weatherTempText;
    TextView weatherTipsText;
    private RecyclerView recyclerView;
    private View mainView;
    private View slideUpButton;
    private View slideDownButton;
    private SimpleDraweeView realBgImage;
    private HomePageCardAdapter listAdapter;
    /**
     * 步数相关
     */
    private static final int STEP_DELTA_THRESHOLD = 200;
    /**
     * 10 * 60 * 1000 = 600000 ms. Once this much time has passed since the last push, any step
     * change pushes, whatever the step delta.
     */
    private static final int TEN_MINUTES_MS = 10 * 60 * 1000;
    /**
     * refreshTodayInfo clamps readings above this value down to it. onTodayStepCountChanged drops
     * readings at or above it.
     */
    private static final int MAX_VALID_STEP_COUNT = 100000;
    /**
     * The step count at the last push. It is the baseline for the STEP_DELTA_THRESHOLD check and
     * is reset to 0 on a day rollover.
     */
    private int lastNotifiedStep = 0;
    /**
     * The time of the last push. Its reset to 0 on a day rollover makes the next check push at
     * once, because the elapsed time is then huge.
     */
    private long lastStepCheckTime = 0;
    private View redBagLayout;
    private TextView rewardCountText;
    private View rankLayout;
    private TextView rankLevelText;
    private RunCircleView circleView;
    private TextView distanceCountText;
    private TextView distanceUnitText;
    private TextView beginRunningButton;
    private View keyLayout;
    private TextView keyPointView;
    View topLayout;
    /**
     * 宝藏功能默认是开着的
     */
    private boolean treasureStopped = false;
    /**
     * This flag and the next are only handed on to the visible fragment in updateAim.
     */
    private boolean hasShowSlideGuide = false;
    private boolean hasShowRunNotify = false;
    /**
     * The fields from here to secondIconClickUrls hold the target URL, goto type and click URLs of
     * the first and second ad icon, as filled by parseAd.
     */
    String firstIconUrl = "";
    String secondIconUrl = "";
    int firstIconGotoType = 0;
    int secondIconGotoType = 0;
    ArrayList<String> firstIconClickUrls = new ArrayList<String>();
    ArrayList<String> secondIconClickUrls = new ArrayList<String>();
    /**
     * refreshRankData uses this to schedule its delayed refresh task at most once every 20 s.
     */
    private long lastKeyQueryTime = 0;
    /**
     * The start of the day when this view was built. onTabSelected compares it with the current
     * time to detect a day rollover. It is set to 0 when mbNeedFreshUIData is consumed, so the
     * next selection takes the rollover path.
     */
    private long dayStartTime = TimeUtil.dayBeginningOf(System.currentTimeMillis());
    /**
     * The notify bar stays an uninflated stub until the first showNotifyBar call. These fields
     * stay null until then.
     */
    ViewStub notifyStub;
    View notifyView;
    private TextView notifyContentText;
    private TextView notifyButton;
    boolean notifyShowing;
    /**
     * Decides which settings screen the check button opens in onNotifyCheckClicked.
     */
    private NotifyBarType notifyBarType;
    private HomePageInfoHelper homePageInfoHelper;
    RewardHelper rewardHelper;
    /**
     * 是否已经显示了节日背景
     */
    private boolean holidayBgShown = false;
    /**
     * The fragment of the visible page. notifyCurrentFragment pushes runAim into it, and
     * onPageSelected replaces it.
     */
    private HomeBaseTabFragment currentFragment = null;
    /**
     * reportDeamonStep sends a report only when today's steps have grown past this value, or a day
     * has passed since the stored report time.
     */
    private int lastReportedStep = 0;
    Weather weather;

    public TabRunView2(ActivitySportBase activitySportBase, boolean init) {
        super(activitySportBase);
        activity = activitySportBase;
        touchListener = new AlphaTouchListener(this);
        // Must come before initView, because initPager and initTabLayout open the pager and tabs
        // at currentMode's ordinal.
        currentMode = SportMode.getByValue(SportUserConfig.getInstance().getRunIndexType());
        // 根据UMeng内容决定是否需要打开宝藏功能
        treasureStopped = Tools.getInstance().getUmengIntParams("stopTreasure", 0) != 0;
        initView(activitySportBase, init);
        // EventBus registration is posted to the UI thread rather than done inline. release()
        // undoes it.
        HandlerUtil.runOnUiThread(new EventBusRegisterTask(this));
        registerHomePageListener();
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context, boolean init) {
        // Inflating with this view as root attaches the layout to the FrameLayout and returns this
        // view, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.tab_run_view_v2, this);
        // Binding must come first, because pager, tab and listener setup all use the fields it
        // fills.
        getView();
        initPager();
        initTabLayout();
        bindListeners();
    }

    // 请求首页数据（海外版不请求）
    public void registerHomePageListener() {
        if (homePageInfoHelper == null) {
            homePageInfoHelper = HomePageInfoHelper.getInstance();
        }
        // The result arrives in onQueryResult.
        if (!AppInstance.isInternational())
            homePageInfoHelper.requestHomePageInfo(this);
    }

    /**
     * The first call, made from the first onTabSelected, only consumes the flag. Later calls make
     * sure homePageInfoHelper is set.
     */
    public void onWindowResumed() {
        if (firstResume) {
            firstResume = false;
        } else {
            if (homePageInfoHelper == null) {
                homePageInfoHelper = HomePageInfoHelper.getInstance();
            }
            if (homePageRecyclerView != null && !homePageRecyclerView.isSliding() && !homePageRecyclerView.isExpanded()) {
            }
        }
    }

    public void refreshHomePage() {
        // Collapses the pulled-up card list unless a slide is in progress, then posts the reload
        // 200 ms later.
        if (homePageRecyclerView != null && !homePageRecyclerView.isSliding())
            homePageRecyclerView.resetSlide();
        HandlerUtil.runOnUiThreadDelay(new TabRunReloadTask(this), 200);
    }

    @Override
    public void onQueryResult(HomePageInfoHelper.HomePageQueryType type, int code, String msg) {
        try {
            // Any other query type is ignored.
            if (type != HomePageInfoHelper.HomePageQueryType.kTypeHomePageInfo
                    && type != HomePageInfoHelper.HomePageQueryType.kTypeHomeBanner)
                return;

            // Code 0 replaces the cards. Any other code shows msg as a toast. Every Throwable is
            // swallowed, including one raised when listAdapter is still null because no tab has
            // been selected yet.
            if (code == 0) {
                listAdapter.setCards(homePageInfoHelper.getHomePageCards(false));
            } else {
                showToast(msg);
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * 初始化首页卡片列表
     */
    private void initRecyclerAdapter() {
        // The flag is set first, so that onTabSelected never builds the list a second time.
        initialized = true;
        listAdapter = new HomePageCardAdapter(activity, currentMode.toInt());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);
        listAdapter.setCards(homePageInfoHelper.getHomePageCards(true));

        // Day-goal changes are routed back through DayGoalCallback. release() removes that
        // listener.
        registerDayGoalListener();
        ((ActivitySportBase) getContext()).runOnUiThreadDelay(600, new InitTodayAimTask(this));
        HandlerUtil.runOnUiThread(new LoadTodayAimTask(this));
        // Shows the cached rank right away. onEvent(EventUserRankInfoUpdate) replaces it when
        // fresh data arrives.
        rankLevelText.setText(String.valueOf(UserInstance.rankInstance().getRank()));
        scheduleAdLoad();
    }

    /**
     * Shows today's aim (runAim) for the given mode: the visible page, the ring and the mode's
     * background and start button; saves the mode as the home mode when save is set.
     */
    final void refreshTodayAim(SportMode mode, boolean save) {
        // Without an aim there is nothing to draw, so neither the fragment nor the mode UI is
        // touched.
        if (runAim == null)
            return;
        notifyCurrentFragment();
        switchMode(mode, save);
    }

    final void queryFitnessPlan() {
        // The query runs only when the helper reports that this key has not been acted on today.
        // Any failure from the fitness module call is ignored.
        if (!Utils.isActionPerformedToday("query_user_fitnerss_plan_ts", true)) {
            try {
                ModuleHub.moduleFitnessVideo().queryUserPlan(new FitnessPlanSaveCallback(this));
            } catch (Throwable ignored) {
            }
        }
    }

    private void registerDayGoalListener() {
        UserInstance.userDayGoalAndReward().setDayGoalsChangedListener(new DayGoalCallback(this));
    }

    final void refreshRewardCount() {
        // Created on first use and kept afterwards.
        if (rewardHelper == null)
            rewardHelper = new RewardHelper();
        int count = rewardHelper.getRewardCnt();
        // Zero or negative counts hide the badge. INVISIBLE keeps its layout space, so nearby
        // icons do not move.
        if (count < 1) {
            rewardCountText.setVisibility(INVISIBLE);
        } else {
            rewardCountText.setVisibility(VISIBLE);
            rewardCountText.setText(String.valueOf(count));
        }
    }

    public void refreshDayGoalAndReward(boolean update) {
        UserInstance.userDayGoalAndReward().tryRefresh(update, null);
    }

    private void getView() {
        homePageRecyclerView = (HomePageRecyclerView) rootView.findViewById(R.id.home_page_recycler_view);
        mainView = rootView.findViewById(R.id.id_home_page_main_view);
        realBgImage = (SimpleDraweeView) rootView.findViewById(R.id.real_index_bg);
        fakeBgImage = (SimpleDraweeView) rootView.findViewById(R.id.fake_index_bg);
        weatherImage = (SimpleDraweeView) rootView.findViewById(R.id.weather_img);
        weatherPmText = (TextView) rootView.findViewById(R.id.weather_pm);
        weatherTempText = (TextView) rootView.findViewById(R.id.weather_temp);
        weatherTipsText = (TextView) rootView.findViewById(R.id.weather_tips);
        rewardCountText = (TextView) rootView.findViewById(R.id.tv_reward_cnt_tip);
        rankLevelText = (TextView) rootView.findViewById(R.id.tv_rank_level);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.run_view_pager);
        adIconLayout = (LinearLayout) rootView.findViewById(R.id.ad_icon_llt);
        slideUpButton = rootView.findViewById(R.id.btn_tab_run_slide_up);
        slideDownButton = rootView.findViewById(R.id.btn_tab_run_slide_down);

        toolBarLayout = (RelativeLayout) rootView.findViewById(R.id.id_home_page_tool_bar);
        circleView = (RunCircleView) rootView
                .findViewById(R.id.action_bar_circle_view);
        distanceCountText = (TextView) rootView
                .findViewById(R.id.actionbar_distance_cnt);
        distanceUnitText = (TextView) rootView
                .findViewById(R.id.actionbar_distance_unit);
        beginRunningButton = (TextView) rootView
                .findViewById(R.id.actionbar_begin_running);
        keyLayout = rootView
                .findViewById(R.id.layout_key);
        keyPointView = (TextView) rootView
                .findViewById(R.id.my_key_point);
        topLayout = rootView.findViewById(R.id.layout_tab_run_top);
        redBagLayout = rootView.findViewById(R.id.layout_red_bag);
        rankLayout = rootView.findViewById(R.id.layout_rank);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_home_page_recycler_view);
        // A vertical linear list.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new CommonItemDecoration(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_8)));

        // When the user is on the international build or logged out, the rank entry is hidden and
        // the red bag takes its place at a 12 dp right margin.
        if (AppInstance.isInternational() || !AppInstance.account().hasLogin()) {
            rankLayout.setVisibility(INVISIBLE);  // 隐藏排行帮入口
            ((RelativeLayout.LayoutParams) redBagLayout.getLayoutParams()).rightMargin = DensityUtil.dip2px(activity, 12);
            if (!treasureStopped) {
                ((RelativeLayout.LayoutParams) keyLayout.getLayoutParams()).rightMargin = DensityUtil.dip2px(activity, 67);
            }
        }
        // The international build hides both the red bag and the key. Otherwise the key is hidden
        // when the treasure feature is off or the user is logged out.
        if (AppInstance.isInternational()) {
            redBagLayout.setVisibility(GONE);
            keyLayout.setVisibility(GONE);
        } else if (treasureStopped || !AppInstance.account().hasLogin()) {
            keyLayout.setVisibility(GONE);
        }
    }


    private void scheduleAdLoad() {
        ((ActivitySportBase) getContext()).runOnUiThreadDelay(1000, new AdLoadTask(this));
    }

    /**
     * Per-user preferences. This field initializer runs after super() and before the constructor
     * body. reportDeamonStep keeps "last_report_time" here.
     */
    SharedPreferences prefs = UserInstance.userPreferences("step_report");

    final void parseAd(JSONObject urlInfo) {
        try {

            // getJSONArray throws when "icon_infos" is missing. The outer catch then also skips
            // the "url_infos" handling below.
            JSONArray iconInfos = urlInfo.getJSONArray("icon_infos");
            if (iconInfos.length() > 0) {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                int iconSize = 36;

                // At most two icons are built, even if the array is longer. Index 0 fills the
                // first-icon fields and index 1 the second.
                for (int i = 0; i < 2 && i < iconInfos.length(); ++i) {
                    JSONObject iconInfo = (JSONObject) iconInfos.get(i);
                    if (i == 0) {
                        firstIconUrl = iconInfo.optString("gotourl");
                        firstIconGotoType = iconInfo.optInt("goto_type", 0);
                    } else {
                        secondIconUrl = iconInfo.optString("gotourl");
                        secondIconGotoType = iconInfo.optInt("goto_type", 0);
                    }

                    // A missing "show_url" or "click_url" array throws. That stops this icon and
                    // every icon after it.
                    JSONArray showUrlArray = iconInfo.getJSONArray("show_url");
                    ArrayList<String> showUrls = new ArrayList<>();
                    for (int showIdx = 0; showIdx < showUrlArray.length(); ++showIdx) {
                        showUrls.add(showUrlArray.getString(showIdx));
                    }

                    JSONArray clickUrlArray = iconInfo.getJSONArray("click_url");
                    for (int clickIdx = 0; clickIdx < clickUrlArray.length(); ++clickIdx) {
                        if (i == 1)
                            secondIconClickUrls.add(clickUrlArray.getString(clickIdx));
                        else
                            firstIconClickUrls.add(clickUrlArray.getString(clickIdx));
                    }

                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
                    LinearLayout.LayoutParams lp;
                    try {
                        // The size in dp is read again for each icon from the online parameters,
                        // and falls back to 36 on any failure.
                        iconSize = OnlineParameter.onlineParameter().getInt("icon_size", 36);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        iconSize = 36;
                    }
                    // Converts dp to pixels. For example, 36 dp at density 3.0 gives 108 px for
                    // both width and height.
                    lp = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, metrics),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, metrics));
                    // Only the second icon gets a 10 dp gap from the first.
                    if (i == 1)
                        lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, metrics);
                    lp.weight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, metrics);
                    lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, metrics);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                            .setFadeDuration(1000)
                            .build();
                    simpleDraweeView.setHierarchy(hierarchy);
                    simpleDraweeView.setLayoutParams(lp);
                    // The tag, 0 or 1, lets the click listener tell which icon slot was tapped.
                    simpleDraweeView.setTag(i);
                    simpleDraweeView.setImageURI(iconInfo.getString("image"));
                    simpleDraweeView.setOnClickListener(new TabRunAdClickListener(this));
                    // Impression URLs are pinged as soon as the icon is added, not when its image
                    // loads.
                    AdUrlPinger.pingAll(showUrls);
                    ViewGroup.LayoutParams llp = adIconLayout.getLayoutParams();
                    // The container takes the icon's height, so a larger configured icon size is
                    // not clipped.
                    if (llp.height != lp.height) {
                        llp.height = lp.height;
                        adIconLayout.setLayoutParams(llp);
                    }
                    adIconLayout.addView(simpleDraweeView);
                }
            }

            // The whole JSON string is handed to the module only when "url_infos" has entries. A
            // missing key throws and is caught below.
            if (urlInfo.getJSONArray("url_infos").length() > 0) {
                ModuleHub.moduleDad().updateData(getContext(), urlInfo.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void bindListeners() {
        // All button clicks go to this class's onClick, which dispatches by view id.
        homePageRecyclerView.setOnHomePageScrollingListener(this);
        tabLayout.setOnTabSelectListener(this);
        slideUpButton.setOnClickListener(this);
        slideDownButton.setOnClickListener(this);

        redBagLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        beginRunningButton.setOnClickListener(this);
        keyLayout.setOnClickListener(this);
        // The weather views may be absent from the layout, so each gets the shared touch listener
        // only when found.
        if (weatherPmText != null)
            weatherPmText.setOnTouchListener(touchListener);
        if (weatherTempText != null)
            weatherTempText.setOnTouchListener(touchListener);
        if (weatherImage != null)
            weatherImage.setOnTouchListener(touchListener);
        if (weatherTipsText != null)
            weatherTipsText.setOnTouchListener(touchListener);
    }

    /**
     * 初始化fragment
     */
    private void initPager() {
        // The fragments are built once. The adapter serves these same instances rather than
        // creating new ones.
        pagerFragments = SportModeFragments.createFragments();
        pagerAdapter = new RunPagerAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The initial page is set before the page listener is added at the end, so this jump does
        // not trigger onPageSelected and switchMode.
        viewPager.setCurrentItem(currentMode.ordinal());
        // The initial fragment is resolved by hand for the same reason.
        currentFragment = (HomeBaseTabFragment) pagerAdapter.getItem(SportMode.getIndexByEnum(currentMode));
        viewPager.addOnPageChangeListener(this);
    }

    private void initTabLayout() {
        // The strip opens on the same page as the pager.
        tabLayout.setViewPager(viewPager, tabTitles, currentMode.ordinal());
    }

    public void setHasShowSlideGuide(boolean show) {
        hasShowSlideGuide = show;
    }

    public void setHasShowRunNotify(boolean show) {
        hasShowRunNotify = show;
    }

    private void refreshAimUi(RunAim runAim) {
        // Each mode has its own DayInfo. With none for the current mode, the counter and ring keep
        // their old values.
        DayInfo dayInfo = runAim.getDayInfoByType(currentMode.value);
        if (dayInfo == null)
            return;
        listAdapter.setSportMode(currentMode.toInt());
        int aim = dayInfo.getAim_distance();
        switch (currentMode) {
            case Run:
                // today_distance is in metres and is shown as kilometres. For example, 5230
                // becomes "5.2".
                distanceCountText.setText(distanceFormat.format(dayInfo.getToday_distance() / 1000f));

                distanceUnitText.setText(getResources().getString(R.string.kilometer));
                break;
            case Deamon:
                // Copies steps into today_distance, so the shared ring code below draws step
                // progress.
                dayInfo.setToday_distance(dayInfo.today_step);
                distanceCountText.setText(String.valueOf(dayInfo.getToday_distance()));
                distanceUnitText.setText(getResources().getString(R.string.step));
                break;
            case Bicycle:
                distanceCountText.setText(distanceFormat.format(dayInfo.getToday_distance() / 1000f));
                distanceUnitText.setText(getResources().getString(R.string.kilometer));
                break;
            case Fitness:
                // Body time in seconds, divided as an integer before formatting. For example, 125
                // s becomes 2, shown as "2.0" minutes. The aim is cut to whole minutes the same
                // way.
                distanceCountText.setText(distanceFormat.format(dayInfo.getToday_body_time() / 60));
                distanceUnitText.setText(getResources().getString(R.string.common_info_minute));
                aim = aim / 60;
                break;
        }
        // With an aim of 0 or below, progress is forced to 0 instead of using today's value.
        circleView.setGoal(aim);
        if (aim > 0) {
            if (currentMode == SportMode.Fitness) {
                circleView.updateProgress((int) dayInfo.getToday_body_time() / 60, currentMode);
            } else {
                circleView.updateProgress(dayInfo.getToday_distance(), currentMode);
            }
        } else {
            circleView.updateProgress(0, currentMode);
        }
    }

    public void refreshTodayInfo() {
        // The start of today, in ms. It is later turned into seconds for the fitness module.
        long lRefreshDayTime = TimeUtil.dayBeginningOf(System.currentTimeMillis());

        if (runAim != null) {
            // Each source only raises the stored value. A local reading lower than the one already
            // in runAim (for example from the server) is ignored.
            int runNewDistance = (int) RunnerDBHelperV2.getInstance().getTodayDistance(0, 1, 4);
            if (runNewDistance > runAim.getDayInfoByType(SportMode.Run.value).getToday_distance()) {
                runAim.getDayInfoByType(SportMode.Run.value).setToday_distance(runNewDistance);
            }

            int bicycleDistance = (int) RunnerDBHelperV2.getInstance().getTodayDistance(3);
            if (bicycleDistance > runAim.getDayInfoByType(SportMode.Bicycle.value).getToday_distance())
                runAim.getDayInfoByType(SportMode.Bicycle.value).setToday_distance(bicycleDistance);

            // For example, a reading of 150000 is logged and stored as 100000.
            int todayStepCount = TodayAchievement.getTodayDisplayUserStepCount();
            if (todayStepCount > MAX_VALID_STEP_COUNT) {
                YDLog.e("tabRunView", " todaySteps :" + todayStepCount);
                todayStepCount = MAX_VALID_STEP_COUNT;
            }

            // A new step maximum also runs the push check.
            if (todayStepCount > runAim.getDayInfoByType(SportMode.Deamon.value).today_step) {
                runAim.getDayInfoByType(SportMode.Deamon.value).today_step = todayStepCount;
                onStepGoalAttainment(todayStepCount);
            }

            long totalSecond = 0;
            try {
                // The module takes the day start in seconds, hence /1000. A failure leaves
                // totalSecond at 0, which never lowers the stored time.
                totalSecond = ModuleHub.moduleFitnessVideo().getDayFitnessVideoCostTime(lRefreshDayTime / 1000);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            if (totalSecond > runAim.getDayInfoByType(SportMode.Fitness.value).getToday_body_time()) {
                runAim.getDayInfoByType(SportMode.Fitness.value).setToday_body_time(totalSecond);
            }

            // The fragment is told first, then the ring and counter are redrawn for currentMode.
            notifyCurrentFragment();
            refreshAimUi(runAim);
        }

    }

    private void notifyCurrentFragment() {
        if (currentFragment != null)
            currentFragment.updateAim(runAim, hasShowSlideGuide, hasShowRunNotify);
    }

    public void markRewardGot(int sportMode, int nUserId) {
        // Only applies to the logged-in user's own aim. Any other uid, or no aim, is ignored.
        if (runAim == null || nUserId != AppInstance.account().uid())
            return;
        boolean rewardGot = false;
        List<DayInfo> day_infos = runAim.getDay_infos();
        if (day_infos != null) {
            int size = day_infos.size();
            for (int idx = 0; idx < size; ++idx) {
                // Marks only the first DayInfo whose kind id matches sportMode.
                if (day_infos.get(idx).getKind_id() == sportMode) {
                    day_infos.get(idx).setReward(1);
                    rewardGot = true;
                    break;
                }
            }
        }

    }

    public void refreshRankData() {
        // The rank score refreshes only for logged-in users on the domestic build.
        if (AppInstance.account().hasLogin() && !AppInstance.isInternational()) {
            UserInstance.rankInstance().refreshScore(false, false, null);
        }

        long lCurTime = System.currentTimeMillis();
        // Throttle: calls at t=0 and t=15 s schedule one task, and a call at t=25 s schedules a
        // second. Each task runs 60 s after it was scheduled.
        if (lCurTime - lastKeyQueryTime >= 20000) {
            lastKeyQueryTime = lCurTime;
            HandlerUtil.runOnUiThreadDelay(new LuckMoneyRefreshTask(this), 60 * 1000);
        }

    }

    public void onTodayStepCountChanged(int todayStepCount) {
        if (runAim != null) {
            int lastTodayStep = runAim.getDayInfoByType(SportMode.Deamon.value).today_step;
            YDLog.e("tabRunView", "onTodayStepCountChanged step : " + todayStepCount + " last : " + lastTodayStep);
            // Only readings under the cap that exceed the stored count are taken. A lower reading,
            // such as after a counter reset, is ignored until it passes the old value.
            if (todayStepCount < MAX_VALID_STEP_COUNT) {
                if (todayStepCount > lastTodayStep) {
                    runAim.getDayInfoByType(SportMode.Deamon.value).today_step = todayStepCount;
                    // The stored count is updated in every mode, but the text, fragment and push
                    // check only change while the step (Deamon) page is shown.
                    if (currentMode == SportMode.Deamon) {
                        distanceCountText.setText(String.valueOf(todayStepCount));
                        // 通知TabRunView刷新
                        if (currentFragment instanceof TabRunView) {
                            ((TabRunView) currentFragment).setStepCount(todayStepCount);
                        }
                        onStepGoalAttainment(todayStepCount);
                    }
                }
            }
        }
    }

    private void onStepGoalAttainment(int todayStepCount) {
        // The aim_distance of the Deamon DayInfo is the step goal.
        int todayAimStepCount = runAim.getDayInfoByType(SportMode.Deamon.value).getAim_distance();

        long lCurTime = System.currentTimeMillis();
        int stepDiff = todayStepCount - lastNotifiedStep;
        boolean bNeedNotify = false;
        // Reaching the goal is a reason to push only when no reward was shown or taken and 20 s
        // have passed since the last push.
        if (todayStepCount > todayAimStepCount && !rewardShown && !UserInstance.userDayGoalAndReward().hasGotReward()
                && (lCurTime - lastStepCheckTime) >= 20000) {
            bNeedNotify = true;
        }
        // Inside 10 minutes with fewer than 200 new steps, the goal rule above decides. Otherwise
        // it pushes anyway. Example: last push at 1000 steps 3 min ago with a goal of 8000. At
        // 1150 nothing is pushed, at 1250 (+250) a push happens, and at 8100 the goal rule pushes.
        if (lCurTime - lastStepCheckTime < TEN_MINUTES_MS && stepDiff < STEP_DELTA_THRESHOLD) {
            bNeedNotify = bNeedNotify;
        } else
            bNeedNotify = true;
        if (bNeedNotify) {
            // A push moves both baselines, so the next delta and elapsed time are measured from
            // here.
            lastNotifiedStep = todayStepCount;
            lastStepCheckTime = lCurTime;
            UserInstance.dataPushMgr().tryPushStep();
            try {
                // The local step database check runs after the push. Its failure is only logged.
                ModuleHub.moduleSport().iStepService().checkLocalStepDB(ShadowApp.context());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        YDLog.e("tabRunView", "onStepGoalAttainment todayStepCount:" + todayStepCount + " , mbGotReward :"
                + UserInstance.userDayGoalAndReward().hasGotReward() + " , todayAimStepCount : " + todayAimStepCount);
    }

    @Override
    public void onClick(View v) {
        // The notify-bar ids can only be clicked after showNotifyBar has inflated the bar and
        // bound them to this listener.
        switch (v.getId()) {
            case R.id.layout_rank:
                // 进排行帮
                ActivityUserRankDetails.open(activity, ActivityUserRankDetails.class);
                Report.reportData("rank_detail_activity", "run_view");
                break;
            case R.id.layout_key:
                // Any failure opening the key page or logging the event is ignored.
                try {
                    ModuleHub.moduleSport().toActivityMyKeyDetail(getContext());
                    MobclickAgent.onEvent(getContext(), "treasure_hunt", "enter_my_key_from_home");
                } catch (Throwable ignored) {
                }
                break;

            case R.id.weather_img:
            case R.id.weather_temp:
            case R.id.weather_pm:
            case R.id.weather_tips:
                onWeatherClicked();
                break;
            case R.id.layout_red_bag:
                ActivityRewardHelper.open(activity, ActivityRewardHelper.class);
                Report.reportMsg("reward_asist", "enter");
                break;
            case R.id.btn_tab_run_slide_up:
                Log.e("test123", "btn_tab_run_slide_up");
                homePageRecyclerView.slideToTop();
                break;
            case R.id.btn_tab_run_slide_down:
                Log.e("test123", "btn_tab_run_slide_down");
                homePageRecyclerView.slideToBottom();
                break;
            case R.id.actionbar_begin_running:
                startSportFromHome();
                break;
            case R.id.ic_close_notify_bar:
                hideNotifyBar();
                break;
            case R.id.btn_notify_check:
                onNotifyCheckClicked();
                break;
            default:
                break;
        }
    }

    private void startSportFromHome() {
        // Reports the current mode's value, then leaves it to SportModeFragments to start the
        // matching sport.
        Report.reportMsg("body_zuji_begin", "run_type : " + currentMode.value);
        SportModeFragments.dispatchRightClick(activity, currentMode);
    }

    public void selectRunMode(int newType) {
        SportMode sportMode = this.currentMode;
        // 1 selects Run and 2 selects Deamon. Any other value keeps the current mode.
        switch (newType) {
            case 1:
                sportMode = SportMode.Run;
                break;
            case 2:
                sportMode = SportMode.Deamon;
                break;
        }
        // A different mode moves the pager, and onPageSelected then switches and saves. The same
        // mode calls switchMode directly, so the UI still refreshes and the mode is saved.
        if (sportMode != currentMode)
            viewPager.setCurrentItem(sportMode.ordinal());
        else
            switchMode(sportMode, true);
    }

    public void requestWeather() {
        // The result is delivered through WeatherCallback.
        UserNetImp.queryWeather(new WeatherCallback(this));
    }

    final void loadCachedWeather() {
        weather = JsonCacheStore.getFromAppPrefs(Weather.class);
        if (weather != null) {
            long nCurTime = System.currentTimeMillis();
            long nSterval = nCurTime - weather.getTimeslamp();
            // The cache is used only when it is 0 to 20 minutes old (1000*60*60/3 = 1200000 ms). A
            // cache 25 minutes old, or dated in the future, triggers a network request instead.
            if (nSterval > 1000 * 60 * 60 * 1f / 3 || nSterval < 0) {
                requestWeather();
            } else {
                showWeather(weather, true);
            }

        } else
            requestWeather();
    }

    public void showWeather(Weather weather, boolean isFromCache) {
        if (weather == null)
            return;

        String weatherUrl = weather.getWeather_icon();
        // Without an icon URL nothing is updated: not the PM text, the temperature, the tip or the
        // holiday background.
        if (!TextUtils.isEmpty(weatherUrl)) {
            weatherImage.setImageURI(Uri.parse(weatherUrl));
            weatherPmText.setText("pm2.5 " + weather.getPm25());
            weatherTempText.setText(weather.getTemp() + "°C");

            // 天气提醒弹窗。
            if (!TextUtils.isEmpty(weather.pop_title) && weatherTipsText != null && !AppInstance.isInternational()) {
                weatherTipsText.setVisibility(View.VISIBLE);
                weatherTipsText.setText(weather.pop_title);
                HandlerUtil.runOnUiThreadDelay(new StatusRefreshTask(this), 4000);
            } else if (weatherTipsText != null)
                weatherTipsText.setVisibility(View.INVISIBLE);

            // 请求到背景图片，就换掉背景图。
            String mainBgUrl = weather.getHoliday_bg();
            // A holiday image replaces the background and sets the flag that stops applyMode from
            // drawing mode backgrounds. An empty URL clears the flag but leaves the current image.
            if (!TextUtils.isEmpty(mainBgUrl)) {
                holidayBgShown = true;
                realBgImage.setImageURI(Uri.parse(mainBgUrl));
            } else {
                holidayBgShown = false;
            }
        }
    }

    final void onWeatherClicked() {
        // Weather taps do nothing on the international build.
        if (AppInstance.isInternational())
            return;
        if (weather != null && !TextUtils.isEmpty(weather.pop_url)) {
            WebActivityDetail_.launch(activity, weather.pop_url);
        }
        // The tip is cleared even when there is no page to open, and the tap is reported in both
        // cases.
        clearWeatherPopTitle();
        Report.reportAd("91_weather_icon_click");
    }

    final void clearWeatherPopTitle() {
        // 将天气弹窗标题隐藏。
        if (weatherTipsText != null)
            weatherTipsText.setVisibility(View.INVISIBLE);
        // 将天气弹窗内容清空。
        if (weather != null && !TextUtils.isEmpty(weather.pop_title)) {
            // The cleared title is written back to the cache, so a later cached showWeather does
            // not bring the tip back.
            weather.pop_title = "";
            JsonCacheStore.putInAppPrefs(weather, true);
        }
    }

    public void onNewRewardConsumed(Intent data) {
        // Clears the wallet's showing flag before the pending list is checked.
        WalletActivity.isRewardShowing = false;
        if (runAim != null && runAim.getNew_rewards() != null && runAim.getNew_rewards().size() > 0) {
            // Drops the oldest pending reward. The fragment is told only when more rewards remain.
            runAim.getNew_rewards().remove(0);
            if (runAim.getNew_rewards().size() > 0)
                notifyCurrentFragment();
        }
    }

    /**
     * EventBus delivers events to methods named onEvent once this view is registered.
     */
    public void onEvent(EventUserRankInfoUpdate e) {
        rankLevelText.setText(String.valueOf(e.rankInfo.getRank()));
    }

    public void onEvent(EventHomePager event) {
        // A reward-helper sync also re-requests the home page info.
        if (event.refreshType == EventHomePager.RefreshType.kSyncRewardHelper) {
            requestRewardHelper();
            registerHomePageListener();
        } else if (event.refreshType == EventHomePager.RefreshType.kSyncFitnessUserPlan) {
            queryFitnessPlan();
        } else if (event.refreshType == EventHomePager.RefreshType.kRefreshTabAdBar) {
            // The first ad-bar event only sets the flag. Each later one re-requests the home page
            // data.
            if (hasRefreshedAd)
                registerHomePageListener();
            hasRefreshedAd = true;
        }
    }

    private void requestRewardHelper() {
        // Sends the user id. The reply is handled by RewardCallback2.
        NetWork.netWork().asyncPostInternal(RewardHelper.kRewardHelperUrl,
                YDHttpParams.genValidParams("user_id", AppInstance.uid()), new RewardCallback2(this));
    }

    @Override
    public void release() {
        // Unregistering comes first, so no event reaches the view while it is being torn down.
        EventBus.getDefault().unregister(this);
        UserInstance.userDayGoalAndReward().setDayGoalsChangedListener(null);
        if (activity != null) {
            // With activity null, showToast does nothing after release.
            activity = null;
        }

        if (circleView != null)
            circleView.release();

        if (homePageInfoHelper != null)
            homePageInfoHelper.release();
    }

    private void showToast(String msg) {
        if (activity != null)
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onListUpdate(BaseList list) {
        // Redraws every card, not just the changed range.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendAtEnd(BaseList list, int errcode) {

    }

    @Override
    public void onScrolled(int scrolledY) {
        // Progress is the scroll distance over 70% of the main view's height, capped at 1. For
        // example, with a height of 1000 px, 350 px gives 0.5 and 900 px gives 1.
        float curScrolledProgress = scrolledY * 1.0F / (mainView.getHeight() * 0.7F);
        curScrolledProgress = curScrolledProgress > 1 ? 1 : curScrolledProgress;
        updateBackgroundAlpha(curScrolledProgress);
    }

    private void updateBackgroundAlpha(float progress) {
        // Below 1, the background blends from transparent toward black40 by progress. At 1 it is
        // solid black40.
        if (progress < 1) {
            mainView.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(activity, progress, R.color.transparent, R.color.black40));
            applyContentAlpha(progress);
        } else {
            mainView.setBackgroundColor(getResources().getColor(R.color.black40));
            applyContentAlpha(1);
        }
    }

    private void applyContentAlpha(float cropRate) {
        // The top section (tabs, pager, ad icons, slide-up button) fades out as 1 - rate while the
        // toolbar and card list fade in at rate. At 0.5 both are half visible.
        tabLayout.setAlpha(1 - cropRate);
        viewPager.setAlpha(1 - cropRate);
        adIconLayout.setAlpha(1 - cropRate);
        slideUpButton.setAlpha(1 - cropRate);
        toolBarLayout.setAlpha(cropRate);
        recyclerView.setAlpha(cropRate);
    }

    @Override
    public void onSlideStateChanged(boolean isCompletePulledOut) {
        // A finished slide snaps to fully showing the list (1) or fully showing the top (0).
        if (isCompletePulledOut) {
            applyContentAlpha(1f);
        } else {
            applyContentAlpha(0f);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // previousMode is saved before currentMode changes, so the background fade runs from the
        // old mode to the new one.
        if (currentPosition != position) {
            previousMode = currentMode;
            currentPosition = position;
            currentMode = SportMode.valueOf(currentPosition);
            switchMode(currentMode, true);
            Report.reportCmd("tab_run_main_pager_selected", currentMode.value);
        }
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resolves the fragment first, so that the step count and notifyCurrentFragment reach the
        // new page.
        currentFragment = (HomeBaseTabFragment) pagerAdapter.getItem(position);
        if (currentFragment instanceof TabRunView) {
            // run fragment page selected, refresh today's runned step count
            ((TabRunView) currentFragment).setStepCount(TodayAchievement.getTodayDisplayUserStepCount());
        }
        previousMode = currentMode;
        currentPosition = position;
        currentMode = SportMode.valueOf(currentPosition);
        // switchMode reads currentMode, so currentMode is updated just above. It runs without
        // checking whether the position actually changed.
        switchMode(currentMode, true);
        notifyCurrentFragment();
        Report.reportCmd("tab_run_main_pager_selected", currentMode.value);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt fragments from pagerFragments. Count and titles share the same index.
     */
    private class RunPagerAdapter extends FragmentPagerAdapter {

        public RunPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pagerFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) pagerFragments.get(position);
        }

    }

    private void switchMode(final SportMode sportMode, boolean anim) {
        // refreshAimUi draws currentMode, not the argument, so callers must set currentMode first.
        if (runAim != null) {
            refreshAimUi(runAim);
        }
        applyMode(sportMode);
        // This flag, despite its name, only controls whether the mode is saved as the home index
        // type.
        if (anim)
            SportUserConfig.getInstance().saveRunIndexType(sportMode.value);
    }

    private void applyMode(SportMode sportMode) {
        // The mode is passed to the config in every case. The background and button below follow
        // the previousMode and currentMode fields, not the argument.
        SportUserConfig.getInstance().setCurrentType(sportMode.value);
        // 如果不是节假日
        if (!holidayBgShown)
            switchBackground(getModeIconRes(previousMode), getModeIconRes(currentMode));
        switch (sportMode) {
            case Run:
                beginRunningButton.setText(getContext().getString(R.string.item_run_view_action_bar_start_run));
                break;
            case Deamon:
                beginRunningButton.setText(getContext().getString(R.string.step_share));
                // Entering the step mode may send a step report.
                reportDeamonStep();
                break;
            case Bicycle:
                beginRunningButton.setText(getContext().getString(R.string.sport_main_TabRunView_start_riding));
                break;
            case Fitness:
                beginRunningButton.setText(R.string.item_run_view_action_bar_start_fitness);
                break;
            default:
                break;
        }
    }

    private int getModeIconRes(SportMode mode) {
        // The walking image is the default for Deamon and any unlisted mode.
        int bgRes = R.mipmap.ic_sport_walking_bg;
        switch (mode) {
            case Run:
                bgRes = R.mipmap.ic_sport_running_bg;
                break;
            case Bicycle:
                bgRes = R.mipmap.ic_sport_riding_bg;
                break;
            case Fitness:
                bgRes = R.mipmap.ic_sport_fitness_bg;
                break;
        }
        return bgRes;
    }

    private void switchBackground(int previousModeBackground, int currentModeBackground) {
        // With the same image on both sides, only the real view changes and no fade runs.
        if (previousModeBackground == currentModeBackground) {
            realBgImage.getHierarchy().setPlaceholderImage(currentModeBackground);
        } else {
            // The real view gets the new image underneath, the fake view shows the old one on top,
            // and the fake view then fades out.
            realBgImage.getHierarchy().setPlaceholderImage(currentModeBackground);
            fakeBgImage.getHierarchy().setPlaceholderImage(previousModeBackground);
            fakeBgImage.setVisibility(VISIBLE);
            crossFadeBackground(1.0f, 0.0f);
        }
    }

    private void crossFadeBackground(float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        // A 500 ms fade. setFillAfter keeps the fake view at alpha 0 afterwards, and
        // HideAnimationListener receives the animation callbacks.
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new HideAnimationListener(this));
        fakeBgImage.startAnimation(animation);
    }

    /**
     * 首页tab选中时触发。
     *
     * @param tab 选中的tab类型
     */
    public void onTabSelected(TabSelectedType tab) {
        // The first selection builds the card list and then consumes firstResume.
        if (!initialized) {
            initRecyclerAdapter();
            onWindowResumed();
        } else {
            // After that, only the talsaro tab type triggers onWindowResumed.
            if (tab == TabSelectedType.kTypeTalsaro)
                onWindowResumed();
            boolean dayChanged = false;
            long lCurTime = System.currentTimeMillis();
            // Day rollover: the reward ops are cleared, the push baselines and rewardShown are
            // reset, the network refresh is re-armed, and the day goal and reward are refreshed
            // with update set.
            if (!TimeUtil.isSameDay(dayStartTime, lCurTime)) {
                RewardOP.clear();
                dayStartTime = lCurTime;
                dayChanged = true;
                needsNetRefresh = true;
                lastNotifiedStep = 0;
                lastStepCheckTime = 0;
                rewardShown = false;
                if (runAim != null)
                    runAim.getTempRunAim();
                refreshDayGoalAndReward(true);
                YDLog.e("tabRunView", "onResume tryRefreshTodayAim todayTime :" + dayStartTime + " , lCurTime:" + lCurTime);
            }

            // Local data is re-read on a rollover, on the UI-refresh flag or on a new run. Both
            // flags are consumed here.
            if (dayChanged || Configs.getInstance().mbNeedFreshUIData || Configs.getInstance().isNewRun()) {
                if (Configs.getInstance().mbNeedFreshUIData)
                    dayStartTime = 0;
                Configs.getInstance().mbNeedFreshUIData = false;
                Configs.getInstance().clearNewRun();
                refreshTodayInfo();
            }
            // Offline, the flag stays set, so the requests are retried on a later selection.
            if (needsNetRefresh && NetStatusObserver.lastStatus().connected) {
                queryFitnessPlan();
                requestRewardHelper();
                needsNetRefresh = false;
            }
            // The step push check runs only once the network refresh has gone out and the step
            // page is current.
            if (runAim != null && !needsNetRefresh && currentMode == SportMode.Deamon) {
                onStepGoalAttainment(TodayAchievement.getTodayDisplayUserStepCount());
            }
            refreshRewardCount();
        }
    }

    private void reportDeamonStep() {
        if (runAim == null)
            return;
        boolean needReport = false;
        // Times are stored as day starts. The default is one day earlier, so the very first call
        // counts as a new day.
        long currentTime = TimeUtil.dayBeginningOf(System.currentTimeMillis());
        long last_report_time = prefs.getLong("last_report_time", currentTime - 24 * 60 * 60 * 1000);
        // Once a full day separates today's start from the stored one, today is stored and a
        // report is forced.
        if ((currentTime - last_report_time) >= 24 * 60 * 60 * 1000) {
            prefs.edit().putLong("last_report_time", currentTime).apply();
            needReport = true;
        }

        int cur_step = runAim.getDayInfoByType(SportMode.Deamon.value).today_step;
        // Without a new day, a report goes out only when steps have grown. Example:
        // lastReportedStep 3000 and cur_step 3000 sends nothing, while 3200 sends and stores 3200.
        if (needReport || lastReportedStep < cur_step) {
            lastReportedStep = cur_step;
            Report.reportSyncMsg("report_deamon_record", "cur_step : " + cur_step);
        }
    }

    public void onEvent(EventKeyUpdate eventKeyUpdate) {
        // -1 asks for a fresh fetch from the server. Any other value is shown directly.
        if (eventKeyUpdate.keyCount != -1) {
            updateKeyCount(eventKeyUpdate.keyCount);
        } else {
            requestKeyChests();
        }
    }

    final void updateKeyCount(int newKeyCount) {
        int curKeyCount = UserInstance.userPreferences("my_key").getInt("cur_keys", 0);
        // The badge shows only keys above the stored count. For example, stored 3 and new 5 shows
        // "2". An equal or smaller count hides it.
        if (newKeyCount > curKeyCount) {
            keyPointView.setVisibility(VISIBLE);
            keyPointView.setText(String.valueOf(newKeyCount - curKeyCount));
        } else {
            keyPointView.setVisibility(GONE);
        }
    }

    final void requestKeyChests() {
        // Nothing is fetched while the treasure feature is off or the network is down.
        if (treasureStopped)
            return;
        if (NetStatusObserver.lastStatus().connected) {
            long curTime = System.currentTimeMillis();
            long lastKeyTime = UserInstance.userPreferences("my_key_time").getLong("cur_key_time", 0);
            long dayTime = TimeUtil.dayBeginningOf(lastKeyTime);
            // Throttled to once every 5 minutes using a stored time, so the limit holds across
            // restarts. A stored 0 always passes.
            if ((curTime - lastKeyTime) >= 5 * 60 * 1000) {
                // If the last fetch was on an earlier day, the whole "my_key_time" file is cleared
                // before the new time is written.
                if (TimeUtil.dayBeginningOf(System.currentTimeMillis()) > dayTime) {
                    UserInstance.userPreferences("my_key_time").edit().clear().apply();
                }
                UserInstance.userPreferences("my_key_time").edit().putLong("cur_key_time", System.currentTimeMillis()).apply();
                YDHttpParams params = YDHttpParams.genValidParams();
                params.put("user_id", AppInstance.uid());
                params.put("offset", 0);
                // Posts the user id with offset 0. The reply goes to CurKeysCallback.
                NetWork.netWork().asyncPostInternal("http://api.sportapp.example/ydchests/get_chests_keys", params, new CurKeysCallback(this));
            }
        }
    }

    public void showNotifyBar(String content, String button, NotifyBarType type) {

        // The stub is inflated once. The later calls below only update the text and the type and
        // animate the bar.
        if (notifyStub == null) {
            notifyStub = (ViewStub) rootView.findViewById(R.id.layout_tab_run_top_notify);
            notifyView = notifyStub.inflate();
            notifyContentText = (TextView) rootView.findViewById(R.id.tv_notify_content);
            notifyButton = (TextView) rootView.findViewById(R.id.btn_notify_check);
            notifyButton.setOnClickListener(this);
            // Check and close both route to onClick.
            rootView.findViewById(R.id.ic_close_notify_bar).setOnClickListener(this);
        }
        notifyContentText.setText(content);
        notifyButton.setText(button);

        // Stored so the check button knows which settings screen to open.
        notifyBarType = type;
        animateNotifyBar(true);
    }

    private void hideNotifyBar() {
        animateNotifyBar(false);
    }

    /**
     * One listener is shared by every show and hide animation.
     */
    Animation.AnimationListener animationListener = new SwitchAnimationListener(this);

    private void animateNotifyBar(boolean show) {
        // The visibility flag is recorded before either animation starts.
        this.notifyShowing = show;
        Animation upAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_enter_alpha_up);
        upAnim.setFillAfter(true);
        upAnim.setAnimationListener(this.animationListener);
        Animation hideAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_exit_alpha_down);
        hideAnim.setFillAfter(true);
        hideAnim.setAnimationListener(this.animationListener);
        // Showing slides the bar in while the top section fades out. Hiding does the reverse.
        // notifyView must already be inflated by showNotifyBar.
        if (show) {
            notifyView.startAnimation(upAnim);
            topLayout.startAnimation(hideAnim);
        } else {
            notifyView.startAnimation(hideAnim);
            topLayout.startAnimation(upAnim);
        }
    }

    private void onNotifyCheckClicked() {
        // The bar is hidden before any settings screen opens.
        hideNotifyBar();
        if (notifyBarType != null) {
            switch (notifyBarType) {
                case LocationType:
                    // Location and recycled types both open the system location settings with
                    // request code 0. The background-reward type opens the auto-start settings,
                    // and other types only hide the bar.
                    activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                    break;
                case BeRecycledType:
                    activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                    break;
                case BackgroundCannotGetRewardType:
                    AutoStartHelper.openAutoStartSettings(activity);
                    break;
                default:
                    break;
            }
        }
    }
}
