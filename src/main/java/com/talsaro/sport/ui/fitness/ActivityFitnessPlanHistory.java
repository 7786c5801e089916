/*
 * Lists past fitness plans in a vertical RecyclerView. loadPlans asks FitnessHistoryLoader for the
 * history when the network is available, and the result comes back through
 * PlanHistoryLoadCallback. setupAdapter binds whatever the plans field holds at that moment to a
 * PlanHistoryAdapter and routes its item opens to HistoryPlanOpenListener.
 */
package com.talsaro.sport.ui.fitness;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.List;

public class ActivityFitnessPlanHistory extends ActivitySportBase {
    TextView emptyTips;

    private RecyclerView plansView;
    List<FitnessPlan> plans;


    /**
     * Ensures the loading dialog shows at most once, for the first load; later calls to loadPlans
     * fetch without it.
     */
    private boolean loadingShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fitness_plan_history);

        emptyTips = (TextView)findViewById(R.id.tv_without_plan_tips);

        plansView = (RecyclerView)findViewById(R.id.rv_fitness_plan_history);

        plansView.setLayoutManager(new LinearLayoutManager(this));

        setTitle(getString(R.string.fitness_plan_history));

        loadPlans();
    }

    final void setupAdapter() {
        PlanHistoryAdapter adapter = new PlanHistoryAdapter(this, plans);
        plansView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(new HistoryPlanOpenListener(this));
    }

    private void loadPlans() {

        FitnessHistoryLoader loader = FitnessHistoryLoader.getInstance();

        if (MyFitnessManager.isNetworkAvailable()) {
            if (loadingShown) {
                loadingShown = false;

                showProgress(getString(R.string.fitness_plan_loading_wait), false, null);
            }
            loader.loadHistory(new PlanHistoryLoadCallback(this));
        } else {
            // Without a network only a toast is shown, and no load is started.
            Toast.makeText(this, getString(R.string.please_check_the_network_status), Toast.LENGTH_SHORT).show();
        }
    }
}
