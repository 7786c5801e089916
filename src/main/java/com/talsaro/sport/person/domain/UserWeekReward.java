/*
 * Holds five reward counts that are read from a JSONObject by parseJson. That is the only place
 * they are set, since the class has no setters.
 */
package com.talsaro.sport.person.domain;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONObject;

public class UserWeekReward extends JSONCacheAble {
    private int get_reward_cnt;
    private int all_reward_cnt;
    private int wait_reward_cnt;
    private int not_join_reward_cnt;
    private int not_complete_reward_cnt;

    @Override
    public void parseJson(JSONObject jsonObject) {
        // optInt returns 0 for a missing key or a value it cannot convert to a number, so an
        // absent count reads as 0 instead of failing. The JSON keys match the field names.
        this.all_reward_cnt = jsonObject.optInt("all_reward_cnt");
        this.get_reward_cnt = jsonObject.optInt("get_reward_cnt");
        this.wait_reward_cnt = jsonObject.optInt("wait_reward_cnt");
        this.not_join_reward_cnt = jsonObject.optInt("not_join_reward_cnt");
        this.not_complete_reward_cnt = jsonObject.optInt("not_complete_reward_cnt");
    }

    public int getGet_reward_cnt() {
        return get_reward_cnt;
    }

    public int getAll_reward_cnt() {
        return all_reward_cnt;
    }

    public int getWait_reward_cnt() {
        return wait_reward_cnt;
    }

    public int getNot_join_reward_cnt() {
        return not_join_reward_cnt;
    }

    public int getNot_complete_reward_cnt() {
        return not_complete_reward_cnt;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }
}
