/*
 * Click handler for the challenge guide button: it passes the stored URL to JumpControl and then
 * finishes the guide activity.
 */
package com.talsaro.sport.ui.guide;

import android.text.TextUtils;
import android.view.View;

import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

class ChallengeGuideClickListener implements View.OnClickListener {

    final String url;
    final ActivityChallengeGuide activity;

    ChallengeGuideClickListener(ActivityChallengeGuide activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // A null or empty URL makes the click do nothing and leaves the guide open.
        if (!TextUtils.isEmpty(url)) {
            JumpControl.jumpAction(activity, url);
            activity.finish();
        }
    }
}
