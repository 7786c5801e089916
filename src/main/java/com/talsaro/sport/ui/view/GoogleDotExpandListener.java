/*
 * Feeds each animated value into the view's activeRadius and asks for a redraw.
 */
package com.talsaro.sport.ui.view;

import android.animation.ValueAnimator;

/**
 * Drives the radius of the centre dot of a GoogleDotView.
 */
class GoogleDotExpandListener implements ValueAnimator.AnimatorUpdateListener {
	private final GoogleDotView view;

	GoogleDotExpandListener(GoogleDotView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce floats; an int animator would fail this cast.
		view.activeRadius = (float) animation.getAnimatedValue();
		view.invalidate();
	}
}
