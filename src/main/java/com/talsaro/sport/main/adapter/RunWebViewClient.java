/*
 * A WebViewClient that steers navigation inside the group-run web pages. shouldOverrideUrlLoading
 * sends dial links, some discussion pages, local_call URLs and .apk downloads elsewhere, and loads
 * every other URL in the same WebView while driving the GroupRunView callback's loading UI.
 * local_call URLs carry a local_action query parameter and run in a set order: a registered
 * LocalAction first, then LocalActionRouter, then a built-in chain of actions on the callback. The
 * page callbacks keep loadFailed in step, so a failed load leaves its error state showing instead
 * of hiding the progress dialog.
 */
package com.talsaro.sport.main.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.location.SiteCacheHelper;
import com.talsaro.sport.main.GroupRunView;
import com.talsaro.sport.ui.LocalActionRouter;
import com.talsaro.yuebase.imodule.ModuleHub;

import java.util.HashMap;
import java.util.Map;

public class RunWebViewClient extends WebViewClient {

    final private String LOG_TAG = "RunWebViewClient";

    private final String LOCAL_CALL_PATH = "/local_call?local_action";
    private final String ATTEND_ACTION = "attend";
    private final String ACTION_PARAM = "local_action";

    private GroupRunView callback = null;
    private boolean loadFailed = false;
    private Context context = null;
    private boolean interceptUrls = false;
    private boolean pageLoading = false;
    private boolean pendingFlag = false;

    /**
     * Called with the matched action and every query parameter of the local_call URL.
     */
    public interface LocalActionHandler {
        void invoke(LocalAction action, Map<String, String> parmaters);
    }

    /**
     * The mode is stored but never read in this class.
     */
    public static class LocalAction {
        public LocalAction(String name, int mode, LocalActionHandler handler) {
            this.name = name;
            this.mode = mode;
            this.handler = handler;
        }

        public String name;
        public int mode;
        public LocalActionHandler handler;
    }

    /**
     * Keyed by lower-cased action name, so registerAction and handleLocalCall match names
     * regardless of case.
     */
    private HashMap<String, LocalAction> actions = new HashMap<String, LocalAction>();
    private DownloadManager downloadManager = null;

    public RunWebViewClient(Context c) {
        super();
        this.context = c;
    }

    public void setCallback(GroupRunView template) {
        callback = template;
    }

    public void setInterceptUrls(boolean intercept) {
        interceptUrls = intercept;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Matches "tel:" anywhere in the URL and hands it to the dialer. With no context the URL
        // is still consumed, so nothing happens.
        if (url.indexOf("tel:") != -1) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            if (context != null) context.startActivity(intent);
            return true;
        }
        if (url.indexOf("circle/topicSubject") != -1 || url.indexOf("/circleDiscussion") != -1) {
            WebActivityDetail_.launch(context, url);
            return true;
        }
        if (this.callback != null) {
            this.callback.disableNetworkImage();
            this.callback.showLoadingIndicator();
        }
        loadFailed = false;
        int start, end;
        // The user id is added before anything else, so the analytics tag, the nearby-user
        // coordinates and the local_call parsing all see the rewritten URL.
        url = RunUtils.addUrlUserId(url);
        try {
            int idx = url.lastIndexOf("/");
            start = idx == -1 ? 0 : idx;
            idx = url.indexOf("?");
            end = idx == -1 ? url.length() : idx;
            String log_flag = url.substring(start, end);
            MobclickAgent.onEvent(this.callback.getContext(), "webview", log_flag);
        } catch (Exception e) {
        }

        if (url.indexOf("/findNearbyUser") != -1) {
            try {
                // Appends the cached longitude and latitude with "&". Any failure to read the
                // cached site is swallowed, and the URL loads without them.
                url += "&longitude=" + SiteCacheHelper.getInstance().getSiteObject().getLongitude()
                        + "&latitude=" + SiteCacheHelper.getInstance().getSiteObject().getLatitude();
            } catch (Throwable e) {
            }
        }
        if (url.indexOf(LOCAL_CALL_PATH) != -1) {
            handleLocalCall(url);
            return true;
        }
        // In intercept mode every ordinary link opens as a separate detail page and is not loaded
        // in this view.
        if (interceptUrls && this.callback != null) {
            callback.openDetailPage(url);
            return true;
        }
        if (this.callback != null) {
            this.callback.showBackButton();
        }
        if (this.callback != null) {
            this.callback.showProgressDialog();
            // Saves the page being left, so the callback can go back to it.
            if (view.getUrl() != null) {
                this.callback.addBackUrl(view.getUrl());
            }
        }

        boolean is_not_refresh_url = CommFuncs.isNotRreshUrl(url);
        if (is_not_refresh_url) {
            if (this.callback != null) this.callback.showLoadFailedView();
        } else {
            if (this.callback != null) this.callback.hideLoadFailedView();
        }

        // A URL containing ".apk?" goes to DownloadManager and is not loaded. If the download
        // can't be queued this returns false, so the WebView handles the URL itself.
        if (-1 != url.indexOf(".apk?")) {
            return startDownload(url);
        } else
            view.loadUrl(url);

