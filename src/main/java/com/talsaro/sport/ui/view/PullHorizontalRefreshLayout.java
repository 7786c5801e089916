/*
 * Turns a horizontal overscroll of its content child into a pull gesture. onInterceptTouchEvent
 * decides when a drag starts, onTouchEvent moves the content through translationX and reports
 * progress to the edge view, and release either starts a refresh or load-more or puts the content
 * back. While refreshing or loadingMore is set, no new pull starts and the content stays where it
 * was released, until the caller calls finishRefresh or finishLoadMore.
 */
package com.talsaro.sport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.talsaro.common.utils.UiUtil;

/**
 * Holds one horizontally scrolling child. Dragging the child past its left end (refresh) or its
 * right end (load more) moves it aside and shows the header or right view in the gap; releasing
 * once the gap is as wide as the release distance calls the listener, otherwise the child slides
 * back.
 */
public class PullHorizontalRefreshLayout extends FrameLayout {

	public static abstract class OnRefreshListener {
		public abstract void onRefresh(PullHorizontalRefreshLayout layout);

		public abstract void onLoadMore(PullHorizontalRefreshLayout layout);
	}

	private HeaderView headerView;
	private BottomView rightView;
	private OnRefreshListener listener;
	private boolean enableRefresh = true;
	private boolean enableLoadMore = true;
	private boolean refreshing;
	private boolean loadingMore;

	private final int touchSlop;
	/**
	 * The pull distance in pixels at which a release triggers; 60dp converted by UiUtil.
	 */
	private final float releaseDistance;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;
	/** Positive while the child is moved right (refresh), negative while moved left (load more). */
	private float offset;

	public PullHorizontalRefreshLayout(Context context) {
		this(context, null);
	}

	public PullHorizontalRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullHorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = UiUtil.dpToPx(context, 60);
	}

	public void setHeaderView(HeaderView header) {
		if (headerView != null) {
			removeView(headerView.getView());
		}
		headerView = header;
		if (header != null) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
					Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Added at index 0, so the header sits beneath the content child, which contentView
			// finds from the top.
			addView(header.getView(), 0, lp);
			header.reset();
		}
	}

	public void setRightView(BottomView view) {
		if (rightView != null) {
			removeView(rightView.getView());
		}
		rightView = view;
		if (view != null) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			addView(view.getView(), 0, lp);
			view.reset();
		}
	}

	public void setEnableRefresh(boolean enable) {
		enableRefresh = enable;
	}

	public void setEnableLoadMore(boolean enable) {
		enableLoadMore = enable;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void finishRefresh() {
		refreshing = false;
		if (headerView != null) {
			headerView.reset();
		}
		moveContent(0);
	}

	public void finishLoadMore() {
		loadingMore = false;
		if (rightView != null) {
			rightView.reset();
		}
		moveContent(0);
	}

	private View contentView() {
		// Walks from the topmost child down and returns the first one that is neither edge view;
		// returns null if only edge views exist.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if ((headerView == null || child != headerView.getView()) && (rightView == null || child != rightView.getView())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Direction 1 asks whether the content can still scroll toward its right end, -1 toward its
	 * left end; with no content child the answer is false.
	 */
	private boolean canScroll(int direction) {
		View content = contentView();
		return content != null && content.canScrollHorizontally(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || loadingMore) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				// A drag starts only once the finger passes the touch slop and moves more sideways
				// than up or down, so vertical gestures still reach the child.
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					// Moving left pulls for load-more only when the content is already at its
					// right end; moving right pulls for refresh only at its left end.
					if ((dx < 0 && enableLoadMore && rightView != null && !canScroll(1))
							|| (dx > 0 && enableRefresh && headerView != null && !canScroll(-1))) {
						dragging = true;
						// Counting from here rather than from downX keeps the slop distance out of
						// the offset.
						lastX = ev.getX();
						return true;
					}
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// Half of the finger's travel moves the content, so the pull feels heavy.
				float next = offset + (ev.getX() - lastX) / 2;
				lastX = ev.getX();
				// The clamps stop the content from moving toward a side that has no view or is
				// disabled.
				if (headerView == null || !enableRefresh) {
					next = Math.min(next, 0);
				}
				if (rightView == null || !enableLoadMore) {
					next = Math.max(next, 0);
				}
				moveContent(next);
				// Example: with releaseDistance at 120px, a 240px drag to the right gives an
				// offset of 120 and over of 1, so a release then starts a refresh.
				float over = Math.abs(next) / releaseDistance;
				if (next < 0 && rightView != null) {
					rightView.onPulling(over, -next, 0);
				} else if (next > 0 && headerView != null) {
					headerView.onPulling(over, next, 0);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// UP and CANCEL both end the drag, so a cancelled gesture can still trigger.
				dragging = false;
				release();
				return true;
			default:
				return true;
		}
	}

	private void release() {
		float over = Math.abs(offset) / releaseDistance;
		if (offset < 0 && rightView != null) {
			rightView.onPullReleasing(over, -offset, 0);
			// A listener is needed as well; without one, or below the threshold, the view resets
			// and the content jumps straight back to offset 0 with no animation.
			if (over >= 1 && listener != null) {
				// The content stays translated until finishLoadMore clears this flag and moves it
				// back.
				loadingMore = true;
				rightView.startAnim(over, -offset);
				listener.onLoadMore(this);
				return;
			}
			rightView.reset();
		} else if (offset > 0 && headerView != null) {
			headerView.onPullReleasing(over, offset, 0);
			if (over >= 1 && listener != null) {
				refreshing = true;
				headerView.startAnim(over, offset);
				listener.onRefresh(this);
				return;
			}
			headerView.reset();
		}
		moveContent(0);
	}

	private void moveContent(float value) {
		// offset mirrors the applied translation, so release and the next move start from it.
		offset = value;
		View content = contentView();
		if (content != null) {
			content.setTranslationX(value);
		}
	}
}
