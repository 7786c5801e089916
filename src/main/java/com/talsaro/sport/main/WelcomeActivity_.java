/*
 * Runs the launch screen: onCreate starts a DRM check, and only its success callback calls init.
 * init either hands off to an unfinished sport run or treasure hunt and finishes, or builds the
 * splash through setupLaunch. setupLaunch reads the launch intent, prepares the optional splash ad
 * and starts the countdown timer, whose expiry calls goNext. goNext picks the next screen in a
 * fixed priority order, and the guide, login and main screen paths all finish this activity. The
 * fields adItem, countdown, loginPending, hasGuided, openId and pendingIntent carry the state
 * these steps share.
 */
package com.talsaro.sport.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.sdk.drm.Drm;
import com.huawei.android.sdk.drm.DrmCheckCallback;
import com.litesuits.android.async.TaskExecutor;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.net.file.NetImage;
import com.talsaro.common.ui.YDTimer;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.common.widget.FixWHImageView;
import com.talsaro.open.tencent.TencentAuth;
import com.talsaro.openutils.YDOpen;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.ad.SplashAdManager;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.main.domain.TreasureFromType;
import com.talsaro.sport.person.db.CityDbCopier;
import com.talsaro.sport.register.EnglishLoginActivity;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.run.outer.RunDbHelper;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.fitness.ActivityStartFitnessTraining;
import com.talsaro.sport.ui.prepare.ActivityGuide;
import com.talsaro.yuebase.audio.IVoicePlayer;
import com.talsaro.yuebase.imodule.ModuleHub;

/**
 * Splash activity that also receives account connect results and asynchronous splash ad load
 * callbacks.
 */
public class WelcomeActivity_ extends ActivitySportBase implements Account.ConnectResultListener, SplashAdManager.SplashAdListener {
    /**
     * Boolean intent extra; when true the ad is fetched even without a cached one, and goNext
     * simply finishes instead of opening another screen.
     */
    public static String EXTRA_FROM_DESKTOP = "fromDesktop";
    private final static String TAG = WelcomeActivity_.class.getName();

    private final static String DRM_APP_ID = "YOUR_DRM_APP_ID";
    private final static String DRM_PUBLIC_KEY = "YOUR_DRM_PUBLIC_KEY";


    private boolean hasGuided = false;
    /**
     * Integer.MIN_VALUE means the launch URI named no tab; parseIntent overwrites it only for
     * recognised values.
     */
    private int tabId = Integer.MIN_VALUE;
    private int tabParam = Integer.MIN_VALUE;

    /**
     * Countdown length used when there is no ad to show.
     */
    private final int splashTimeoutMs = 1000;
    private final int splashMinMs = 1000;

    private SplashAdManager adManager;
    SplashAdManager.SplashAd adItem;
    CountdownTimer2 countdown = new CountdownTimer2();
    /**
     * Captured when the activity object is built and passed on to the tab screen as mlStartTime.
     */
    long startTime = System.currentTimeMillis();
    private boolean launchedFromDesktop = false;
    private String openId;
    private String accessToken;

    private SharedPreferences prefs;
    private ImageView internationalLogo;
    /**
     * When set, onStop stops the countdown and onRestart moves straight on with goNext.
     */
    boolean adPaused = false;

    private static final String START_INFO_EVENT = "start_info";

    /**
     * Set once open-id verification starts, so a later goNext does not start it again.
     */
    private boolean loginPending = false;
    boolean adShown = false;
    /**
     * Guards startServicesAndGo so the main service is restarted and a screen opened at most once.
     */
    private boolean servicesStarted = false;
    private boolean fromDeepLink = false;
    /**
     * Set by the successful DRM callback; until then onStart does no routing.
     */
    private boolean licenceChecked = false;

