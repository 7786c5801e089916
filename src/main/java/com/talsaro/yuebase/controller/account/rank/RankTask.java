/*
 * Holds one rank task, built in one of two ways. The JSON constructor reads the fields, with
 * strings defaulting to "" and numbers to 0. The no-argument constructor creates an empty task
 * that the setters fill field by field.
 */
package com.talsaro.yuebase.controller.account.rank;

import org.json.JSONObject;

public class RankTask {
    private String task;
    private int score;
    private int status;
    private int nativeInt;
    private String url;

    /**
     * Until the setters are called, task and url stay null and the numbers stay 0.
     */
    public RankTask() {
    }

    public RankTask(JSONObject obj){
        load(obj);
    }

    /**
     * obj must be non-null; UserRank.parseRankTasks passes each rank_tasks array element here.
     */
    private void load(JSONObject obj){
        task = obj.optString("task", "");
        score = obj.optInt("score", 0);
        status = obj.optInt("status", 0);
        nativeInt = obj.optInt("native_int", 0);
        url = obj.optString("url", "");
    }

    public String getTask() {
        return task;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public int getNativeInt() {
        return nativeInt;
    }

    public String getUrl() {
        return url;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNativeInt(int nativeInt) {
        this.nativeInt = nativeInt;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
