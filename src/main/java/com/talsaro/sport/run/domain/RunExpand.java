/*
 * Carries extra per-run values (a count, a source, altitude, a sensor count and a GPS radius) and
 * converts them to and from JSON through toJson and parseJson. The String constructor parses text
 * and falls back to the field defaults on empty or malformed input.
 */
package com.talsaro.sport.run.domain;

import android.text.TextUtils;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONObject;

public class RunExpand extends JSONCacheAble {
    private int count = 0;
    private String source = "";
    private double altitude;
    public int mUserGpsRadius = 80; // 用户GPS定位的状态

    private int trickSensorCount = 0;

    public RunExpand() {

    }

    /**
     * A null or empty string skips parsing. Text that is not valid JSON throws inside the
     * JSONObject constructor; the exception is caught and printed, so the defaults stay.
     */
    public RunExpand(String runExpandString) {
        if (!TextUtils.isEmpty(runExpandString)) {
            try {
                JSONObject jsonObject = new JSONObject(runExpandString);
                this.parseJson(jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public RunExpand(JSONObject json) {
        this.parseJson(json);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public int getTrickSensorCount() {
        return trickSensorCount;
    }

    public void setTrickSensorCount(int sendorCount) {
        trickSensorCount = sendorCount;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    @Override
    public JSONObject toJson() {
        JSONObject expandObj = new JSONObject();
        try {
            expandObj.put("count", count);
            expandObj.put("run_source", source);
            // optDouble returns NaN for a missing altitude key, and NaN is left out here, so a run
            // with no altitude reads back as NaN instead of being written.
            if (!Double.isNaN(altitude)) {
                expandObj.put("altitude", altitude);
            }
            expandObj.put("trickSensorCount", trickSensorCount);
            expandObj.put("UserGpsRadius", mUserGpsRadius); // 用户GPS定位的状态
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return expandObj;
    }

    /**
     * Keys differ from field names: source is stored under run_source and mUserGpsRadius under
     * UserGpsRadius. A missing UserGpsRadius key sets the radius to 0, not its field default of
     * 80.
     */
    @Override
    public void parseJson(JSONObject expandObj) {
        count = expandObj.optInt("count");
        source = expandObj.optString("run_source");
        altitude = expandObj.optDouble("altitude");
        trickSensorCount = expandObj.optInt("trickSensorCount");
        mUserGpsRadius = expandObj.optInt("UserGpsRadius");
    }


}
