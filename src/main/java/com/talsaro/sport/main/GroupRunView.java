/*
 * Hosts a WebView page inside a LinearLayout and supplies its native side: the title bar, back
 * navigation, pull-to-refresh, reward dialogs, upload and download notices, and social sharing.
 * Construction inflates the layout, finds the child views and runs initWebView once. That method
 * configures settings, cache paths, cookies, the JavaScript bridge and the clients, then loads the
 * start URL. Native code talks to the page by loading javascript: URLs, and the web client, chrome
 * client and bridge are each handed this view so they can call back into it. Many UI changes are
 * posted to the main thread through HandlerUtil, and release undoes the EventBus registration and
 * tells the page it is going away.
 */
package com.talsaro.sport.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.common.utils.HandlerUtil;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ad.AdBase;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.EventNetWorkChange;
import com.talsaro.sport.common.GroupRunJoinDialog;
import com.talsaro.sport.common.LoginPromptDialog;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.common.widget.FllowerAnimation;
import com.talsaro.sport.common.widget.ScrollSwipeRefreshLayout;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.RewardDrawRequest;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.controller.net.RewardOP;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.main.activities.cards.HonorHolder;
import com.talsaro.sport.main.adapter.RunWebViewClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the swipe layout's refresh callback through onRefresh and ReleaseAble through
 * release.
 */
public class GroupRunView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, ReleaseAble {

    /**
     * Appended to the app's private files directory to form the one directory used for both the
     * WebView database path and its app cache path.
     */
    private static final String WEB_CACHE_DIR = "/webcache";

    public static int REQUEST_CODE_A = 0x101b;
    public static int REQUEST_CODE_B = 0x101c;

    private final static String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Callback that ends the page; handleBackPress calls onFinish when no earlier page is left,
     * and registering one also changes the back-button rules.
     */
    public interface OnFinishListener {
        public void onFinish();
    }

    protected RelativeLayout titleLayout = null;
    protected TextView rightTextView;
    protected RelativeLayout flowerLayout;
    protected ImageView loadingFailedImage = null;
    protected TextView loadingFailedText = null;
    protected TextView tipText = null;
    private AdBase adBanner;

    private View closeButton;

    /**
     * Created on the first showRewardPopup call and reused afterwards, so the window keeps the
     * content view inflated that first time.
     */
    PopupWindow rewardPopup;
    private SportsDialog rewardDialog;

    /**
     * Minimum reward amount; loadClaimedPage rereads it from the remote parameter miniReward and
     * falls back to 100 when that lookup throws.
     */
    private int miniReward = 100;
    protected RelativeLayout loadingFailedLayout = null;
    protected RelativeLayout netControlLayout = null;

    /**
     * Default start page; field initializers run before the constructor body, so the user id is
     * read once here, and the URL constructors replace this value before initView loads it.
     */
    private String openUrl = "https://run.sport.example/main?user_id=" + AppInstance.uid();
    /**
     * Replaced in initWebView by CommFuncs.getTempPicFilePath(), so this first path only lasts
     * until initialization.
     */
    private String tempPicPath = Configs.getInstance().getExternalPath() + "/topic_pic.jpg";
    private File tempPicFile = null;
    protected View progressBar = null;
    public String className = this.getClass().getSimpleName();
    protected ImageButton leftButton = null;

    /**
     * User id placed in the claimed-page URL; captured at construction and refreshed by
     * joinGroupRun after its login check.
     */
    int userId = AppInstance.uid();

    /**
     * Field initializers run after super(act), so getContext() already returns the activity when
     * this client is built.
     */
    private RunWebViewClient webClient = new RunWebViewClient(this.getContext());
    protected WebView webView = null;
    private YDWebJsInterface jsInterface = null;
    boolean loadFailed = false;
    OnFinishListener onFinishListener = null;
    private boolean hasFinishListener = false;
    protected TextView titleText = null;
    protected ScrollSwipeRefreshLayout refreshLayout = null;
    /**
     * When true, initWebView returns at once; the three-argument constructor sets it only after
     * initView has already run.
     */
    private boolean singleMode = false;
    /**
     * Set at the end of initWebView so settings, EventBus registration and the first load happen
     * once per instance.
     */
    private boolean initialized = false;
    /**
     * Set by markNeedReload and consumed by reloadIfNeeded, which clears it before reloading, so
     * one mark causes at most one reload.
     */
    boolean needReload = false;

    /**
     * Stack of page URLs kept by addBackUrl, newest first, with no duplicates; cleared when
     * initWebView runs.
     */
    private LinkedList<String> backUrls = new LinkedList<String>();
    Activity activity;

    /**
     * Once setRightText has run, onShareClick follows rightGotoUrl instead of opening the share
     * dialog.
     */
    private boolean rightTextSet = false;
    private String rightGotoUrl = "";

    /**
     * Order matters: the layout must be inflated into this view before getViews can find its
     * children, and the listeners and initWebView both use those children.
     */
    public void initView(Context context) {
        inflate(context, R.layout.tab_main_group_run, this);
        getViews();
        bindClickListeners();
        initWebView();
    }

