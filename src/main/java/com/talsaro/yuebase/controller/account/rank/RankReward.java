/*
 * Reads a draw_task_score reply into fields once, in the constructor, and only getters follow. Opt
 * lookups let absent keys take defaults instead of throwing.
 */
package com.talsaro.yuebase.controller.account.rank;

import org.json.JSONObject;

/**
 * Reply of draw_task_score: code 0 means drawn; reward is the score gained, amount the money in
 * cents; content, button text and the jump (notify type, param, url) fill the reward dialog.
 */
public class RankReward {
    private int code;
    private int reward;
    private int amount;
    private String buttonText;
    private String content;
    private String notifyType;
    private String param;
    private String url;

    /**
     * obj must not be null, because the constructor reads from it at once.
     */
    public RankReward(JSONObject obj) {
        // A reply with no code key reads as 0, which counts as drawn.
        code = obj.optInt("code", 0);
        reward = obj.optInt("reward", 0);
        amount = obj.optInt("amount", 0);
        buttonText = obj.optString("button_text", "");
        content = obj.optString("content", "");
        // Missing jump fields stay null so the dialog only closes.
        notifyType = obj.has("notify_type") ? obj.optString("notify_type") : null;
        param = obj.has("param") ? obj.optString("param") : null;
        // Unlike notify_type and param, a missing url becomes an empty string, so callers test url
        // for emptiness rather than for null.
        url = obj.optString("url", "");
    }

    public int getCode() {
        return code;
    }

    public int getReward() {
        return reward;
    }

    public int getAmount() {
        return amount;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getContent() {
        return content;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public String getParam() {
        return param;
    }

    public String getUrl() {
        return url;
    }
}
