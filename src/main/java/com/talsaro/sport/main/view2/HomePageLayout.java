/*
 * Routes touches into a GestureDetector whose LayoutGestureListener reads flingListener and calls
 * onSwipeLeft or onSwipeRight for flings that are more horizontal than vertical. The detector is
 * built once in the constructor. onTouch only sees events from views this layout has been set on
 * as a touch listener, while its own onTouchEvent keeps the default handling.
 */
package com.talsaro.sport.main.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Feeds touches to a gesture detector and reports horizontal flings to a listener.
 */
public class HomePageLayout extends RelativeLayout implements View.OnTouchListener {
    /**
     * Read directly by LayoutGestureListener; while it is null, flings are ignored.
     */
    GestureFlingListener flingListener;
    public GestureDetector gestureDetector;

    public HomePageLayout(final Context context) {
        this(context, null);
    }

    public HomePageLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initGestureDetector();
    }

    private void initGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new LayoutGestureListener(this));
            gestureDetector.setOnDoubleTapListener(null);
            // With long press on, GestureDetector stops reporting scrolls and flings once a press
            // has been held, so a slow swipe would be lost.
            gestureDetector.setIsLongpressEnabled(false);
        }
    }

    public void setOnGestureFlingListener(GestureFlingListener listener) {
        flingListener = listener;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public interface GestureFlingListener {
        void onSwipeLeft();

        void onSwipeRight();
    }
}
