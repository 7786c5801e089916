/*
 * Parses one week report from JSON into plain fields and four day maps, and writes it back with
 * toJson so the report can be kept as JSON and read again. parseJson reads every field with opt
 * calls, so a missing key gives 0 or an empty value instead of an error, and each day list goes
 * through days, which accepts either shape. toJson always writes the day maps as objects keyed by
 * day number. A copy read back through parseJson therefore takes the object branch and gives the
 * same maps.
 */
package com.talsaro.sport.person.domain;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * One week of get_user_week_v2: totals (steps, metres run and ridden, fitness seconds, calories),
 * the week's bounds in seconds, and per-day values keyed by day (days_* as an object of
 * day → value, or an array in day order).
 */
public class WeekReportDetail extends JSONCacheAble {
    private int week_cnt;
    private String title;
    private String content;
    private long begin_time;
    private long end_time;
    private int steps;
    private int distances;
    private int rides;
    private int bodys;
    private int caloric;
    /**
     * TreeMap keeps days in ascending key order, so iterating a map walks the week from its first
     * day.
     */
    private TreeMap<Integer, Integer> days_steps = new TreeMap<>();
    private TreeMap<Integer, Integer> days_distances = new TreeMap<>();
    private TreeMap<Integer, Integer> days_rides = new TreeMap<>();
    private TreeMap<Integer, Integer> days_bodys = new TreeMap<>();

    @Override
    public void parseJson(JSONObject json) {
        // A missing key gives 0 here and in the other opt reads, so an incomplete reply still
        // parses.
        week_cnt = json.optInt("week_cnt");
        title = json.optString("title");
        content = json.optString("content");
        begin_time = json.optLong("begin_time");
        end_time = json.optLong("end_time");
        steps = json.optInt("steps");
        distances = json.optInt("distances");
        rides = json.optInt("rides");
        bodys = json.optInt("bodys");
        caloric = json.optInt("caloric");
        // Each map is replaced, not merged, so a second parseJson keeps no days from the earlier
        // one.
        days_steps = days(json.opt("days_steps"));
        days_distances = days(json.opt("days_distances"));
        days_rides = days(json.opt("days_rides"));
        days_bodys = days(json.opt("days_bodys"));
    }

    /**
     * Never returns null: a missing key, a null value or any other type gives an empty map.
     */
    private static TreeMap<Integer, Integer> days(Object value) {
        TreeMap<Integer, Integer> map = new TreeMap<>();
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // Non-numeric keys are skipped, and optInt turns a non-numeric value into 0.
                    // For example, {"1": 3000, "2": 4500} gives {1=3000, 2=4500}.
                    map.put(Integer.parseInt(key), obj.optInt(key));
                } catch (NumberFormatException e) {
                    // not a day key
                }
            }
        } else if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            for (int i = 0; i < arr.length(); i++) {
                // Array indices become keys starting at 0, so [3000, 4500] gives {0=3000, 1=4500};
                // an object whose keys start at 1 gives different keys for the same days.
                map.put(i, arr.optInt(i));
            }
        }
        return map;
    }

    private static JSONObject daysJson(TreeMap<Integer, Integer> map) throws JSONException {
        JSONObject obj = new JSONObject();
        for (Map.Entry<Integer, Integer> e : map.entrySet()) {
            // Keys are written as strings because JSON names must be strings; days turns them back
            // into ints with parseInt.
            obj.put(String.valueOf(e.getKey()), e.getValue());
        }
        return obj;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("week_cnt", week_cnt);
            // JSONObject.put with a null value removes the key, so a null title or content is left
            // out and reads back as an empty string.
            json.put("title", title);
            json.put("content", content);
            json.put("begin_time", begin_time);
            json.put("end_time", end_time);
            json.put("steps", steps);
            json.put("distances", distances);
            json.put("rides", rides);
            json.put("bodys", bodys);
            json.put("caloric", caloric);
            json.put("days_steps", daysJson(days_steps));
            json.put("days_distances", daysJson(days_distances));
            json.put("days_rides", daysJson(days_rides));
            json.put("days_bodys", daysJson(days_bodys));
        } catch (JSONException e) {
            // On an error the object built so far is still returned, so a failed put drops only
            // the fields after it.
            e.printStackTrace();
        }
        return json;
    }

    public int getWeek_cnt() { return week_cnt; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public long getBegin_time() { return begin_time; }
    public long getEnd_time() { return end_time; }
    public int getSteps() { return steps; }
    public int getDistances() { return distances; }
    public int getRides() { return rides; }
    public int getBodys() { return bodys; }
    public int getCaloric() { return caloric; }
    /**
     * The getters return the stored maps themselves, so a caller's changes show in this report and
     * in later toJson output.
     */
    public TreeMap<Integer, Integer> getDays_steps() { return days_steps; }
    public TreeMap<Integer, Integer> getDays_distances() { return days_distances; }
    public TreeMap<Integer, Integer> getDays_rides() { return days_rides; }
    public TreeMap<Integer, Integer> getDays_bodys() { return days_bodys; }
}
