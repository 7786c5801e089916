/*
 * Holds the details of one of the user's fitness plans, its weeks and days, and the result of the
 * last plan operation, all in one shared instance. Each load method posts a request and hands this
 * manager, together with the caller's listener, to a callback class. The parse methods overwrite
 * the shared fields from a response. loadFitnessDetail first loads a plan list into
 * fitnessSummaries through PlanIdsLoadCallback. isNetworkAvailable is a separate check of the
 * device's connection.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFitnessManager {
    /**
     * The single instance, created on the first getInstance call.
     */
    static MyFitnessManager instance;
    private MyFitnessManager() {
    }

    public static MyFitnessManager getInstance() {
        if (instance == null) {
            instance = new MyFitnessManager();
        }

        return instance;
    }

    private String mainTitle;
    private String plan;
    private String count;
    private int weekCount;
    private int fitnessId;
    private int planCountWeek;
    private int code;
    private String iconUrl;
    private String planInfoUrl;
    private int join;
    private long beginTime;
    private long endTime;
    private String bgColor;
    private int allCount;
    private int weekPerCount;


    /**
     * Rebuilt by parseMyFitness, which clears it first so weeks from an earlier response never mix
     * with new ones.
     */
    private List<WeekPlan> weekPlans = new ArrayList<>();
    /**
     * Replaced with a new object on every parseOperateResult call.
     */
    OperateResult operateResult;
    private int complete;
    private int miss;

    public int getFitnessId() {
        return fitnessId;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getPlan() {
        return plan;
    }

    public String getCount() {
        return count;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public int getCode() {
        return code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPlanInfoUrl() {
        return planInfoUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getComplete() {
        return complete;
    }

    public int getMiss() {
        return miss;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getJoin() {
        return join;
    }

    public int getAllCount() {
        return allCount;
    }

    public int getWeekPerCount() {
        return weekPerCount;
    }

    public int getPlanCountWeek() {
        return planCountWeek;
    }

    public List<WeekPlan> getWeekPlans() {
        return weekPlans;
    }

    /**
     * One week of a plan with its day plans, filled only by parseMyFitness.
     */
    public static class WeekPlan {
        private int weekIndex;
        private long beginTime;
        private long endTime;
        private List<DayPlan> dayPlans = new ArrayList<>();

        public int getWeekIndex() {
            return weekIndex;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<DayPlan> getDayPlans() {
            return dayPlans;
        }
    }

    public static class DayPlan {
        private int fitnessId;
        private int weekIndex;
        private int weekDay;
        private int dayIndex;
        private int dayAfter;
        private int dayStatus;
        private int aimDistance;
        private int aimTime;


        public int getFitnessId() {
            return fitnessId;
        }

        public int getWeekIndex() {
            return weekIndex;
        }

        public int getWeekDay() {
            return weekDay;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public int getDayAfter() {
            return dayAfter;
        }

        public int getDayStatus() {
            return dayStatus;
        }

        public int getAimDistance() {
            return aimDistance;
        }

        public int getAimTime() {
            return aimTime;
        }
    }

    public static class OperateResult {

        private int code;
        private int count;
        private int flag;
        private int fitnessId;

        private String msg;
        private String mainTitle;

        public int getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }

        public int getFlag() {
            return flag;
        }

        public int getFitnessId() {
            return fitnessId;
        }

        public String getMsg() {
            return msg;
        }

        public String getMainTitle() {
            return mainTitle;
        }

    }

    public static class FitnessSummary {
        private int fitnessId;
        private String mainTitle;

        public int getFitnessId() {
            return fitnessId;
        }

        public String getMainTitle() {
            return mainTitle;
        }

    }
    public static class HistoryDetail {
        String title;
        int completedCount;

        public HashMap<Long, Integer> getDayCounts() {
            return dayCounts;
        }

        HashMap<Long, Integer> dayCounts = new HashMap<>();

        public String getTitle() {
            return title;
        }

        public int getCompletedCount() {
            return completedCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        int totalCount;

    }

    /**
     * Posts a week-detail request for one plan, sending isCommon as given; PlanInfoCallback
     * receives this manager and the listener.
     */
    public void loadWeekDetail(int fitnessId, int isCommon, MyFitnessDetailCallback listener) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("fitness_id", fitnessId);
        params.put("is_common", isCommon);

        NetWork.netWork().asyncPostInternal(MY_FITNESS_WEEK_DETAIL_URL, params, new PlanInfoCallback(this, listener));

    }

    void parseMyFitness(JSONObject json) {
        // Old weeks are dropped first, and each scalar field is overwritten, falling back to 0 or
        // null when its key is missing.
        weekPlans.clear();
        mainTitle = json.optString("main_title", null);
        // Read with optInt and stored unscaled, unlike the list items in FitnessInfoManager, which
        // are multiplied by 1000.
        beginTime = json.optInt("begin_time", 0);
        endTime = json.optInt("end_time", 0);
        planInfoUrl = json.optString("plan_info_url", null);
        iconUrl = json.optString("icon_url", null);
        bgColor = json.optString("bg_color", null);
        join = json.optInt("join", 0);
        allCount = json.optInt("all_cnt", 0);
        code = json.optInt("code", 0);
        weekCount = json.optInt("week_cnt", 0);
        fitnessId = json.optInt("fitness_id", 0);
        plan = json.optString("plan", null);
        complete = json.optInt("complete", 0);
        miss = json.optInt("miss", 0);
        count = json.optString("count", null);
        weekPerCount = json.optInt("week_per_cnt", 0);
        planCountWeek = json.optInt("plan_count_week", 0);


        JSONArray weekArray = json.optJSONArray("week_plan");
        // A missing week_plan array leaves weekPlans empty.
        if (weekArray != null) {
            for (int i = 0; i < weekArray.length(); i++) {
                WeekPlan weekPlan = new WeekPlan();
                weekPlan.dayPlans.clear();
                JSONObject objectItem = weekArray.optJSONObject(i);
                weekPlan.weekIndex = objectItem.optInt("week_index", 0);
                weekPlan.beginTime = objectItem.optInt("week_begin_time", 0);
                weekPlan.endTime = objectItem.optInt("week_end_time", 0);


                // A week without a day_plan array is still added, with no days.
                JSONArray dayArray = objectItem.optJSONArray("day_plan");
                if (dayArray != null) {
                    for (int j = 0; j < dayArray.length(); j++) {
                        DayPlan dayPlan = new DayPlan();
                        JSONObject objectItem1 = dayArray.optJSONObject(j);
                        dayPlan.fitnessId = objectItem1.optInt("fitness_id", 0);
                        dayPlan.weekIndex = objectItem1.optInt("week_index", 0);
                        dayPlan.weekDay = objectItem1.optInt("week_day", 0);
                        dayPlan.dayIndex = objectItem1.optInt("day_index", 0);
                        dayPlan.dayAfter = objectItem1.optInt("day_after", 0);
                        dayPlan.dayStatus = objectItem1.optInt("day_status", 0);
                        dayPlan.aimDistance = objectItem1.optInt("aim_distance", 0);
                        dayPlan.aimTime = objectItem1.optInt("aim_time", 0);

                        if (dayPlan != null) {
                            weekPlan.dayPlans.add(dayPlan);
                        }
                    }
                }

                if (weekPlan != null) {
                    weekPlans.add(weekPlan);
                }
            }
        }

    }


    /**
     * Posts a plan operation of the given type to the same endpoint quitFitness uses with "quit";
     * PlanRefreshCallback receives this manager and the callback.
     */
    public void operateFitness(int fitnessId, String operType, long beginTime, long endTime, OperateResultCallback callback) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("oper_type", operType);
        params.put("fitness_id", fitnessId);
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);

        NetWork.netWork().asyncPostInternal(OPERATE_FITNESS_URL, params, new PlanRefreshCallback(this, callback));

    }

    final void parseOperateResult(JSONObject json) {
        // A fresh result is built even for null JSON, leaving code, count, flag and id at 0 and
        // the text fields null.
        operateResult = new OperateResult();
        if (json != null) {
            operateResult.code = json.optInt("code", 0);
            // The count is read from the key "cnt", not "count".
            operateResult.count = json.optInt("cnt", 0);
            operateResult.flag = json.optInt("flag", 0);
            operateResult.msg = json.optString("msg", null);
            operateResult.mainTitle = json.optString("main_title", null);
            operateResult.fitnessId = json.optInt("fitness_id", 0);
        }
    }

    /**
     * Posts a history request for one plan period, identified by user plan id, plan id and begin
     * and end times; PlanDataCallback receives this manager and the listener.
     */
    public void loadHistoryDetail(int userPlanId, int fitnessId, long beginTime, long endTime, MyFitnessDetailCallback listener) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("fitness_id", fitnessId);
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);
        params.put("user_plan_id", userPlanId);

        NetWork.netWork().asyncPostInternal(MY_FITNESS_WEEK_DETAIL_HISTORY_URL, params, new PlanDataCallback(this, listener));

    }

    /**
     * Created anew by each loadFitnessList and appended to by parseFitnessList.
     */
    List<FitnessSummary> fitnessSummaries;

    private void loadFitnessList(FitnessSummaryCallback listener) {
        fitnessSummaries = new ArrayList<>();
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        // Always asks from offset 0, so only the first page is summarised.
        params.put("offset", 0);

        NetWork.netWork().asyncPostInternal(MY_FITNESS_INFO_URL, params, new PlanListCallback(this, listener));

    }

    /**
     * Appends one summary per entry of the fitness array; fitnessSummaries must already exist,
     * which loadFitnessList ensures by creating it before posting.
     */
    final void parseFitnessList(JSONObject json) {
        JSONArray array = json.optJSONArray("fitness");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject objectItem = array.optJSONObject(i);
                FitnessSummary fitnessSummary = new FitnessSummary();
                fitnessSummary.fitnessId = objectItem.optInt("fitness_id", 0);
                fitnessSummary.mainTitle = objectItem.optString("main_title", null);

                if (fitnessSummary != null) {
                    fitnessSummaries.add(fitnessSummary);
                }
            }
        }
    }

    /**
     * Starts the history chain: an empty HistoryDetail is created here and carried with the
     * listener inside PlanIdsLoadCallback, which loadFitnessList uses for its response.
     */
    public void loadFitnessDetail(HistoryDetailCallback listener) {
        HistoryDetail historyDetail = new HistoryDetail();
        loadFitnessList(new PlanIdsLoadCallback(this, historyDetail, listener));

    }
    /********************************回调接口***************************************/

    public interface MyFitnessDetailCallback {
        void onResult(NetResult ret, MyFitnessManager manager);
    }


    public interface OperateResultCallback {
        void onResult(NetResult ret, OperateResult operateResult);
    }

    interface FitnessSummaryCallback {
        void onResult(NetResult ret, List<FitnessSummary> fitnessSummaries);
    }

    public interface HistoryDetailCallback {
        void onResult(NetResult ret, HistoryDetail historyDetail);
    }

    private static final String MY_FITNESS_INFO_URL = "http://api.app.example/fitness/get_my_fitness_info";
    private static final String MY_FITNESS_WEEK_DETAIL_URL = "http://api.app.example/fitness/get_my_fitness_week_detail";
    private static final String OPERATE_FITNESS_URL = "http://api.app.example/fitness/operate_fitness";
    private static final String MY_FITNESS_WEEK_DETAIL_HISTORY_URL = "http://api.app.example/fitness/get_my_fitness_week_detail_history";


    /**
     * Returns true only when the connectivity service exists, an active network is present, it
     * reports connected and its state is CONNECTED; every other case, including no active network,
     * returns false.
     */
    public static boolean isNetworkAvailable() {
        Context context = ShadowApp.context();
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
