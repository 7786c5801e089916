/*
 * Fetches one day of a user's fitness plan from the server and keeps the parsed result in a single
 * shared instance. requestDayDetail posts the user, fitness id and day index to the current-day or
 * history endpoint. parseResponse then fills the fields and lists that the getters expose. Because
 * there is only one instance, each new parse replaces the data that every earlier caller holds.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FitnessDayDetail {
    private static FitnessDayDetail instance = null;

    private FitnessDayDetail() {
    }

    public static FitnessDayDetail getInstance() {
        if (instance == null) {
            instance = new FitnessDayDetail();
        }
        return instance;
    }

    public interface OnDetailLoadedListener {
        void onDetailResult(NetResult ret, FitnessDayDetail detail);
    }

    public void requestDayDetail(boolean isHistory, int planId, int fitnessId, int dayIndex,
                                 final OnDetailLoadedListener listener) {

        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("fitness_id", fitnessId);
        params.put("day_index", dayIndex);

        String url1 = "http://api.sportapp.example/fitness/get_my_fitness_day_detail";
        String url2 = "http://api.sportapp.example/fitness/get_my_fitness_day_detail_history";
        String postUrl;
        // Only the history endpoint gets user_plan_id; a current-day request ignores planId.
        if (!isHistory) {
            postUrl = url1;
        } else {
            postUrl = url2;
            params.put("user_plan_id", planId);
        }
        // Results reach the listener through PlanLoadCallback, which is built with this shared
        // instance and the listener.
        NetWork.netWork().asyncPostInternal(postUrl, params, new PlanLoadCallback(this, listener));
    }

    public void parseResponse(JSONObject response) {
        // Clearing first makes each parse replace the lists instead of adding to the previous
        // day's items. The getters return these same list objects, so callers that hold them see
        // the change.
        sportInfos.clear();
        descInfos.clear();

        // Missing keys fall back to 0 or null. complete is true only when the value is exactly 1,
        // so 0, 2 or an absent key all give false.
        flag = response.optInt("flag", 0);
        cnt = response.optInt("cnt", 0);
        complete = response.optInt("complete", 0) == 1 ? true : false;
        suggest = response.optString("suggest", null);
        code = response.optInt("code", 0);
        msg = response.optString("msg", null);

        // Each array element becomes one SportItem, kept in server order; minUnit is read from the
        // key min_uint.
        JSONArray si = response.optJSONArray("sport_info");
        if (si != null) {
            for (int i = 0; i < si.length(); i++) {
                JSONObject cur = si.optJSONObject(i);
                SportItem sportInfo = new SportItem();
                sportInfo.sportType = cur.optInt("sport_type", 0);
                sportInfo.totalCount = cur.optInt("total_count", 0);
                sportInfo.minUnit = cur.optInt("min_uint", 0);

                sportInfos.add(sportInfo);
            }
        }

        // If desc_info is absent, descInfos stays empty after the clear above.
        JSONArray descs = response.optJSONArray("desc_info");
        if (descs != null) {
            for (int i = 0; i < descs.length(); i++) {
                JSONObject cur = descs.optJSONObject(i);
                DescItem desc = new DescItem();
                desc.desc = cur.optString("desc", null);
                desc.loopCount = cur.optInt("loop_count", 0);
                descInfos.add(desc);
            }
        }
    }

    /**
     * One exercise entry of the day: its type code, total count and minimum unit, filled by
     * parseResponse or by the three-argument constructor.
     */
    public static class SportItem {
        int sportType;
        int totalCount;
        int minUnit;

        public SportItem() {
        }

        public SportItem(int sportType, int totalCount, int minUnit) {
            this.sportType = sportType;
            this.totalCount = totalCount;
            this.minUnit = minUnit;
        }

        public int getSportType() {
            return sportType;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getMinUnit() {
            return minUnit;
        }
    }

    /**
     * One description line and how many loops it applies to; the empty constructor leaves them
     * null and 0.
     */
    public static class DescItem {
        String desc;
        int loopCount;

        public DescItem() {
        }

        public DescItem(String desc, int loopCount) {
            this.desc = desc;
            this.loopCount = loopCount;
        }

        public String getDesc() {
            return desc;
        }

        public int getLoopCount() {
            return loopCount;
        }
    }

    private int flag;
    private int cnt;
    private boolean complete;
    private String suggest;
    private int code;
    private String msg;
    private List<SportItem> sportInfos = new LinkedList<>();
    private List<DescItem> descInfos = new LinkedList<>();

    JSONObject json;

    public int getFlag() {
        return flag;
    }

    public int getCnt() {
        return cnt;
    }

    public boolean isComplete() {
        return complete;
    }

    public String getSuggest() {
        return suggest;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<SportItem> getSportInfos() {
        return sportInfos;
    }

    public List<DescItem> getDescInfos() {
        return descInfos;
    }

    public JSONObject getJson() {
        return json;
    }
}
