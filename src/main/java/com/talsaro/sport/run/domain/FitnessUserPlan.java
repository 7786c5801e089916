/*
 * Keeps the user's list of fitness plans and caches it in SharedPreferences as JSON. parseJson
 * fills the list from an object holding an isdefault flag and an infos array. saveToCache writes
 * that same shape back, and parseCache reads the stored string and passes it to parseJson, so what
 * is saved is what is restored. plans() returns the one mutable ArrayList directly and allNewPlans
 * replaces its contents in place, so every holder of it sees the same entries.
 */
package com.talsaro.sport.run.domain;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.YDLog;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FitnessUserPlan extends JSONCacheAble {

    /**
     * One plan entry; its fields are set only by parseJson or the label constructor and read from
     * outside only through getters.
     */
    public static class UserPlanItem {

        /**
         * 总休息，总完成
         */
        private int miss;
        private int complete;
        private int total_day;

        /**
         * 计划标题，封面图
         */
        private String title;
        private String icon_url;

        private int user_plan_id;
        private int status;
        private long begin_time;
        private long end_time;

        private int day_index;

        /**
         * 计划ID
         */
        private int plan_id = -1;

        /**
         * 是否有置顶标记
         */
        private boolean is_top_flag;

        /***
         * 今日是否未完成
         */
        private boolean today_no_complete;

        /**
         * Sets only the title; plan_id keeps its -1 default and every other field its zero, null
         * or false default.
         */
        public UserPlanItem(String label) {
            title = label;
        }

        public UserPlanItem(JSONObject object) {
            parseJson(object);
        }

        /**
         * Missing keys give 0 for numbers and an empty string for title and icon_url, so plan_id
         * becomes 0, not -1, when the key is absent.
         */
        private void parseJson(JSONObject object) {
            plan_id = object.optInt("plan_id");
            miss = object.optInt("miss");
            complete = object.optInt("complete");
            total_day = object.optInt("total_day");
            title = object.optString("title", "");
            icon_url = object.optString("icon_url", "");
            user_plan_id = object.optInt("user_plan_id");
            status = object.optInt("status");
            day_index = object.optInt("day_index");
            begin_time = object.optLong("begin_time");
            end_time = object.optLong("end_time");
            // The top flag is derived rather than read: it is true only when status is exactly 2,
            // so saveToCache needs to store only status.
            is_top_flag = (status == 2);
            // is_complete defaults to 1 when absent, so a missing key makes today_no_complete
            // false and only an explicit 0 makes it true. saveToCache writes the inverse back, so
            // the value survives a cache round trip.
            today_no_complete = object.optInt("is_complete", 1) == 0;
        }

        public int getMiss() {
            return miss;
        }

        public int getPlan_id() {
            return plan_id;
        }

        public int getComplete() {
            return complete;
        }

        public int getTotal_day() {
            return total_day;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public int getUser_plan_id() {
            return user_plan_id;
        }

        public int getStatus() {
            return status;
        }

        public int getDay_index() {
            return day_index;
        }

        public long getBegin_time() {
            return begin_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public boolean is_top_flag() {
            return is_top_flag;
        }

        public boolean today_no_complete() {
            return today_no_complete;
        }
    }

    private static final String kFitnessUserPlanSpName = "fitness_user_plan_sp_name";
    private static final String kFitnessUserPlanDataKey = "fitness_user_plan_data_key";

    private ArrayList<UserPlanItem> plans = new ArrayList<UserPlanItem>();
    private boolean isDefault;

    public ArrayList<UserPlanItem> plans() {
        return plans;
    }

    /**
     * Clears the list before reading, so a missing or unparsable cache leaves it empty and returns
     * false. True means parseJson finished without throwing.
     */
    public boolean parseCache() {
        plans.clear();
        boolean success = false;
        SharedPreferences planSp = ShadowApp.preferences(kFitnessUserPlanSpName);
        String cache = planSp.getString(kFitnessUserPlanDataKey, "");
        if (!TextUtils.isEmpty(cache)) {
            try {
                parseJson(new JSONObject(cache));
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                YDLog.e("parse_fitness_user_plan", e.toString());
            }
        }
        return success;
    }

    @Override
    public void parseJson(JSONObject object) {
        if (object == null) return;
        // isDefault is set before the array is checked, and it falls back to true when the key is
        // absent.
        isDefault = object.optBoolean("isdefault", true);
        JSONArray userPlans = object.optJSONArray("infos");
        // When infos is missing or empty, the existing list is kept as it is. The clear happens
        // only once there is at least one entry to replace it with.
        if (userPlans != null && userPlans.length() > 0) {
            plans.clear();
            int planCnt = userPlans.length();
            for (int i = 0; i < planCnt; i++) {
                JSONObject item = userPlans.optJSONObject(i);
                UserPlanItem tItem = new UserPlanItem(item);
                plans.add(tItem);
            }
        }
    }

    @Override
    public JSONObject toJson() {
        // Returns null; the cached JSON form is built by the static saveToCache instead.
        return null;
    }

    public void allNewPlans(ArrayList<UserPlanItem> iniPlans) {
        plans.clear();
        plans.addAll(iniPlans);
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Writes through the editor only after the whole JSON tree is built, so an exception while
     * building stores nothing and the previous cache stays. apply commits the change
     * asynchronously.
     */
    public static void saveToCache(FitnessUserPlan plan) {
        SharedPreferences runSp = ShadowApp.preferences(kFitnessUserPlanSpName);
        SharedPreferences.Editor runEditor = runSp.edit();
        JSONObject planRoot = new JSONObject();
        try {
            planRoot.put("isdefault", plan.isDefault);
            JSONArray infos = new JSONArray();
            for (UserPlanItem planItem : plan.plans) {
                JSONObject item = new JSONObject();
                item.put("plan_id", planItem.plan_id);
                item.put("miss", planItem.miss);
                item.put("complete", planItem.complete);
                item.put("total_day", planItem.total_day);
                item.put("title", planItem.title);
                item.put("icon_url", planItem.icon_url);

                item.put("user_plan_id", planItem.user_plan_id);
                item.put("status", planItem.status);
                item.put("day_index", planItem.day_index);
                item.put("begin_time", planItem.begin_time);
                item.put("end_time", planItem.end_time);
                item.put("is_complete", planItem.today_no_complete ? 0 : 1);
                infos.put(item);
            }
            planRoot.put("infos", infos);
            runEditor.putString(kFitnessUserPlanDataKey, planRoot.toString());
            runEditor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
            YDLog.e("save_cache_fitness_user_plan", e.toString());
        }
    }

    /**
     * Counts the entries whose status is 2; for statuses 2, 1 and 2 the result is 2.
     */
    public static int hasSetTopPlanCnt(ArrayList<UserPlanItem> planItems) {
        int topCnt = 0;
        for (UserPlanItem item : planItems) {
            if (item.is_top_flag)
                topCnt++;
        }
        return topCnt;
    }

}
