/*
 * Handles the reply to a join-plan request from ActivityFitnessPlanWeek. On success with code 0,
 * it finishes the activity with result code 2 and make_my_plan set to true; any other code shows
 * the server message. On failure with code 1, it shows a confirm dialog whose text joins two
 * string resources around the returned plan title; any other code shows the message.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Intent;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;

// 开启训练计划的回调
class JoinPlanResultCallback implements MyFitnessManager.OperateResultCallback {

    final ActivityFitnessPlanWeek activity;

    JoinPlanResultCallback(final ActivityFitnessPlanWeek parent) {
        this.activity = parent;
    }

    @Override
    public void onResult(NetResult result, MyFitnessManager.OperateResult operateResult) {

        // The reply can arrive after the screen has stopped running; this check keeps toasts,
        // dialogs and finish from acting on it.
        if (activity.isRunning()) {

            if (result.ok()) {

                if (operateResult.getCode() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("make_my_plan", true);
                    activity.setResult(2, intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, operateResult.getMsg(), Toast.LENGTH_SHORT).show();
                }

            } else {

                if (operateResult.getCode() == 1) {
                    final ViewDialog dialog = ViewDialog.obtain(activity, R.layout.dialog_fitness_plan_join);
                    dialog.setText2(R.id.tv_fitness_dialog_title, activity.getString(R.string.warm_prompt));
                    dialog.setText2(R.id.tv_fitness_dialog_content, activity.getString(R.string.you_have_made_plan)
                            + operateResult.getMainTitle() + activity.getString(R.string.delete_first));
                    dialog.setButton(activity.getString(R.string.make_sure), R.id.btn_fitness_dialog_positive,
                            new DialogDismissClickListener(this, dialog));
                    dialog.show();
                } else {
                    Toast.makeText(activity, operateResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
