/*
 * Hosts the main tabbed screen. A RadioGroup of five tab buttons drives switchTab, which builds
 * each tab's content view on first use, swaps it into the shared content frame and records which
 * tab type is showing. onCreate binds the views, registers this activity on the default EventBus
 * and binds the step-counting service. initViews reads the launch extras to pick the first tab and
 * schedules staggered delayed work: login, the challenge list, background sync and services, and
 * the location permission. Step counts from the bound service, its listener or a broadcast
 * receiver reach the run tab view only while the screen is not paused. EventBus events, permission
 * results and activity results are routed back into the tab views, and onDestroy unregisters and
 * releases all of it.
 */
package com.talsaro.sport.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.litesuits.android.async.TaskExecutor;
import com.litesuits.common.utils.HandlerUtil;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.openutils.YDOpen;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.UninstalledDaemon;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.domain.SiteObject;
import com.talsaro.sport.common.ui.ChoiceDialog;
import com.talsaro.sport.common.widget.ChallengeDialog;
import com.talsaro.sport.controller.DataSyncHelper;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.update.UpdateDialogs;
import com.talsaro.sport.controller.update.VersionUpdater;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.banner.BannerList;
import com.talsaro.sport.controller.net.IntPair;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.controller.record.sync.DataUploadListener;
import com.talsaro.sport.controller.record.sync.EventDataSync;
import com.talsaro.sport.location.SiteCacheHelper;
import com.talsaro.sport.main.activities.run_dialog.ActivityTabRunNotify;
import com.talsaro.sport.main.activities.run_dialog.EventQueryNotify;
import com.talsaro.sport.main.activities.run_dialog.RunNotifyInfo;
import com.talsaro.sport.main.activities.run_dialog.RunNotifyPresenter;
import com.talsaro.sport.main.activities.run_dialog.RunNotifyPresenter2;
import com.talsaro.sport.main.domain.ChallengeNotify;
import com.talsaro.sport.main.domain.NotifyResult;
import com.talsaro.sport.main.entries.NotifyBarType;
import com.talsaro.sport.main.model.EmptyModel;
import com.talsaro.sport.main.view2.TabSelectedType;
import com.talsaro.sport.push.DailyGoalAlarmScheduler;
import com.talsaro.sport.push.PushActivityLauncher;
import com.talsaro.sport.service.YDBraceletService;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.main.circle.CircleTabView;
import com.talsaro.sport.ui.main.tabchallenge.ChallengeTabView2;
import com.talsaro.sport.ui.main.tabdiscovery.VgTabDiscovery;
import com.talsaro.sport.ui.rank.ActiviyGradePopupWindow;
import com.talsaro.yue.aidl.IServiceAutoStepInterface;
import com.talsaro.yue.aidl.IStepCountListener;
import com.talsaro.yuebase.controller.tools.CMonitorMainService;
import com.talsaro.yuebase.controller.tools.Utils;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.location.ILocationMgr;
import com.talsaro.yuebase.imodule.location.IMapTools;
import com.talsaro.yuebase.imodule.location.LocationWithAddress;
import com.talsaro.yuebase.imodule.location.SingleLocWithAddressCallback;
import com.talsaro.yuebase.permission.PermissionRequestCode;
import com.talsaro.yuebase.permission.PermissionUtil;

import de.greenrobot.event.EventBus;

/**
 * Implements ReleaseAble so onDestroy can free the tab views, VersionUpdater.UpdateListener to
 * receive update-check results, and NotifyBarListener, whose onRunNotify, onNotifyCleared and
 * onNotify callbacks feed the run tab view.
 */
