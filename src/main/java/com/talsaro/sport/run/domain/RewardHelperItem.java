/*
 * Holds one reward helper entry read from a JSON object. Each field is copied from its key, a
 * missing text key becomes an empty string, and a missing status becomes kCheckReward.
 */
package com.talsaro.sport.run.domain;

import org.json.JSONObject;

public class RewardHelperItem {
    public static final int kCheckReward = 0;
    public static final int kGotReward = 1;

    public String reward_title;
    public String reward_detail;
    public String url;
    public String notify_type;
    public String param;
    public int reward_state;
    public int native_int;

    /**
     * A null argument leaves every String field null and both ints 0. A present object with
     * missing keys yields empty strings instead.
     */
    public RewardHelperItem(JSONObject reward_helper_info) {
        if (reward_helper_info != null) {
            reward_title = reward_helper_info.optString("title", "");
            reward_detail = reward_helper_info.optString("desc", "");
            url = reward_helper_info.optString("url", "");
            notify_type = reward_helper_info.optString("notify_type", "");
            param = reward_helper_info.optString("param", "");
            reward_state = reward_helper_info.optInt("status", kCheckReward);
            native_int = reward_helper_info.optInt("native_int", 0);
        }
    }


}
