/*
 * Keeps the ChallengeTabView radio buttons in step with the pager: when a page is selected, it
 * checks the matching button and reinitialises that page's web view.
 */
package com.talsaro.sport.main;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SimpleOnPageChangeListener;

class TabPageChangeListener extends SimpleOnPageChangeListener {

    final ChallengeTabView tabView;

    /**
     * 构造 Tab页面变更监听
     * @param aTabView 对应 {@link ChallengeTabView}
     */
    TabPageChangeListener(ChallengeTabView aTabView) {
        this.tabView = aTabView;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Checking the button also triggers TabCheckedListener, which calls setCurrentItem with
        // its fixed index for that button; positions other than 0 to 3 do nothing.
        switch (position) {
            case 0:
                this.tabView.tabGroup.check(R.id.rb_challenge);
                this.tabView.challengePage.reinitWebView();
                break;
            case 1:
                this.tabView.tabGroup.check(R.id.rb_my_rank);
                this.tabView.myRankPage.reinitWebView();
                break;
            case 2:
                this.tabView.tabGroup.check(R.id.rb_bicycle_rank);
                this.tabView.bicycleRankPage.reinitWebView();
                break;
            case 3:
                this.tabView.tabGroup.check(R.id.rb_fitness_rank);
                this.tabView.fitnessRankPage.reinitWebView();
                break;
        }
    }
}
