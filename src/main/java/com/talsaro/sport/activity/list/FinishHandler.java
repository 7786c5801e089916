/*
 * Closes the detail screen when its web page reports it is done; if the screen was opened with the
 * "external" flag, the welcome screen is started first.
 */
package com.talsaro.sport.activity.list;

import android.content.Intent;

import com.talsaro.sport.main.GroupRunView;
import com.talsaro.sport.main.WelcomeActivity_;

class FinishHandler implements GroupRunView.OnFinishListener {
    final WebActivityDetail_ activity;

    FinishHandler(WebActivityDetail_ activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        if (activity.fromExternal) {
            Intent intent = new Intent(activity, WelcomeActivity_.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
