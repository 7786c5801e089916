/*
 * Holds weather values (pm25, temperature, weather text, background and icon strings, and a pop
 * title and url) and converts them to and from JSON through toJson and parseJson. Only parseJson
 * sets the private fields; callers read them through getters and the public pop fields.
 */
package com.talsaro.sport.run.domain;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather extends JSONCacheAble {
    private int pm25;
    private int temp;
    private long timeslamp;
    private String weather;
    private String weather_bg;
    private String holiday_bg;
    private String weather_icon;
    public String pop_url;
    public String pop_title;

    public int getPm25() {
        return pm25;
    }

    public String getWeather_bg() {
        return weather_bg;
    }

    public String getHoliday_bg() {
        return holiday_bg;
    }

    public String getWeather_icon() {
        return weather_icon;
    }


    public int getTemp() {
        return temp;
    }

    public long getTimeslamp() {
        return timeslamp;
    }

    /**
     * org.json removes a key when put is given null, so any null String field is left out of the
     * output and reads back as null through parseJson.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pm25", pm25);
            json.put("temp", temp);
            json.put("weather", weather);
            json.put("weather_bg", weather_bg);
            json.put("holiday_bg", holiday_bg);
            json.put("weather_icon", weather_icon);
            json.put("timeslamp", timeslamp);
            json.put("pop_title", pop_title);
            json.put("pop_url", pop_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void parseJson(JSONObject json) {
        pm25 = json.optInt("pm25");
        temp = json.optInt("temp");
        // A missing timeslamp becomes the time of parsing. The text fields fall back to null
        // rather than to empty strings.
        timeslamp = json.optLong("timeslamp", System.currentTimeMillis());
        weather = json.optString("weather", null);
        weather_bg = json.optString("weather_bg", null);
        holiday_bg = json.optString("holiday_bg", null);
        weather_icon = json.optString("weather_icon", null);

        pop_url = json.optString("pop_url", null);
        pop_title = json.optString("pop_title", null);
    }
}
