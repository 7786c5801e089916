/*
 * Click handler that resumes the run in ActivityStartFitnessTraining through its resumeRun.
 */
package com.talsaro.sport.ui.fitness;

import android.view.View;

// 继续训练的点击监听器
class TrainingNextClickListener implements View.OnClickListener {

    final ActivityStartFitnessTraining activity;

    TrainingNextClickListener(final ActivityStartFitnessTraining activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resumeRun();
    }
}
