/*
 * Full-screen page that shows one URL in a GroupRunView. start() passes the URL as an intent
 * extra, and onCreate builds the view and loads it. The page closes when the view reports it has
 * finished, or when the web client invokes the registered close_web_view action.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsaro.sport.main.GroupRunView;
import com.talsaro.sport.main.adapter.RunWebViewClient;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.Map;

public class ActivityLoadUrl extends ActivitySportBase implements RunWebViewClient.LocalActionHandler, GroupRunView.OnFinishListener {
    private GroupRunView webView;
    private static final String urlExtraKey = "url";
    /**
     * Mode carried by the close action and matched again in invoke.
     */
    private static final int closeActionId = 0;

    //协议
    private static final String closeWebViewAction = "close_web_view";

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    public static void start(Context ctx, String url) {
        Intent it = new Intent(ctx, ActivityLoadUrl.class);
        it.putExtra(urlExtraKey, url);
        ctx.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new GroupRunView(this);
        setContentView(webView);
        initWebView();
    }

    private void initWebView() {
        webView.setOnFinishListener(this);
        webView.getWebClient().registerAction(new RunWebViewClient.LocalAction(closeWebViewAction, closeActionId, this));
        String url = getIntent().getStringExtra(urlExtraKey);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Drops the registered actions, which hold this activity as their handler, before the
        // activity is torn down.
        webView.getWebClient().clearActions();
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        this.finish();
    }

    @Override
    public void invoke(RunWebViewClient.LocalAction action, Map<String, String> params) {
        // Any other mode is ignored.
        switch (action.mode) {
            case closeActionId:
                finish();
                break;
        }
    }
}