        // Checked after loadUrl is issued, so the share reward check starts while the page loads.
        if (-1 != url.indexOf("/claimed")){
            if (this.callback != null)
                this.callback.checkShareReward();
        }
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        YDLog.i(LOG_TAG, "web load res:" + url);
    }

    public String getLatestUrl() {
        return callback.getLatestHistoryUrl();
    }

    /**
     * Runs a local_call URL. A matching registered action does not end the handling, but
     * LocalActionRouter returning true does. Only after that are the built-in names compared
     * case-insensitively. Numeric arguments are parsed with Integer.parseInt, so a missing or
     * non-numeric value throws; most branches catch this and ignore the call.
     */
    private void handleLocalCall(String url) {
        if (null == callback) return;

        Map<String, String> param = RunUtils.getQueryParams(url);
        String action_name = param.get(ACTION_PARAM).toLowerCase();
        LocalAction action = actions.get(action_name);
        if (null != action) {
            action.handler.invoke(action, param);
        }

        if (LocalActionRouter.handleLocalAction(context, param)) return;

        if (param.get(ACTION_PARAM).equalsIgnoreCase(ATTEND_ACTION)) {
            try {
                int run_hall_id = Integer.parseInt(param.get("arg0"));
                callback.joinGroupRun(run_hall_id);
            } catch (Exception ex) {
            }
        } else if (param.get(ACTION_PARAM).equalsIgnoreCase("share")) {
            callback.reportWebShare();
        } else if (param.get(ACTION_PARAM).equalsIgnoreCase("drawreward")) {
            // The show-share flag comes from the raw URL text, not the parsed map, so it must
            // appear exactly as "&args1=true".
            boolean show_share = url.indexOf("&args1=true") != -1;
            callback.requestGroupRunReward(AppInstance.uid(), Integer.parseInt(param.get("args0")), show_share);
        } else if (param.get(ACTION_PARAM).equalsIgnoreCase("pay")) {
            try {
                String pay_about = param.get("arg0");
                int pay_order_id = Integer.parseInt(param.get("arg1"));
                int pay_amount = Integer.parseInt(param.get("arg2"));
                String pay_sign = param.get("arg3");
                int run_hall_id = Integer.parseInt(param.get("arg4"));
                String redirectUrl = param.get("arg5");

                // With no arg5, payment returns to the newest URL in the callback's history.
                if (null == redirectUrl)
                    redirectUrl = getLatestUrl();
                callback.updateGroupRunStatus(pay_about, pay_order_id, pay_amount, pay_sign, run_hall_id, redirectUrl);
            } catch (Throwable ex) {
            }
        } else if (param.get(ACTION_PARAM).equalsIgnoreCase("play_welcome_new_runner_animation")) {
            try {
                int runnerCount = Integer.parseInt(param.get("arg0"));
                callback.showFlowerAnimation(runnerCount);
            } catch (Throwable ex) {
            }
        } else if (param.get(ACTION_PARAM).equalsIgnoreCase("rightTitleText")) {
            String title_text = param.get("arg0");
            String title_link = param.get("arg1");
            callback.setRightText(title_text);
            callback.setRightGotoUrl(title_link);
        } else if (param.get(ACTION_PARAM).equalsIgnoreCase("alipay")) {
            try {
                String pay_source = param.get("pay_source");
                String order_id = param.get("order_id");
                int money = Integer.parseInt(param.get("money"));
                String reUrl = param.get("reUrl");
                // The context must be an Activity here, because the pay module starts the payment
                // with it for a result.
                ModuleHub.modulePay().toActivityAliPayForResult((Activity) context, money, pay_source, order_id, reUrl, GroupRunView.REQUEST_CODE_B);
            } catch (Throwable ex) {
            }
        } else if ("true".equalsIgnoreCase(param.get("is_show"))) {
            SportsDialog dialog = new SportsDialog(context);
            dialog.show();
            dialog.setRightButText("ok");
            dialog.setNotitle();
            dialog.setLeftButHide();
            String msg = param.get("msg");
            dialog.setMessage(msg);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The failure is only recorded when a callback exists, so with no callback onPageFinished
        // has no flag to check.
        if (this.callback != null) {
            this.callback.showProgressBar();
            loadFailed = true;
        }
        if (this.callback != null) {
            this.callback.setLoadFailed(loadFailed);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each new page clears the flag, so an error on an earlier page does not keep the progress
        // dialog open.
        loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageLoading = false;
        // After a failed load the progress dialog stays up, because onReceivedError already put
        // the failure state in place.
        if (!loadFailed && this.callback != null) {
            this.callback.dismissProgressDialog();
        }
    }

    public boolean isPending() {
        return pendingFlag;
    }

    public void registerAction(LocalAction action) {
        // Registering a second action under the same name, in any case, replaces the first.
        actions.put(action.name.toLowerCase(), action);
    }

    public void clearActions() {
        actions.clear();
    }

    /**
     * Queues the URL with the system DownloadManager, which is fetched once and kept. The file
     * type comes from the URL's extension, and a notification stays after completion. Any
     * exception gives false.
     */
    public boolean startDownload(String url) {
        boolean start_success = true;
        try {
            if (downloadManager == null)
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(url)));
            request.setVisibleInDownloadsUi(true);
            downloadManager.enqueue(request);
        } catch (Throwable e) {
            e.printStackTrace();
            start_success = false;
        }
        return start_success;
    }
}
