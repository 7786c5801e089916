/*
 * Handles the confirm click in the delete popup of ActivityFitnessPlanType. When online, it shows
 * a progress message and asks FitnessInfoManager to quit the plan at the stored position, and
 * DeletePlanResultCallback handles the reply. When offline, it shows a toast. The popup is
 * dismissed in both cases.
 */
package com.talsaro.sport.ui.fitness;

import android.view.View;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;

// 真正的创建删除计划的监听器
class DeletePlanClickListener implements View.OnClickListener {

    final ActivityFitnessPlanType activity;
    /**
     * List index captured when the listener is built; the result callback later removes this same
     * index from activity.plans.
     */
    final int position;

    DeletePlanClickListener(final ActivityFitnessPlanType parent,
                            final int position) {

        this.activity = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (activity.isNetworkConnected(activity)) {
            activity.showProgress(activity.getResources()
                    .getString(R.string.fitness_plan_deleting));
            FitnessInfoManager.getInstance().quitFitness(
                    activity.plans.get(position).getFitnessId(),
                    activity.plans.get(position).getBeginTime(),
                    activity.plans.get(position).getEndTime(),
                    new DeletePlanResultCallback(this));
        } else {
            Toast.makeText(activity, R.string.activityfitnessplantype_connect_fail, Toast.LENGTH_SHORT).show();
        }

        activity.popup.dismiss();
    }
}