public class TabSlimActivity extends ActivitySportBase implements
        ReleaseAble, VersionUpdater.UpdateListener, NotifyBarListener {
    private static final String TAG="TabSlimActivity";
    public static final int SWITCH_TAB_RESULT_CODE = 102;
    public static final int RUN_NOTIFY_REQUEST_CODE = 1023;
    /**
     * Result extra read in onActivityResult. Any child activity that returns it with a PAGE_ value
     * makes this screen select that tab, whatever the request code was.
     */
    public static final String SWITCH_TAB_EXTRA = "activity_main_tab_res_switch_tab";
    /**
     * Preference key passed to Utils to stamp the time of the last location report, so that small
     * moves are reported at most once a day.
     */
    private static final String LAST_REPORT_LOCATION_TS_KEY = "last_report_location_ts";
    /**
     * Request code for the first-launch slide guide. When its result arrives, the run notification
     * check starts, just as the else branch of checkHomePagerSlideGuide starts it when the guide
     * was already shown.
     */
    private static final int HOME_SLIDE_GUIDE_REQUEST_CODE = 1022;
    CMonitorMainService monitorService = null;
    BannerList dataList = new BannerList();
    private ChallengeTabView2 challengeTab = null;
    private VgTabDiscovery discoveryTab = null;
    private String eventCategory = "tabContainer";
    public final static String JUMP_ACTIVITY_EXTRA = "jump_activity";
    /**
     * Extra holding a PAGE_ value for the first tab. onNewIntent reads the same string literal
     * directly, not through this constant.
     */
    public final static String CURRENT_PAGE_EXTRA = "curentPage";
    public final static String FROM_REGIST_EXTRA = "from_regist";
    /**
     * Extra holding an OPEN_FOR_ value. Any value other than OPEN_FOR_TAB forces PAGE_MSG as the
     * first tab in initViews, and onResume resets the field to OPEN_FOR_TAB.
     */
    public final static String OPEN_FOR_EXTRA = "open_for";
    public final static int OPEN_FOR_TAB = 0;
    public final static int OPEN_FOR_RUN = 1;
    public final static int OPEN_FOR_CHALLENGE = 2;
    public final static int OPEN_FOR_ACTIVITY = 3;
    /**
     * Read by applyRunTypeFromIntent and filled by fillLaunchExtras from Configs.g_mTabParam.
     */
    public final static String SET_CUR_RUN_TYPE_EXTRA = "set_cur_run_type";
    /**
     * Destination URL that opens once, the first time the run tab is shown. buildWebDestUrl blanks
     * it after reading it.
     */
    public final static String SET_WEB_DEST_ADDR_EXTRA = "set_web_dest_addr";
    /**
     * selectTab reads this extra in two ways: as an http URL for the group-run tab, or as a
     * keyword (wechat, mall or invite) for the person tab.
     */
    public final static String WALLET_OPEN_EXTRA = "wallet_open";
    public final static String JUMP_OPERATE_EXTRA = "jump_operate";

    /**
     * Tab indices accepted by selectTab, each mapped to one RadioGroup button id. Any other value
     * reaches YDAssert, and if that returns, check is called with -1.
     */
    public final static int PAGE_MSG = 0;
    public final static int PAGE_GROUP_RUN = 1;
    public final static int PAGE_RUN = 2;
    public final static int PAGE_ACTIVITY = 3;
    public final static int PAGE_PERSON = 4;

    TabPersonView personTab = null;
    /**
     * Time of the first back press. A second press within 3000 ms of it exits the app.
     */
    private long lastBackPressTime = 0;
    private int groupRunId = -1;
    public ILocationMgr locationMgr = null;
    /**
     * Set in onPause and cleared in onResume. updateStepCount drops incoming counts while it is
     * true.
     */
    private boolean paused = false;
    /**
     * Cleared in onStop only when the whole app has left the foreground. onRunNotify does not open
     * the notify screen while it is false.
     */
    private boolean isForeground = true;
    /**
     * Makes openWebDestIfNeeded act at most once per activity instance, even when the run tab is
     * shown again and again.
     */
    private boolean webDestOpened = false;
    /**
     * Milliseconds between the launch timestamp extra mlStartTime and initViews.
     * startBackgroundTasks reports it only when it is positive.
     */
    private long startCostTime = 0;
    /**
     * Type of the tab last shown by switchTab. It is passed to the run tab view on every resume.
     */
    private TabSelectedType selectedTabType;
    /**
     * Process-wide flag. It is true from the first onResume until onDestroy, and onPause leaves it
     * set.
     */
    public static Boolean isTabVisible = false;
    /**
     * Static, so the 30-minute throttle in requestLocation also holds across activity instances in
     * the same process.
     */
    private static long lastLocationRequestTime = 0;
    /**
     * Static time of the last update check. checkUpdateIfDue runs at most once every four hours,
     * and onUpdateResult resets this to 0 after a failed check so the next call retries.
     */
    private static long lastUploadCheckTime = 0;
    /**
     * Remote step service interface. It is read in onResume and on exit, and both places handle
     * null, which covers the time before the service connects.
     */
    IServiceAutoStepInterface stepCounter;
    private TabRunView2 talsaroTabView;


    protected RadioGroup tabRadioGroup = null;
    protected FrameLayout tabContentFrame = null;
    /**
     * Sub-tab index taken from the most recent JumpParams event.
     */
    protected int currentTabParam = 0;

    protected View runTabButton;
    protected View activityTabButton;
    View mineNotifyFlag;
    protected FrameLayout contentLayout;

    private int openFor = OPEN_FOR_TAB;
    /**
     * Button id of the tab whose view is in the frame. It starts at -1, so the first switchTab
     * always builds a view; checking the same id again does nothing.
     */
    private int currentTabId = -1;

    private CircleTabView circleTab;
    private RunNotifyPresenter runNotifyDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_main);
        talsaroTabView = null;
        personTab = null;
        discoveryTab = null;
        circleTab = null;

        // Views must be bound before initViews, which uses the buttons and the radio group and
        // selects the first tab.
        bindViews();
        initViews();
        // From here until onDestroy unregisters it, every onEvent and onEventMainThread method of
        // this class receives EventBus posts.
        EventBus.getDefault().register(this);
        if (AppInstance.isInternational()) {
            Configs.getInstance().setDefaultRunLockScreen();
        }
        // The bind result picks the step source. If binding fails, onResume also asks for the
        // broadcast receiver, and registerStateReceiver ignores the repeat call when one is
        // already registered.
        stepServiceBound = bindStepService();

        checkHomePagerSlideGuide();
        closeExpect(this);
    }

    /**
     * On the first launch this shows the slide guide and marks it seen right away, and the run
     * notification check then waits for the guide's result in onActivityResult. Later launches
     * start the check directly for logged-in users outside the international build.
     */
    private void checkHomePagerSlideGuide() {
        SharedPreferences prefs = ShadowApp.preferences();
        if (!prefs.getBoolean("b_show_home_pager_slide_guide", false)) {
            Intent intent = new Intent(this, ActivityHomePagerSlideGuide.class);
            startActivityForResult(intent, HOME_SLIDE_GUIDE_REQUEST_CODE);
            prefs.edit().putBoolean("b_show_home_pager_slide_guide", true).apply();
        } else if (AppInstance.account().hasLogin() && !AppInstance.isInternational()) {
            showRunDialog();
        }
    }

    /**
     * Checks for pending run notifications to show.
     */
    private void showRunDialog() {
        runNotifyDialog = new RunNotifyPresenter(this, this);
        runNotifyDialog.checkRunningNotify();
        if (talsaroTabView != null) {
            // Tells the run tab view that the slide guide has already been dealt with.
            talsaroTabView.setHasShowSlideGuide(true);
        }
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        TabSlimActivity.isTabVisible = true;

        // Registering the receiver only matters as a fallback step source when the service binding
        // failed.
        if (!stepServiceBound) {
            registerStateReceiver();
        }
        MobclickAgent.onResume(this);
        if (personTab != null) {
            personTab.refreshUnreadCount();
        }
        // Passing the stored tab type tells the run tab view which tab is current after the user
        // returns.
        if (talsaroTabView != null) {
            talsaroTabView.onTabSelected(selectedTabType);
        }
        // Pulls the current count at once instead of waiting for the next change. Failures of the
        // remote call are ignored.
        try {
            if (stepServiceBound) {
                if (stepCounter != null) {
                    updateStepCount(stepCounter.getStepCount());
                }
            }
        } catch (Throwable t) {
        }
        // The launch purpose matters only for the first display; initViews is the only place it is
        // read.
        openFor = OPEN_FOR_TAB;
        isForeground = true;
        if (challengeTab != null)
            challengeTab.onResume();
    }

    /**
     * Called after the location permission path, both from requestLocationPermission when location
     * was already granted and from onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeStorage));
    }

    private void bindViews() {
        // contentLayout and tabContentFrame both resolve R.id.content, so they refer to the same
        // frame.
        contentLayout = (FrameLayout) findViewById(R.id.content);
        tabRadioGroup = (RadioGroup) findViewById(R.id.tab_main_rg);
        tabContentFrame = (FrameLayout) findViewById(R.id.content);
        activityTabButton = findViewById(R.id.tab_main_activity);
        runTabButton = findViewById(R.id.tab_main_run);
        mineNotifyFlag = findViewById(R.id.flag_mine_notify);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // If another screen of this app covers this one, isForeground stays true, so run
        // notifications can still open.
        if (!AndroidUtils.isAppRunningForeground(this)) {
            isForeground = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The daily goal check is rescheduled on every pause, so it is in place whenever the user
        // leaves.
        DailyGoalAlarmScheduler.getInstance().scheduleDailyCheck();
        paused = true;
        MobclickAgent.onPause(this);
        if (challengeTab != null)
            challengeTab.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as those in selectTab, read the extras of
        // this new intent.
        setIntent(intent);
        int tabId = intent.getIntExtra("curentPage", -1);
        if (-1 != tabId) {
            selectTab(tabId);
        }
        // The daily goal and reward data is refreshed unless the extra named key carries that same
        // word, ignoring case. A missing extra also leads to a refresh.
        String from = intent.getStringExtra("key");
        if (!"key".equalsIgnoreCase(from)) {
            UserInstance.userDayGoalAndReward().tryRefresh(true, null);
            if (discoveryTab != null) {
            }
        }
    }

    /**
     * EventBus message that asks this screen to switch tabs. onEvent passes runType to selectTab
     * and stores subTab; the three-argument constructor leaves subTab at 0.
     */
    public static class JumpParams {
        int tabIndex, runType, subTab;
        boolean openNow;
        public JumpParams(int tabId, int type, boolean now) {
            tabIndex = tabId;
            openNow = now;
            runType = type;
        }
        public JumpParams(int tabId, int type, int subType, boolean now) {
            tabIndex = tabId;
            openNow = now;
            runType = type;
            subTab = subType;
        }
    }

    public void onEvent(JumpParams params) {
        if (params.openNow) {
            closeExpect(this);
        }
        currentTabParam = params.subTab;
        selectTab(params.runType);
    }

    public void onEvent(EmptyModel emptyModel) {
        refreshMineTab();
    }

    /**
     * Sent in reaction to an EmptyModel event. It re-registers the home page listener of the run
     * tab view if that view exists.
     */
    private void refreshMineTab() {
        if (talsaroTabView != null) {
            talsaroTabView.registerHomePageListener();
        }
    }

    /**
     * Binds with BIND_IMPORTANT to the step service class supplied by the sport module. Any
     * exception is logged and counts as a failed bind, so the method returns false.
     */
    private boolean bindStepService() {
        boolean ans = false;
        try {
            ans = bindService(
                    new Intent(this, ModuleHub.moduleSport().getStepService()),
                    stepServiceConnection, Context.BIND_IMPORTANT);
        } catch (Throwable t) {
            YDLog.e(TAG, "bindStepService", t);
        }
        return ans;
    }

    /**
     * On Android, unbinding a connection that never bound throws IllegalArgumentException, and the
     * catch absorbs that case.
     */
    private void unbindStepService() {
        try {
            if (stepServiceConnection != null) {
                unbindService(stepServiceConnection);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Registers a listener on dataList and calls it once with the current contents, so cached data
     * shows at once. A network refresh follows two seconds later, but only if the last known
     * network status was connected.
     */
    final void refreshChallengeList() {
        BaseList.OnListUpdateListener l = new TabListUpdateListener(this);
        dataList.registerOnListUpdateListener(l);
        l.onListUpdate(dataList);
        if (NetStatusObserver.lastStatus().connected) {
            HandlerUtil.runOnUiThreadDelay(new RefreshDataTask(this), 2000L);
        }
    }

    /**
     * Maps a PAGE_ index to its button id and checks that button. The RadioGroup listener then
     * calls switchTab, so views change only through the check.
     */
    public void selectTab(int tabId) {
        int checkedId = -1;
        switch (tabId) {
            case PAGE_MSG:
                checkedId = R.id.tab_main_msg;
                break;
            case PAGE_RUN:
                checkedId = R.id.tab_main_run;
                break;
            case PAGE_ACTIVITY:
                checkedId = R.id.tab_main_activity;
                break;
            case PAGE_GROUP_RUN:
                checkedId = R.id.tab_main_group_run;
                // When the group-run tab is selected and the wallet extra holds an http URL, that
                // URL also opens in the web detail screen.
                if (getIntent() != null && getIntent().getStringExtra(WALLET_OPEN_EXTRA) != null
                        && getIntent().getStringExtra(WALLET_OPEN_EXTRA).startsWith("http")) {
                    Intent goto_url = new Intent();
                    goto_url.setClass(this, WebActivityDetail_.class);
                    goto_url.putExtra("open_url", getIntent().getStringExtra(WALLET_OPEN_EXTRA));
                    startActivity(goto_url);
                }
                break;
            case PAGE_PERSON:
                checkedId = R.id.tab_main_person;
                // The keyword actions run only if the person view already exists. On the very
                // first selection personTab is still null, because switchTab builds it only after
                // the check below.
                if (personTab != null && getIntent() != null) {
                    String open = getIntent().getStringExtra(WALLET_OPEN_EXTRA);
                    if (open != null && open.equals("wechat")) {
                        personTab.openMineRank();
                    } else if (open != null && open.equals("mall")) {
                        personTab.openMall();
                    } else if (open != null && open.equals("invite")) {
                        personTab.openInvite();
                    }
                }
                // The operation JSON from the intent is handed to PushActivityLauncher each time
                // the person tab is selected.
                PushActivityLauncher.openActivityFromJson(this, getIntent().getStringExtra(JUMP_OPERATE_EXTRA));
                break;
            default:
                YDAssert.assertTrue(false);
        }
        tabRadioGroup.check(checkedId);
    }

    // Shows the content view belonging to the checked tab button.
    final void switchTab(int checkedId) {
        // Checking the same id twice does nothing, so each view is built and refreshed only when
        // the tab actually changes.
        if (checkedId != currentTabId) {
            currentTabId = checkedId;
            try {
                // Only one tab view is in the frame at a time, while the others stay cached in
                // their fields for reuse.
                tabContentFrame.removeAllViews();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            switch (checkedId) {
                case R.id.tab_main_msg:
                    // The message button hosts the run view, and it is tracked as kTypeTalsaro.
                    if (talsaroTabView == null) {
                        talsaroTabView = new TabRunView2(this, false);
                    }
                    tabContentFrame.addView(talsaroTabView);
                    MobclickAgent.onEvent(this, eventCategory, "rank");
                    talsaroTabView.refreshHomePage();
                    selectedTabType = TabSelectedType.kTypeTalsaro;
                    break;
                case R.id.tab_main_group_run:
                    if (challengeTab == null) {
                        challengeTab = new ChallengeTabView2(this);
                    }
                    tabContentFrame.addView(challengeTab);
                    MobclickAgent.onEvent(this, eventCategory, "challenge");
                    selectedTabType = TabSelectedType.kTypeChallenge;
                    break;
                case R.id.tab_main_run:
                    if (discoveryTab == null) {
                        discoveryTab = new VgTabDiscovery(this);
                    }
                    // Runs before the view is added, so a pending destination URL opens in its own
                    // screen the first time the run tab is shown.
                    openWebDestIfNeeded();
                    tabContentFrame.addView(discoveryTab);
                    MobclickAgent.onEvent(this, eventCategory, "foot");
                    selectedTabType = TabSelectedType.kTypeDiscovery;
                    discoveryTab.refresh();
                    break;
                case R.id.tab_main_activity:
                    if (circleTab == null) {
                        circleTab = new CircleTabView(this);
                    }
                    tabContentFrame.addView(circleTab);
                    MobclickAgent.onEvent(this, eventCategory, "circle");
                    selectedTabType = TabSelectedType.kTypeCircle;
                    break;
                case R.id.tab_main_person:
                    if (personTab == null) {
                        personTab = new TabPersonView(this, dataList);
                    }
                    tabContentFrame.addView(personTab);
                    if (personTab != null) {
                        personTab.refreshUnreadCount();
                        personTab.refreshHeader();
                    }
                    MobclickAgent.onEvent(this, eventCategory, "person");
                    selectedTabType = TabSelectedType.kTypeMine;
                    break;
                default:
                    break;
            }
        }
    }

    public void initViews() {
        // International builds hide the run and activity buttons.
        if (AppInstance.isInternational()) {
            runTabButton.setVisibility(View.GONE);
            activityTabButton.setVisibility(View.GONE);
        } else {
            runTabButton.setVisibility(View.VISIBLE);
            activityTabButton.setVisibility(View.VISIBLE);
        }
        // Tags crash reports with the current user id.
        Crashlytics.getInstance().core.setLong("user_id", AppInstance.uid());
        // Registered every time here. The null check inside registerStateReceiver stops onResume
        // from registering a second receiver.
        registerStateReceiver();
        applyRunTypeFromIntent();
        // The check is cleared before the listener is attached, so the selectTab below always
        // counts as a change.
        tabRadioGroup.clearCheck();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        openFor = getIntent().getIntExtra(OPEN_FOR_EXTRA, OPEN_FOR_TAB);
        // Example: open_for=1 together with curentPage=4 still opens PAGE_MSG. With open_for
        // absent and curentPage=4 the person tab opens, and with both absent PAGE_MSG opens.
        int defaultTab = openFor != OPEN_FOR_TAB ? PAGE_MSG : getIntent().getIntExtra(CURRENT_PAGE_EXTRA, PAGE_MSG);
        groupRunId = getIntent().getIntExtra("group_run_id", -1);

        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });

        // The listener is attached first, so this check builds the first tab view.
        selectTab(defaultTab);


        startCostTime = System.currentTimeMillis();
        // Example: an mlStartTime of 1200 ms ago gives 1200. A missing extra defaults to the same
        // current time and gives 0, which is not reported.
        startCostTime -= getIntent().getLongExtra("mlStartTime", startCostTime);

        // Startup work is staggered after the views are ready: login at 100 ms, the challenge list
        // at 400 ms, background tasks at 500 ms and the location permission at 5000 ms.
        runOnUiThreadDelay(400, new Runnable() {
            @Override
            public void run() {
                refreshChallengeList();
            }
        });
        runOnUiThreadDelay(5000, new Runnable() {
            @Override
            public void run() {
                requestLocationPermission();
            }
        });

        // Listens for finished downloads, so the update APK download can continue in
        // UpdateLoadingActivity.
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, downloadFilter);
        AppInstance.account().refreshAccountInfo(false, null);

        runOnUiThreadDelay(100, new Runnable() {
            @Override
            public void run() {
                UserInstance.dataSyncController().tryLogin();
            }
        });

        // Besides checking the button, a click runs the extra per-tab actions of selectTab, such
        // as the wallet keyword handling for the person tab.
        findViewById(R.id.tab_main_person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(PAGE_PERSON);
            }
        });

        findViewById(R.id.tab_main_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(PAGE_MSG);
            }
        });
        runOnUiThreadDelay(500, new Runnable() {
            @Override
            public void run() {
                startBackgroundTasks();
            }
        });
    }


    /**
     * If fine location is already granted, the storage permission is checked and a location fix
     * follows 4 seconds later. Otherwise nothing more happens here, and a later location
     * permission result is handled in onRequestPermissionsResult.
     */
    final void requestLocationPermission() {
        if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
                PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeLocation))) {
            requestStoragePermission();
            runOnUiThreadDelay(4000, new Runnable() {
                @Override
                public void run() {
                    requestLocation();
                }
            });
        }
    }

    /**
     * Receives the result of a sync started by showSyncResultDialog and shows a dialog with two
     * choices. After success, choice 0 finishes this activity; after failure, choice 0 starts the
     * same sync type again. The other choice does nothing more in either case.
     */
    private class SyncDialogCallback implements ChoiceDialog.ChoiceListener,
            DataSyncHelper.SyncCallback {
        @Override
        public void onDialogDismissed() {
        }

        private int syncType;
        private boolean syncSucceeded;
        private ChoiceDialog resultDialog;

        private SyncDialogCallback(int type) {
            syncType = type;
        }

        @Override
        public void onResult(boolean succeeded) {
            syncSucceeded = succeeded;
            if (succeeded) {
                resultDialog = new ChoiceDialog(new String[] {
                        getResources()
                                .getString(R.string.sport_main_TabSlimActivity_back_to_qq_health),
                        getResources()
                                .getString(R.string.sport_main_TabSlimActivity_stay_in_talsaro) },
                        getResources()
                                .getString(R.string.sport_main_TabSlimActivity_synchronous_data_to_QQ_health_successfully),
                        this,
                        TabSlimActivity.this,
                        true);
            } else {
                resultDialog = new ChoiceDialog(
                        new String[] {
                                getResources()
                                        .getString(R.string.sport_main_TabSlimActivity_try_again),
                                getResources()
                                        .getString(R.string.sport_main_TabSlimActivity_synchronous_late) },
                        getResources()
                                .getString(R.string.sport_main_TabSlimActivity_synchronous_error),
                        this,
                        TabSlimActivity.this,
                        false);
            }
            resultDialog.show();
        }

        @Override
        public void onChoiceSelected(int position) {
            if (syncSucceeded) {
                if (position == 0) {
                    finish();
                }
            } else {
                if (position == 0) {
                    showSyncResultDialog(syncType);
                }
            }
        }
    }

    /**
     * A successful push of records or steps refreshes the rank data, and a failed one refreshes
     * only today's figures. Other actions are only logged.
     */
    public void onEvent(EventDataSync evt) {
        YDLog.e(TAG, "event :" + evt.action);
        if (evt.action == EventDataSync.Action.kPushRecordSuccess || evt.action == EventDataSync.Action.kPushStepSuccess) {
            if (talsaroTabView != null) {
                talsaroTabView.refreshRankData();
            }
        } else if (evt.action == EventDataSync.Action.kPushRecordFail || evt.action == EventDataSync.Action.kPushStepFail) {
            if (talsaroTabView != null) {
                talsaroTabView.refreshTodayInfo();
            }
        }
    }

    /**
     * IntPair carries the user in first and the reward kind in second, and markRewardGot takes
     * them in the reverse order.
     */
    public void onEvent(IntPair evt) {
        YDLog.e(TAG, " chanllenge Reward kind " + evt.second +" , user : " + evt.first);
        if (talsaroTabView != null) {
            talsaroTabView.markRewardGot(evt.second, evt.first);
        }
    }
    public void onEvent(EventQueryNotify notify) {
        if (notify.type == EventQueryNotify.NotifyType.kCloseNotify) {
            closeExpect(this);
        }
    }

    /**
     * Sync type 0 does nothing. Types 1 and 2 switch the run tab to that mode and start a sync
     * reported by notification, with SyncDialogCallback handling the result. Type 3 selects the
     * mode and shows the success dialog without syncing, and any other non-zero value only selects
     * the mode.
     */
    private void showSyncResultDialog(final int syncType) {
        if (syncType != 0) {
            if (talsaroTabView != null) {
                talsaroTabView.selectRunMode(syncType);
            }
            if (syncType == 1 || syncType == 2) {
                String notifyTitle = DataSyncHelper.getSyncTitle();
                DataSyncHelper.getInstance().startSync(DataSyncHelper.NotifyWay.kNotifyNotification, notifyTitle,
                        this, new SyncDialogCallback(syncType));
            } else if (syncType == 3) {
                new ChoiceDialog(new String[] {
                        getResources()
                                .getString(R.string.sport_main_TabSlimActivity_back_to_qq_health),
                        getResources()
                                .getString(R.string.sport_main_TabSlimActivity_stay_in_talsaro) },
                        getResources()
                                .getString(R.string.sport_main_TabSlimActivity_synchronous_data_to_QQ_health_successfully),
                        new ChoiceDialog.ChoiceListener() {
                            @Override
                            public void onChoiceSelected(int position) {
                                if (position == 0) {
                                    finish();
                                }
                            }

                            @Override
                            public void onDialogDismissed() {
                            }
                        }, this, true).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request code is handled. The storage check follows whether or not
        // location was granted.
        if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeLocation)) {
            if (PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                requestLocation();
            } else {
                YDLog.e(TAG, "onRequestPermissionsResult fail");
            }
            requestStoragePermission();
        }
    }

    /**
     * Checks for a rank promotion on each account update. The first rank seen is stored; after
     * that, a higher rank opens the grade popup and is stored. Example: with 3 stored, a rank of 5
     * shows the popup and stores 5, while a rank of 2 does nothing. A stored 0 counts as no value
     * yet.
     */
    public void onEventMainThread(Account.UserObjectHolder event) {
        if (AppInstance.account().hasLogin()) {
            int rank = event.getUserObject2().getRank();
            SharedPreferences sharedPre = UserInstance.userPreferences(
                    "local_rank_info");
            int localRank = sharedPre.getInt("local_rank", 0);

            if (localRank == 0) {
                SharedPreferences.Editor e = sharedPre.edit();
                e.putInt("local_rank", rank).apply();
            } else {
                if (rank > localRank) {
                    Intent intent = new Intent();// 创建Intent对象
                    intent.setClass(TabSlimActivity.this, ActiviyGradePopupWindow.class);
                    Bundle b = new Bundle();
                    b.putInt("rank", rank);
                    intent.putExtras(b);
                    startActivity(intent);
                    SharedPreferences.Editor e = sharedPre.edit();
                    e.putInt("local_rank", rank).apply();
                }
            }
        }
    }

    /**
     * Starts sync and long-running services once after startup. Most steps that can throw are
     * wrapped on their own so that one failure does not stop the rest. The push, upload and pull
     * calls, the monitor start and the checks at the end are not wrapped.
     */
    public void startBackgroundTasks() {
        UserInstance.dataPushMgr().tryPushRecord(true);
        UserInstance.dataPushMgr().tryPushFitnessVideoRecord(null);
        UserInstance.dataPushMgr().tryUpload((DataUploadListener) null);
        UserInstance.dataPullMgr().tryPull();
        try {
            ModuleHub.moduleSport().iStepService().tryStart(ShadowApp.context());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            // The bracelet service needs API level 18, where Bluetooth Low Energy was added, and a
            // bound device recorded in Configs.
            if (Build.VERSION.SDK_INT >= 18 && Configs.getInstance().isBinded()) {
                YDBraceletService.start(getApplicationContext());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            new UninstalledDaemon(NetWork.version,
                    NetWork.channel, NetWork.phoneType,
                    Integer.toString(NetWork.sdkVersion), NetWork.osVersion);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            ModuleHub.moduleReview().getWaterMaskMgr().trySync();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            Intent _intent = new Intent(getApplicationContext(), AlarmService.class);
            getApplicationContext().startService(_intent);
        }catch (Throwable t) {
        }
        monitorService = new CMonitorMainService(getApplicationContext());
        monitorService.tryStartMonitor();
        // The start time is reported only when the launch extra gave a positive gap.
        if (startCostTime > 0) {
            Report.reportData("start_cost_time", Long.toString(startCostTime));
        }
        try {
            ModuleHub.moduleHardwareOpen().onAppEnterForeground();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Both checks limit themselves: updates run at most every four hours and the protected-app
        // check at most once a day.
        checkUpdateIfDue();
        checkProtectApp();
    }

    /**
     * Converts the run type from the launch extra into the index saved in SportUserConfig: 0
     * becomes 2, 1 becomes 0 and 2 becomes 3. An absent extra (-1) or any other value leaves the
     * setting unchanged.
     */
    private void applyRunTypeFromIntent() {
        int runTypeFromIntent = getIntent().getIntExtra(SET_CUR_RUN_TYPE_EXTRA, -1);
        if (runTypeFromIntent != -1) {
            if (runTypeFromIntent == 0) {
                SportUserConfig.getInstance().saveRunIndexType(2);
            } else if (1 == runTypeFromIntent) {
                SportUserConfig.getInstance().saveRunIndexType(0);
            } else if (2 == runTypeFromIntent) {
                SportUserConfig.getInstance().saveRunIndexType(3);
            }
        }
    }

    /**
     * Handles two broadcast actions. A new daily step count goes to updateStepCount, as 0 when the
     * extra is missing, and the move-to-back action sends the whole task to the background.
     */
    class TabStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            YDLog.e(TAG, "Action : " + intent.getAction());
            if (intent.getAction().equalsIgnoreCase("kActionDayStepCountChanged")) {
                int ts = intent.getIntExtra("kKeyTodayStepCount", 0);
                updateStepCount(ts);
            } else if ("ACTION_YD_MOVE_TO_BACK".equalsIgnoreCase(intent.getAction())) {
                try {
                    TabSlimActivity.this.moveTaskToBack(true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Reacts only to finished downloads whose id matches the APK download id recorded by
     * VersionUpdater, and other actions or downloads return early. A missing id extra reads as -1.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            long apkId = VersionUpdater.getInstance().getApkDownloadId();
            if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
                    || intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != apkId) {
                return;
            }

            Intent i = new Intent(TabSlimActivity.this, UpdateLoadingActivity.class);
            i.putExtra("downloadApkId", apkId);
            startActivity(i);
        }
    };

    /**
     * Double-press exit. The first press shows a toast and stamps the time, and a second press
     * within 3000 ms sends the close report broadcast and finishes. Example: presses at 0 and 2500
     * ms exit, while presses at 0 and 3500 ms only show the toast again. The very first press
     * always shows the toast, since the stored time starts at 0.
     */
    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        if (current - lastBackPressTime > 3000) {
            Toast.makeText(this, getString(R.string.exit_tips), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            sendBroadcast(new Intent("action_report_close_app"));
            finish();
            runOnUiThreadDelay(1000, false, new Runnable() {
                @Override
                public void run() {
                    if (stepCounter != null) {
                        try {
                            stepCounter.saveRecord("");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Ending the process also drops any work still queued on the UI thread, which
                    // is why the step record is saved first.
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Undoes the setup of onCreate and initViews: receivers, the service binding, the EventBus
     * registration, the tab views, the updater and the location manager.
     */
    @Override
    protected void onDestroy() {
        try {
        if (stateReceiver != null) {
            this.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        } catch (Throwable t) {
        }
        unbindStepService();
        dataList.cancel();
        EventBus.getDefault().unregister(this);
        release();
        VersionUpdater.release();
        TabSlimActivity.isTabVisible = false;
        if (locationMgr != null) {
            locationMgr.stopLocation();
            locationMgr = null;
        }

        // The field is set to null after unregistering, so it also records whether the receiver is
        // still registered.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Frees each tab view once and sets its field to null, so a second call skips them.
     * discoveryTab only has its drawables unbound, with no release call.
     */
    @Override
    public void release() {
        if (challengeTab != null) {
            challengeTab.release();
            unbindDrawables(challengeTab);
            challengeTab = null;
        }
        if (personTab != null) {
            personTab.release();
            unbindDrawables(personTab);
            personTab = null;
        }
        if (discoveryTab != null) {
            unbindDrawables(discoveryTab);
            discoveryTab = null;
        }
        if (talsaroTabView != null) {
            talsaroTabView.release();
            talsaroTabView = null;
            // talsaroTabView is set to null before this call, so the drawables of this view are
            // never unbound here; the other tabs unbind before clearing.
            unbindDrawables(talsaroTabView);
        }
        if (circleTab != null) {
            circleTab.release();
            unbindDrawables(circleTab);
            circleTab = null;
        }
        if (runNotifyDialog != null) {
            runNotifyDialog.release();
            runNotifyDialog = null;
        }
    }

    /**
     * Static nested class, so it holds no reference to the activity while a location request is
     * pending. It saves each fix into the site cache, copying the address fields only when the fix
     * has them, and may then report the coordinates.
     */
    private static class LocationReportCallback implements SingleLocWithAddressCallback {
        @Override
        public void onGelLocation(LocationWithAddress location, String errInfo) {
            if (null != location) {
                double lat = location.latitude;
                double lon = location.longitude;

                SiteObject siteObject = SiteCacheHelper.getInstance().getSiteObject();
                double lastLon = siteObject.getLongitude();
                double lastLat = siteObject.getLatitude();
                siteObject.setLongitude(lon);
                siteObject.setLatitude(lat);

                if (location.hasAddress) {
                    siteObject.setAddress(location.address);
                    siteObject.setProvince(location.province);
                    siteObject.setCity(location.city);
                    siteObject.setArea(location.district);
                    siteObject.setCityCode(location.cityCode);
                }

                SiteCacheHelper.getInstance().saveSiteObject(siteObject);

                // Distance is measured from the cached position as it was before this fix
                // overwrote it. A report is skipped when the new fix is under 1000 m from it and a
                // report was already made today, so a move of 1000 m or more reports again the
                // same day. A report also needs a connected network, and the timestamp is stamped
                // only when one is sent.
                boolean distanceWithinRange = IMapTools.calculateDistance(lon, lat,
                        lastLon, lastLat) < 1000;
                boolean checkResult = Utils.isActionPerformedToday(LAST_REPORT_LOCATION_TS_KEY, true);

                if (distanceWithinRange && checkResult) {
                    // distance within 1km is limited to update once a day
                } else {
                    if (NetStatusObserver.lastStatus().connected) {
                        Utils.setActionLastTs(LAST_REPORT_LOCATION_TS_KEY, true);
                        Report.tryReportGaodeLoc(lon, lat);
                    }
                }
            }
        }
    }

    /**
     * Allows at most one single-fix request per 30 minutes (1000*60*30 ms), across instances. The
     * time is stamped before the request, so a request that throws also waits the full interval.
     */
    final void requestLocation() {
        if (System.currentTimeMillis() - lastLocationRequestTime > 1000 * 60 * 30) {
            lastLocationRequestTime = System.currentTimeMillis();
            try {
                ModuleHub.moduleLocation()
                        .locMapControl(SportUserConfig.getInstance().locMapType())
                        .requestSingleLoc(new LocationReportCallback());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // YDOpen receives every result first.
        YDOpen.instance().onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra(SWITCH_TAB_EXTRA)) {
            int tabId = data.getIntExtra(SWITCH_TAB_EXTRA, -1);
            if (tabId != -1) {
                selectTab(tabId);
            }
        }
        // A RESULT_OK with no data gets an empty Intent, so onNewRewardConsumed always receives a
        // non-null value. talsaroTabView is not checked for null here.
        if (requestCode == HomeBaseTabFragment.REQUEST_WALLET) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    data = new Intent();
                }
                talsaroTabView.onNewRewardConsumed(data);
            } else if (resultCode == 11) {
                Configs.getInstance().saveStringData("wx_rank_tips_show", AppInstance.uid() + "-true");
            }
        } else if (requestCode == 2001) {
            // For request 2001, the run screen opens only if GPS was switched on by the time the
            // user returns.
            LocationManager status = (LocationManager) (this.getSystemService(Context.LOCATION_SERVICE));
            if (status.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Intent intent = ModuleHub.moduleSport().runActivityIntent(this, null);
                startActivity(intent);
            }
        } else if (requestCode == 5331) {
            // For request 5331, the person tab list is rebuilt only on RESULT_OK.
            if (personTab != null && Activity.RESULT_OK == resultCode) {
                personTab.resetAdapter();
            }
        } else if (requestCode == HOME_SLIDE_GUIDE_REQUEST_CODE) {
            if (AppInstance.account().hasLogin() && !AppInstance.isInternational()) {
                showRunDialog();
            }
        } else if (requestCode == RUN_NOTIFY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onNotifyCleared();
        }
    }

    /**
     * Starts true and is overwritten by the bindService result in onCreate. onResume uses it to
     * choose between the service and the broadcast receiver as the step source.
     */
    boolean stepServiceBound = true;
    /**
     * Binder callback object for the step service. Each count it receives goes through
     * updateStepCount.
     */
    StepCountListener stepCountListener = new StepCountListener();

    /**
     * The same connection object is used by bindStepService and unbindStepService.
     */
    private ServiceConnection stepServiceConnection = new TabServiceConnection(this);

    class StepCountListener extends IStepCountListener.StepCountListenerStub {
        private StepCountListener() {
        }

        @Override
        public void onStepCountChanged(final int count) {
            updateStepCount(count);
        }
    }

    /**
     * Every step source ends here: the service query, the listener and the broadcast. Counts are
     * dropped while the screen is paused or before the run view exists, and onResume then pulls a
     * fresh count.
     */
    void updateStepCount(int ts) {
        if (talsaroTabView != null && !paused) {
            talsaroTabView.onTodayStepCountChanged(ts);
        }
    }

    private TabStateReceiver stateReceiver = null;

    /**
     * Creates and registers the receiver only once. The lowest priority places it last among the
     * receivers of an ordered broadcast.
     */
    private void registerStateReceiver() {
        if (stateReceiver == null) {
            stateReceiver = new TabStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("kActionDayStepCountChanged");
            filter.addAction("ACTION_YD_MOVE_TO_BACK");
            filter.setPriority(Integer.MIN_VALUE);
            this.registerReceiver(stateReceiver, filter);
        }
    }

    @Override
    public void onRunNotify(RunNotifyInfo info) {
        // The notification is marked as shown today before anything else, even when nothing is
        // displayed. An empty list goes straight to onNotifyCleared. Otherwise the notify screen
        // opens for a result only while the app is in the foreground, and in the background the
        // info is dropped without clearing.
        RunNotifyPresenter2.markShownToday();
        if (info.notifyInfoList().isEmpty()) {
            YDLog.d(TAG, "no notify window, show record reward");
            onNotifyCleared();
        } else {
            if (isForeground) {
                Intent intent = new Intent(this, ActivityTabRunNotify.class);
                intent.putExtra("notify_info_v2", info);
                startActivityForResult(intent, RUN_NOTIFY_REQUEST_CODE);
                overridePendingTransition(R.anim.anim_enter_alpha_up, 0);
                YDLog.d(TAG, "show notify window");
            }
        }
    }

    @Override
    public void onNotifyCleared() {
        // Reached from an empty notification list or from a RESULT_OK of the notify screen. It
        // marks the run notification as handled on the run tab and refreshes today's figures.
        YDLog.d(TAG, "showRecordReward");
        if (talsaroTabView != null) {
            talsaroTabView.setHasShowRunNotify(true);
            talsaroTabView.refreshTodayInfo();
        }
    }

    @Override
    public void onNotify(final String title, final String jsonStrGuides, NotifyBarType nt) {
        // Forwards a top notification bar to the run tab. Without a run view the bar is dropped
        // but still logged.
        if (talsaroTabView != null) {
            talsaroTabView.showNotifyBar(title, jsonStrGuides, nt);
        }
        YDLog.d(TAG, "showTopNotifyBar, content is " + title);
    }

    public void showChallengeDialog(NotifyResult guides) {
        try {
            // Uses only the first guide, cast to ChallengeNotify, and a null result or a null or
            // empty guide list shows nothing. show() runs before the title, texts and image are
            // set, and if showing fails the setters still run. A guide of another type ends in the
            // outer catch.
            if (guides != null && guides.getGuides() != null && guides.getGuides().size() > 0) {
                final ChallengeNotify notify = (ChallengeNotify) guides.getGuides().get(0);
                final ChallengeDialog cd = new ChallengeDialog(this);
                try {
                    cd.show();
                } catch (Exception e) {
                }
                cd.setDialogTitle(notify.getTitle());
                cd.setDialogContent(notify.getContent());
                cd.setDialogSubTitle(notify.getSub_title());
                cd.setDialogGotoAction(notify.getLink_name());
                cd.setImageBg(notify.getIcon_url());

                cd.setGotoAction(new ChallengeDialogClickListener(this, notify, cd));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void checkUpdateIfDue() {
        // Runs at most once every four hours (AlarmManager.INTERVAL_HOUR * 4). Off Wi-Fi, if a
        // forced new version is already known, the dialog is shown at once without a new check.
        // Otherwise a new check reports back through onUpdateResult.
        if (System.currentTimeMillis() - lastUploadCheckTime >= AlarmManager.INTERVAL_HOUR * 4) {
            lastUploadCheckTime = System.currentTimeMillis();
            VersionUpdater updater = VersionUpdater.getInstance();

            if (!NetStatusObserver.lastStatus().isWifi && updater.hasNewVersion() && updater.isForceUpdate()) {
                tryUploadUpdate(updater);
            } else {
                updater.checkUpdate(this);
            }
        }
    }

    @Override
    public void onUpdateResult(VersionUpdater updater, NetResult res) {
        // A failed check clears the timestamp so the next startBackgroundTasks retries at once,
        // and a successful one shows a prompt only while this activity is still running.
        if (!res.ok()) {
            lastUploadCheckTime = 0;
        }
        if (res.ok() && updater != null && isRunning()) {
            tryUploadUpdate(updater);
        }
    }

    private void tryUploadUpdate(VersionUpdater updater) {
        // Shows nothing unless the updater asks to notify. A forced update uses the dialog whose
        // cancel finishes this activity, and any other update uses the plain update dialog.
        if (updater.isNotifyUpdate()) {
            if (updater.isForceUpdate()) {
                UpdateDialogs.showForcedUpdateDialog(this, updater, new UpdateDialogs.UpdateDialogCancelCallback() {
                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            } else {
                UpdateDialogs.showUpdateDialog(this, updater);
            }
        }
    }

    /**
     * Copies pending tab settings from Configs into a launch intent for this activity, where
     * Integer.MIN_VALUE and empty strings mean unset. An operation string replaces the page extra
     * with Configs.g_mTabOpenSport, and selectTab passes the operation to PushActivityLauncher
     * only when that value is PAGE_PERSON.
     */
    public static void fillLaunchExtras(Intent launchhIntent) {
        if (Configs.g_mTabId != Integer.MIN_VALUE) {
            launchhIntent.putExtra(CURRENT_PAGE_EXTRA, Configs.g_mTabId);
        }
        if (Configs.g_mTabParam != Integer.MIN_VALUE) {
            launchhIntent.putExtra(SET_CUR_RUN_TYPE_EXTRA, Configs.g_mTabParam);
        }
        if (!TextUtils.isEmpty(Configs.g_mstrDestTabParam)) {
            launchhIntent.putExtra(SET_WEB_DEST_ADDR_EXTRA, Configs.g_mstrDestTabParam);
        }
        if (!TextUtils.isEmpty(Configs.g_mStrOperateParam)) {
            launchhIntent.putExtra(JUMP_OPERATE_EXTRA, Configs.g_mStrOperateParam);
            launchhIntent.putExtra(CURRENT_PAGE_EXTRA, Configs.g_mTabOpenSport);
        }
    }

    /**
     * Appends the user id as one more query parameter with &, so the stored URL is expected to
     * already have a query part. Example: p?a=1 with uid 42 becomes p?a=1&user_id=42. The extra is
     * then blanked, and a null or empty value is returned unchanged.
     */
    private String buildWebDestUrl() {
        String openUrl = getIntent().getStringExtra(SET_WEB_DEST_ADDR_EXTRA);
        if (!TextUtils.isEmpty(openUrl)) {
            openUrl += ("&user_id=" + AppInstance.uid());
            getIntent().putExtra(SET_WEB_DEST_ADDR_EXTRA, "");
        }
        return openUrl;
    }

    /**
     * The body runs once per activity instance. The flag is set before the URL is read, so an
     * empty extra also uses up the single try. Returns true only when the web screen was started.
     */
    private boolean openWebDestIfNeeded() {
        if (!webDestOpened) {
            webDestOpened = true;
            String openUrl = buildWebDestUrl();
            if (!TextUtils.isEmpty(openUrl)) {
                Intent goto_url = new Intent();
                goto_url.setClass(getApplicationContext(),
                        WebActivityDetail_.class);
                goto_url.putExtra("open_url", openUrl);
                startActivity(goto_url);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only for the two brands checked here, and at most once every 86400000 ms (24 hours),
     * tracked in app preferences. The check itself runs on a TaskExecutor thread, where the
     * timestamp is written only after the result has been stored in Configs.
     */
    private void checkProtectApp() {
        if (!"huawei".equals(NetWork.brand) && !"honor".equals(NetWork.brand)) {
            return;
        }
        final SharedPreferences sharedPreferences = ShadowApp.instance().appPreference();
        final long now = System.currentTimeMillis();
        long last = sharedPreferences.getLong("checkprotectapp", 0);
        if( now - last < 86400000L)
            return;
        TaskExecutor.start(new Runnable() {
            @Override
            public void run() {
                boolean isProtected = com.talsaro.sport.common.utils.Utils.isHuaweiProtectedApp(ShadowApp.context());
                Configs.getInstance().setIsHuaweiProtectedApp(isProtected);
                sharedPreferences.edit().putLong("checkprotectapp", now).apply();
            }
        });
    }
}
