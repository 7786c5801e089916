package com.talsaro.sport.ui.fitness;

import android.view.View;

import com.talsaro.sport.common.YDLog;

// 训练控制按钮的点击监听器
class TrainingPagerClickListener implements View.OnClickListener {

    final ActivityStartFitnessTraining activity;

    TrainingPagerClickListener(final ActivityStartFitnessTraining activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // With no sport infos the run is judged by distance: any distance left shows the confirm
        // dialog first.
        if (activity.sportInfos.size() == 0) {
            YDLog.e("fitness", "drawMoveViewPager leftDistance : " + activity.leftDistance);
            if (activity.leftDistance > 0.0f) {
                // 提示跑步结束
                activity.showCompleteDialog();
            } else {
                // 停止训练
                activity.finishRun();
            }
        } else {
            YDLog.e("fitness", "drawMoveViewPager");
            // Otherwise it is judged by segments: a segment index within the plan and time left of
            // at least -1 show the confirm dialog.
            if ((activity.planIndex <= activity.segmentSeconds.size() &&
                    activity.remainingSeconds >= -1)) {
                // 提示跑步结束
                activity.showCompleteDialog();
            } else {
                // 停止跑步
                activity.finishRun();
            }
        }
    }
}
