/*
 * Routes an incoming deep-link URI according to account state: users who are not logged in go to
 * QQ authorization, a lucky-money host opens a web page once QQ is bound, and any other host
 * returns to the app. The URI survives configuration changes as the retained non-configuration
 * instance and process recreation as the "jump_uri" saved-state string. Routing runs only when the
 * URI comes fresh from the launching intent.
 */
package com.talsaro.sport.ui.cooperate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talsaro.common.net.NetResult;
import com.talsaro.open.tencent.TencentAuth;
import com.talsaro.openutils.YDOpen;
import com.talsaro.sport.controller.QQHealthHelper;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.imodule.ModuleHub;

public class ActivityQQHealthEnter extends ActivitySportBase implements Account.ConnectResultListener {
    private static final String LUCKY_MONEY_HOST = "luck_money";

    private Uri uri;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();
        intent.getScheme();

        // A non-null retained URI means the activity was recreated after a configuration change,
        // so routing already ran and is not repeated.
        uri = (Uri) getLastCustomNonConfigurationInstance();
        if (uri == null) {
            if (bundle != null) {
                String uriString = bundle.getString("jump_uri");
                if (uriString != null) {
                    uri = Uri.parse(uriString);
                    // Restoring from saved state also returns without routing again.
                    return;
                }
            }

            uri = intent.getData();
            if (uri == null) {
                showToast("uri error");
                // A launch with no data URI has nothing to route, so the activity closes.
                finish();
            } else {
                routeUri();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("jump_uri", uri.toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return uri;
    }

    private void routeUri() {
        if (!AppInstance.account().hasLogin()) {
            authQQ();
        } else {
            String action = uri.getHost();
            // Host matching ignores case, so "LUCK_MONEY" is treated the same as "luck_money".
            if (action.equalsIgnoreCase(LUCKY_MONEY_HOST)) {
                bindQQThenOpen();
            } else {
                returnToApp();
            }
        }
    }

    private void bindQQThenOpen() {
        if (AppInstance.account().hasBindQQ()) {
            openWebDetail();
        } else {
            bindQQ();
        }
    }

    final void openWebDetail() {
        String url = uri.getQueryParameter("url");
        // Only a QQ Health page opens in the app's web view; any other address returns to the app.
        if (url == null || !QQHealthHelper.isQQHealthPage(url)) {
            returnToApp();
            return;
        }
        ModuleHub.moduleMain().toActivityWebDetail(this, url);
        finish();
    }

    final void returnToApp() {
        // The activity finishes before asking the main module to bring the app's activity to the
        // foreground.
        finish();
        ModuleHub.moduleMain().moveAppActivityToForeground(this);
    }

    public void bindQQ() {
        QQHealthHelper helper = new QQHealthHelper(
                this, new QQHealthEnterCallback(this));
        helper.bind();
    }

    public void authQQ() {
        TencentAuth.instance().tryAuth(this, new QQBindListener(this));
    }

    @Override
    public void onConnectResult(NetResult netResult, boolean isLogin) {
        dismissProgress();

        // A successful connect result goes through openWebDetail, so the page check still applies.
        if (netResult.ok()) {
            openWebDetail();
        } else {
            showToast(netResult.msg());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to YDOpen first, then to the base class.
        YDOpen.instance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }
}
