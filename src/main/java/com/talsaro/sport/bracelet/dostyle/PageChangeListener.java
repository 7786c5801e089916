/*
 * When the pager settles on a page, loads today's step data into the run view at the same index in
 * the owner's dayItems; scroll callbacks are ignored.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.support.v4.view.ViewPager;

import java.util.Date;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AutoRunInfoView owner;

    PageChangeListener(AutoRunInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skipped while dayItems is null or empty.
        if(owner.dayItems!=null&&owner.dayItems.size()>0){
            DostyleRunView dataInfo = owner.dayItems.get(position);
            dataInfo.loadStepData(new Date());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
