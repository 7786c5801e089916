/*
 * Opens an app screen described by a JSON string. The "activity" field picks the target screen by
 * substring, and the first object of the "param" array, if present, is passed along as a JSON
 * string extra. Empty input, an empty activity or any JSONException leads to no screen being
 * started.
 */
package com.talsaro.sport.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.message.SearchUserActivity;
import com.talsaro.sport.run.NewWeekHealthActivity;
import com.talsaro.sport.ui.fitness.ActivityDayFitnessPlanDetail;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushActivityLauncher
{
    /**
     * Extra key under which the first param object is attached as a JSON string.
     */
    public static String INTENT_PARAM = "intent_param";

    public static void openActivityFromJson(Context c, String jsonString)
    {
        if (!TextUtils.isEmpty(jsonString))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(jsonString);
                String activity = jsonObject.optString("activity", "");
                JSONArray params = jsonObject.optJSONArray("param");
                if (!TextUtils.isEmpty(activity))
                {
                    Intent intent = buildIntent(activity);
                    // Example: {"activity":"open_week_health","param":[{"a":1}]} starts
                    // NewWeekHealthActivity with the extra {"a":1}; later array entries are
                    // ignored.
                    if (null != params && params.length() != 0)
                    {
                        // getJSONObject throws if the first entry is not an object; the catch
                        // below then prevents any activity from starting.
                        JSONObject param = params.getJSONObject(0);
                        intent.putExtra(INTENT_PARAM, param.toString());
                    }
                    c.startActivity(intent);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /***
     * build a Intent from activity type
     */
    private static Intent buildIntent(String activity)
    {
        Intent intent = new Intent();
        // The first matching substring wins, so "fitness_detail" is tested before "fitness_type".
        // Any unmatched value, such as "abc", falls through to TabSlimActivity.
        if (activity.contains("fitness_detail"))
        {
            intent.setClass(ShadowApp.context(), ActivityDayFitnessPlanDetail.class);
        } else if (activity.contains("fitness_type"))
        {
            intent.setClass(ShadowApp.context(), ActivityFitnessPlanType.class);
        } else if (activity.contains("invite_friend"))
        {
            intent.setClass(ShadowApp.context(), SearchUserActivity.class);
        } else if (activity.contains("week_health"))
        {
            intent.setClass(ShadowApp.context(), NewWeekHealthActivity.class);
        } else
        {
            // just go to home activity
            intent.setClass(ShadowApp.context(), TabSlimActivity.class);
        }
        return intent;
    }
}
