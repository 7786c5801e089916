/*
 * Feeds a ViewPager with prebuilt day views from a list it shares with its owner. It adds each
 * view to the container when the pager asks for it and removes the view when the pager drops it.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DayPagerAdapter extends PagerAdapter {
    private List<DostyleRunView> dayItems = null;
    private Context context = null;

    public DayPagerAdapter(Context context, List<DostyleRunView> dayItems) {
        this.dayItems = dayItems;
        this.context = context;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return this.dayItems == null ? 0 : this.dayItems.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the view itself, so identity is the match test.
        return view == obj;
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.dayItems.get(position));
        return this.dayItems.get(position);
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view frees it from its parent, which lets the same view be added again
        // later.
        container.removeView(this.dayItems.get(position));
    }
}
