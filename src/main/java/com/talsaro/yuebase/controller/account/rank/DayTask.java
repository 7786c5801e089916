/*
 * Holds one daily task read from a JSON object. Text fields default to an empty string and numeric
 * fields to 0, except db_type, which defaults to 1 when the key is absent.
 */
package com.talsaro.yuebase.controller.account.rank;

import org.json.JSONObject;

public class DayTask {
    private String task;
    private String url;
    private int index;
    private int score;

    private int dbType;

    private int status;

    /**
     * The object must be non-null, because load reads each field from it directly.
     */
    public DayTask(JSONObject obj){
        load(obj);
    }

    private void load(JSONObject obj){
        task = obj.optString("task", "");
        url = obj.optString("url", "");
        index = obj.optInt("index");
        score = obj.optInt("score");
        status = obj.optInt("status");
        dbType = obj.optInt("db_type", 1);
    }

    public int getIndex() {
        return index;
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

    public String getUrl() {
        return url;
    }


    public int getDbType() {
        return dbType;
    }
}
