/*
 * Handles the buttons of the fixed-message login prompt. Each click records an analytics event,
 * and the right button also starts the login screen.
 */
package com.talsaro.sport.common;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.register.EnglishLoginActivity;
import com.talsaro.sport.register.LoginActivity;

class LoginPromptListener implements DialogClickListener {
    final LoginPromptDialog owner;

    LoginPromptListener(LoginPromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftClick() {
        // Cancel is only recorded as an event; the dialog itself is not touched here.
        MobclickAgent.onEvent(owner.context, owner.eventKey, "loginCancl");
    }

    @Override
    public void onRightClick() {
		MobclickAgent.onEvent(owner.context, owner.eventKey, "loginOk");
		Intent intent = new Intent();
		// International builds open EnglishLoginActivity, all others open LoginActivity. A
		// non-Activity context may need FLAG_ACTIVITY_NEW_TASK, which is not set here.
		if (AppInstance.isInternational()) {
			intent.setClass(owner.context, EnglishLoginActivity.class);
		} else {
			intent.setClass(owner.context, LoginActivity.class);
		}
		owner.context.startActivity(intent);
	}
}
