/*
 * Serves as a footer for a pull gesture and shows a hint text while the user pulls. The text
 * switches to a release prompt once the over-scroll reaches a magnitude of 1. The hint exists only
 * after addHintView has been called, so every callback does nothing until then. reset hides the
 * hint, and the animation and release callbacks do nothing.
 */
package com.talsaro.sport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.yuebase.AppResources;

public class CheckMoreView extends FrameLayout implements BottomView {

	private TextView hintView;

	public CheckMoreView(Context context) {
		this(context, null);
	}

	public CheckMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates the load-more layout, takes its text view and adds it to this frame at the given
	 * size. Each call inflates a fresh view, and hintView refers to the one added last.
	 */
	public void addHintView(int width, int height) {
		View view = LayoutInflater.from(getContext()).inflate(AppResources.layout.layout_load_more_text_view, null);
		hintView = (TextView) view.findViewById(AppResources.id.load_more_text_view);
		LayoutParams lp = new LayoutParams(width, height);
		addView(hintView, lp);
	}
	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onPulling(float overScroll, float moveDistance, float angle) {
		if (hintView != null) {
			hintView.setVisibility(View.VISIBLE);
			// The magnitude is used, so an over-scroll of 1.3 or -1.0 shows the release prompt and
			// 0.6 shows the look-more text.
			if (Math.abs(overScroll) >= 1.0f) {
				hintView.setText(getContext().getString(AppResources.string.release_to_load_more));
			} else {
				hintView.setText(getContext().getString(AppResources.string.look_scan_more));
			}
		}
	}

	@Override
	public void startAnim(float overScroll, float moveDistance) {

	}

	@Override
	public void onPullReleasing(float overScroll, float moveDistance, float angle) {

	}

	@Override
	public void reset() {
		if (hintView != null) {
			hintView.setVisibility(View.GONE);
		}
	}

}
