/*
 * Serves as a footer for a pull gesture that shows a load-more text layout. The layout is inflated
 * into this frame at construction. It is made visible while the user pulls and hidden on release
 * and on reset, and startAnim does nothing.
 */
package com.talsaro.sport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talsaro.yuebase.AppResources;

public class LoadMoreView extends FrameLayout implements BottomView {
	private View contentView;

	public LoadMoreView(Context context) {
		this(context, null);
	}

	public LoadMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateContent(context);
	}

	private void inflateContent(Context context){
		// Because this frame is passed as the parent, View.inflate attaches the layout and returns
		// this frame. contentView is therefore this view, and the visibility calls show or hide
		// the whole footer.
		contentView = View.inflate(context, AppResources.layout.layout_load_more_text_view, this);
	}
	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onPulling(float overScroll, float moveDistance, float angle) {
		// The footer stays visible from construction until a release or a reset first hides it.
		contentView.setVisibility(VISIBLE);

	}

	@Override
	public void startAnim(float overScroll, float moveDistance) {

	}

	@Override
	public void onPullReleasing(float overScroll, float moveDistance, float angle) {
		contentView.setVisibility(GONE);

	}

	@Override
	public void reset() {
		contentView.setVisibility(GONE);
	}
}
