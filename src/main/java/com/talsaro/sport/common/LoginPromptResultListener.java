/*
 * Handles the buttons of the custom-message login prompt. Each click records an analytics event,
 * and the right button starts login for a result.
 */
package com.talsaro.sport.common;

import android.app.Activity;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.register.EnglishLoginActivity;
import com.talsaro.sport.register.LoginActivity;

class LoginPromptResultListener implements DialogClickListener {
    final LoginPromptDialog owner;

    LoginPromptResultListener(LoginPromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftClick() {
        // Cancel only sends the loginCancl event.
        MobclickAgent.onEvent(owner.context, owner.eventKey, "loginCancl");
    }

    @Override
    public void onRightClick() {
		// The login screen is chosen by the international flag and started with request code 102,
		// so the caller's onActivityResult receives the outcome. The context must be an Activity,
		// or the cast throws.
		MobclickAgent.onEvent(owner.context, owner.eventKey, "loginOk");
		Intent intent = new Intent();
		if (AppInstance.isInternational()) {
			intent.setClass(owner.context, EnglishLoginActivity.class);
		} else {
			intent.setClass(owner.context, LoginActivity.class);
		}
		((Activity)owner.context).startActivityForResult(intent, 102);
	}
}