    private void getViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.tab_web_view_title);
        rightTextView = (TextView) findViewById(R.id.title_group_run_share);
        loadingFailedImage = (ImageView) findViewById(R.id.loading_failed);
        loadingFailedText = (TextView) findViewById(R.id.loading_failed_text);
        tipText = (TextView) findViewById(R.id.text1);
        loadingFailedLayout = (RelativeLayout) findViewById(R.id.loading_failed_layout);
        netControlLayout = (RelativeLayout) findViewById(R.id.group_run_net_control);
        progressBar = findViewById(R.id.progressBar);
        leftButton = (ImageButton) findViewById(R.id.title_group_run_left);
        webView = (WebView) findViewById(R.id.group_run_wb);
        flowerLayout = (RelativeLayout) findViewById(R.id.rlt_flower_layout);
        titleText = (TextView) findViewById(R.id.title_text_content);
        refreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
    }

    private void bindClickListeners() {
        // One listener instance serves both the left back item and the right share item.
        TitleClickListener listener = new TitleClickListener(this);
        findViewById(R.id.title_group_run_left).setOnClickListener(listener);
        findViewById(R.id.title_group_run_share).setOnClickListener(listener);
    }


    public GroupRunView(Activity act) {
        super(act);
        activity = act;
        initView(activity);
    }

    /**
     * The URL is stored before initView so initWebView loads it instead of the default start page.
     */
    public GroupRunView(Activity act, String url) {
        super(act);
        activity = act;
        openUrl = url;
        initView(activity);
    }

    public AdBase getAdBanner() {
        return adBanner;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public RunWebViewClient getWebClient() {
        return webClient;
    }

    @Override
    public void release() {
        // Unregisters from EventBus, which initWebView registered, so network-change events no
        // longer reach a discarded view.
        EventBus.getDefault().unregister(this);
        if (jsInterface != null) {
            jsInterface.release();
        }
        // Tells the page it is going away by calling its viewWillDisappear function.
        webView.loadUrl(StrUtil.linkObjects("javascript:", "viewWillDisappear()"));
        // The static flag is cleared here, so the pause call is sent once per click and not on
        // every later release.
        if (HonorHolder.xiaMiClicked) {
            HonorHolder.xiaMiClicked = false;
            webView.loadUrl(StrUtil.linkObjects("javascript:", "window.player.pause()"));
        }
    }

    public void showFlowerAnimation(int level) {
        flowerLayout.setVisibility(View.VISIBLE);
        // getFllowerType returns -1 when the level maps to no animation; the container is still
        // made visible then but gets no child, and each call adds a new view on top of earlier
        // ones.
        int typeIndex = FllowerAnimation.getFllowerType(level);
        if (typeIndex != -1) {
            FllowerAnimation anim = new FllowerAnimation(this.getContext(), typeIndex);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            anim.setLayoutParams(lp);
            flowerLayout.addView(anim);
            anim.startAnimation();
        }
    }

    /**
     * showBackButton runs before hasFinishListener is set, so the back button is shown by this
     * call; afterwards showBackButton and hideBackButton leave it alone unless rank mode is on.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
        showBackButton();
        hasFinishListener = true;
    }

    public void hideTitleLayout() {
        titleLayout.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        // The title view becomes visible even when the new text is then rejected and the old text
        // stays.
        titleText.setVisibility(View.VISIBLE);
        if (title == null)
            return;
        // 超过30个字节（约10个汉字）不修改
        if (title.getBytes().length > 30) {
            return;
        }
        // 包含502错误信息也不做修改
        if (title.indexOf("502") != -1) {
            return;
        }
        titleText.setText(title);
    }

    /**
     * Delegates to the two-argument constructor, which already runs initView and initWebView with
     * singleMode still false; the flag only affects later initWebView or reinitWebView calls.
     */
    public GroupRunView(Activity act, String url, boolean singleMode) {
        this(act, url);
        this.singleMode = singleMode;
    }



    /**
     * The progress indicator is dismissed by a posted runnable while the toast is shown directly,
     * so callers must be on a thread that may show toasts.
     */
    final void showLongToast(String str) {
        dismissProgressDialog();
        Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
    }

    final void showShortToast(String str) {
        dismissProgressDialog();
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * The state change is posted through HandlerUtil, so this may be called from any thread.
     */
    public void showLoadFailedView() {
        HandlerUtil.runOnUiThread(new DisableButtonRunnable(this));
    }

    public void hideLoadFailedView() {
        HandlerUtil.runOnUiThread(new EnableButtonRunnable(this));
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * re_type is 2 for a share reward and 1 otherwise; the result arrives asynchronously in
     * RedPacketCallback, which holds this view.
     */
    public void requestGroupRunReward(int userId, int groupRunId, boolean isShare) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", userId);
        params.put("re_type", isShare ? 2 : 1);
        params.put("group_run_id", groupRunId);

        RewardDrawRequest.requestReward(params, new RedPacketCallback(this));
        YDLog.e(className, "gotoGetReward user_id : " + userId + " , group_run_id : " + groupRunId + " , is share : " + isShare);
    }

    public void checkShareReward() {
        RewardOP.checkShareRewardStatus(new ShareRewardCallback(this));
    }

    /**
     * Shows the progress indicator and starts the request; only the id is sent and handed to
     * RewardCallback, while the type argument is not used.
     */
    public void drawUserReward(int type, int id) {
        showProgressDialog();
        UserNetImp.drawUserReward(id, new RewardCallback(this, id));
    }

    void loadClaimedPage(int type, int id) {
        // Dismisses a progress indicator left by an earlier request before opening the claimed
        // page for this group run and the stored userId.
        dismissProgressDialog();

        miniReward = 100;
        try {
            // A failing remote lookup must not stop the page load, so any Throwable resets the
            // value to the default 100.
            miniReward = Tools.getInstance().getUmengIntParams("miniReward", miniReward);
        } catch (Throwable t) {
            miniReward = 100;
        }
        String url = "https://run.sport.example/claimed?group_run_id=" + id + "&user_id=" + userId;
        // loadUrl passes the URL through RunUtils.addUrlUserId before loading it.
        loadUrl(url);
    }

    public void hideLoadingIndicator() {
        HandlerUtil.runOnUiThread(new InternationalVisibilityTask(this));
    }

    public void showLoadingIndicator() {
        HandlerUtil.runOnUiThread(new UrlTitleVisibilityTask(this));
    }


    public boolean isSingleMode() {
        return singleMode;
    }

    /**
     * Clears singleMode only to pass the first guard in initWebView and sets it back afterwards;
     * the initialized flag still makes the call return early if initialization already happened.
     */
    public void reinitWebView() {
        singleMode = false;
        initWebView();
        singleMode = true;
    }

    public void initWebView() {
        // Runs at most once per instance: skipped in single mode and after one complete run.
        if (singleMode || initialized)
            return;

        closeButton = findViewById(R.id.bn_close_activity);
        closeButton.setOnClickListener(new ActionClickListener(this));
        // Emptied so a fresh initialization starts without back URLs from an earlier page.
        backUrls.clear();

        // Registration lets onEvent receive EventNetWorkChange; release unregisters it.
        EventBus.getDefault().register(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBlockNetworkImage(false);
        webView.requestFocus();

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Picks the cache mode from current connectivity and writes the cookies before the first
        // load.
        updateCacheMode();

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, or 8 MiB of app cache.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = activity.getFilesDir().getAbsolutePath() + WEB_CACHE_DIR;
        File cacheDirFile = new File(appCacheDir);
        // A plain file at the cache path is deleted first because mkdir cannot make a directory
        // over an existing file; mkdir's result is not checked.
        if (cacheDirFile.exists() && cacheDirFile.isDirectory()) {
            YDLog.i(className, "exist cache dir");
        } else {
            if (cacheDirFile.exists()) {
                cacheDirFile.delete();
            }
            cacheDirFile.mkdir();
        }
        webView.getSettings().setDatabasePath(appCacheDir);
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(false);

        // Strictly greater than 21, so API 21 keeps the WebView's default mixed-content mode.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Device model, OS release, an empty deviceid field and a fixed app marker are appended
        // directly to the stock user-agent string.
        String userAgent = webView.getSettings().getUserAgentString() +
                "model=" + android.os.Build.MODEL + "-osverison=" + android.os.Build.VERSION.RELEASE +
                "-deviceid=" + "-app=sportapp";
        webView.getSettings().setUserAgentString(userAgent);

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        jsInterface = new YDWebJsInterface(activity);
        // The bridge is registered only on API 17 and later, but setTabGroupRun links it to this
        // view on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(jsInterface, "YDJSInterface");
        }
        jsInterface.setTabGroupRun(this);

        rightTextView.setVisibility(View.GONE);
        // The web client gets this view as its callback before it is attached to the WebView.
        webClient.setCallback(this);
        webView.setWebViewClient(webClient);
        refreshLayout.setColorScheme(R.color.green, R.color.red,
                R.color.blue_50, R.color.white_50);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setViewGroup(webView);

        // URLs for which CommFuncs.isNotRreshUrl returns true start in the state posted by
        // showLoadFailedView; all others start in the state posted by hideLoadFailedView.
        if (CommFuncs.isNotRreshUrl(openUrl)) {
            showLoadFailedView();
        } else {
            hideLoadFailedView();
        }

        // The chrome client is set before the first loadUrl so events from that load already reach
        // GroupRunChromeClient.
        webView.setWebChromeClient(new GroupRunChromeClient(this));
        loadUrl(openUrl);

        // The temporary picture file is recreated empty on each initialization: an existing one is
        // deleted and createNewFile makes a new zero-length file; a failure is only logged.
        tempPicPath = CommFuncs.getTempPicFilePath();
        tempPicFile = new File(tempPicPath);
        if (tempPicFile.exists()) {
            tempPicFile.delete();
        } else {
            YDLog.i(className, "camera file exist");
        }

        try {
            tempPicFile.createNewFile();
            YDLog.i(className, "camera file create success");
        } catch (IOException e) {
            e.printStackTrace();
            YDLog.i(className, "camera file create exception");
        }

        // Cookies are written again after the load starts; updateCacheMode already wrote them
        // before it.
        syncCookies();
        initialized = true;
    }


    /**
     * EventBus delivers EventNetWorkChange to this method by its name; each change re-picks the
     * cache mode and rewrites the cookies.
     */
    public void onEvent(EventNetWorkChange netEvent) {
        updateCacheMode();
    }

    /**
     * The right title item shows only when the current URL contains showTitle=true and the app is
     * not international; e.g. a URL ending ?id=5&showTitle=true shows it, one without that text
     * hides it.
     */
    void updateTitleVisibility(WebView webView) {
        if (webView == null || webView.getUrl() == null) {
            return;
        }

        final String showKey = "showTitle=true";
        String url = webView.getUrl();
        int index = url.indexOf(showKey);

        if (index != -1) {
            if (!AppInstance.isInternational()) {
                rightTextView.setVisibility(View.VISIBLE);
            } else {
                rightTextView.setVisibility(View.GONE);
            }
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    public void reloadIfNeeded() {
        if (needReload) {
            needReload = false;
            if (webView != null) {
                webView.reload();
            }
        }
    }

    public void markNeedReload() {
        needReload = true;
    }

    /**
     * Writes session, timezone, locale and language cookies for the domestic or international
     * domain; each has Max-Age=3600, so it expires an hour after the last write, and initWebView
     * and updateCacheMode both call this again.
     */
    private void syncCookies() {
        CookieManager.getInstance().setAcceptCookie(true);
        String uri = "sport.example";
        String lang = "zh_CN";
        String timezone = "+8";
        String domainName = ";Domain=.sport.example";
        String lan = "zh";
        // International mode switches the domain, uses timezone 0 and maps the language to en or
        // id; any other language falls back to en.
        if (AppInstance.isInternational()) {
            uri = "sport-intl.example";
            timezone = "0";
            domainName = ";Domain=.sport-intl.example";
            switch (AppInstance.getLanguage()) {
                case kEnglish:
                    lang = "en";
                    lan = "en";
                    break;
                case kIndonesia:
                    lang = "id";
                    lan = "id";
                    break;
                default:
                    lang = "en";
                    lan = "en";
                    break;
            }
        }
        // The sid cookie value comes from AppInstance.account().xyy().
        CookieManager.getInstance().setCookie(uri, "sid=" + AppInstance.account().xyy() + ";Max-Age=3600" + domainName + ";Path = /");
        CookieManager.getInstance().setCookie(uri, "timezone=" + timezone + ";Max-Age=3600" + domainName + ";Path = /");
        CookieManager.getInstance().setCookie(uri, "locale=" + lang + ";Max-Age=3600" + domainName + ";Path = /");
        CookieManager.getInstance().setCookie(uri, "language=" + lan + ";Max-Age=3600" + domainName + ";Path = /");

        try {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int w = 0;
                int h = 0;
                // getSize exists from API 13; older versions fall back to the deprecated getWidth
                // and getHeight.
                if (Build.VERSION.SDK_INT >= 13) {
                    Point point = new Point(0, 0);
                    wm.getDefaultDisplay().getSize(point);
                    w = point.x;
                    h = point.y;
                } else {
                    w = wm.getDefaultDisplay().getWidth();
                    h = wm.getDefaultDisplay().getHeight();
                }

                // Written only for positive sizes; with no Max-Age or domain this cookie lasts for
                // the session, and any failure in the block is only logged so cookie writing never
                // throws.
                if (w > 0 && h > 0) {
                    CookieManager.getInstance().setCookie(uri, "display_width=" + w
                            + ";display_height=" + h + ";");
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
    }



    /**
     * Does nothing for a logged-out user; otherwise refreshes userId and shows the progress
     * indicator before NetResultHandler receives the response with this view.
     */
    public void joinGroupRun(int groupRunId) {
        if (AppInstance.account().hasLogin()) {
            showProgressDialog();
            userId = AppInstance.uid();
            UserNetImp.joinGroupRun(groupRunId, new NetResultHandler(this));
        }
    }

    /**
     * Every page navigation in this class goes through here, while javascript: calls and reloads
     * use the WebView directly, so each navigated URL passes through RunUtils.addUrlUserId first.
     */
    public void loadUrl(String url) {
        String loadUrl = RunUtils.addUrlUserId(url);
        this.webView.loadUrl(loadUrl);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Page start and page end for analytics are paired with attach and detach, so each time
        // the view is on screen counts as one visit.
        MobclickAgent.onPageStart(getResources().getString(R.string.sport_main_TabGroupRun_challenge_open));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        MobclickAgent.onPageEnd(getResources().getString(R.string.sport_main_TabGroupRun_challenge_close));
    }

    //记录可返回的页面地址，跳过配置中列出的页面
    public void addBackUrl(String backUrl) {
        // Built-in list of URL fragments that never become back targets; the remote parameter
        // splitStr replaces it entirely when non-empty, and getBackStepNum uses the same default
        // so both agree.
        String toSave = "tryCreateCircle,joinVerifyCircle,requestCreateCircle,circleCreateRes,editDiscussion,viewPic,launchChallenge,editCircleContent,joinCircleChallenge,getRank,launchChallenge,joinHundred,editCircleContent,editDiscussion";
        String data = Tools.getInstance().getUmengStrParams("splitStr", "");
        if (data == null || data.length() < 1) {
            data = toSave;
        }
        String[] temp = data.split(",");
        for (int i = 0; i < temp.length; i++) {
            // Matching is by substring, so a URL with a listed fragment anywhere, such as
            // .../editDiscussion?id=3, is not stored.
            int index = backUrl.indexOf(temp[i]);
            if (index != -1) {
                return;
            }
        }
        // URLs of one character or fewer are ignored, and a URL already in the stack is not moved
        // to the front.
        if (backUrl != null && backUrl.length() > 1) {
            if (backUrls.contains(backUrl) == false) {
                backUrls.addFirst(backUrl);
            }
        }
    }

    public LinkedList<String> getBackUrl() {
        return backUrls;
    }

    //点击返回按钮处理
    public void handleBackPress() {
        // historyUrl is the entry just before the current one; without it, or when the WebView
        // cannot go back, the page is left through onFinishListener.
        String historyUrl = getLatestHistoryUrl();
        if (historyUrl == null || webView.canGoBack() == false) {
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        } else {
            // A negative count skips over listed or same-page entries; 0 means every earlier entry
            // would be skipped, so the page is left instead.
            int steps = getBackStepNum();
            if (steps < 0) {
                webView.goBackOrForward(steps);
                // The title is reread right after the history jump is requested.
                setTitle(webView.getTitle());
            } else if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
            // Returning from an unshareclaimed page with shareReward=true also leaves the page,
            // even after a history jump above.
            if (historyUrl.indexOf("//unshareclaimed?") != -1
                    && historyUrl.indexOf("&shareReward=true") != -1) {
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
            closeButton.setVisibility(View.VISIBLE);
        }

        // Runs in every branch, so the right title item follows whatever URL the WebView reports
        // now; a URL containing &is_refresh=true is then reloaded.
        updateTitleVisibility(webView);
        String urlSecond = webView.getUrl();
        boolean isRefresh = urlSecond != null && urlSecond.indexOf("&is_refresh=true") != -1;
        if (isRefresh) {
            webView.reload();
        }
    }

    /**
     * Walks the history from the previous entry toward the oldest. ret starts at -1, and each
     * entry that contains a skip fragment or has the same address before '?' as the current page
     * adds one more step; the first other entry ends the walk. Example: history [home,
     * .../editDiscussion?id=1, current .../list?p=1]: the edit entry matches a fragment, ret = -2;
     * home differs from list, so the walk stops and -2 is returned, landing on home.
     */
    private int getBackStepNum() {
        int ret = -1;
        WebBackForwardList history = webView.copyBackForwardList();
        int current = history.getCurrentIndex() - 1;
        boolean go = true;
        while (current >= 0 && current < history.getSize()) {
            String backUrl = history.getItemAtIndex(current).getUrl();
            // The skip list is reread for every entry, with the same default as addBackUrl.
            String data = Tools.getInstance().getUmengStrParams("splitStr", "");
            if (data == null || data.length() < 1) {
                data = "tryCreateCircle,joinVerifyCircle,requestCreateCircle,circleCreateRes,editDiscussion,viewPic,launchChallenge,editCircleContent,joinCircleChallenge,getRank,launchChallenge,joinHundred,editCircleContent,editDiscussion";
            }
            String[] tempUrls = data.split(",");
            int i = 0;
            for (i = 0; i < tempUrls.length; i++) {
                if (backUrl.indexOf(tempUrls[i]) != -1) {
                    ret--;
                    go = true;
                    break;
                }
            }
            // Reached only when no fragment matched, because the loop breaks on the first match.
            if (i == tempUrls.length) {
                String curUrl = getCurrentUrl();
                // Only the part before '?' is compared; for a URL without '?' the cut is at length
                // minus one, applied the same way to both URLs.
                int index = curUrl.indexOf("?");
                if (index == -1) {
                    index = curUrl.length() - 1;
                }
                curUrl = curUrl.substring(0, index);
                index = backUrl.indexOf("?");
                if (index == -1) {
                    index = backUrl.length() - 1;
                }
                backUrl = backUrl.substring(0, index);
                if (backUrl.equals(curUrl)) {
                    ret--;
                    go = true;
                } else {
                    go = false;
                }
            }
            if (go == false) {
                break;
            }
            current--;
        }

        // current is -1 only when every earlier entry was skipped; 0 then tells handleBackPress
        // there is no page to return to.
        if (current != -1) {
            return ret;
        }

        return 0;
    }

    /**
     * Also adds a down-arrow drawable on the right and marks the item as a link that onShareClick
     * follows.
     */
    public void setRightText(String text) {
        rightTextSet = true;
        rightTextView.setText(text);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_title_d, 0);
    }

    public void setRightGotoUrl(String url) {
        rightGotoUrl = url;
    }


    /**
     * Asks the page for its share metadata, which only queues a javascript: URL and waits for no
     * result; a set right text takes priority, and the share dialog opens only for URLs
     * CommFuncs.isShareViewWebWindow accepts.
     */
    public void onShareClick() {
        getShareMetaInfo();
        if (rightTextSet) {
            loadUrl(rightGotoUrl);
        } else if (webView.getUrl() != null && CommFuncs.isShareViewWebWindow(webView.getUrl())) {
            openShareDialog();
        }
    }

    public void reportWebShare() {
        getShareMetaInfo();
        // Report failures are swallowed so sharing goes on; URL and title are included only when
        // the WebView exists.
        try {
            JSONObject extra = new JSONObject();
            if (webView != null) {
                extra.put("url", webView.getUrl());
                extra.put("title", webView.getTitle());
            }
            Report.reportData("web_share", extra);
        } catch (Throwable t) {

        }
    }


    public void refreshWebUi() {
        HandlerUtil.runOnUiThread(new ShareTabRunnable(this));
    }

    public void setDetailTitle(final String title) {
        // Acts only when hosted in WebActivityDetail_; elsewhere the title is ignored.
        if (activity instanceof WebActivityDetail_) {
            HandlerUtil.runOnUiThread(new OpenUrlRunnable(this, title));
        }
    }

    public void hideLoadingUi() {
        HandlerUtil.runOnUiThread(new ShareRunnable(this));
    }

    /**
     * Sized from the view width and the WebView's content height in RGB_565, 2 bytes per pixel;
     * e.g. 1080 x 3000 needs 6,480,000 bytes, and a zero width or height makes createBitmap throw.
     */
    Bitmap captureWebView(WebView webView) {
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getContentHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);

        return bitmap;
    }

    final void showRewardPopup() {

        try {
            // The popup is anchored below the right title item, so that item is shown first unless
            // in international mode; every error, including a failed show, is swallowed.
            if (!AppInstance.isInternational()) {
                rightTextView.setVisibility(View.VISIBLE);
            } else {
                rightTextView.setVisibility(View.GONE);
            }

            LayoutInflater inflater = LayoutInflater.from(activity);
            View contentView = inflater.inflate(R.layout.reward_pop_layout, null);
            TextView textView = (TextView) contentView.findViewById(R.id.text1);
            textView.setText(getContext().getString(R.string.share_reward));
            textView.setTextColor(Color.RED);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setBackgroundResource(R.drawable.bubble_green_right);
            textView.setPadding(20, 5, 20, 0);
            if (rewardPopup == null) {
                rewardPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            rewardPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
            // Outside touches and, with focus set, the back key can close the popup;
            // DismissTouchListener also sees every touch.
            rewardPopup.setOutsideTouchable(true);
            rewardPopup.setFocusable(true);
            rewardPopup.setTouchInterceptor(new DismissTouchListener(this));
            rewardPopup.showAsDropDown(rightTextView);
        } catch (Throwable t) {
        }
    }

    public void hidePopupDelayed() {
        // ShowDataRunnable runs on the UI thread after 2000 ms, two seconds.
        HandlerUtil.runOnUiThreadDelay(new ShowDataRunnable(this), 2000);
    }

    final void showRewardDialog() {
        // The dialog is created once and reused; rewardDialogPending is cleared and the dialog
        // shown before its texts and click listener are set, and any failure is swallowed.
        dismissProgressDialog();
        try {
            if (rewardDialog == null) {
                rewardDialog = new SportsDialog(activity);
            }
            rewardDialogPending = false;
            rewardDialog.show();
            rewardDialog.setNotitle();
            rewardDialog.setLeftButText(
                    getResources().getString(
                            R.string.sport_main_TabGroupRun_dialog_left_button_text));
            rewardDialog.setRightButText(getResources().getString(R.string.sport_main_TabGroupRun_reward_right_button_text));
            rewardDialog.setMessage(getResources().getString(R.string.sport_main_TabGroupRun_reward_message));
            rewardDialog.setOnDialogClick(new ClaimDialogListener(this));
        } catch (Throwable t) {

        }
    }


    /**
     * Cleared whenever showRewardDialog runs.
     */
    boolean rewardDialogPending = false;

    // 根据页面地址选择分享方式
    void shareWebPage(String url, String webTitle) {
        // Pages carrying addr_pic_url get a composed image share; the rest load a share icon,
        // which may be downloaded on the calling thread, then share the link.
        if (url.indexOf("&addr_pic_url") != -1) {
            shareWithPicUrl(url, webTitle);
        } else {
            shareBitmap = loadShareBitmap(url);
            shareWebContent(url, webTitle);
        }
    }

    // 获取URL中的 addr_pic_url 参数
    private String getAddrPicUrl(String uri) {
        // Returns null when the query has no addr_pic_url.
        Map<String, String> params = RunUtils.getQueryParams(uri);
        return params.get("addr_pic_url");
    }

    /**
     * Image attached to the next share; set by shareWebPage or shareWithPicUrl and drawn on by
     * drawShareImage.
     */
    private Bitmap shareBitmap = null;

    // 处理带 addr_pic_url 的分享
    private void shareWithPicUrl(String uri, String webTitle) {
        String tmpUri = uri + "&is_share=true";
        tmpUri.replaceAll("user_id=[0-9]+", "");
        SocialShare.getInstance().init(activity);
        // A full capture of the page becomes the base image that drawShareImage later draws the
        // downloaded picture onto.
        shareBitmap = capturePicture(webView);
        String picUrl = getAddrPicUrl(tmpUri);
        // The literal text null is treated as absent, so such a page shares only the capture.
        if (!picUrl.equals("null") && picUrl != null) {
            //开始下载分享图片
            downloadShareImage(picUrl);
        } else {
            SocialShare.getInstance().shareSocial(
                    activity,
                    "title",
                    "text",
                    shareBitmap, 1);
        }
    }

    /**
     * Draws the WebView's recorded picture into an ARGB_8888 bitmap, 4 bytes per pixel; a picture
     * of zero width or height makes createBitmap throw, which is caught and gives null.
     */
    private Bitmap capturePicture(WebView webView) {
        try {
            Picture picture = webView.capturePicture();
            Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(),
                    picture.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            picture.draw(canvas);
            return bitmap;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }


    public void onImageShared(String shareImage, Bitmap bitmap) {

    }

    //下载分享的图片
    protected void downloadShareImage(String picUrl) {
        // BitmapDownloadTask receives this view and the URL and does the download work.
        new BitmapDownloadTask(this, picUrl).execute();
    }

    /**
     * Scales by separate x and y factors, so the aspect ratio holds only if the targets keep it;
     * e.g. 600 x 400 to 200 x 133.3 gives 0.333 on both axes. The source is recycled after
     * copying, so callers must not use it afterwards.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
// 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
// 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
// 得到新的图片
        result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (bitmap != null & !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }

    //把下载好的图片和网页的截图合在一起
    void drawShareImage(Bitmap src) {
        // Draws the downloaded image at one third of the capture's width, centred and 20 px above
        // the bottom. Example: a 1080 x 2000 capture and a 720 x 480 image give width 360 (integer
        // division), height 480 * 360 / 720 = 240, x = (1080 - 360) / 2 = 360 and y = 2000 - 240 -
        // 20 = 1740.
        if (shareBitmap != null) {
            try {
                Canvas canvas = new Canvas(shareBitmap);
                float newWidth = shareBitmap.getWidth() / 3;
                src = scaleBitmap(src, newWidth, src.getHeight() * newWidth / src.getWidth());
                float x = (shareBitmap.getWidth() - src.getWidth()) / 2.0F;
                float y = shareBitmap.getHeight() - src.getHeight() - 20;
                canvas.drawBitmap(src, x, y, null);
                // The scaled copy is recycled once drawn; scaleBitmap has already recycled the
                // original.
                src.recycle();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // The result is saved as JPEG at quality 80 to the temporary image file and shared as that
        // file.
        File file = PathMgr.tmpImageFile();
        ImageUtil.saveBitmap2file(shareBitmap, file, Bitmap.CompressFormat.JPEG, 80);

        SocialShare.getInstance().shareSocialFile(
                activity,
                "",
                "",
                file,
                1, null);
    }


    // 从web页面传递纯文本到微信，不截图
    private void shareWebContent(String url, String webTitle) {
        // tmpUri keeps the user id for the branch tests while uri drops every user_id=<digits>
        // match; e.g. .../claimed?user_id=42&a=1 becomes .../claimed?&a=1&is_share=true, and the
        // claimed branch then appends the current user's id.
        String tmpUri = url + "&is_share=true";
        String uri = tmpUri.replaceAll("user_id=[0-9]+", "");

        if (tmpUri.indexOf("/claimed") != -1) {
            uri += "&user_id=" + AppInstance.uid();
        }

        // A configured share URL replaces the computed one for pages
        // CommFuncs.isWebSpecifyShareUrl selects.
        if (CommFuncs.isWebSpecifyShareUrl(tmpUri)) {
            uri = Configs.getInstance().getWebSpecifyShareUrl();
        }

        webView.getTitle();
        // Branch order matters: text-info pages unless the URL contains superise, then marathon,
        // then rankChallenge, and shareFallback for everything else.
        if (CommFuncs.isShareTextViewWebInfo(tmpUri)
                && tmpUri.indexOf("superise") == -1) {
            String text = Configs.getInstance().getWebPageShareContent();
            String title = Configs.getInstance().getWebPageShareTitle();
            String wechatCircleTitle = Configs.getInstance().getWebPageShareWxCircleContent();
            String qqTitle = Configs.getInstance().getWebPageShareQqTitle();
            String qqContent = Configs.getInstance().getWebPageShareQqContent();
            Configs.getInstance().getWebPageShareQzoneContent();
            String wbContent = Configs.getInstance().getWebPageShareWbContent();
            SocialShare.getInstance().init(activity, uri);
            // Existing listeners are cleared, then claimed pages get ShareStartListener and all
            // other pages ShareJsListener.
            if (tmpUri.indexOf("/claimed") == -1) {
                SocialShare.getInstance().getmController().getConfig().cleanListeners();
                SocialShare.getInstance().shareSocialEx(
                        activity,
                        title,
                        text,
                        shareBitmap,
                        1,
                        new ShareJsListener(this),
                        wechatCircleTitle,
                        qqTitle,
                        qqContent,
                        wbContent);
            } else {
                SocialShare.getInstance().getmController().getConfig().cleanListeners();
                SocialShare.getInstance().shareSocialEx(
                        activity,
                        title,
                        text,
                        shareBitmap,
                        1,
                        new ShareStartListener(this),
                        wechatCircleTitle,
                        qqTitle,
                        qqContent,
                        wbContent
                );
            }

        } else if (tmpUri.indexOf("/marathon") != -1) {
            // Marathon sharing needs a logged-in user, whose nickname is formatted into the text;
            // otherwise a login prompt is shown.
            if (AppInstance.account().hasLogin()) {
                String data = getResources().getString(R.string.sport_main_TabGroupRun_string_format);
                data = String.format(data, Configs.getInstance().getUserNick());
                SocialShare.getInstance().init(activity, uri);
                // getContext() is the activity passed to the constructor, so the cast holds.
                SocialShare.getInstance().shareSocial((Activity) getContext(),
                        getResources().getString(R.string.sport_main_TabGroupRun_my_network_marathon),
                        data, null, 1);
            } else {
                showLoginPrompt();
            }
        } else if (tmpUri.indexOf("/rankChallenge") != -1) {
            activity.getString(R.string.cicrl_share_str_hint);
            SocialShare.getInstance().init(activity, uri);
            // Shares the page title as text, with no title and no image.
            SocialShare.getInstance().shareSocial(activity, null, webTitle, null, 1);

        } else {
            try {
                // Errors from the fallback share are only logged.
                shareFallback(uri);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public String shareFallback(String uri) {
        // This variable holds the current page URL; it is tested for superise and returned.
        String webTitle = webView.getUrl();
        String defaultText = getResources().getString(R.string.sport_main_TabGroupRun_schools_challenge);
        // The remote parameter challengeCampus can replace the default text.
        defaultText = Tools.getInstance().getUmengStrParams("challengeCampus", defaultText);
        Map<String, String> shareUriParams = RunUtils.getQueryParams(webView.getUrl());

        // Claimed, shareclaimed and superise links get the current user's id appended, because
        // shareWebContent removed all user_id values.
        if (uri.indexOf("/claimed") != -1 || uri.indexOf("/shareclaimed") != -1 || uri.indexOf("/superise") != -1) {
            uri += "&user_id=" + AppInstance.uid();
        }
        SocialShare.getInstance().init(activity, uri);
        try {
            SocialShare.getInstance().getmController().getConfig().cleanListeners();

            // superise pages share the configured title and content with the current share bitmap,
            // and GroupRunShareListener gets the page's query parameters; other pages share only
            // the default text.
            if (webTitle.indexOf("superise") != -1) {
                SocialShare.getInstance().shareSocial(
                        (Activity) getContext(),
                        Configs.getInstance().getWebPageShareTitle(),
                        Configs.getInstance().getWebPageShareContent(),
                        shareBitmap, 1,
                        new GroupRunShareListener(this, shareUriParams));
            } else {
                SocialShare.getInstance().shareSocial(
                        (Activity) getContext(), null,
                        defaultText,
                        null,
                        1, new ShareStartJsListener(this));
            }

        } catch (Throwable t) {

        }

        return webTitle;
    }

    //下载指定URL的图片
    public Bitmap downloadBitmap(String url) {
        // Opens the URL stream on the calling thread and decodes it through
        // Drawable.createFromStream; any failure, including a malformed URL, gives null.
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(new URL(url).openStream(),
                    "share_image.jpg");
        } catch (Throwable e) {
            drawable = null;
        }

        if (drawable == null) {
            return null;
        }

        return ((BitmapDrawable) drawable).getBitmap();
    }

    public void getShareMetaInfo() {
        // Calls the page's MetaShareInfo function; any reply arrives elsewhere, not through this
        // method.
        String js = "javascript:MetaShareInfo()";
        webView.loadUrl(js);
    }

    public void reloadWebView() {
        webView.reload();
    }

    public void showBackButton() {
        // Rank mode always hides the button; with a finish listener registered, neither method
        // changes it otherwise.
        if (!hasFinishListener)
            leftButton.setVisibility(View.VISIBLE);
        if (isRank)
            leftButton.setVisibility(View.GONE);
    }

    public void hideBackButton() {
        if (!hasFinishListener)
            leftButton.setVisibility(View.GONE);
        if (isRank)
            leftButton.setVisibility(View.GONE);
    }

    private boolean isRank = false;

    /**
     * Takes effect on the button only at the next showBackButton or hideBackButton call.
     */
    public void setRank(boolean value) {
        isRank = value;
    }

    public void showProgressBar() {
        HandlerUtil.runOnUiThread(new ShowLoadingStateRunnable(this));
    }

    public void showProgressDialog() {
        HandlerUtil.runOnUiThread(new ShowContentStateRunnable(this));
    }

    /**
     * Posted rather than run inline, so it works from any thread and runs after earlier posted
     * work.
     */
    public void dismissProgressDialog() {
        HandlerUtil.runOnUiThread(new HideAllStateRunnable(this));
    }

    private void showLoginPrompt() {
        LoginPromptDialog d = new LoginPromptDialog(activity);
        d.showLoginPrompt();
    }

    private int lastTouchX = 0;
    private int lastTouchY = 0;

    final void showNetworkTip() {
        // Reloads the page, then shows GroupRunJoinDialog; a failed show is swallowed.
        reloadWebView();
        GroupRunJoinDialog dialog = new GroupRunJoinDialog(activity);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh() {
        // The progress indicator is dismissed only while the failure layout is visible; the reload
        // always happens.
        if (loadingFailedLayout.getVisibility() == View.VISIBLE) {
            dismissProgressDialog();
        }
        reloadWebView();
    }


    public void updateGroupRunStatus(String status, int groupRunId, int userId,
                                     String nickName, int cash, String chinaFilePath) {
        // Every argument is handed to a runnable posted to the UI thread.
        HandlerUtil.runOnUiThread(new WechatPayRunnable(this, status, groupRunId, userId, nickName, cash, chinaFilePath));
    }

    public void updateCacheMode() {
        // -1 is WebSettings.LOAD_DEFAULT and 1 is LOAD_CACHE_ELSE_NETWORK, so offline loads use a
        // cached copy when one exists.
        if (Tools.getInstance().networkReachable()) {
            webView.getSettings().setCacheMode(-1);
        } else {
            webView.getSettings().setCacheMode(1);
        }
        //更新cookie
        syncCookies();
    }

    public void disableNetworkImage() {
        // Blocks network images until turned back on; initWebView starts with them allowed.
        webView.getSettings().setBlockNetworkImage(true);
    }

    public String getCurrentUrl() {
        String url = null;
        try {
            // Any failure, such as no current history item, leaves url null.
            WebBackForwardList history = webView.copyBackForwardList();
            WebHistoryItem item = history.getCurrentItem();
            url = item.getUrl();
        } catch (Exception e) {
        }
        return url;
    }

    public String getLatestHistoryUrl() {
        WebBackForwardList history = webView.copyBackForwardList();
        // Returns the entry just before the current one, or null at the first entry or with an
        // empty history.
        int current = history.getCurrentIndex() - 1;
        if (current >= 0 && current < history.getSize()) {
            WebHistoryItem item = history.getItemAtIndex(current);
            return item.getUrl();
        }
        return null;
    }

    public String getOriginalUrl() {
        WebBackForwardList history = webView.copyBackForwardList();
        // Gives the URL first requested for the current entry, before redirects, or null with no
        // current item.
        WebHistoryItem item = history.getCurrentItem();
        if (item != null) {
            return item.getOriginalUrl();
        } else {
            return null;
        }
    }

    public void goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void onClose() {

    }

    public void setLoadFailed(boolean value) {
        loadFailed = value;
    }

    public Bitmap loadShareBitmap(String url) {
        Bitmap bitmap = null;
        // A path from CommFuncs.getWebShareImagePath is read from the app assets; an empty one
        // falls back to the configured share icon, downloaded only if it contains http, otherwise
        // the result is null.
        String assetsfile = CommFuncs.getWebShareImagePath(url);
        if (assetsfile.length() == 0) {
            assetsfile = Configs.getInstance().getWebPageShareIcon();
            if (assetsfile.indexOf("http") != -1) {
                bitmap = downloadBitmap(assetsfile);
            }
        } else {
            AssetManager assetsManager = activity.getAssets();
            try {
                bitmap = BitmapFactory.decodeStream(assetsManager
                        .open(assetsfile));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void notifyUploadStart() {
        String js = "javascript:onFileStartUpload()";
        webView.loadUrl(js);
    }

    public void notifyUploadProgress(int progress) {
        // Clamped to 0..100 before reaching the page; e.g. 130 sends 100 and -4 sends 0.
        progress = Math.max(Math.min(progress, 100), 0);
        String js = "javascript:onFileUploadProgress(" + progress + ")";
        webView.loadUrl(js);
        Log.i(className, js);
    }

    public void notifyUploadSuccess(String fileId) {
        // JSONObject.quote makes the id a quoted, escaped JavaScript string literal, so quotes
        // inside it cannot end the call early.
        String js = "javascript:onFileUploadSuccess(" + JSONObject.quote(fileId) + ")";
        webView.loadUrl(js);
        Log.i(className, "javascript:onFileUploadSuccess(" + fileId + ")");
    }

    public void notifyUploadFail(int errorCode, String errorMsg) {
        // The message is quoted the same way; the int code is inserted as is.
        String js = "javascript:onFileUploadFail(" + errorCode + ", " + JSONObject.quote(errorMsg) + ")";
        webView.loadUrl(js);
    }

    public void notifyDownloadStart() {
        String js = "javascript:onStartDownLoadFile()";
        webView.loadUrl(js);
    }

    public void notifyDownloadFinish() {
        String js = "javascript:onFinishDownLoadFile()";
        webView.loadUrl(js);
    }

    public void openShareDialog() {
        String js = "javascript:openShareWebDialog()";
        webView.loadUrl(js);
    }

    public void setOpenUrl(boolean in) {
        if (webClient != null) {
            // Passes the flag to the web client's URL interception.
            webClient.setInterceptUrls(in);
        }
    }

    public void openDetailPage(String url) {
        // Opens WebActivityDetail_ with the URL in the open_url extra, started from the activity
        // given to the constructor.
        Intent intent = new Intent();
        intent.putExtra("open_url", url);
        intent.setClass(getContext(), WebActivityDetail_.class);
        getContext().startActivity(intent);
    }

    public void openMainTab() {
        // Opens TabSlimActivity at page index 0 through the curentPage extra.
        Intent intent = new Intent();
        intent.setClass(getContext(), TabSlimActivity.class);
        intent.putExtra("curentPage", 0);
        getContext().startActivity(intent);
    }
}
