/*
 * A ViewPager whose touch paging can be switched off: when cancelScroll is set, both touch hooks
 * return false, so swipes neither intercept nor move pages, while setCurrentItem still changes
 * pages. The scrollTo and setCurrentItem overrides only pass through to ViewPager.
 */
package com.talsaro.sport.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RollBannerViewPager extends ViewPager {
	
	public RollBannerViewPager(Context context) {
		this(context, null);
	}
	
	private boolean cancelScroll = false;

	public RollBannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void cancelScroll(boolean cancel){
		cancelScroll = cancel;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        return cancelScroll ? false : super.onTouchEvent(event);
    }
 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return cancelScroll ? false : super.onInterceptTouchEvent(event);
    }
    
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
    	super.setCurrentItem(item, smoothScroll);
    };
    
    @Override
    public void setCurrentItem(int item) {
    	super.setCurrentItem(item);
    }
}
