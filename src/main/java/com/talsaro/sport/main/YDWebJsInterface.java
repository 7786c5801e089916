/*
 * Lets JavaScript in a WebView call native features through the methods marked
 * @JavascriptInterface: picking and uploading images, downloading files and APKs, storing share
 * title, content and icon in Configs, opening screens, apps, browsers and intents, and reporting
 * location and device data back to the page. Bridge calls arrive on a WebView worker thread, so
 * work that must run on the UI thread, such as starting the location request or launching a parsed
 * intent, is posted with HandlerUtil.runOnUiThread. The constructor registers the object on
 * EventBus so a camera permission grant can resume a pending upload, and release() undoes that and
 * drops the Activity. Results that return to the page asynchronously go through
 * GroupRunView.loadUrl with a javascript: URL, so setTabGroupRun must be called before those
 * results can reach the page.
 */
package com.talsaro.sport.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.litesuits.common.utils.HandlerUtil;
import com.litesuits.common.utils.PackageUtil;
import com.beltetec.ydq.game.YDQGameSdk;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.ad.AdUrlPinger;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.WechatBinder;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.location.SiteCacheHelper;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.location.LocationWithAddress;
import com.talsaro.yuebase.imodule.location.SingleLocWithAddressCallback;
import com.talsaro.yuebase.permission.EventPermission;
import com.talsaro.yuebase.permission.PermissionRequestCode;
import com.talsaro.yuebase.permission.PermissionUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ReleaseAble so the owner can call release() when the hosting screen goes away. Until
 * then the instance keeps a strong reference to the Activity and stays registered on EventBus.
 */
public class YDWebJsInterface implements ReleaseAble {

    /**
     * Intent actions broadcast by showShareBtn and hideShareBtn with no extras. A receiver that
     * toggles the share button has to register for these exact strings.
     */
    public static final String YDWEB_ACTION_SHOW_SHARE_BTN = "ydweb_action_show_share_btn";
    public static final String YDWEB_ACTION_HIDE_SHARE_BTN = "ydweb_action_hide_share_btn";
    Activity mActivity;
    /**
     * Last values the page passed to setPageShareUrl, setPageShareContent and setPageShareTitle.
     * They stay null until set, and the matching getters turn null into an empty string.
     */
    private String strShareUrl;
    private String shareContent;
    private String shareTitle;
    private String saveFilePath = null;
    /**
     * Temporary picture file that initSavePicFile recreates empty before each image pick. Its path
     * is also stored through saveWebUploadFilePath.
     */
    File fSaveImage = null;
    /**
     * Source from the last uploadFile call, kept so onEvent can resume that upload once camera
     * permission arrives. It is never cleared, so every later camera grant reuses the last source.
     */
    private String mSource;
    /**
     * Created lazily by toBindWechat and reused for later bind attempts from the same bridge.
     */
    private WechatBinder wechatBindHelper;
    /**
     * Warning dialog currently shown by downloadApkFile. The listener classes dismiss it through
     * this field, so each new dialog replaces the reference to the previous one.
     */
    private SportsDialog dialog = null;

    private final String TAG = "YDWebJsInterface";


    /**
     * Registers on the default EventBus immediately, which lets onEvent(EventPermission) be
     * delivered. release() is the only place that unregisters.
     */
    public YDWebJsInterface(Activity activity) {
        mActivity = activity;
        mDownloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        EventBus.getDefault().register(this);
    }

    /**
     * This initializer runs before the constructor body even though it is declared later, so the
     * DownloadManager assigned in the constructor is kept. downloadBySystem fetches the manager
     * again if it is null.
     */
    private DownloadManager mDownloadManager = null;
    /**
     * Re-entry guard for downloadApkFile. It stays true while a network dialog is open or a
     * request is being enqueued. The dialog listeners and downloadFile reset it to false.
     */
    boolean bDownloading = false;
    /**
     * Id returned by DownloadManager.enqueue in downloadFile. queryDownloadStatus uses it to
     * filter its query.
     */
    private long lDownloadId = 0;
    /**
     * Destination file name for the APK download, taken from the last URL path segment with any
     * query string removed.
     */
    private String downloadApkFileName = "";
    private GroupRunView mTabGroupRun = null;
    /**
     * Overwritten with the installed versionName on each gotoGameCenterV2 call. If the package
     * lookup fails, it keeps its previous text.
     */
    String ver = "test";

    /**
     * While this is null, callbacks that push results into the page or refresh its UI are skipped.
     */
    public void setTabGroupRun(GroupRunView tabGroupRun) {
        mTabGroupRun = tabGroupRun;
    }

