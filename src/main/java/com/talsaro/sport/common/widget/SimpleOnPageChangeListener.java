package com.talsaro.sport.common.widget;

/**
 * OnPageChangeListener with empty methods, to override only the ones needed.
 */
public class SimpleOnPageChangeListener implements OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
