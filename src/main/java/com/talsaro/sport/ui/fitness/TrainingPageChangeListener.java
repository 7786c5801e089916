/*
 * Ties the training pager to the run: selecting page 0 pauses the run, selecting any other page
 * resumes it, and scroll events are ignored.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.sport.common.widget.OnPageChangeListener;

// 滚动控件的页面选择监听器
class TrainingPageChangeListener implements OnPageChangeListener {

    final ActivityStartFitnessTraining activity;

    TrainingPageChangeListener(final ActivityStartFitnessTraining activity) {

        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // For example, swiping from page 1 to page 0 pauses, and swiping back to page 1 resumes.
        if (position == 0) {
            activity.pauseRun();

        } else {
            activity.resumeRun();
        }
    }
}
