/*
 * Click handler that stops the countdown and moves on through goNext. When an ad item exists, it
 * prepares the item and opens its URL. Type 0 uses the default handler via AndroidUtils, type 1
 * uses the in-app web page, and any other type opens nothing.
 */
package com.talsaro.sport.main;

import android.view.View;

import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.sport.activity.list.WebActivityDetail_;

class WelcomeSkipClickListener implements View.OnClickListener {
    final WelcomeActivity_ activity;

    WelcomeSkipClickListener(WelcomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.countdown.cancel();
        activity.goNext();
        if (activity.adItem != null) {
            // prepare runs before getUrl, so the URL is read only after the item is prepared.
            activity.adItem.prepare();
            if (0 == activity.adItem.type) {
                AndroidUtils.openDefault(activity.getApplicationContext(), activity.adItem.getUrl());
            } else if (1 == activity.adItem.type) {
                WebActivityDetail_.launch(activity, activity.adItem.getUrl());
            }
        }
    }
}
