/*
 * Wraps a SportViewPager with a row of page-indicator dots. init installs the page adapter;
 * setDotOpen then builds one dot per page and highlights the current one; a page-change listener
 * can call setDotCurrent to move the highlight.
 */
package com.talsaro.sport.run.outer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.sport.common.widget.OnPageChangeListener;
import com.talsaro.sport.common.widget.SportViewPager;
import com.talsaro.sport.run.outer.pager.ViewPagerAdapter;
import com.talsaro.yuebase.AppResources;

import java.util.List;

public class ViewPagerLayout extends LinearLayout {

	protected SportViewPager viewPager;
	protected LinearLayout dot_layout;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Dot size and spacing: 5dp converted to pixels for this display.
	 */
	private int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
	public SportViewPager getViewPager() {
		return viewPager;
	}
	public ViewPagerLayout(Context context) {
		super(context);
		inflate(context, AppResources.LayoutIds.view_pager_layout, this);
		viewPager = (SportViewPager) findViewById(AppResources.IdIds.viewpager);
		dot_layout = (LinearLayout) findViewById(AppResources.IdIds.dot_layout);
	}
	
	/**
	 * Needs init to have set the adapter first. Each call appends a new set of dots, so it should
	 * run only once per adapter.
	 */
	public void setDotOpen(){
		for(int i=0;i<viewPager.getAdapter().getCount();i++){
			LayoutParams params = new LayoutParams(width, width);
			View view = new View(getContext());
			view.setBackgroundResource(AppResources.DrawableIds.run_finish_normal);
			// The left margin equals the dot size, leaving one dot-width gap before each dot.
			params.leftMargin=width;
			view.setLayoutParams(params);
			dot_layout.addView(view);
		}
		dot_layout.getChildAt(viewPager.getCurrentItem()).setBackgroundResource(AppResources.DrawableIds.run_finish_focus);
	}
	/**
	 * Resets every dot to normal, then focuses position. This requires a dot for each page, as
	 * created by setDotOpen.
	 */
	public void setDotCurrent(int position){
		for(int i=0;i<viewPager.getAdapter().getCount();i++){
			dot_layout.getChildAt(i).setBackgroundResource(AppResources.DrawableIds.run_finish_normal);
		}
		dot_layout.getChildAt(position).setBackgroundResource(AppResources.DrawableIds.run_finish_focus);
	}
	
	public void init( List<View> viewList) {
		pagerAdapter = new ViewPagerAdapter(viewList);
		viewPager.setAdapter(pagerAdapter);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		viewPager.setOnPageChangeListener(listener);
	}
}
