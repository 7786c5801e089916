/*
 * Routes WebView navigation through the activity's scheme and domain checks and drives the loading
 * indicator. It attaches the JavaScript bridge on each page start and replaces failed loads with a
 * small HTML error page.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltetec.ydq.game.module.present.h5.jsbridge.WebViewBinder;

class YGCWebViewClient extends WebViewClient {
    final YGCHTML5Activity activity;

    YGCWebViewClient(YGCHTML5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Posted to the UI thread; hideLoading does nothing when the dialog is already gone, so
        // repeated finish calls have no further effect.
        activity.runOnUiThread(new HideProgressTask(this));
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        // The bridge is attached again at every page start; it is detached only in the activity's
        // onDestroy.
        WebViewBinder.getInstance(activity.getGameContext()).attachWebView(activity.webView);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        String toLoad = "";
        // The codes are WebViewClient error constants: -14 is ERROR_FILE_NOT_FOUND, and -6, -8 and
        // -2 are ERROR_CONNECT, ERROR_TIMEOUT and ERROR_HOST_LOOKUP, which get a reload link to
        // the failing URL, HTML-encoded before it goes into the href.
        if (-14 == errorCode) {// 错误码 -14 = 没有找到对应的内容
            toLoad = "没有找到对应的内容，<a href=\"javascript:history.go(-1);\">返回上一页</a> ";
        } else if (-6 == errorCode || -8 == errorCode || -2 == errorCode) {
            toLoad = "请检查网络连接或者尝试<a href=\"" + (failingUrl == null ? null : TextUtils.htmlEncode(failingUrl))
                    + "\" target=\"_self\">重新加载</a>！";
        }
        // Any other code, e.g. -11, falls back to a generic text showing the number with a back
        // link.
        if (toLoad.length() == 0) {
            toLoad = "错误代码：" + errorCode + "<a href=\"javascript:history.go(-1);\">返回上一页</a> ";
        }
        toLoad = String.format("很抱歉发生了一个错误..<br />%s", toLoad);
        // loadData replaces the current content, so the error page is what the user sees and its
        // back link relies on history.go(-1).
        view.loadData(toLoad, "text/html; charset=UTF-8", "utf-8");//在 webview 显示的错误信息页面
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, so a page with a certificate problem is not shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 处理应用内部URL
        if (!activity.handleAppScheme(url)) {// 非应用内URL跳转
            // Only URLs that stay in this WebView show the loading indicator and get the default
            // handling; custom schemes and off-list hosts return true, so the WebView does not
            // load them.
            if (!activity.handleExternalUrl(url)) {
                activity.runOnUiThread(new ShowProgressTask(this));
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
        return true;
    }
}
