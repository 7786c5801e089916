/*
 * Moves the ChallengeTabView pager when a tab radio button is checked, mapping each button id to a
 * fixed page index from 0 to 3.
 */
package com.talsaro.sport.main;

import android.widget.RadioGroup;

import com.talsaro.rejoice.huawei.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ChallengeTabView tabView;

    /**
     * 构造 Tab视图状态变更回调
     * @param aTabView 对应{@link ChallengeTabView}
     */
    TabCheckedListener(ChallengeTabView aTabView) {
        this.tabView = aTabView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The fixed indexes follow the order in which setupPages adds pages; other ids leave the
        // pager unchanged.
        switch (checkedId) {
            case R.id.rb_challenge:
                this.tabView.viewPagerLayout.getViewPager().setCurrentItem(0);
                break;
            case R.id.rb_my_rank:
                this.tabView.viewPagerLayout.getViewPager().setCurrentItem(1);
                break;
            case R.id.rb_bicycle_rank:
                this.tabView.viewPagerLayout.getViewPager().setCurrentItem(2);
                break;
            case R.id.rb_fitness_rank:
                this.tabView.viewPagerLayout.getViewPager().setCurrentItem(3);
                break;

        }
    }
}
