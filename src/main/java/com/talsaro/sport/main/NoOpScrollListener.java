/*
 * Scroll listener with two empty callbacks, for places that need an AbsListView.OnScrollListener
 * but ignore scroll events.
 */
package com.talsaro.sport.main;

import android.widget.AbsListView;

public class NoOpScrollListener implements AbsListView.OnScrollListener {

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
