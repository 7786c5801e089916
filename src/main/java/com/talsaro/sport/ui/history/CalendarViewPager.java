/*
 * Horizontal pager for calendar month pages that hands drags to a month page when that page is
 * fully expanded, and otherwise uses the default ViewPager check.
 */
package com.talsaro.sport.ui.history;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.yuebase.ui.history.v2.ViewMonthPage;

public class CalendarViewPager extends ViewPager {
    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager asks canScroll about each child under the touch, so returning true for a month
        // page whose height equals getFullSize stops the pager from taking the drag.
        if (v != this && v instanceof ViewMonthPage) {
            ViewMonthPage page = (ViewMonthPage) v;
            if(v.getHeight() == page.getFullSize()) {
                return true;
            }
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
