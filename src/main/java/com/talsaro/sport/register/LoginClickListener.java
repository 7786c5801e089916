/*
 * Routes taps on the login screen's buttons to the matching LoginActivity action by view id. One
 * listener instance serves every button it is set on, and a tap on any other id does nothing.
 */
package com.talsaro.sport.register;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_weixin: activity.doWechatLogin(); break;
            case R.id.login_qq: activity.onQqClick(); break;
            case R.id.login_phone: activity.goToPhoneLogin(); break;
            case R.id.login_no_login: activity.onNotLoginClick(); break;
            case R.id.tv_language_choose: activity.goToLanguageChoose(); break;
        }
    }
}
