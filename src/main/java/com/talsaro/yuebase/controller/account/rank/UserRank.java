/*
 * Tracks the signed-in user's rank. Its fields start from per-user shared preferences and are
 * updated by four POST requests whose response handlers call back into this class. refreshScore,
 * limited by a time throttle, fetches score data that applyRankData stores and persists.
 * fetchUserDetail, fetchRankTasks and drawTaskScore fill dayInfoList, tasks and reward through
 * loadDayInfo, parseRankTasks and parseRewardData. Each handler reads these package-visible fields
 * right after the parse step, so the parse must run before the callback. Only the title and score
 * fields are saved; task, reward and list data live in memory.
 */
package com.talsaro.yuebase.controller.account.rank;

import android.content.SharedPreferences;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.R;
import com.talsaro.yuebase.controller.tools.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRank {

    private static final String DETAIL_URL = "http://api.rank-server.example/ranklist/show_user_detail_info";
    private static final String SCORE_URL = "http://api.rank-server.example/ranklist/get_user_score";
    private static final String TASK_URL = "http://api.rank-server.example/ranklist/get_user_rank_task";
    private static final String DRAW_URL = "http://api.rank-server.example/ranklist/draw_task_score";

    private SharedPreferences userPrefs;
    private SharedPreferences.Editor userEditor;

    private SharedPreferences introPrefs;
    private SharedPreferences.Editor introEditor;

    private String rankTitle;
    private int rank;
    /**
     * Below 50 it also cuts the refresh throttle in refreshScore to two minutes.
     */
    private int needScore; //升级分数还差多少
    private int currentScore;
    private int currentRank;
    private int nextRank;

    private String taskName;
    private int taskScore;
    private int taskFlag;
    private int rewardMin;
    private int curVal;
    private int aimVal;
    private int taskId;
    private String taskType;
    private int taskStatus;
    private int taskNativeInt;
    private String taskUrl;

    private int rewardScore;
    private int rewardStatus;
    private int rewardRank;

    /**
     * parseRankTasks clears and refills this list, and RankTaskCallback receives it by reference.
     */
    List<RankTask> tasks = new ArrayList<>();

    /**
     * Null until a successful draw returns a payload; each such draw replaces it.
     */
    RankReward reward;
    /**
     * Null until loadDayInfo finds a non-empty task array.
     */
    DayInfoList dayInfoList;
    private RankTask lastTask;

    /**
     * Before any refresh, saved values are used if present. Otherwise the title is the beginner
     * string resource, rank is 1, need score is 0, and current score, current rank and next rank
     * are 2, 2 and 4.
     */
    public UserRank(){
        userPrefs = UserInstance.userPreferences("user_rank_data");
        userEditor = userPrefs.edit();

        introPrefs = UserInstance.userPreferences("rank_intro_data");
        introEditor = introPrefs.edit();

        rankTitle = userPrefs.getString("user_rank_title", ShadowApp.context().getString(R.string.rank_beginner));
        rank = userPrefs.getInt("user_rank", 1);
        needScore = userPrefs.getInt("need_score", 0);
        currentScore = userPrefs.getInt("current_score", 2);
        currentRank = userPrefs.getInt("current_rank", 2);
        nextRank = userPrefs.getInt("next_rank", 4);
    }


    public String getRankTitle() {
        return rankTitle;
    }

    public int getRank() {
        return rank;
    }

    public int getNeedScore() {
        return needScore;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public int getNextRank() {
        return nextRank;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskScore() {
        return taskScore;
    }

    public int getTaskFlag() {
        return taskFlag;
    }

    public int getRewardMin() {
        return rewardMin;
    }

    public int getCurVal() {
        return curVal;
    }

    public int getAimVal() {
        return aimVal;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTaskNativeInt() {
        return taskNativeInt;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public int getRewardScore() {
        return rewardScore;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public int getRewardRank() {
        return rewardRank;
    }

    public void refreshScore(boolean needDetail,boolean force,final YDNetWorkBase.YDNetCallBack callback){
        // unless forced, skip the request while the last refresh is still fresh
        if (!force){
            // Uses integer division: rank 5 gives 5/2+3 = 5 minutes (300000 ms), and rank 1 gives
            // 3 minutes. Multiplying by 1000L makes the result a long.
            long interval = (getRank() / 2 + 3) * 60 * 1000L;
            // Close to the next level, the wait is two minutes whatever the rank.
            if (needScore<50) interval = 2*60*1000;
            // UserRankNetCallback writes the timestamp checked here when a response arrives,
            // whether it succeeded or failed.
            if(!Utils.isActionExpiry(refreshKey, interval, true)) return;
        }
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("cur_steps", TodayAchievement.getTodayDisplayUserStepCount());
        params.put("need_detail", needDetail? 1:0);

        final UserRank manager = this;
        // callback may be null; UserRankNetCallback checks it before forwarding the result.
        NetWork.netWork().asyncPostInternal(SCORE_URL, params, new UserRankNetCallback(manager, callback));
    }
    /**
     * Shared with UserRankNetCallback, which stores the completion time under this key.
     */
    static String refreshKey = "refresh_rank_ts";

    /**
     * Unlike the constructor, missing keys reset fields here: rank drops to 0 and the title to
     * null. Only the first element of rank_tasks and of rank_rewards is read. If either array is
     * missing or empty, its task or reward fields keep their previous values, and rewardStatus
     * defaults to 2.
     */
    void applyRankData(JSONObject obj){
        rankTitle = obj.optString("title", null);
        rank = obj.optInt("rank", 0);
        needScore = obj.optInt("need_score", 0);
        currentScore = obj.optInt("current_score", 2);
        currentRank = obj.optInt("current_rank", 2);
        nextRank = obj.optInt("next_rank", 4);

        JSONArray rankTasksArray = obj.optJSONArray("rank_tasks");
        if(rankTasksArray != null && rankTasksArray.length() > 0){
            // That first element must be a JSON object, because each field is then read from
            // taskObj directly.
            JSONObject taskObj = rankTasksArray.optJSONObject(0);
            taskName = taskObj.optString("task", null);
            taskScore = taskObj.optInt("score", 0);
            taskFlag = taskObj.optInt("flag", 0);
            curVal = taskObj.optInt("cur_val", 0);
            aimVal = taskObj.optInt("aim_val", 0);
            taskId = taskObj.optInt("id", 0);
            taskType = taskObj.optString("type", "");
            taskStatus = taskObj.optInt("status", 0);
            taskNativeInt = taskObj.optInt("native_int", 0);
            taskUrl = taskObj.optString("url", "");
        }

        JSONArray rewardArray = obj.optJSONArray("rank_rewards");
        if (rewardArray != null && rewardArray.length() > 0){
            JSONObject rewardObj = rewardArray.optJSONObject(0);
            rewardScore = rewardObj.optInt("score", 0);
            rewardStatus = rewardObj.optInt("status", 2);
            rewardRank = rewardObj.optInt("rank", 0);
            rewardMin = rewardObj.optInt("min", 0);
        }

        // putString with null removes the key, so a null title here makes the next constructor
        // fall back to the beginner string.
        userEditor.putString("user_rank_title", rankTitle);
        userEditor.putInt("user_rank", rank);
        userEditor.putInt("need_score", needScore);
        userEditor.putInt("current_score", currentScore);
        userEditor.putInt("current_rank", currentRank);
        userEditor.putInt("next_rank", nextRank);
        // commit writes synchronously, and only these six rank fields are persisted.
        userEditor.commit();
    }


    public void fetchUserDetail(DayInfoCallback callback) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());

        // MissionDataNetCallback calls loadDayInfo and then passes the list held by dayInfoList.
        NetWork.netWork().asyncPostInternal(DETAIL_URL, params, new MissionDataNetCallback(this, callback));
    }

    public interface DayInfoCallback{
        void onSuccess(NetResult result, ArrayList<DayTask> tasks);
    }
    /**
     * Uses only the first element of the task array, whose own day_info array becomes the new
     * DayInfoList. With a missing or empty task array, the previous dayInfoList stays.
     */
    final void loadDayInfo(JSONObject obj){
        JSONArray taskArray = obj.optJSONArray("task");
        if (taskArray == null || taskArray.length() == 0) return;
        JSONObject taskObj = taskArray.optJSONObject(0);
        dayInfoList = new DayInfoList(taskObj);
    }



    public void fetchRankTasks(RankTaskCallback callback){
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        // Sends today's displayed step count along with the user id; SpecialTaskNetCallback
        // handles the response.
        params.put("cur_steps", TodayAchievement.getTodayDisplayUserStepCount());
        NetWork.netWork().asyncPostInternal(TASK_URL, params, new SpecialTaskNetCallback(this, callback));
    }

    public interface RankTaskCallback {
        void onSuccess(NetResult result, List<RankTask> tasks );
    }

    final void parseRankTasks(JSONObject obj){
        JSONArray tasksArr = obj.optJSONArray("rank_tasks");
        // The list is cleared before the null check, so a payload without rank_tasks leaves it
        // empty. Afterwards lastTask holds the last element parsed.
        tasks.clear();
        if (tasksArr == null) return;
        for (int i = 0; i < tasksArr.length(); i++) {
            JSONObject task = tasksArr.optJSONObject(i);
            lastTask = new RankTask(task);
            tasks.add(lastTask);
        }
    }

    public void drawTaskScore(int type, RankRewardCallback callback){
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        // The type argument is sent under the "rank" parameter name.
        params.put("rank", type);

        NetWork.netWork().asyncPostInternal(DRAW_URL, params, new RankRewardNetCallback(this, callback) );
    }

    public interface RankRewardCallback {
        void onSuccess(NetResult result, RankReward reward);
        void onFailure(NetResult result);
    }

    final void parseRewardData(JSONObject o){
        reward = new RankReward(o);
    }
}
