/*
 * Opens the ranking screen: each click builds an explicit Intent for RankActivity and starts it
 * from the tab view's context, with no extras.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.content.Intent;
import android.view.View;

import com.talsaro.sport.run.RankActivity;

class RankClickListener implements View.OnClickListener {
    final ChallengeTabView tabView;

    RankClickListener(ChallengeTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(tabView.getContext(), RankActivity.class);
        tabView.getContext().startActivity(intent);
    }
}
