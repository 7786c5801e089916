/*
 * Click handler shared by the ChallengeTabView title bar: the back button finishes the host
 * activity, and the rank text calls openRank, which opens rankings or shares the current page
 * depending on the mode.
 */
package com.talsaro.sport.main;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class TabClickListener implements View.OnClickListener {

    final ChallengeTabView tabView;

    /**
     * 构造 Tab视图
     * @param aTabView 对应 {@link ChallengeTabView}
     */
    TabClickListener(ChallengeTabView aTabView) {
        this.tabView = aTabView;
    }

    @Override
    public void onClick(View v) {
        // Views with other ids are ignored.
        switch(v.getId()) {
            case R.id.title_left_ib:
                this.tabView.finishActivity();
                break;

            case R.id.tab_chall_rank:
                this.tabView.openRank();
                break;
        }
    }
}