    private FixWHImageView adView;
    private View skipButton;

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    /**
     * Nothing is set up here; the layout and launch routing wait for the DRM callback, and a
     * failed check finishes the activity.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drm.check(this, this.getPackageName(), DRM_APP_ID, DRM_PUBLIC_KEY, new DrmCallback());
    }

    /**
     * Runs once the licence check passes. An active sport run takes priority over a treasure hunt,
     * and either one finishes this activity before any splash view or ad is prepared.
     */
    private void init() {
        try {
            // A failure to raise the priority is ignored so startup continues.
            android.os.Process.setThreadPriority(android.os.Process.myPid(), -16);
        } catch (Throwable e) {
        }
        setContentView(R.layout.activity_root);
        if (tryStartSportRun()) {
            finish();
        } else if (tryStartTreasureHunt()) {
            finish();
        } else {
            launchedFromDesktop = getIntent().getBooleanExtra(EXTRA_FROM_DESKTOP, false);
            setupLaunch();

            IVoicePlayer.prepareVoiceData();
            OnlineConfigAgent.getInstance().updateOnlineConfig(getApplicationContext());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This repeats the check from init() because onStart() also runs when the activity comes
        // back to the front; only once the DRM check has passed.
        if (!licenceChecked) {
        } else if (tryStartSportRun()) {
            finish();
        } else if (tryStartTreasureHunt()) {
            finish();
        }
    }

    /**
     * Order matters: intent parsing fills openId and pendingIntent, and hasGuided and the views
     * must be set before showAd or the countdown can reach goNext.
     */
    public void setupLaunch() {
        Intent intent = getIntent();
        try {
            parseIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Present only for open-id launches; a non-null openId sends goNext through
                // verifyOpenIdLogin.
                openId = intent.getStringExtra("openid");
                accessToken = intent.getStringExtra("accesstoken");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        ensureShortcut();

        boolean isInternational = AppInstance.isInternational();
        prefs = getSharedPreferences("itTwo", 0);
        // International builds always count as guided; otherwise the guide is shown until the
        // stored counter under the new guide key is above zero.
        hasGuided = isInternational ? true : prefs.getInt(Configs.getInstance().getNewGuideKey(), 0) > 0;

        internationalLogo = (ImageView) findViewById(R.id.welcome_international);
        if (isInternational) {
            internationalLogo.setVisibility(View.VISIBLE);
        } else {
            internationalLogo.setVisibility(View.INVISIBLE);
        }

        adView = (FixWHImageView) findViewById(R.id.iv_ad);
        adView.setWhRatio(0.6667f); // 1 / (750 / 500);
        adView.setOnClickListener(new WelcomeSkipClickListener(this));
        skipButton = findViewById(R.id.ibtn_jump);
        skipButton.setOnClickListener(new WelcomeAdClickListener(this));

        MobclickAgent.updateOnlineConfig(getApplicationContext());

        loginPending = false;

        Configs.getInstance().saveBraceletSyncDataTs(0);

        adManager = new SplashAdManager(this);

        if (!launchedFromDesktop) {
        }

        // An ad is fetched up front only from the cache or for desktop launches; otherwise
        // onAdLoaded may supply one later and restart the countdown.
        if (adManager.hasCachedAd() || launchedFromDesktop) {
            adItem = adManager.fetchAd(true);
        }

        if (adItem != null) {
            showAd(true);
        } else {
            // With no ad the splash lasts splashTimeoutMs, 1000 ms, before goNext.
            startCountdown(splashTimeoutMs);
        }

        copyLocationDatabase();
    }

    /**
     * Shows adItem either through the SDK splash view or as a downloaded image, and sets the
     * countdown to the ad's duration with a floor of minDuration: 500 ms becomes 1000 ms, while
     * 3000 ms stays 3000 ms. init is false when called from onAdLoaded, where a countdown is
     * already running and is cancelled first.
     */
    private void showAd(boolean init) {
        long minDuration = 1000;
        // Type 0 with source 0 selects the SDK splash, rendered into the layout container in place
        // of the image view.
        if (adItem.adType == 0 && adItem.adSource == 0) {
            try {
                RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.iv_ad_layout);
                adView.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                // Any failure of the SDK splash is swallowed; the countdown below still runs, so
                // the screen moves on.
                ModuleHub.moduleBaidu().splashAd(this, adLayout, new SplashAdListener(this));
            } catch (Throwable e) {

            }

            startCountdown(adItem.sdkDurationMs > minDuration ? adItem.sdkDurationMs : minDuration);
        } else {
            skipButton.setVisibility(View.VISIBLE);
            findViewById(R.id.label_skip_count).setVisibility(View.VISIBLE);

            String imageUrl = adItem.imageUrl();
            // Reuses a cached image object for the URL if one exists; otherwise it creates one
            // backed by a file in the user image directory, keyed from the URL, and listens for
            // its download.
            NetImage networkImage = (NetImage) NetFile.getCache(imageUrl);

            if (networkImage == null) {
                networkImage = new NetImage(imageUrl, PathMgr.cacheImageFile(PathMgr.userImageDir(), PathMgr.urlKey(imageUrl)));
                networkImage.registerDownloadListener(new DownloadFinishListener(this));
            }
            adView.setNetImage(networkImage);

            if (init) {
                startCountdown(adItem.durationMs > minDuration ? adItem.durationMs : minDuration);
            } else {
                countdown.cancel();
                startCountdown(adItem.durationMs > minDuration ? adItem.durationMs : minDuration);
            }
        }
        // Reached on both branches, so the ad counts as shown even if the SDK view failed.
        adItem.markShown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown only when the user has left for the ad; onRestart then continues the
        // flow.
        if (adPaused) {
            countdown.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (adPaused) {
            // Moves on directly rather than restarting the countdown, then clears the flag so
            // later restarts do nothing.
            goNext();
            adPaused = false;
        }
    }

    private void copyLocationDatabase() {
        YDLog.i(TAG, "copy location database");

        CityDbCopier cdc = new CityDbCopier(this);
        // Copies the city database from raw resources only when it is not ready yet; a copy
        // failure is logged and startup continues.
        if (cdc.isCityDbReady()) {
            YDLog.i("tag", "The database is exist.");
        } else {
            try {
                cdc.copyCityDbFromRaw();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once, guarded by the fix_short_cut preference. It broadcasts removal of a launcher
     * shortcut pointing at the WelcomeActivity class name, adds one for this class, then records
     * the flag with a synchronous commit.
     */
    private void ensureShortcut() {
        SharedPreferences preferences = ShadowApp.preferences();
        if (!preferences.getBoolean("fix_short_cut", false)) {
            Intent shortcutIntent = new Intent();
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClassName(this, "WelcomeActivity");

            Intent shortCutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            sendBroadcast(shortCutIntent);
            AndroidUtils.addShortcut(this, com.talsaro.common.R.drawable.ic_launcher, getClass(), getString(com.talsaro.open.facebook.R.string.app_name));
            preferences.edit().putBoolean("fix_short_cut", true).commit();
        }
    }

    /**
     * The shortcut step runs once per the shotCut flag, and it adds a shortcut only when the
     * launcher query finds none with the app name.
     */
    public void openGuide() {
        if (!prefs.getBoolean("shotCut", false))
        {
            if (!hasShortcut()) {
                addShortcut();
            }
            prefs.edit().putBoolean("shotCut", true).commit();
        }
        Intent intent = new Intent(this, ActivityGuide.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Each resource is released and nulled, so later calls such as startCountdown see null and
        // do nothing.
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        if (adItem != null) {
            adItem.release(this);
        }
        super.onDestroy();
        adPaused = false;
        // Runs after the super call on every destroy, including the finish that follows routing to
        // the next screen.
        AppInstance.moduleMgr().tryQueryModuleInfo(false);
        ModuleHub.moduleMain().onHeartTicket(this);
    }

    /**
     * Compares the launch openId with the stored one, ignoring case. A match goes straight to the
     * main screen; otherwise a logged-in user is asked through a dialog that ignores outside
     * touches, and a logged-out user starts authorisation through TencentAuth.
     */
    public void verifyOpenIdLogin() {
        // Set first, so a countdown or restart reaching goNext meanwhile takes a different branch.
        loginPending = true;
        if (openId.equalsIgnoreCase(Configs.getInstance().getOpenId())) {
            openMainScreen();
        } else {
            if (AppInstance.account().hasLogin()) {
                SportsDialog lc = new SportsDialog(this);
                lc.show();
                lc.setNotitle();
                lc.setMessage(getResources().getString(R.string.sport_main_WelcomeActivity_login_tip_dialog_message));
                lc.setLeftButText(getResources().getString(R.string.sport_main_TabMsgView_dialog_left_button_text));
                lc.setRightButText(getResources().getString(R.string.sport_main_WelcomeActivity_login_tip_dialog_right_button_text));
                lc.setCanceledOnTouchOutside(false);
                lc.setOnDialogClick(new WelcomeDialogListener(this));
                lc.setOnDismissListener(new WelcomeDismissListener(this));
            } else {
                authWithTencent();
            }
        }
    }

    /**
     * Sets the timer length, which also updates the skip label, and starts it; after onDestroy the
     * timer is null and this does nothing.
     */
    void startCountdown(long interval) {
        if (countdown != null) {
            countdown.setDuration(interval);
            countdown.start();
        }
    }

    /**
     * Result of the account connect: success restarts services and opens the guide or main screen,
     * while failure only shows the message and leaves the user here.
     */
    @Override
    public void onConnectResult(NetResult result, boolean isLogin) {
        dismissProgress();
        if (result.ok()) {
            startServicesAndGo();
        } else {
            showToast(result.msg());
        }

    }

    /**
     * A cached ad was already shown by setupLaunch, so the fresh one is only logged. Without a
     * cache, the loaded ad replaces adItem and is shown with a restarted countdown.
     */
    @Override
    public void onAdLoaded(SplashAdManager.SplashAd ad) {
        if (adManager.hasCachedAd()) {
            MobclickAgent.onEvent(ShadowApp.context(), "ad_launch_callback_res", "from_cache");
        } else {
            adItem = ad;
            if (adItem != null) {
                MobclickAgent.onEvent(ShadowApp.context(), "ad_launch_callback_res", "show");
                showAd(false);
            } else {
                MobclickAgent.onEvent(ShadowApp.context(), "ad_launch_callback_res", "item_null");
            }
        }
    }

    /**
     * Priority order: desktop launches just finish; an open-id launch not yet handled goes to
     * verification; an unguided user reports location and sees the guide; everyone else goes to
     * login or the main screen.
     */
    final void goNext() {
        if (launchedFromDesktop) {
            finish();
        } else if (openId != null && !loginPending) {
            verifyOpenIdLogin();
        } else if (!hasGuided) {
            reportLocation();
            openGuide();
        } else {
            routeByLogin();
        }
    }

    public void authWithTencent() {
        TencentAuth tencent = TencentAuth.instance();
        tencent.tryAuth(this, new TencentLoginListener(this));
    }

    /**
     * Stops and restarts the main service, marking it running in between, then opens the guide or
     * main screen depending on hasGuided.
     */
    protected void startServicesAndGo() {
        if (!servicesStarted) {
            servicesStarted = true;
            ModuleHub.moduleSport().iMainService().stop(this); //停掉服务
            Configs.isServicingRunning.set(true);
            ModuleHub.moduleSport().iMainService().start(this); //重新启动
            if (!hasGuided) {
                openGuide();
            } else {
                openMainScreen();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void addShortcut() {
        Intent.ShortcutIconResource shortIcon = Intent.ShortcutIconResource.fromContext(this, com.talsaro.common.R.drawable.ic_launcher);
        AndroidUtils.addShortcut(this, getString(com.talsaro.open.facebook.R.string.app_name), shortIcon);
    }

    /**
     * Looks for a launcher favourites row titled with the trimmed app name; API level 8 and later
     * query the launcher2 provider. Any failure, including a missing provider, counts as no
     * shortcut.
     */
    private boolean hasShortcut() {
        boolean result = false;
        try {
            String url = "content://" + (Build.VERSION.SDK_INT >= 8 ? "com.android.launcher2.settings" : "com.android.launcher.settings") + "/favorites?notify=true";
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(Uri.parse(url), new String[]{"title", "iconResource"}, "title=?", new String[]{getString(com.talsaro.open.facebook.R.string.app_name).trim()}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    result = true;
                }
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Users without a stored user go to login; everyone else goes to the main screen.
     */
    void routeByLogin() {
        if (!AppInstance.account().hasUser()) {
            openLogin();
        } else {
            openMainScreen();
        }
    }

    /**
     * International builds open the English login activity; others open LoginActivity with the
     * guide extra. Either way this activity finishes.
     */
    void openLogin() {
        if (AppInstance.isInternational()) {
            EnglishLoginActivity.open(this, EnglishLoginActivity.class);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("guide", true);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Target built from a custom-scheme launch URI by parseIntent; openMainScreen uses it unless a
     * last run record overrides it.
     */
    private Intent pendingIntent = null;

    /**
     * Picks the target in three layers: the URI target in pendingIntent, replaced by a sport
     * screen when a last run record exists, or else the tab screen built below. The activity
     * finishes even when starting the target throws.
     */
    void openMainScreen() {

        Intent intent = pendingIntent;
        RunObject obj = RunDbHelper.lastRunObject();
        if (obj != null) {
            YDLog.e(TAG, "local_id : " + obj.getLocal_id() + " , time: " + obj.getCost_time() + " , dist : " + obj.getDistance());
            try {
                // Kind 4 opens the fitness training screen.
                if (obj.getKind_id() == 1L) {
                    // Kind 1 opens indoor running, kind 3 riding, and any other kind the outdoor
                    // run screen. If building the intent throws, intent keeps the pendingIntent
                    // value.
                    intent = ModuleHub.moduleSport().indoorRunActivityIntent(this, null);
                } else if (obj.getKind_id() == 4L) {
                    intent = new Intent(getApplicationContext(), ActivityStartFitnessTraining.class);
                } else if (obj.getKind_id() == 3L) {
                    intent = ModuleHub.moduleSport().ridingActivityIntent(this, null);
                } else {
                    intent = ModuleHub.moduleSport().runActivityIntent(this, null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Loading runs on a background task, so this method does not wait for it.
            asyncLoadLastRun();
        }

        // Reached only with no URI target and no last run, or when building the sport intent
        // failed and there was no URI target.
        if (intent == null) {
            intent = new Intent(this, TabSlimActivity.class);
            intent.putExtra("mlStartTime", startTime);
            if (AppInstance.account().hasLogin()) {
                // A login without the xyy value is logged out, and the same intent, extras
                // included, is redirected to LoginActivity.
                if (TextUtils.isEmpty(AppInstance.account().xyy())) {
                    Configs.getInstance().loginOut();
                    intent.setClass(getApplicationContext(), LoginActivity.class);
                }
            } else {
                // For logged-out open-id launches, open_for is 3 from a deep link, 1 for type run,
                // and 2 for type walk or no type; any other type adds no extra.
                if (openId != null) {
                    String type = getIntent().getStringExtra("type");
                    if (fromDeepLink) {
                        intent.putExtra("open_for", 3);
                    } else if (type == null) {
                        intent.putExtra("open_for", 2);
                    } else if (type.equalsIgnoreCase(RUN_VALUE)) {
                        intent.putExtra("open_for", 1);
                    } else if (type.equalsIgnoreCase(WALK_VALUE)) {
                        intent.putExtra("open_for", 2);
                    }
                }
            }
            // Applied both to the tab screen and to the LoginActivity redirect.
            TabSlimActivity.fillLaunchExtras(intent);
        }
        try {
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Countdown for the splash. It is constructed with 1000, and onFire counts each fire as 1000
     * ms, showing the whole seconds left on the skip label.
     */
    class CountdownTimer2 extends YDTimer {

        private long totalMs = 1000;
        /**
         * Not reset by setDuration, so a restarted countdown keeps counting from ticks already
         * fired.
         */
        private long elapsedTicks = 0;
        private TextView skipLabel;

        public CountdownTimer2() {
            super(1000, true);
        }

        /**
         * Shows whole seconds of the new length through integer division: 2500 ms displays 2.
         */
        public void setDuration(long interval) {
            totalMs = interval;
            skipLabel = (TextView) findViewById(R.id.label_skip_count);
            if (skipLabel != null) {
                skipLabel.setText(String.format(getResources().getString(R.string.welcome_skip_count), totalMs / 1000));
            }
        }

        /**
         * Each fire adds one tick and subtracts 1000 ms per tick from totalMs. For totalMs 3000,
         * the first tick leaves 2000 and shows 2, the second leaves 1000 and shows 1, and the
         * third reaches 0, cancels and calls goNext.
         */
        @Override
        protected void onFire() {
            elapsedTicks++;
            long left = totalMs - elapsedTicks * 1000;
            if (left <= 0) {
                cancel();
                goNext();
            } else if (skipLabel != null) {
                skipLabel.setText(String.format(getResources().getString(R.string.welcome_skip_count), left / 1000));
            }
        }
    }

    /**
     * Reports with both arguments 0.
     */
    public void reportLocation() {
        Report.tryReportGaodeLoc(0, 0);
    }

    private static final String WALK_VALUE = "walk";
    private static final String RUN_VALUE = "run";
    private static final String TYPE_EXTRA = "type";

    /**
     * A matching custom scheme builds pendingIntent. A VIEW launch with data reads the tab
     * destination query parameters and stores them in Configs globals. Only "0" to "4" set tabId,
     * and tabParam is set only for tab 0 with param "0" to "2"; anything else keeps
     * Integer.MIN_VALUE. For example, dest 0 with param 1 gives tab 0 and param 1.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String strAction = intent.getAction();
            String scheme = intent.getScheme();
            if (scheme != null && (scheme.equalsIgnoreCase("yuedongapp") || scheme.equalsIgnoreCase("huaweiVoice"))) {
                pendingIntent = UriIntentParser.parseIntent(this, intent.getData());
            }
            if (Intent.ACTION_VIEW.equals(strAction)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String strForm = uri.getQueryParameter("app_key_open_from");
                    String strDest = uri.getQueryParameter("app_key_open_to_tab");
                    String strDestParam = uri.getQueryParameter("app_key_open_to_tab_param");
                    YDLog.d(TAG, "strForm : " + strForm + " , strDest : " + strDest + " , strDestParam : " + strDestParam);
                    if ("0".equalsIgnoreCase(strDest)) {
                        tabId = 0;
                        if ("0".equalsIgnoreCase(strDestParam)) {
                            tabParam = 0;
                        } else if ("1".equalsIgnoreCase(strDestParam)) {
                            tabParam = 1;
                        } else if ("2".equalsIgnoreCase(strDestParam)) {
                            tabParam = 2;
                        }
                    } else if ("1".equalsIgnoreCase(strDest)) {
                        tabId = 1;
                    } else if ("2".equalsIgnoreCase(strDest)) {
                        tabId = 2;
                    } else if ("3".equalsIgnoreCase(strDest)) {
                        tabId = 3;
                    } else if ("4".equalsIgnoreCase(strDest)) {
                        tabId = 4;
                    }
                    // The raw parameter string is stored too, so values outside the recognised set
                    // still reach Configs.
                    Configs.g_mTabId = tabId;
                    Configs.g_mTabParam = tabParam;
                    Configs.g_mstrDestTabParam = strDestParam;
                    MobclickAgent.onEvent(getApplicationContext(), START_INFO_EVENT,
                            "form : " + strForm + " , dest : " + strDest + " , param : " + strDestParam);
                }
            }
        }
    }

    /**
     * Forwards every activity result to YDOpen after the base handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YDOpen ydOpen = YDOpen.instance();
        ydOpen.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when the launch carries sport_type 0 or 3 and opening the run screen did
     * not throw; other values, including the default -1, return false.
     */
    private boolean tryStartSportRun() {
        Intent intent = getIntent();

        boolean result = false;

        if (intent != null && intent.getExtras() != null) {
            long sport_type = intent.getLongExtra("sport_type", -1);
            if (0 == sport_type || 3 == sport_type) {
                try {
                    ModuleHub.moduleSport().toActivityStartRun(this, sport_type, "normal");
                    result = true;
                    // result is already true here, so a failure to start the service still reports
                    // the run as started.
                    ModuleHub.moduleSport().iMainService().start(this);
                } catch (Throwable e) {

                }
            }
        }

        return result;
    }

    void asyncLoadLastRun() {
        TaskExecutor.start(new StartServiceRunnable(this));
    }

    /**
     * Resumes a treasure hunt recorded as in progress in the account preferences, defaulting the
     * source to the tab run value. Returns false if the flag is off or opening the screen throws.
     */
    private boolean tryStartTreasureHunt() {
        boolean result = false;
        SharedPreferences preferences = ShadowApp.preferences(Configs.kAccountSharedPref);
        boolean treaureHunting = preferences.getBoolean("treasure_hunt_status", false);
        if (treaureHunting) {
            try {
                String fromType = preferences.getString("treasure_from_type", TreasureFromType.kFromTabRun.value);
                String road_id = preferences.getString("road_id", null);
                String group_run_id = preferences.getString("group_run_id", null);
                ModuleHub.moduleSport().toActivityTreasureHunt(this, true, TreasureFromType.valueToEnum(fromType), road_id, group_run_id);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Receives the DRM result: success marks the licence checked and runs init, and failure closes
     * the activity.
     */
    private class DrmCallback implements DrmCheckCallback {
        @Override
        public void onCheckSuccess() {
            licenceChecked = true;
            init();
        }

        @Override
        public void onCheckFailed() {
            finish();
        }
    }
}
