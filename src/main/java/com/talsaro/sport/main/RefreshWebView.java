/*
 * Layout that inflates a titled container and embeds a GroupRunView for the given URL, with the
 * GroupRunView's own title bar hidden. Pull-to-refresh reloads the embedded web view and loadUrl2
 * navigates it. release frees the web view and drops the activity reference, after which those
 * calls do nothing.
 */
package com.talsaro.sport.main;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.rejoice.huawei.R;

public class RefreshWebView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, ReleaseAble {
    protected LinearLayout refreshLayout;
    protected TextView titleText;
    protected RelativeLayout titleBar;
    private GroupRunView webView;
    private Activity activity = null;
    private String url;

    public void initView(Context context) {
        View.inflate(context, R.layout.refresh_webview, this);
        getViews();
        loadWebView();
    }

    private void getViews() {
        this.refreshLayout = (LinearLayout) findViewById(R.id.swipe_refresh);
        this.titleText = (TextView) findViewById(R.id.title_text_content);
        this.titleBar = (RelativeLayout) findViewById(R.id.tab_web_view_title);
    }

    /**
     * url and activity are stored before initView because loadWebView reads both to build the
     * GroupRunView.
     */
    public RefreshWebView(Activity context, String url) {
        super(context);
        this.url = url;
        this.activity = context;
        initView(context);
    }

    public void loadWebView() {
        this.webView = new GroupRunView(this.activity, this.url);
        this.refreshLayout.addView(this.webView);
        this.webView.setOpenUrl(true);
        this.webView.hideTitleLayout();
    }

    public void setTitle(String tit) {
        // Titles are set only when non-null, at most 30 bytes in the default charset and free of
        // "502"; with UTF-8, ten CJK characters (30 bytes) pass but eleven do not, and a rejected
        // title keeps the previous text.
        if (tit != null && tit.getBytes().length <= 30 && tit.indexOf("502") == -1) {
            this.titleText.setText(tit);
        }
    }

    public void loadUrl2(String url) {
        if (this.webView != null) {
            this.webView.getWebView().loadUrl(url);
        }
    }

    @Override
    public void onRefresh() {
        if (this.webView != null) {
            this.webView.getWebView().reload();
        }
    }

    @Override
    public void release() {
        if (this.webView != null) {
            this.webView.release();
            this.webView = null;
        }
        this.activity = null;
    }
}
