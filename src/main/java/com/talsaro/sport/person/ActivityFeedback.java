/*
 * Feedback screen with two entries. One opens the app's Facebook page through FacebookAuth's
 * intent helper, and the other starts an email to support.
 */
package com.talsaro.sport.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.open.facebook.FacebookAuth;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.ui.base.ActivitySportBase;

public class ActivityFeedback extends ActivitySportBase implements
		View.OnClickListener {

	private LinearLayout facebookButton;
	private LinearLayout emailButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle(getString(R.string.person_feedback));
		facebookButton = (LinearLayout) findViewById(R.id.btn_to_fb_home);
		emailButton = (LinearLayout) findViewById(R.id.btn_to_email);

		facebookButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_fb_home:
			openFacebook();
			break;
		case R.id.btn_to_email:
			sendEmail();
			break;
		// Views other than the two buttons are ignored.
		default:
			break;
		}
	}

	/**
	 * 发送邮件
	 */
	void sendEmail() {
		Intent data = new Intent(Intent.ACTION_SENDTO);
		// SENDTO with a mailto URI limits the choice to mail apps. The subject carries the user id
		// so a message can be matched to an account.
		data.setData(Uri.parse("mailto:support@mail.example"));
		data.putExtra(Intent.EXTRA_SUBJECT, "feedback for example app, uid:"
				+ AppInstance.uid());
		startActivity(data);
	}

	/**
	 * 打开facebook
	 */
	void openFacebook() {
		// The PackageManager is handed to the helper, which builds the intent used to open the
		// page.
		startActivity(FacebookAuth
				.newFacebookIntent(getPackageManager(),
						"https://www.facebook.com/example"));
	}
}
