/*
 * Parses a reward response JSON object into plain fields, a GuideInfo and a list of RedPacketTask
 * entries, all filled once in the constructor; getters and setters then expose them. Missing
 * numeric keys read as 0 and a missing msg reads as an empty string, as optInt and optString
 * return.
 */
package com.talsaro.sport.run.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardNewResult {
    private int code;
    private int reward;
    private String msg;
    private int reward_pos;
    private int user_id;
    private List<RedPacketTask> reward_info;
    private GuideInfo guide_info;
    private int reward_type;

    public List<RedPacketTask> getReward_info() {
        return reward_info;
    }

    public void setReward_info(List<RedPacketTask> reward_info) {
        this.reward_info = reward_info;
    }

    /**
     * The argument must be non-null, since its opt methods are called on it directly. guide_info
     * is built even when the key is absent, so a GuideInfo is always created from whatever
     * optJSONObject returns.
     */
    public RewardNewResult(JSONObject reward) {
        this.code = reward.optInt("code");
        this.reward = reward.optInt("reward");
        this.msg = reward.optString("msg");
        this.reward_pos = reward.optInt("reward_pos");
        this.user_id = reward.optInt("user_id");
        JSONObject guide_json = reward.optJSONObject("guide_info");
        guide_info = new GuideInfo(guide_json);
        JSONArray reward_info_json = reward.optJSONArray("reward_info");
        // reward_info is never null after construction: an absent or non-array reward_info key
        // leaves it an empty list. Each array element that is not an object reaches RedPacketTask
        // as null.
        reward_info = new ArrayList<RedPacketTask>();
        if (reward_info_json != null){
            reward_info.clear();
            for(int i = 0;i < reward_info_json.length();i++){
                JSONObject taskjson = reward_info_json.optJSONObject(i);
                RedPacketTask task = new RedPacketTask(taskjson);
                reward_info.add(task);
            }
        }
        this.reward_type = reward.optInt("reward_type");
    }
    /**
     * reward_info and guide_info are left out of this text.
     */
    @Override
    public String toString() {
        return "RewardNewResult{" +
                "code=" + code +
                ", reward=" + reward +
                ", msg='" + msg + '\'' +
                ", reward_pos=" + reward_pos +
                ", user_id=" + user_id +
                ", reward_type=" + reward_type +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getReward_pos() {
        return reward_pos;
    }

    public void setReward_pos(int reward_pos) {
        this.reward_pos = reward_pos;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setGuide_info(GuideInfo guide_info) {
        this.guide_info = guide_info;
    }

    public GuideInfo getGuide_info() {
        return guide_info;
    }

    /**
     * reward_type has no setter; only the constructor's JSON sets it.
     */
    public int getReward_type() {
        return reward_type;
    }

}