    /**
     * Only marks the attached view as needing a reload. Nothing is reloaded here, and without a
     * view the call does nothing.
     */
    @JavascriptInterface
    public void setCurWebRefresh() {
        if (mTabGroupRun != null) {
            mTabGroupRun.markNeedReload();
        }
    }

    @JavascriptInterface
    public void showBanner(String res) {

    }

    /**
     * EventBus delivers every EventPermission here, but only camera grants act. Such a grant
     * resumes the upload stored by uploadFile, always in non-crop mode.
     */
    public void onEvent(EventPermission e) {
        if (e.permission == EventPermission.Permission.kCamera) {
            if (!TextUtils.isEmpty(mSource)) {
                upImageFile(mSource, false);
            }
        }
    }

    /**
     * Stores the source before the permission check so a later grant delivered to onEvent can
     * resume the upload. When PermissionUtil reports the camera permission as held, the chooser
     * opens at once. Otherwise this method does nothing more.
     */
    @JavascriptInterface
    public void uploadFile(String source) {
        mSource = source;
        if (PermissionUtil.hasPermission(mActivity, Manifest.permission.CAMERA, PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeCamera))) {
            upImageFile(source, false);
        }
    }

    /**
     * Saves the upload source and prepares an empty temp file before showing the camera/album
     * chooser, so both are in place before ImagePickDialogListener receives a choice. isCut is
     * passed through to that listener unchanged.
     */
    private void upImageFile(String source, boolean isCut) {
        Configs.getInstance().saveWebUploadSource(source);
        initSavePicFile();
        new AlertDialog.Builder(new ContextThemeWrapper(mActivity, R.style.dialog))
                .setTitle(mActivity.getString(R.string.person_register_dialog_title))
                .setItems(
                        new String[]{mActivity.getString(R.string.pic_selection_item_camera),
                                mActivity.getString(R.string.pic_selection_item_albums)}, new ImagePickDialogListener(this, isCut)).show().setCanceledOnTouchOutside(true);
    }


    @JavascriptInterface
    public void downloadImg(String url) {
        // Same checks and file naming as downloadFile, but the target is the user image directory
        // from PathMgr.
        downloadFileFormUrl(url,PathMgr.userImageDir());
    }

    @JavascriptInterface
    public void uploadFileCut(String source, int x, int y, int w, int h) {
        // Opens the chooser in crop mode, like uploadImageByCrop, without a permission check.
        upImageFile(source, true);
    }

    @JavascriptInterface
    public void getAliPay(int type, String source, String name, String desc) {
        // Starts the pay module for a result with GroupRunView.REQUEST_CODE_B, so the outcome
        // returns to the hosting Activity under that request code.
        ModuleHub.modulePay().toActivityAliPayForResult(mActivity, type, source, name, desc, GroupRunView.REQUEST_CODE_B);
    }


    @JavascriptInterface
    public void uploadImageByCrop(String source) {
        upImageFile(source, true);
    }

    @JavascriptInterface
    public void openWindow(String url) {
        if (!TextUtils.isEmpty(url)) {
            String RegUrl = "[a-zA-z]+://[^s]*";
            Pattern pRegUrl = Pattern.compile(RegUrl);
            Matcher mRegUrl = pRegUrl.matcher(url);
            if (mRegUrl.find()) {
                Intent intentWebview = new Intent();
                // The class is resolved against the application context, but the intent is started
                // from the Activity, so no NEW_TASK flag is needed.
                intentWebview.setClass(mActivity.getApplicationContext(), WebActivityDetail_.class);
                intentWebview.putExtra("open_url", url);
                mActivity.startActivity(intentWebview);
            }
        }
    }

    /**
     * 下载文件到缓存目录
     */
    @JavascriptInterface
    public void downloadFile(String url) {
        downloadFileFormUrl(url,Configs.getInstance().getCacheDir());
    }

    private void downloadFileFormUrl(String url,String dir) {
        // An empty URL shows the same "choose again" tip that the path check below uses for
        // rejected names.
        if (TextUtils.isEmpty(url)) {
            showTips(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_without_the_picture_choose_again));
            return;
        }
        // Refuses to download unless external storage is mounted, whichever directory is passed
        // in.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showTips(mActivity.getResources().getString(R.string.sport_main_YDWebDownloadListener_insert_the_SD_card));
            return;
        }
        // The name is URL-decoded before it is joined to the directory, so encoded separators
        // become real path segments. For example, a URL ending in ..%2F..%2Fx yields ../../x,
        // which isInsideDir then rejects.
        String fileName = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
        File fileDir = new File(dir);
        File file = new File(fileDir, fileName);
        if (!isInsideDir(fileDir, file)) {
            showTips(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_without_the_picture_choose_again));
            return;
        }
        // An existing file with the same name counts as already downloaded. No size or content
        // comparison is made, and the transfer is left to NetFile.download.
        if (file.exists()) {
            Toast.makeText(mActivity, R.string.task_downloader_web_file_download_have, Toast.LENGTH_LONG).show();
        } else {
            NetFile netFile = new NetFile(url, file);
            netFile.download();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. A
     * separator is appended to the base so that a sibling such as /data/app2/f does not pass as
     * inside /data/app. Any IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void closeWindow() {

    }

    /**
     * Share metadata set by setMetaDataShareInfo or setMetaDataShareInfoEx and read back through
     * the getMeta* getters. Unlike the page share fields, these keep null exactly as passed.
     */
    private String m_strShareTitle = "";
    private String m_strShareContent = "";
    private String m_strShareIconUrl = "";

    @JavascriptInterface
    /*
     * html5设置分享信息
     * 1.设置分享标题
     * 2.设置分享正文
     * 3.设置分享图标地址
     */
    public void setMetaDataShareInfo(String strTitle, String strContent, String strIconUrl) {
        m_strShareTitle = strTitle;
        m_strShareContent = strContent;
        m_strShareIconUrl = strIconUrl;

        // The icon is always saved, even when empty. An empty title or content leaves the
        // previously saved value in Configs, although the in-memory copies above were already
        // overwritten.
        Configs.getInstance().saveWebPageShareIcon(m_strShareIconUrl);
        if (!TextUtils.isEmpty(strTitle)) {
            Configs.getInstance().saveWebPageShareTitle(m_strShareTitle);
        }
        if (!TextUtils.isEmpty(strContent)) {
            Configs.getInstance().saveWebPageShareContent(m_strShareContent);
        }
        if (mTabGroupRun != null) {
            // Skipped when no view is attached. The values saved in Configs remain either way.
            mTabGroupRun.refreshWebUi();

        }

    }

    @JavascriptInterface
    /**
     * 是否已经连接Wi-Fi
     */
    public boolean isHasConnectedWifi() {
        return NetUtil.isWifiConnected(mActivity);
    }

    public String getMetaShareTitle() {
        return m_strShareTitle;
    }

    public String getMetaShareContent() {
        return m_strShareContent;
    }

    public String getMetaShareIconUrl() {
        return m_strShareIconUrl;
    }

    @JavascriptInterface
        /*
         * 设置活动分享内容
         */
    public void setPageShareContent(String content) {
        // Null leaves everything unchanged. Any other value, including an empty string, is written
        // both as the general content and into every per-channel content key, replacing what
        // setMetaDataShareInfoEx stored for those channels.
        if (content != null) {
            Configs.getInstance().saveWebPageShareContent(content);
            shareContent = content;
            Configs.getInstance().saveWebPageShareQzoneContent(shareContent);
            Configs.getInstance().saveWebPageShareQqContent(shareContent);
            Configs.getInstance().saveWebPageShareWbContent(shareContent);
            Configs.getInstance().saveWebPageShareWxCircleContent(shareContent);
        }
    }

    @JavascriptInterface
        /*
         * activity 右侧title 展示
         */
    public void setRightTitleText(String title) {
        // Only a WebActivityDetail_ host has a right-hand title. In any other Activity the call
        // does nothing.
        if (mActivity instanceof WebActivityDetail_) {
            ((WebActivityDetail_) mActivity).setRightText(title);
        }
    }

    @JavascriptInterface
        /*
         * 设置活动分享缩略图
         */
    public void setPageShareIcon(String url) {
        // Null is ignored, while an empty string is saved as is.
        if (url != null) {
            Configs.getInstance().saveWebPageShareIcon(url);
        }
    }

    @JavascriptInterface
        /*
         * activity 右侧title url
         */
    public void setRightTitleGotoUrl(String url) {
        if (mActivity instanceof WebActivityDetail_) {
            ((WebActivityDetail_) mActivity).setRightGotoUrl(url);
        }
    }

    /**
     * 广告页面是否显示应用推荐
     *
     * @return true显示 false不显示
     */
    @JavascriptInterface
    public boolean isAppRecommandShow() {

        // Returns false for three specific NetWork.channel values, compared without case, and true
        // for every other value. That includes a null channel, because calling equalsIgnoreCase on
        // a literal with a null argument just returns false. Any Throwable also falls through to
        // true.
        try {
            String channel = NetWork.channel;
            if ("channel_oppo".equalsIgnoreCase(channel)) {
                return false;
            }
            if ("channel_sougou".equalsIgnoreCase(channel)) {
                return false;
            }
            if ("channel_nduo".equalsIgnoreCase(channel)) {
                return false;
            }

        } catch (Throwable e) {

        }
        return true;
    }

    /**
     * 广告页面是否显示游戏中心
     *
     * @return true显示 false不显示
     */
    @JavascriptInterface
    public boolean isGameCenter() {
        return true;
    }

    /**
     * 前往游戏中心
     */
    @JavascriptInterface
    public void gotoGameCenter() {
        gotoGameCenterV2(null);
    }

    /**
     * @param customData 初始化游戏
     */
    @JavascriptInterface
    public void gotoGameCenterV2(String customData) {
        // Uses the cached game openid only when it was stored for the current uid. Otherwise it
        // asks the server and lets GameCenterLoginCallback continue with the same customData. For
        // example, after a user switch game_user_id still holds the old uid, so the network path
        // is taken.
        String gameOpenID = ShadowApp.preferences().getString("game_openid", "");
        int user_id = ShadowApp.preferences().getInt("game_user_id", 0);

        try {
            // Refreshes ver before building the report URL. On NameNotFoundException the previous
            // value stays.
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            ver = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(gameOpenID) && user_id == AppInstance.uid()) {
            openGameCenter(gameOpenID, customData);
            String url = "http://api.sportapp.example/sport/report_ads?cmd=game_center&platform=android&action=click&advertiser=talsaro_game&user_id=" + AppInstance.uid() + "&ver=" + ver;
            // The click report is sent only on the cached-openid path, after the SDK has been
            // opened.
            AdUrlPinger.pingUrl(url);
        } else {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("user_id", AppInstance.uid());
            params.put("app_id", 10004);
            // The request carries the current uid and a fixed app_id. The callback holds this
            // object and customData so it can open the game center afterwards.
            NetWork.netWork().asyncPost("https://open-api.sportapp.example/auth/get_openid_by_user_id", params, new GameCenterLoginCallback(this, customData));
        }

    }

    /**
     * Initialises the game SDK with the openid and the account nickname, substituting a fixed
     * placeholder when the nick is empty. After init, an empty customData calls logout() on the
     * SDK, while a non-empty one is passed through setCustomData.
     */
    final void openGameCenter(String openid, String customData) {
        String nick = AppInstance.account().getUserObject().getNick();
        if (TextUtils.isEmpty(nick)) {
            nick = "游客";
        } else {
            nick = AppInstance.account().getUserObject().getNick();
        }

        YDQGameSdk.getInstance().initRemote(ShadowApp.context(), openid, nick);
        if (TextUtils.isEmpty(customData)) {
            YDQGameSdk.getInstance().logout();
        } else {
            YDQGameSdk.getInstance().setCustomData(customData);
        }


    }


    /**
     * 使用下载管理器
     *
     * @return 是否成功加入下载队列
     */
    @JavascriptInterface
    public boolean downloadBySystem(String toUrl) {
        // Returns true as soon as the request is enqueued, not when the download finishes. Any
        // failure, such as a URL DownloadManager rejects, is caught and gives false. No
        // destination is set, so DownloadManager chooses its default location. The enqueue id is
        // not stored, so queryDownloadStatus does not track this download.
        boolean downloadSuccess = false;
        try {

            if (mDownloadManager == null)
                mDownloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(toUrl));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(true);
            // The MIME type comes only from the URL's file extension. An unknown extension gives
            // null.
            String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(toUrl));
            request.setMimeType(mimeString);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            mDownloadManager.enqueue(request);

            downloadSuccess = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return downloadSuccess;
    }

    /**
     * 打开应用推荐
     */
    @JavascriptInterface
    public void openAppRecomand() {
        ModuleHub.moduleAppMarket().gotoAppMarketListActivity(mActivity);
    }


    @JavascriptInterface
    public void openAppDetail(int app_id) {
        ModuleHub.moduleAppMarket().gotoAppMarketDetailActivity(mActivity, app_id);
    }


    @JavascriptInterface
    public void openAppDetail(int app_id, String package_name, String scheme) {
        // If the package is installed, the scheme URI is opened with ACTION_VIEW from the
        // application context, which is why NEW_TASK is added. Otherwise the call falls back to
        // the market detail page for app_id.
        if (PackageUtil.isPackageInstalled(ShadowApp.context(), package_name)) {
            Intent start_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            start_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ShadowApp.context().startActivity(start_intent);
        } else {
            ModuleHub.moduleAppMarket().gotoAppMarketDetailActivity(mActivity, app_id);
        }
    }

    @JavascriptInterface
    /**
     * 设置标准的分享地址
     */
    public void setPageShareUrl(String url) {
        // Null is ignored. Any other value updates both the saved share URL and the copy that
        // getStrShareUrl returns.
        if (url != null) {
            Configs.getInstance().saveWebSpecifyShareUrl(url);
            strShareUrl = url;
        }
    }

    @JavascriptInterface
    /*
     * 尝试运行数据上传任务
     */
    public void tryRunDataReport() {
        try {
            // Any failure of the push is swallowed, so the page call never throws.
            UserInstance.dataPushMgr().tryPushRecord(true);
        } catch (Throwable e) {

        }
    }

    @JavascriptInterface
    /*
     * 用浏览器打开url
     */
    public void openUrlByBrowser(String url) {
        // Sends a plain ACTION_VIEW so the system picks the handler. If no app can handle the URL,
        // startActivity throws ActivityNotFoundException.
        if (!TextUtils.isEmpty(url)) {
            Intent intentWebview = new Intent();
            intentWebview.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intentWebview.setData(content_url);
            mActivity.startActivity(intentWebview);
        }
    }

    public String getStrShareUrl() {

        // Turns an unset value into an empty string and stores it, so these three getters never
        // return null.
        if (null == strShareUrl) strShareUrl = "";
        return strShareUrl;
    }

    public String getShareContent() {
        if (null == shareContent) shareContent = "";
        return shareContent;
    }


    public String getShareTitle() {
        if (null == shareTitle) shareTitle = "";
        return shareTitle;
    }

    @JavascriptInterface
        /*
         * 设置活动分享标题
         */
    public void setPageShareTitle(String title) {
        // Null is ignored. Apart from the general title, only the value saved by
        // saveWebPageShareQqTitle is updated; the other per-channel keys keep their values.
        if (title != null) {
            Configs.getInstance().saveWebPageShareTitle(title);
            shareTitle = title;
            Configs.getInstance().saveWebPageShareQqTitle(shareTitle);

        }
    }


    @JavascriptInterface
    /*
     * 显示分享按钮
     */
    public void showShareBtn() {
        if (mActivity != null) {
            Intent intent = new Intent(YDWEB_ACTION_SHOW_SHARE_BTN);
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * 进入公众号关注界面
     */
    @JavascriptInterface
    public void gotoWeChatOpenAccount() {
        // Three outcomes are possible. A user who is not logged in gets the login dialog. A
        // logged-in, bound account fetches a device ticket through WechatBinder. A logged-in,
        // unbound account starts the bind flow.
        if (AppInstance.account().hasLogin()) {
            HashMap<String, String> params = new HashMap<>();
            if (AppInstance.account().hasBindWechat()) {
                WechatBinder.fetchDeviceTicket(mActivity.getApplicationContext());
            } else {
                toBindWechat();
            }
        } else {
            SportsDialog.showNeedLoginDlg(mActivity.getApplicationContext());
        }
    }


    /**
     * Keeps one WechatBinder per bridge instance. Its result comes back through JsAdCallback,
     * which holds this object.
     */
    private void toBindWechat() {
        if (wechatBindHelper == null) {
            wechatBindHelper = new WechatBinder(mActivity.getApplicationContext(), new JsAdCallback(this));
        }

        wechatBindHelper.startWechatAuth();
    }

    @JavascriptInterface
    /*
     * 隐藏分享按钮
     */
    public void hideShareBtn() {
        if (mActivity != null) {
            Intent intent = new Intent(YDWEB_ACTION_HIDE_SHARE_BTN);
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * Public key names image, name and description, the same names setMetaDataShareInfoEx
     * documents for its first three parameters.
     */
    public static final String YDWEB_META_SHARE_ICON = "image";
    public static final String YDWEB_META_SHARE_TITLE = "name";
    public static final String YDWEB_META_SHARE_CONTENT = "description";

    @JavascriptInterface
    /*
     * 发送短信
     */
    public void sendPhoneMessage(String phnoe, String message) {
        // Opens the messaging app prefilled through ACTION_SENDTO rather than sending anything
        // directly. An empty number or message shows a toast and stops before any intent is built.
        if (TextUtils.isEmpty(phnoe)) {
            showTips(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_without_phone_number));
            return;
        }
        if (TextUtils.isEmpty(message)) {
            showTips(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_without_message));
            return;
        }

        Uri smsToUri = Uri.parse("smsto:" + phnoe);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", message);  //短信内容
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    /**
     * 定位
     */
    public void requestLocation() {
        // The request is posted to the UI thread because bridge calls run on a WebView thread. The
        // answer reaches the page later through LocationJsCallback instead of as a return value.
        HandlerUtil.runOnUiThread(new LocationRequestRunnable());
    }

    class LocationRequestRunnable implements Runnable {
        @Override
        public void run() {
            // Uses the map type chosen in SportUserConfig and asks for a single fix with address.
            ModuleHub.moduleLocation().locMapControl(SportUserConfig.getInstance().locMapType()).requestSingleLoc(new LocationJsCallback());
        }
    }

    class LocationJsCallback implements SingleLocWithAddressCallback {

        @Override
        public void onGelLocation(LocationWithAddress location, String error) {
            String response = "";
            if (location != null) {
                try {
                    JSONObject object = new JSONObject();
                    if (location.hasAddress) {
                        object.put("code", 0);
                        object.put("address", location.address);
                        object.put("lat", location.latitude);
                        object.put("lng", location.longitude);
                        object.put("province", location.province);
                        object.put("city", location.city);
                        object.put("district", location.district);
                        object.put("street", location.street);
                        object.put("streetNum", location.streetNum);
                    } else {
                        object.put("code", 1);
                    }
                    response = object.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                    response = "{\"code\":1}";
                }
            }

            if (mTabGroupRun != null) {
                // The JSON is placed inside single quotes, so the page receives it as a string it
                // must parse itself.
                mTabGroupRun.loadUrl("javascript:onLocationRes('" + response + "');");
            }


        }


    }

    @JavascriptInterface
        /*
         * 获取版本号
         */
    public int getClinetJSInterfaceVersionCode() {
        return 3;
    }


    @JavascriptInterface
    public void tryShareWebContentAsImage() {
        if (mTabGroupRun != null) {
            // Only hides the loading UI of the attached view.
            mTabGroupRun.hideLoadingUi();
        }
    }

    @JavascriptInterface
    public void tryToMakeWaterMask(String color_type) {
        if (mTabGroupRun != null) {
            // Passes color_type straight to setDetailTitle and does nothing else with it.
            mTabGroupRun.setDetailTitle(color_type);
        }
    }

    @JavascriptInterface
        /**
         * 1:表示调用成功
         * -1:表示调起失败
         */
    public int openIntent(String url) {
        // Parses an intent: URI and restricts it before launch. It is marked BROWSABLE, and its
        // explicit component and selector are cleared so only implicit resolution applies. The
        // return value reports only whether parsing succeeded, because the launch happens later on
        // the UI thread and its failure never reaches the page.
        Intent intent;
        try {
            intent = Intent.parseUri(url, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // Masks off the four URI grant flags while keeping every other flag the URI carried.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return -1;
        }

        HandlerUtil.runOnUiThread(new StartActivityRunnable(intent));

        return 1;
    }

    class StartActivityRunnable implements Runnable {

        private Intent mIntent;

        /**
         * Adds NEW_TASK to the passed intent itself at construction time, on the bridge thread,
         * before the runnable is posted.
         */
        StartActivityRunnable(Intent intent) {

            mIntent = intent;

            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        @Override
        public void run() {

            mActivity.startActivity(mIntent);
        }
    }


    @JavascriptInterface
        /**
         *
         * 获取设备信息
         *
         * @return JSONObject.toString() {
         *     brand,
         *     model,
         *     os_version,
         *     app_version,
         *     app_version_code,
         *     channel,
         *     device_id,
         *     user_id,
         *     longitude,
         *     latitude
         * }
         */
    public String getDeviceInfo() {
        // Returns a JSON string. A JSONException stops filling at that key, and whatever was added
        // so far is returned. One specific brand value is replaced with a different fixed name.
        // Latitude and longitude come from SiteCacheHelper's cached site rather than a fresh fix,
        // and a phoneType key is added as well.
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("brand", NetWork.brand);
            if("honor".equals(NetWork.brand)){
                deviceInfo.put("brand", "huawei");
            }
            deviceInfo.put("model", NetWork.model);
            deviceInfo.put("os_version", NetWork.osVersion);
            deviceInfo.put("app_version", NetWork.version);
            deviceInfo.put("app_version_code", NetWork.versionCode);
            deviceInfo.put("channel", NetWork.channel);
            deviceInfo.put("device_id", NetWork.deviceId);
            deviceInfo.put("latitude", SiteCacheHelper.getInstance().getSiteObject().getLatitude());
            deviceInfo.put("longitude", SiteCacheHelper.getInstance().getSiteObject().getLongitude());
            deviceInfo.put("user_id", AppInstance.uid());
            deviceInfo.put("phoneType",NetWork.phoneType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceInfo.toString();
    }

    @JavascriptInterface
    /*
     * html5设置分享信息
     * 1, name 分享标题
     * 2, description 分享正文
     * 3, image 分享图标地址
     * 4, 微信朋友圈分享内容
     * 5，qq分享标题
     * 6, qq分享正文
     * 7, qq空间分享正文
     * 8，微博分享正文
     */
    public void setMetaDataShareInfoEx(String name, String description, String image, String wxShareContent,String qqShareTitle,String qqShareContent,String qzShareContent,String wbShareContent) {
        // Each per-channel value falls back to the general title or content when its own argument
        // is empty. Example: name "Run", description "" and wxShareContent "" keep the old general
        // content but save "" as the circle content, because the fallback uses the new raw value.
        // Likewise, qqShareTitle "" with name "Run" saves the QQ title as "Run".
        m_strShareTitle = name;
        m_strShareContent = description;
        m_strShareIconUrl = image;
        {
            Configs.getInstance().saveWebPageShareIcon(m_strShareIconUrl);
            if (!TextUtils.isEmpty(name)) {
                Configs.getInstance().saveWebPageShareTitle(m_strShareTitle);
            }
            if (!TextUtils.isEmpty(description)) {
                Configs.getInstance().saveWebPageShareContent(m_strShareContent);
            }
            {
                if(TextUtils.isEmpty(wxShareContent)){
                    Configs.getInstance().saveWebPageShareWxCircleContent(m_strShareContent);
                }else{
                    Configs.getInstance().saveWebPageShareWxCircleContent(wxShareContent);
                }
            }
            {
                if(TextUtils.isEmpty(qqShareTitle)){
                    Configs.getInstance().saveWebPageShareQqTitle(m_strShareTitle);
                }else{
                    Configs.getInstance().saveWebPageShareQqTitle(qqShareTitle);
                }

            }
            {
                if(TextUtils.isEmpty(qqShareContent)){
                    Configs.getInstance().saveWebPageShareQqContent(m_strShareContent);
                }else{
                    Configs.getInstance().saveWebPageShareQqContent(qqShareContent);
                }
            }
            {
                if(TextUtils.isEmpty(qzShareContent)){
                    Configs.getInstance().saveWebPageShareQzoneContent(m_strShareContent);
                }else{
                    Configs.getInstance().saveWebPageShareQzoneContent(qzShareContent);
                }
            }
            {
                if(TextUtils.isEmpty(wbShareContent)){
                    Configs.getInstance().saveWebPageShareWbContent(m_strShareContent);
                }else{
                    Configs.getInstance().saveWebPageShareWbContent(wbShareContent);
                }
            }

        }
        if (mTabGroupRun != null) {
            mTabGroupRun.refreshWebUi();

        }
    }

    @JavascriptInterface
    /*
     * 使用系统下载服务下载文件
     */
    @TargetApi(9)
    public void downloadApkFile(String title, String url) {
        // A second call returns silently while the first is still in a dialog or being enqueued.
        if (bDownloading == true) {
            return;
        }
        bDownloading = true;
        if (TextUtils.isEmpty(url)) {
            // The guard is cleared before the early return so a later call with a valid URL can
            // proceed.
            showTips(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_without_the_file_choose_again));
            bDownloading = false;
            return;
        }
        if (TextUtils.isEmpty(title)) {
            // A missing title becomes empty so request.setTitle and the start toast get a non-null
            // value.
            title = "";
        }
        // 1: 无网络, 2: Wi-Fi
        if (Tools.getInstance().getNetworkReachableStaus() == 1) {
            // No network: shows a one-button notice whose click only dismisses it and clears the
            // guard. No download is attempted.
            dialog = new SportsDialog(mActivity);
            dialog.show();
            dialog.setTitle(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_without_network_currently));
            dialog.setMessage(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_check_after_connect_network));
            dialog.setLeftButText(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_ok));
            dialog.setRightButHide();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDialogClick(new DownloadCancelListener());
        } else if (Tools.getInstance().getNetworkReachableStaus() == 2) {

            // On Wi-Fi the download starts without asking, and downloadFile clears the guard.
            downloadFile(title, url);

        } else {
            // Any other status asks for confirmation before downloading off Wi-Fi.
            // DownloadConfirmListener carries title and url to the continue button.
            dialog = new SportsDialog(mActivity);
            dialog.show();
            dialog.setLeftButText(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_temporarily_not_download));
            dialog.setRightButText(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_go_on_download));
            dialog.setTitle(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_to_download_in_no_wifi));
            dialog.setMessage(mActivity.getResources().getString(R.string.sport_main_YDWebJsInterface_in_no_wifi_download_will_spent_internet));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDialogClick(new DownloadConfirmListener(title, url));

        }


    }

    /**
     * The left button cancels and dismisses the dialog. The right button starts downloadFile, then
     * clears the guard, which downloadFile has already cleared.
     */
    class DownloadConfirmListener implements SportsDialog.ButtonListenr {
        String url = "";
        String title = "";

        DownloadConfirmListener(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public void onLeftClick() {
            dialog.dismissDialog();
            bDownloading = false;
        }


        public void onRightClick() {
            downloadFile(title, url);
            bDownloading = false;
        }
    }

    /**
     * Both buttons only dismiss the dialog and clear the guard. It is used for the no-network
     * notice, whose right button is hidden.
     */
    class DownloadCancelListener implements SportsDialog.ButtonListenr {
        public void onLeftClick() {
            dialog.dismissDialog();
            bDownloading = false;
        }

        public void onRightClick() {
            dialog.dismissDialog();
            bDownloading = false;
        }
    }

    /**
     * Ensures an empty file exists at the temp path by deleting any old file and creating a new
     * one. The path is saved to Configs even when creation throws.
     */
    private void initSavePicFile() {
        saveFilePath = CommFuncs.getTempPicFilePath();
        fSaveImage = new File(saveFilePath);
        if (fSaveImage.exists()) {
            fSaveImage.delete();
        } else {
            YDLog.i(TAG, "camera file exist");
        }
        try {
            fSaveImage.createNewFile();
            YDLog.i(TAG, "camera file create success");
        } catch (IOException e) {
            e.printStackTrace();
            YDLog.i(TAG, "camera file create exception");
        }
        Configs.getInstance().saveWebUploadFilePath(saveFilePath);
    }

    private void showTips(String tips) {
        Toast.makeText(mActivity, tips, Toast.LENGTH_LONG).show();
    }

    public String encodeGB(String string) {
        String[] split = string.split("/");

        for (int i = 1; i < split.length; i++) {
            try {
                split[i] = URLEncoder.encode(split[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            split[0] = split[0] + "/" + split[i];
        }
        split[0] = split[0].replaceAll("\\+", "%20");
        return split[0];

    }


    @TargetApi(9)

    final void downloadFile(String title, String url) {
        // Makes sure the public Downloads directory exists before the request is built. The result
        // of mkdir is ignored.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(true);
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        try {
            // The name is the last path segment after removing the query string. For example,
            // .../app/x.apk?v=2 gives x.apk, and a URL ending in a slash yields the segment before
            // it, because split drops trailing empty strings.
            String[] names = url.split("\\?")[0].split("/");
            downloadApkFileName = names[names.length - 1];
            request.setDestinationInExternalPublicDir(Configs.getInstance().getCacheDir(), downloadApkFileName);
            request.setTitle(title);
            // The id and file name are kept in fields for queryDownloadStatus and also saved in
            // Configs.
            lDownloadId = mDownloadManager.enqueue(request);
            Configs.getInstance().setWebDownloadFileId(lDownloadId);
            Configs.getInstance().setWebDownloadFileName(downloadApkFileName);
            showTips(mActivity.getString(R.string.web_download_start_tips, title));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Cleared whether or not enqueuing succeeded, so a failed attempt does not block later
        // ones.
        bDownloading = false;
    }

    @TargetApi(9)
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lDownloadId);
        Cursor c = mDownloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
            int tittleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int totalIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int dwonloadIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            String tittle = c.getString(tittleIdx);
            int total = c.getInt(totalIdx);
            int dwonload = c.getInt(dwonloadIdx);

            StringBuilder sb = new StringBuilder();
            sb.append(tittle).append("\n");
            sb.append("Downloaded ").append(dwonload).append(" / ").append(total);

            YDLog.d("tag", sb.toString());

            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    YDLog.i("tag", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    YDLog.i("tag", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    YDLog.i("tag", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    YDLog.i("tag", "下载完成");
                    break;
                case DownloadManager.STATUS_FAILED:
                    YDLog.i("tag", "STATUS_FAILED");
                    mDownloadManager.remove(lDownloadId);
                    break;
            }
        }
    }


    @Override
    public void release() {
        mActivity = null;
        if (dialog != null) {
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
