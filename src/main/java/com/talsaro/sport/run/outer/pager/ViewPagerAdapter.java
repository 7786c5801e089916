/*
 * Pages through a fixed list of views copied at construction. instantiateItem adds the page's view
 * to the container and returns that same view as the page key. isViewFromObject matches keys by
 * identity, and destroyItem removes the view again.
 */
package com.talsaro.sport.run.outer.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{
	private List<View> views = new ArrayList<View>();
	public ViewPagerAdapter(List<View> views){
		this.views.clear();
		this.views.addAll(views);
	}
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
	@Override
	public int getItemPosition(Object object) {
		// The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild the
		// existing pages.
		return super.getItemPosition(object);
	}
	@Override
	public Object instantiateItem (ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}
}
