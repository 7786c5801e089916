/*
 * Click listener that closes the given ActivityMedal by calling finish() on it.
 */
package com.talsaro.sport.person;

import android.view.View;

class MedalCloseListener implements View.OnClickListener {
    final ActivityMedal medalActivity;

    MedalCloseListener(ActivityMedal activity) {
        medalActivity = activity;
    }

    @Override
    public void onClick(View v) {
        medalActivity.finish();
    }
}
