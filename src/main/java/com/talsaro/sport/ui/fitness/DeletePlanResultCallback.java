/*
 * Applies the server's answer to a delete started by DeletePlanClickListener. On success it resets
 * the training-tip preferences and removes the plan from the activity's list. It then lowers the
 * own-plan count and switches the RecyclerView to the my-plan adapter if any own plans remain, or
 * to the simple plan adapter if none do. Finally it empties two preference files. On failure it
 * only hides the progress and shows a toast.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;

// 删除计划的回调
class DeletePlanResultCallback implements FitnessInfoManager.QuitFitnessCallback {

    /**
     * Gives access to the activity and to the list position the delete was requested for.
     */
    final DeletePlanClickListener parent;

    DeletePlanResultCallback(final DeletePlanClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(NetResult netResult) {

        if (netResult.ok()) {

            // 清空训练提示计时器
            SharedPreferences preferences = UserInstance.userPreferences("fitness_dialog_tips");
            SharedPreferences.Editor editor = preferences.edit();
            // Zero and false reset the stored tip time and its shown flag, so the tip state starts
            // over.
            editor.putLong("fitness_dialog_day_time", 0);
            editor.putBoolean("tips_has_show_flag", false);
            editor.apply();

            parent.activity.dismissProgress();
            parent.activity.plans.remove(parent.position);
            parent.activity.myPlanLength--;
            // FitnessPlanListAdapter reads this count to tell own-plan rows from other rows, so it
            // is set before the adapter is chosen; for example, deleting the only own plan leaves
            // 0, and the simple adapter is used.
            FitnessInfoManager.getInstance().setItemCount(parent.activity.myPlanLength);

            if (FitnessInfoManager.getInstance().getItemCount() > 0) {
                parent.activity.setTitle(parent.activity.getString(R.string.activityfitnessplantype_my_fitness_plan));
                parent.activity.adapter = parent.activity.myPlanAdapter;
                ((FitnessPlanListAdapter) parent.activity.adapter).setListener(parent.activity);
            } else {
                parent.activity.setTitle(R.string.activityfitnessplantype_fitness_plan);
                parent.activity.adapter = parent.activity.planAdapter;
                ((FitnessPlanSimpleAdapter) parent.activity.adapter).setListener(parent.activity);
            }

            parent.activity.recyclerView.setAdapter(parent.activity.adapter);
            parent.activity.adapter.notifyDataSetChanged();
            parent.activity.getSharedPreferences("have_my_plan", Context.MODE_PRIVATE)
                    .edit().clear().apply();
            parent.activity.getSharedPreferences("fitness_plan_type_share_preferences", Context.MODE_PRIVATE)
                    .edit().clear().apply();

            Toast.makeText(parent.activity, R.string.activityfitnessplantype_fitness_plan_delete, Toast.LENGTH_SHORT).show();
        } else {
            parent.activity.dismissProgress();
            Toast.makeText(parent.activity, R.string.activityfitnessplantype_delete_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
