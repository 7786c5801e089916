/*
 * Classifies each gesture on a HomePageLayout as horizontal or vertical once movement passes
 * SWIPE_THRESHOLD, and reports horizontal flings to the layout's fling listener. onDown resets the
 * state, onScroll accumulates movement and picks the direction, and onFling acts on velocity
 * alone.
 */
package com.talsaro.sport.main.view2;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LayoutGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HomePageLayout layout;
    /**
     * Becomes false once a direction wins; after that, onScroll returns the stored result.
     */
    private boolean directionUndecided = true;
    private float totalDx;
    private float totalDy;
    private boolean scrollAllowed = true;

    LayoutGestureListener(HomePageLayout l) {
        super();
        layout = l;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) > Math.abs(velocityY) && layout.flingListener != null) {
            if (velocityX < 0) {
                layout.flingListener.onSwipeLeft();
            } else {
                layout.flingListener.onSwipeRight();
            }
        }
        return true;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY are old minus new positions, so the sums have the opposite sign
        // of the movement; only their sizes are compared.
        if (scrollAllowed) {
            totalDx += distanceX;
            totalDy += distanceY;
        }
        if (directionUndecided) {
            float dx = Math.abs(totalDx);
            float dy = Math.abs(totalDy);
            if (dx > dy && dx > HomePageRecyclerView.SWIPE_THRESHOLD) {
                directionUndecided = false;
                // Horizontal: ancestors are told not to intercept the rest of this gesture, so a
                // vertical drag handler above cannot take it.
                layout.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (dy > dx && dy > HomePageRecyclerView.SWIPE_THRESHOLD) {
                directionUndecided = false;
                // Vertical: the totals freeze, and onScroll returns false from here on.
                scrollAllowed = false;
            }
        }

        return scrollAllowed;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        totalDx = 0;
        totalDy = 0;
        directionUndecided = true;
        scrollAllowed = true;
        return true;
    }
}
