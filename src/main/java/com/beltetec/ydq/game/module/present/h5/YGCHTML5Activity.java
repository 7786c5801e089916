/*
 * Shows a web page in a WebView and decides, with a domain list from DomainRegistry, which links
 * stay inside it. start packs the URL and registry token into the Intent; onCreate reads them and
 * loadPage rejects non-network URLs, sends off-list hosts to the system browser, or registers the
 * event handlers, builds the views and posts the actual load. YGCWebViewClient calls back into
 * handleAppScheme and handleExternalUrl on each navigation. The package-visible webView, targetUrl
 * and progressBar fields are shared with the helper tasks and clients. onDestroy detaches and
 * tears down the WebView.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beltetec.ydq.game.base.BaseActivity;
import com.beltetec.ydq.game.module.present.h5.jsbridge.WebViewBinder;
import com.beltetec.ydq.game.url.DomainList;
import com.beltetec.ydq.game.url.DomainRegistry;

/**
 * 用于显示超链接兼容H5接口的浏览器
 * <p/>
 */
public class YGCHTML5Activity extends BaseActivity {

    WebView webView = null;

    private RelativeLayout rootLayout;
    /**
     * -1 means no domain list, in which case handleExternalUrl lets every host through.
     */
    private int crossDomainToken = -1;
    String targetUrl = null;
    private LoadingDialog loadingDialog = null;
    View progressBar = null;

    /**
     * Stays null unless a token was passed, and null turns the external-host check off.
     */
    private DomainList urlChecker = null;

    public static void start(Context context, String url, int crossDomainToken) {
        if (context == null) throw new IllegalArgumentException("Context can't be null.");
        Intent intent = new Intent(context, YGCHTML5Activity.class);
        intent.putExtra("extraTargetURL", url);
        intent.putExtra("extraCrossDomainToken", crossDomainToken);
        // A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is needed there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    final boolean handleAppScheme(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme().equals("oacgnew")) {
            start(this, url.replace("oacgnew", "http"), crossDomainToken);
            return true;
        }
        if (uri.getScheme().equals("oacgnews")) {
            start(this, url.replace("oacgnews", "https"), crossDomainToken);
            return true;
        }
        return false;
    }

    final boolean handleExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        if (urlChecker != null) {// 只从跨域文档中获取包括白名单，未安全校验的URL
            // A host missing from the list is opened in the system browser and the navigation
            // counts as handled.
            if (!urlChecker.matchesAny(uri.getHost())) {
                //不在安全域名内，跳转系统浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // && binds tighter than ||, so the history and URL test applies only when a
                // WebView exists; with none, as during loadPage, the activity always closes.
                if (webView == null || !webView.canGoBack() && url.equals(webView.getUrl())) {
                    //首次打开域名不在域名列表内时，直接关闭当前浏览器页
                    finish();
                }
                return true;
            }
        }
        return false;
    }

    private void loadPage() {
        // Runs once from onCreate; an address that is not http or https closes the activity after
        // a toast.
        if (!URLUtil.isNetworkUrl(targetUrl)) {
            Toast.makeText(this, "网址格式不正确！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (-1 != crossDomainToken) {
            // Set before handleExternalUrl runs, because the target URL itself is checked against
            // the list.
            urlChecker = DomainRegistry.get(crossDomainToken);
        }

        if (handleExternalUrl(targetUrl)) {
            return;
        }

        // initViews must run before initWebViewListeners and showLoading, since both use webView
        // and progressBar.
        registerJsHandlers();
        initViews();

        initWebViewListeners();
        showLoading();
        // The load starts 500 ms later on this thread's looper through LoadUrlTask; the loading
        // dialog is already shown for the gap.
        new Handler().postDelayed(new LoadUrlTask(this), 500);
    }

    private void registerJsHandlers() {
        // 打开一个Toast提示
        getUiHelper().registerHandler("ygcToastMessage", new ToastMessageHandler(this));
        // 关闭浏览页
        getUiHelper().registerHandler("jsReqCloseBrowser", new CloseBrowserHandler(this));
        // 复制文字到剪贴板
        getUiHelper().registerHandler("jsReqCopyToClipboard", new CopyToClipboardHandler(this));
    }

    private void initViews() {
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(rootLayout, layoutParams);

        webView = WebViewFactory.create(this);
        progressBar = new View(this);
        progressBar.setBackgroundColor(0xFF19BF17);
        progressBar.setVisibility(View.GONE);
        rootLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The 5-pixel bar is added after the WebView, so it is drawn on top at the upper edge;
        // ProgressChromeClient sets its width.
        rootLayout.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
    }

    private void initWebViewListeners() {
        webView.setWebViewClient(new YGCWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setOnLongClickListener(new ConsumeLongClickListener(this));
        webView.setVerticalScrollBarEnabled(false);
    }

    final void showLoading() {
        // loadingDialog also acts as the shown flag: a second call while shown does nothing, and
        // none is shown while finishing.
        if (!isFinishing() && loadingDialog == null) {
            progressBar.setVisibility(View.VISIBLE);
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("页面读取中，请稍后...");
            loadingDialog.show();
        }
    }

    final void hideLoading() {
        // Does nothing when no dialog is showing, so onDestroy can call it whatever state the
        // activity is in.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            progressBar.setVisibility(View.GONE);
        }
    }

    // ////////////////////////////////////////////////////////////
    // Override Functions
    // ////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        // Back steps through the WebView's own history first and leaves the activity only when
        // there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @TargetApi(19)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isContextMissing is true, the intent is not read and no page loads.
        if (!isContextMissing()) {
            targetUrl = getIntent().getStringExtra("extraTargetURL");
            crossDomainToken = getIntent().getIntExtra("extraCrossDomainToken", -1);
            loadPage();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from the bridge, removed from the layout, blanked and stopped,
        // and its clients are cleared before destroy, so YGCWebViewClient and ProgressChromeClient
        // receive no further calls from it.
        if (webView != null) {
            WebViewBinder.getInstance(getGameContext()).detachWebView(webView);
            rootLayout.removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers pauses timers for all WebViews in the process, so onResume must call
            // resumeTimers to restart them.
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

}
