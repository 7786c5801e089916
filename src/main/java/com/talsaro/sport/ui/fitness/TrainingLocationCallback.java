/*
 * When the countdown dialog finishes, starts the run in ActivityStartFitnessTraining if the flag
 * is true, then always dismisses the pause dialog.
 */
package com.talsaro.sport.ui.fitness;

// 对话框完成操作的回调
class TrainingLocationCallback implements CountDownDialog.FinishListener {

    final ActivityStartFitnessTraining activity;

    TrainingLocationCallback(final ActivityStartFitnessTraining activity) {

        this.activity = activity;
    }

    @Override
    public void onFinished(Boolean finish) {

        if (finish) {
            // 开始训练的启动过程
            activity.startRun();
        }

        // 取消显示的对话框
        activity.dismissPauseDialog();
    }
}
