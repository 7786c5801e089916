/*
 * Holds a day's aim and reward state, loaded from and saved to JSON through parseJson and toJson,
 * with a per-kind list of DayInfo entries. The constants RUN, Deamon, Bicycle and Fitness are the
 * kind ids used in that list. When day_infos has not been set, getRewordType and getDayInfoByType
 * first fill it with a fixed four-entry list from getTempRunAim, so both can be called before any
 * parse. getCode has a side effect on the default EventBus.
 */
package com.talsaro.sport.run.domain;

import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.yuebase.account.AccountEvent;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunAim extends JSONCacheAble {

    public static final int RUN = 0;
    public static final int Deamon = 2;
    public static final int Bicycle = 3;
    public static final int Fitness = 5;

    private static final long serialVersionUID = 1L;

    private int lashen_course_id;
    private int run_course_id;
    private int ride_course_id;
    private int status;
    private int code;
    private int today_reward;
    private int today_distance;
    private String msg;
    private int aim_add_percent;
    private int aim_distance;
    private String reward_url;
    private int aim_notify;
    private String aim_notify_content;
    private String aim_notify_title;
    private List<Reward> new_rewards;
    public String day_id;
    private List<DayInfo> day_infos;
    /**
     * Defaults to the moment the object is created.
     */
    private long timelamp = System.currentTimeMillis();


    public int getLashen_course_id() {
        return lashen_course_id;
    }

    public void setLashen_course_id(int lashen_course_id) {
        this.lashen_course_id = lashen_course_id;
    }

    public int getRun_course_id() {
        return run_course_id;
    }

    public void setRun_course_id(int run_course_id) {
        this.run_course_id = run_course_id;
    }

    public int getRide_course_id() {
        return ride_course_id;
    }

    public void setRide_course_id(int ride_course_id) {
        this.ride_course_id = ride_course_id;
    }

    /**
     * Returns the kind id of the first DayInfo, in list order, whose reward is above 0, or -1 when
     * there is none. Order matters here: with the getTempRunAim list, a positive reward on the
     * Deamon entry wins over one on RUN because Deamon is added first.
     */
    public int getRewordType() {
        if (day_infos == null) {
            getTempRunAim();
        }

        int index = -1;
        for (DayInfo dayInfo : day_infos) {
            if (dayInfo.getReward() > 0) {
                index = dayInfo.getKind_id();
                break;
            }
        }

        return index;
    }

    /**
     * Compares kindid with each entry's kind id, widened to long, and returns the first match.
     * When nothing matches, it returns a new DayInfo that is not added to day_infos, so changes
     * made to it are not kept in this object.
     */
    public DayInfo getDayInfoByType(long kindid) {
        if (day_infos == null) {
            getTempRunAim();
        }
        for (DayInfo dayInfo : day_infos) {
            if (dayInfo.getKind_id() == kindid) {
                return dayInfo;
            }
        }
        return new DayInfo();
    }

    /**
     * Replaces day_infos with four fresh entries in the order Deamon, RUN, Bicycle, Fitness, with
     * aim distances 4000, 1000, 5000 and 1800. Only the Deamon entry gets a today distance, taken
     * from TodayAchievement's displayed step count; the other entries keep whatever a new DayInfo
     * starts with. It returns nothing and overwrites any list already set.
     */
    public void getTempRunAim() {
        List<DayInfo> day_infos = new ArrayList<DayInfo>();
        DayInfo dayInfo_deamon = new DayInfo();
        dayInfo_deamon.setKind_id(Deamon);
        dayInfo_deamon.setAim_distance(4000);
        dayInfo_deamon.setToday_distance(TodayAchievement.getTodayDisplayUserStepCount());

        DayInfo dayInfo_run = new DayInfo();
        dayInfo_run.setKind_id(RUN);
        dayInfo_run.setAim_distance(1000);

        DayInfo dayInfo_bicycle = new DayInfo();
        dayInfo_bicycle.setKind_id(Bicycle);
        dayInfo_bicycle.setAim_distance(5000);

        DayInfo dayInfo_fitness = new DayInfo();
        dayInfo_fitness.setKind_id(Fitness);
        dayInfo_fitness.setAim_distance(1800);

        day_infos.add(dayInfo_deamon);
        day_infos.add(dayInfo_run);
        day_infos.add(dayInfo_bicycle);
        day_infos.add(dayInfo_fitness);

        this.setDay_infos(day_infos);
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Every call that finds code equal to 4004 posts a new AccountEvent on the default EventBus
     * before returning, so reading the code twice posts twice. setCode and parseJson do not post.
     */
    public int getCode() {

        if (code == 4004) {
            EventBus.getDefault().post(new AccountEvent());
        }

        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getToday_reward() {
        return today_reward;
    }

    public void setToday_reward(int today_reward) {
        this.today_reward = today_reward;
    }

    public int getToday_distance() {
        return today_distance;
    }

    public void setToday_distance(int today_distance) {
        this.today_distance = today_distance;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAim_add_percent() {
        return aim_add_percent;
    }

    public void setAim_add_percent(int aim_add_percent) {
        this.aim_add_percent = aim_add_percent;
    }

    public int getAim_distance() {
        return aim_distance;
    }

    public void setAim_distance(int aim_distance) {
        this.aim_distance = aim_distance;
    }

    public String getReward_url() {
        return reward_url;
    }

    public void setReward_url(String reward_url) {
        this.reward_url = reward_url;
    }

    @Override
    public String toString() {
        return "RunAim [status=" + status + ", code=" + code
                + ", today_reward=" + today_reward + ", today_distance="
                + today_distance + ", msg=" + msg + ", aim_add_percent="
                + aim_add_percent + ", aim_distance=" + aim_distance
                + ", reward_url=" + reward_url + "]";
    }

    public int getAim_notify() {
        return aim_notify;
    }

    public void setAim_notify(int aim_notify) {
        this.aim_notify = aim_notify;
    }

    public String getAim_notify_content() {
        return aim_notify_content;
    }

    public void setAim_notify_content(String aim_notify_content) {
        this.aim_notify_content = aim_notify_content;
    }

    public String getAim_notify_title() {
        return aim_notify_title;
    }

    public void setAim_notify_title(String aim_notify_title) {
        this.aim_notify_title = aim_notify_title;
    }

    public List<Reward> getNew_rewards() {
        return new_rewards;
    }

    public void setNew_rewards(List<Reward> new_rewards) {
        this.new_rewards = new_rewards;
    }

    public List<DayInfo> getDay_infos() {
        return day_infos;
    }

    public void setDay_infos(List<DayInfo> day_infos) {
        this.day_infos = day_infos;
    }

    public long getTimelamp() {
        return timelamp;
    }

    public void setTimelamp(long timelamp) {
        this.timelamp = timelamp;
    }

    /**
     * Writes the scalar fields, then each DayInfo's own toJson into a day_infos array. day_infos
     * must be non-null here because it is iterated without a check. new_rewards is not written, so
     * parsing this output gives an empty new_rewards list. JSONObject.put drops a null String
     * field such as msg, so it reads back as null.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("code", code);
            jsonObject.put("today_reward", today_reward);
            jsonObject.put("today_distance", today_distance);
            jsonObject.put("msg", msg);
            jsonObject.put("aim_add_percent", aim_add_percent);
            jsonObject.put("aim_distance", aim_distance);
            jsonObject.put("reward_url", reward_url);
            jsonObject.put("aim_notify", aim_notify);
            jsonObject.put("aim_notify_content", aim_notify_content);
            jsonObject.put("aim_notify_title", aim_notify_title);
            jsonObject.put("lashen_course_id", lashen_course_id);
            jsonObject.put("run_course_id", run_course_id);
            jsonObject.put("ride_course_id", ride_course_id);
            jsonObject.put("timelamp", timelamp);
            jsonObject.put("day_id", day_id);
            JSONArray jsonArray = new JSONArray();
            for (DayInfo day_info : day_infos) {
                jsonArray.put(day_info.toJson());
            }
            jsonObject.put("day_infos", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null json leaves every field unchanged. Otherwise each field is replaced, with missing
     * ints becoming 0 and a missing day_id becoming an empty string.
     */
    @Override
    public void parseJson(JSONObject json) {
        if(json != null){
            this.day_id = json.optString("day_id");
            this.status = json.optInt("status");
            this.code = json.optInt("code");
            this.today_reward = json.optInt("today_reward");
            this.today_distance = json.optInt("today_distance");
            this.aim_add_percent = json.optInt("aim_add_percent");
            this.aim_distance = json.optInt("aim_distance");
            this.aim_notify = json.optInt("aim_notify");

            this.lashen_course_id = json.optInt("lashen_course_id");
            this.run_course_id = json.optInt("run_course_id");
            this.ride_course_id = json.optInt("ride_course_id");

            // Passing null as the fallback keeps these four Strings null when their keys are
            // absent, unlike day_id.
            this.msg = json.optString("msg", null);
            this.reward_url = json.optString("reward_url", null);
            this.aim_notify_content = json.optString("aim_notify_content", null);
            this.aim_notify_title = json.optString("aim_notify_title", null);
            // Falls back to the current field value, so an absent key keeps the creation time or
            // the last parsed value.
            this.timelamp = json.optLong("timelamp", timelamp);

            JSONArray dayInfos = json.optJSONArray("day_infos");
            // Both lists are rebuilt as new LinkedLists on each parse, so a missing array yields
            // an empty list rather than keeping old entries. A non-object array element reaches
            // the DayInfo or Reward constructor as null.
            day_infos = new LinkedList<DayInfo>();
            if (dayInfos != null) {
                int len = dayInfos.length();
                for (int i = 0; i != len; ++i) {
                    day_infos.add(new DayInfo(dayInfos.optJSONObject(i)));
                }
            }

            JSONArray newRewards = json.optJSONArray("new_rewards");
            new_rewards = new LinkedList<Reward>();
            if (newRewards != null) {
                int len = newRewards.length();
                for (int i = 0; i != len; ++i) {
                    new_rewards.add(new Reward(newRewards.optJSONObject(i)));
                }
            }
        }
    }

}
