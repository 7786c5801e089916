/*
 * Feeds each animated value into the view's scale and asks for a redraw.
 */
package com.talsaro.sport.ui.view;

import android.animation.ValueAnimator;

/**
 * Drives the scale of the outer dots of a GoogleDotView.
 */
class GoogleDotShrinkListener implements ValueAnimator.AnimatorUpdateListener {
	private final GoogleDotView view;

	GoogleDotShrinkListener(GoogleDotView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce floats; an int animator would fail this cast.
		view.scale = (float) animation.getAnimatedValue();
		view.invalidate();
	}
}
