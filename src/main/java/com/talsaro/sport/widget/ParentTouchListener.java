/*
 * Decides, on each touch of the web view, whether an enclosing ScrollView may intercept the
 * gesture. By default the parent is told not to intercept. On a move, intercepting is allowed
 * again while the parent is not yet scrolled to its bottom. It is also allowed when the page is at
 * its top and the finger has moved down more than 20 pixels since touch-down.
 */
package com.talsaro.sport.widget;

import android.view.MotionEvent;
import android.view.View;

class ParentTouchListener implements View.OnTouchListener {
    private final WebViewContainer container;

    ParentTouchListener(WebViewContainer webViewContainer) {
        container = webViewContainer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (container.parentScroll != null) {
            container.parentScroll.requestDisallowInterceptTouchEvent(true);
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                container.touchStartY = motionevent.getY();
            }
            if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
                int webScrollY = container.webView.getScrollY();
                int visibleTotalHeight = container.parentScroll.getScrollY() + container.parentScroll.getHeight();
                if (visibleTotalHeight <= container.parentScroll.getChildAt(0).getHeight() - 10) {
                    if (container.parentScroll != null) {
                        container.parentScroll.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (webScrollY < 10 && motionevent.getY() - container.touchStartY > 20) {
                        if (container.parentScroll != null) {
                            container.parentScroll.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        container.parentScroll.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        }
        // Returning false leaves the event to the web view, so it still scrolls and handles
        // clicks.
        return false;
    }
}
