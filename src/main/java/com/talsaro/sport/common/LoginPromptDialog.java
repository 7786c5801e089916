/*
 * Shows a two-button, untitled login prompt, with cancel on the left and go to login on the right.
 * The two entry points differ in message text and in how the login screen is opened.
 */
package com.talsaro.sport.common;

import android.content.Context;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;

public class LoginPromptDialog {
	/**
	 * Event id that both listeners pass to MobclickAgent, with loginCancl or loginOk as the label.
	 */
	String eventKey = "dialogLogin";
	Context context;
	public LoginPromptDialog(Context cxt) {
		context = cxt;
	}
	
	/**
	 * Shows the caller's message. Its listener opens login with startActivityForResult, so the
	 * context must be an Activity.
	 */
	public void showLoginPromptWithMessage(String msg) {
		SportsDialog dialog = new SportsDialog(context);
		// The dialog is shown before its texts are set, so the setters work on the displayed
		// dialog.
		dialog.show();
		dialog.setLeftButText(context.getString(R.string.but_activity_sport_cancl));
		dialog.setRightButText(context.getString(R.string.auto_run_hint_go_login));
		dialog.setMessage(msg);
		dialog.setNotitle();
		dialog.setOnDialogClick(new LoginPromptResultListener(this));
	}
	
	/**
	 * Shows the fixed person_not_login_hint message. Its listener opens login with a plain
	 * startActivity.
	 */
	public void showLoginPrompt()
	{
		SportsDialog dialog = new SportsDialog(context);
		dialog.show();
		dialog.setLeftButText(context.getString(R.string.but_activity_sport_cancl));
		dialog.setRightButText(context.getString(R.string.auto_run_hint_go_login));
		dialog.setMessage(context.getString(R.string.person_not_login_hint));
		dialog.setNotitle();
		dialog.setOnDialogClick(new LoginPromptListener(this));
	}
}
