/*
 * Drives the swipe-to-close drag of a SwipeBackFrameLayout through ViewDragHelper, reading and
 * writing that layout's package-visible fields. Only its content view can be dragged, and only
 * horizontally between 0 and dragRange. Every move is stored in currentLeft and reported to
 * swipeListener, and the release decides between sliding out and springing back.
 */
package com.talsaro.sport.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeBackDragCallback extends ViewDragHelper.Callback {
    final SwipeBackFrameLayout layout;

    SwipeBackDragCallback(SwipeBackFrameLayout layout) {
        this.layout = layout;
    }
    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        return view == layout.contentView;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx,
                                      int dy) {
        layout.currentLeft = left;
        if (layout.shouldFinish) {
            // onFinish fires only after a release past halfway has set shouldFinish and the settle
            // has reached exactly dragRange; onChange is still reported afterwards.
            if (left == layout.dragRange) {
                layout.swipeListener.onFinish();
            }
        }
        layout.swipeListener.onChange(left, layout.dragRange);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // 拖过一半则滑出并结束，否则回弹
        if (layout.currentLeft >= layout.dragRange / 2) {
            layout.shouldFinish = true;
            layout.dragHelper.settleCapturedViewAt(layout.dragRange, releasedChild.getTop());
        } else {
            layout.dragHelper.settleCapturedViewAt(0, releasedChild.getTop());
        }
        layout.invalidate();
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return Math.min(layout.dragRange, Math.max(left, 0));
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.dragRange;
    }
}
