/*
 * Requests the fitness-plan history for the id from AppInstance.uid() and turns the JSON reply
 * into FitnessPlan objects. loadHistory posts the request with a HistoryNetCallback that holds
 * this loader. On a successful reply that callback calls parseHistory, which refills plans, and
 * then hands that same list to the caller's HistoryCallback.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FitnessHistoryLoader {

    public static final String HISTORY_URL ="http://api.fitness-app.example/fitness/get_my_fitness_info_new";
    /**
     * The HistoryCallback receives this list itself, so a later parse clears and refills what
     * earlier callers hold.
     */
    List<FitnessPlan> plans;
    private static FitnessHistoryLoader instance;

    private FitnessHistoryLoader() {
        plans = new ArrayList<>();
    }

    public static FitnessHistoryLoader getInstance(){
        instance = new FitnessHistoryLoader();
        return instance;
    }

    public void loadHistory(HistoryCallback callback){
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        NetWork.netWork().asyncPostInternal(HISTORY_URL, params, new HistoryNetCallback(this, callback));
    }

    void parseHistory(JSONObject object){
        // Each reply replaces the old history, and a reply with no fitness_history array leaves
        // the list empty.
        plans.clear();
        JSONArray history = object.optJSONArray("fitness_history");
        if(history != null){
            for(int i = 0; i < history.length(); i++){
                FitnessPlan plan = new FitnessPlan();
                JSONObject plan_object = history.optJSONObject(i);
                // Missing numbers become 0 and a missing title stays null.
                plan.fitnessId = plan_object.optInt("fitness_id", 0);
                plan.title = plan_object.optString("main_title", null);
                plan.completeCount = plan_object.optInt("complete",0);
                plan.beginTime = plan_object.optLong("begin_time",0);
                plan.endTime = plan_object.optLong("end_time",0);
                plan.allCount = plan_object.optInt("all_cnt", 0);
                plan.userPlanId = plan_object.optInt("user_plan_id", 0);

                plans.add(plan);
            }
        }
    }

    public interface HistoryCallback{
        void onHistoryLoaded(NetResult result, List<FitnessPlan> datas);
    }
}
