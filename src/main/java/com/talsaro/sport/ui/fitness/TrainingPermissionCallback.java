/*
 * When the countdown dialog is cancelled, discards the run in ActivityStartFitnessTraining if the
 * flag is true, and dismisses the pause dialog in every case.
 */
package com.talsaro.sport.ui.fitness;

// 对话框取消操作的回调
class TrainingPermissionCallback implements CountDownDialog.CancelListener {

    final ActivityStartFitnessTraining activity;

    TrainingPermissionCallback(final ActivityStartFitnessTraining activity) {

        this.activity = activity;
    }

    @Override
    public void onCancelled(Boolean abort) {

        if (abort) {
            // 取消启动过程
            activity.discardRun();
        }

        // 取消显示的对话框
        activity.dismissPauseDialog();
    }
}
