/*
 * Handles pull-to-refresh on ActivityFitnessPlanType: when online it reloads plans through
 * fetchPlans, and when offline it stops the spinner and shows a connection toast.
 */
package com.talsaro.sport.ui.fitness;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;

// 下拉刷新训练分类的监听器
class PlanTypeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ActivityFitnessPlanType activity;

    PlanTypeRefreshListener(final ActivityFitnessPlanType parent) {

        this.activity = parent;
    }

    @Override
    public void onRefresh() {

        if (activity.isNetworkConnected(activity)) {
            activity.fetchPlans();
        } else {
            // No load was started, so the spinner is stopped here or it would keep turning.
            activity.refreshLayout.setRefreshing(false);
            Toast.makeText(activity, R.string.activityfitnessplantype_connect_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
