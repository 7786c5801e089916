/*
 * Groups the hot activity list with the action for viewing all activities. parseJson always
 * replaces activityItemList with a fresh list, so after any parse it is non-null even when the
 * array is missing or empty. toJson writes each ActivityItem back as an array under kActivities.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotActivity extends JSONCacheAble {
    private static final String kAllActivityJumpAction = "all_activity_jump_action";
    private static final String kActivities = "activities";

    public String allActivityJumpAction;
    /**
     * This stays null until parseJson runs. toJson iterates it, so an instance from the
     * no-argument constructor must be parsed or given a list first.
     */
    public List<ActivityItem> activityItemList;

    public HotActivity() {
        // Nothing
    }

    public HotActivity(JSONObject object) {
        parseJson(object);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put(kAllActivityJumpAction, this.allActivityJumpAction);

            JSONArray array = new JSONArray();
            for (ActivityItem item : this.activityItemList) {
                array.put(item.toJson());
            }
            object.put(kActivities, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void parseJson(JSONObject object) {
        this.allActivityJumpAction = object.optString(kAllActivityJumpAction, null);

        JSONArray array = object.optJSONArray(kActivities);
        this.activityItemList = new ArrayList<>();

        // The length check only skips an empty loop: an empty array and a missing one both end
        // with an empty list.
        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject current = array.optJSONObject(i);
                activityItemList.add(new ActivityItem(current));
            }
        }
    }

    public String getAllActivityJumpAction() {
        return allActivityJumpAction;
    }

    public List<ActivityItem> getActivityItemList() {
        return activityItemList;
    }
}
