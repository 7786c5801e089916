package com.talsaro.sport.common.widget;

import android.support.v4.view.ViewPager;

/**
 * Page change callbacks of a SportViewPager (the ViewPager ones).
 */
public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
}
