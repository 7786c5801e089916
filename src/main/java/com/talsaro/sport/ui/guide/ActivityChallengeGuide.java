/*
 * Guide screen for a challenge. start carries a jump URL through an intent extra to a single
 * button, whose ChallengeGuideClickListener follows the URL and closes the screen.
 */
package com.talsaro.sport.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageButton;

import com.talsaro.rejoice.huawei.R;

public class ActivityChallengeGuide extends FragmentActivity {

	public static final String EXTRA_CIRCLE_RUN_URL = "circle_run_url";

	public static void start(Context context, String jumpUrl) {
		Intent intent = new Intent(context, ActivityChallengeGuide.class);
		intent.putExtra(EXTRA_CIRCLE_RUN_URL, jumpUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_challenge_guide);

		Intent intent = getIntent();
		// This is null when the activity was started without the extra; the listener then ignores
		// clicks.
		String url = intent.getStringExtra(EXTRA_CIRCLE_RUN_URL);

		ImageButton btnView = (ImageButton) findViewById(R.id.btn_to_view);
		btnView.setOnClickListener(new ChallengeGuideClickListener(this, url));

	}

}
