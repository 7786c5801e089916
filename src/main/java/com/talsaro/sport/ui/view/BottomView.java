/*
 * Callbacks through which PullHorizontalRefreshLayout drives its right-edge view during a pull.
 */
package com.talsaro.sport.ui.view;

import android.view.View;

/**
 * The view a PullHorizontalRefreshLayout shows past its right edge while the user pulls for more.
 */
public interface BottomView {
	View getView();

	/**
	 * @param overScroll pull distance as a part of the release distance (1 = far enough to load)
	 */
	void onPulling(float overScroll, float moveDistance, float angle);

	/**
	 * Called on a release past the threshold; reset follows when finishLoadMore is called.
	 */
	void startAnim(float overScroll, float moveDistance);

	void onPullReleasing(float overScroll, float moveDistance, float angle);

	void reset();
}
