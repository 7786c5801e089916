/*
 * Turns fling gestures on a ViewMonthPage into month changes on its calendar; taps, presses and
 * scrolls change nothing.
 */
package com.talsaro.yuebase.ui.history.v2;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PageGestureListener implements GestureDetector.OnGestureListener {
    final ViewMonthPage page;

    PageGestureListener(ViewMonthPage page) {
        this.page = page;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so GestureDetector goes on to report scrolls and
        // flings.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The larger velocity picks the axis: a fling right or down shows the previous month, left
        // or up the next one. For example, velocityX -900 and velocityY 200 leads to
        // showNextMonth.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX > 0) {
                page.calendar.showPreviousMonth();
            } else {
                page.calendar.showNextMonth();
            }
        } else {
            if (velocityY > 0) {
                page.calendar.showPreviousMonth();
            } else {
                page.calendar.showNextMonth();
            }
        }
        return true;
    }
}
