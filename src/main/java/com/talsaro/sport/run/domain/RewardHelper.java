package com.talsaro.sport.run.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home reward helper: the user's reward items ("infos"); the badge count is the number of rewards not yet taken.
 */
public class RewardHelper {
    public static final String kRewardHelperUrl = "https://api.sportapp.example/reward/get_reward_helper";

    private final List<RewardHelperItem> items = new ArrayList<RewardHelperItem>();

    public RewardHelper() {
    }

    public RewardHelper(JSONObject data) {
        parseJson(data);
    }

    public void parseJson(JSONObject data) {
        items.clear();
        if (data == null) {
            return;
        }
        JSONArray infos = data.optJSONArray("infos");
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length(); i++) {
            items.add(new RewardHelperItem(infos.optJSONObject(i)));
        }
    }

    public int getRewardCnt() {
        int count = 0;
        for (RewardHelperItem item : items) {
            if (item.reward_state == RewardHelperItem.kCheckReward) {
                count++;
            }
        }
        return count;
    }
}
