/*
 * Wraps one challenge history entry's JSONObject as given and reads each field from it on every
 * getter call. Missing string keys read as empty strings, and missing numeric keys as 0.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import org.json.JSONObject;

// 用户历史挑战相关数据项
public class UserChallengeHisItem {
    public enum ChallengeStatus {
        kSuccess,   // 历史成功状态
        kFail,      // 历史失败状态
    }

    private static final String NAME_KEY = "name";
    private static final String DESC_KEY = "desc";
    private static final String DAY_KEY = "day";
    private static final String STATUS_KEY = "status";
    private static final String REWARD_DESC_KEY = "reward_desc";
    private static final String HAS_WAIT_REWARD_KEY = "has_wait_reward";

    private JSONObject json;

    public UserChallengeHisItem(JSONObject json) {
        this.json = json;
    }


    public String getName() {
        return json.optString(NAME_KEY);
    }

    public String getDesc() {
        return json.optString(DESC_KEY);
    }

    public String getDay() {
        return json.optString(DAY_KEY);
    }

    public ChallengeStatus getChallengeStatus() {
        // Only status code 3 counts as success; any other code, including a missing key read as 0,
        // is kFail.
        return json.optInt(STATUS_KEY) == 3 ? ChallengeStatus.kSuccess : ChallengeStatus.kFail;
    }

    public String getAction() {
        return json.optString("action");
    }

    public boolean hasWaitReward() {
        // True only when has_wait_reward is exactly 1.
        return json.optInt(HAS_WAIT_REWARD_KEY) == 1;
    }

    public String getRewardDesc() {
        return json.optString(REWARD_DESC_KEY);
    }
}
