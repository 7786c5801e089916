package com.talsaro.sport.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the sport screens' data pages.
 */
public class SportViewPager extends ViewPager {

    public SportViewPager(Context context) {
        super(context);
    }

    public SportViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
