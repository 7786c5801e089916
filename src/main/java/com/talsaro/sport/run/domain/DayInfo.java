/*
 * Holds one day's summary decoded from a JSON object and can write it back out. The JSONObject
 * constructor fills each of the fourteen fields from its same-named key, and toJson puts each
 * field back under that key. Because the constructor gives empty strings rather than null, an
 * object built from JSON serializes back to all fourteen keys. The no-argument constructor leaves
 * ints at 0 and strings null, for callers that fill the object through setters. Being Serializable
 * lets the whole object be passed or stored.
 */
package com.talsaro.sport.run.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DayInfo implements Serializable {

	private int status;
	private String aim_notify_title;
	private int today_reward;
	private int aim_notify;
	private int today_distance;
	/**
	 * Unlike the other fields, today_step is public and has no getter or setter, so callers read
	 * and write it directly. toJson writes it, but toString leaves it out.
	 */
	public int today_step;
	private int reward_group_run_id;
	private String aim_notify_content;
	private String reward_url;
	private int reward;
	private int aim_add_percent;
	private int aim_distance;
	private int kind_id;
	private long today_body_time;

	public DayInfo() {
		super();
	}
	
	/**
	 * Every key is read with optInt, optLong or optString, so a missing key gives 0 or an empty string and
	 * never throws.
	 */
	public DayInfo(JSONObject jsonObject) {
		super();
		this.status = jsonObject.optInt("status");
		this.today_reward = jsonObject.optInt("today_reward");
		this.aim_notify = jsonObject.optInt("aim_notify");
		this.today_distance = jsonObject.optInt("today_distance");
		this.today_step = jsonObject.optInt("today_step");
		this.reward = jsonObject.optInt("reward");
		this.aim_add_percent = jsonObject.optInt("aim_add_percent");
		this.aim_distance = jsonObject.optInt("aim_distance");
		this.kind_id = jsonObject.optInt("kind_id");
		// The value is read with optLong, so a value above the int range survives this constructor,
		// matching the long field and setter.
		this.today_body_time = jsonObject.optLong("today_body_time");
		this.reward_group_run_id = jsonObject.optInt("reward_group_run_id");
		this.aim_notify_title = jsonObject.optString("aim_notify_title");
		this.aim_notify_content = jsonObject.optString("aim_notify_content");
		this.reward_url = jsonObject.optString("reward_url");
	}

	/**
	 * Builds a new JSONObject on each call. A string field that is still null, as after the
	 * no-argument constructor, is passed to put as null, which org.json treats as removing the
	 * mapping. The output then lacks that key instead of holding an empty string.
	 */
	public JSONObject toJson(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", status);
			jsonObject.put("aim_notify_title", aim_notify_title);
			jsonObject.put("today_reward", today_reward);
			jsonObject.put("aim_notify", aim_notify);
			jsonObject.put("today_distance", today_distance);
			jsonObject.put("today_step", today_step);
			jsonObject.put("reward_group_run_id", reward_group_run_id);
			jsonObject.put("aim_notify_content", aim_notify_content);
			jsonObject.put("reward_url", reward_url);
			jsonObject.put("reward", reward);
			jsonObject.put("aim_add_percent", aim_add_percent);
			jsonObject.put("aim_distance", aim_distance);
			jsonObject.put("kind_id", kind_id);
			jsonObject.put("today_body_time", today_body_time);
		} catch (JSONException e) {
			// Every put uses a fixed non-null key with an int, long or String value, so this
			// branch is not expected to run. If it does, the trace is printed and the partly
			// filled object is still returned.
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Lists every field except today_step, so two objects that differ only in step count print the
	 * same.
	 */
	@Override
	public String toString() {
		return "DayInfo{" +
				"status=" + status +
				", aim_notify_title='" + aim_notify_title + '\'' +
				", today_reward=" + today_reward +
				", aim_notify=" + aim_notify +
				", today_distance=" + today_distance +
				", reward_group_run_id=" + reward_group_run_id +
				", aim_notify_content='" + aim_notify_content + '\'' +
				", reward_url='" + reward_url + '\'' +
				", reward=" + reward +
				", aim_add_percent=" + aim_add_percent +
				", aim_distance=" + aim_distance +
				", kind_id=" + kind_id +
				", today_body_time=" + today_body_time +
				'}';
	}

	/**
	 * today_body_time is the only long field; optLong, this getter and setter, and toJson keep the
	 * full long range end to end.
	 */
	public long getToday_body_time() {
		return today_body_time;
	}

	public void setToday_body_time(long today_body_time) {
		this.today_body_time = today_body_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAim_notify_title() {
		return aim_notify_title;
	}
	public void setAim_notify_title(String aim_notify_title) {
		this.aim_notify_title = aim_notify_title;
	}
	public int getToday_reward() {
		return today_reward;
	}
	public void setToday_reward(int today_reward) {
		this.today_reward = today_reward;
	}
	public int getAim_notify() {
		return aim_notify;
	}
	public void setAim_notify(int aim_notify) {
		this.aim_notify = aim_notify;
	}
	public int getToday_distance() {
		return today_distance;
	}
	public void setToday_distance(int today_distance) {
		this.today_distance = today_distance;
	}

	public int getReward_group_run_id() {
		return reward_group_run_id;
	}

	public void setReward_group_run_id(int reward_group_run_id) {
		this.reward_group_run_id = reward_group_run_id;
	}

	public String getAim_notify_content() {
		return aim_notify_content;
	}

	public void setAim_notify_content(String aim_notify_content) {
		this.aim_notify_content = aim_notify_content;
	}

	public String getReward_url() {
		return reward_url;
	}

	public void setReward_url(String reward_url) {
		this.reward_url = reward_url;
	}

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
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

	public int getKind_id() {
		return kind_id;
	}

	public void setKind_id(int kind_id) {
		this.kind_id = kind_id;
	}

}
