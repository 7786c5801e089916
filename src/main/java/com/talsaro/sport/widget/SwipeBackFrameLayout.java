/*
 * Lets a ViewDragHelper drive the dragging of the content. Touch events go to the helper, the
 * view's size sets the drag range, and computeScroll moves the helper's settle animation on frame
 * by frame. The fields are package-private, and the helper's callback is built with this layout.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose first child can be dragged to the right; let go past half the width, it slides
 * out and the listener's onFinish is called (the screen then closes itself).
 */
public class SwipeBackFrameLayout extends FrameLayout {

    public interface SwipeBackListener {
        void onChange(int left, int dragRange);

        void onFinish();
    }

    View contentView;
    int dragRange;
    int currentLeft;
    boolean shouldFinish;
    SwipeBackListener swipeListener;
    final ViewDragHelper dragHelper;

    public SwipeBackFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeBackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new SwipeBackDragCallback(this));
    }

    public void setSwipeBackListener(SwipeBackListener listener) {
        swipeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child, or null when the layout has none.
        contentView = getChildAt(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drag range equals the current width and follows size changes.
        dragRange = w;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always true, so the layout keeps getting the rest of the gesture for the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Keeps redrawing each frame until the helper reports that settling has finished.
            invalidate();
        }
    }
}
