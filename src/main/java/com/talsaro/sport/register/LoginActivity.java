package com.talsaro.sport.register;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.open.tencent.TencentAuth;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.openutils.YDOpen;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.imodule.sport.IMainService;

/**
 * Login chooser: WeChat, QQ, phone, or going on without an account (device login); the language
 * link opens LanguageChooseActivity. Opened with "guide"=true from the splash, where back is
 * hidden.
 */
public class LoginActivity extends ActivitySportBase implements Account.ConnectResultListener {
    public static final String GUIDE_EXTRA = "guide";
    private static final String LOGIN_FUNNEL_EVENT = "login_funnel";

    /**
     * Which open login is running: 1 QQ, 2 WeChat.
     */
    int loginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        LoginClickListener listener = new LoginClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(listener);
        findViewById(R.id.login_qq).setOnClickListener(listener);
        findViewById(R.id.login_phone).setOnClickListener(listener);
        findViewById(R.id.login_no_login).setOnClickListener(listener);
        findViewById(R.id.tv_language_choose).setOnClickListener(listener);
        setTitle(getString(R.string.activity_login_title));
        MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "login_show");
    }

    @Override
    protected boolean hasNavBackBn() {
        return !getIntent().getBooleanExtra(GUIDE_EXTRA, false);
    }

    public void doWechatLogin() {
        MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "wechat_login");
        WechatAuth.instance().tryAuth(this, new WechatLoginListener(this));
    }

    public void onQqClick() {
        MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "qq_login");
        TencentAuth.instance().tryAuth(this, new QqLoginListener(this));
    }

    public void goToPhoneLogin() {
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        intent.putExtra(PhoneLoginActivity.GUIDE_EXTRA, getIntent().getBooleanExtra(GUIDE_EXTRA, false));
        startActivity(intent);
    }

    public void onNotLoginClick() {
        MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "not_login");
        showProgress(AppInstance.account().deviceLogin(new LoginNetCallback(this)));
    }

    public void goToLanguageChoose() {
        startActivity(new Intent(this, LanguageChooseActivity.class));
    }

    /**
     * Closes the other screens and opens the main tabs with the "key" extra, as the other login
     * screens do.
     */
    public void goToMainWithKey() {
        ActivityBase.closeExpect(this);
        Intent intent = new Intent(getApplicationContext(), TabSlimActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key", "key");
        TabSlimActivity.fillLaunchExtras(intent);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onConnectResult(NetResult result, boolean newUser) {
        dismissProgress();
        String way = loginType == 1 ? "qq" : "wechat";
        if (result.ok()) {
            MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, way + "_connect_succ");
            try {
                IMainService.start2(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            goToMainWithKey();
        } else {
            MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, way + "_connect_fail");
            showToast(result.msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YDOpen.instance().onActivityResult(requestCode, resultCode, data);
    }
}
