/*
 * Turns a click on its view into a call to the activity's onErrorUserRetry; the view argument
 * plays no part.
 */
package com.talsaro.sport.ui.base;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
    final ActivitySportBase activity;

    RetryClickListener3(ActivitySportBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onErrorUserRetry();
    }
}
