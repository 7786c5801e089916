/*
 * Reads the "day_info" array of a JSON object into a list of DayTask entries. The list is filled
 * once, in the constructor, and getDayInfos returns that same list object, not a copy.
 */
package com.talsaro.yuebase.controller.account.rank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayInfoList {
    private ArrayList<DayTask> days;

    public DayInfoList(JSONObject obj){
        days = new ArrayList<DayTask>();
        loadDays(obj);
    }

    public ArrayList<DayTask> getDayInfos() {
        return days;
    }

    private void loadDays(JSONObject obj){
        days.clear();
        JSONArray daysArray = obj.optJSONArray("day_info");
        if (daysArray == null || daysArray.length() == 0) return;
        int len = daysArray.length();
        for (int i = 0; i < len; i++) {
            // Every element must be a JSON object, because optJSONObject returns null for anything
            // else and DayTask reads its fields straight from whatever it is given.
            JSONObject dayObj = daysArray.optJSONObject(i);
            DayTask task = new DayTask(dayObj);
            days.add(task);
        }
    }
}
