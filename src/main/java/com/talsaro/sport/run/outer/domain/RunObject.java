/*
 * Models one run record that converts to and from JSONObject, with toJson and parseJson using the
 * same set of keys. The JSON constructor runs parseJson, and the no-argument constructor leaves
 * every field at its default, with isup, voiceIsup and status at 0. compareTo orders records by
 * runner_id from largest to smallest. Some numeric fields are narrowed on access: cost_time is
 * stored as long but exposed as int, and setKind_id takes a long but stores an int.
 */
package com.talsaro.sport.run.outer.domain;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class RunObject extends JSONCacheAble implements Comparable<RunObject> {
	public static final String hardware_watch = "hardware_watch";
	private double avg_pace;
	private double avg_speed;
	private long cost_time;
	private double distance;
	private String feeling;
	private int kind_id;
	private long time;
	private int user_id;

	private long runner_id;
	private String record;
	/**
	 * Public as well as exposed through getLocal_id and setLocal_id; both reach the same field.
	 */
	public long local_id;

	private String audio_id;
	private String audio_url;

	private int steps;
	private int subtype;
	private String expand;
	private int location_sdk;

	private int kCal;
	private String stepLevelName; //步数等级名字 如 一级 二级

	private int isup = 0;
	private int voiceIsup = 0;
	private int status = 0;
	private String device_source;


	public long getLocal_id() {
		return local_id;
	}

	public void setLocal_id(long local_id) {
		this.local_id = local_id;
	}

	public String getDevice_source() {
		return device_source;
	}

	public void setDevice_source(String device_source) {
		this.device_source = device_source;
	}

	public long getRunner_id() {
		return runner_id;
	}

	public void setRunner_id(long runner_id) {
		this.runner_id = runner_id;
	}

	@Override
	public String toString() {
		return "RunObject{" +
				"avg_pace=" + avg_pace +
				", avg_speed=" + avg_speed +
				", cost_time=" + cost_time +
				", distance=" + distance +
				", feeling='" + feeling + '\'' +
				", kind_id=" + kind_id +
				", time=" + time +
				", user_id=" + user_id +
				", record='" + record + '\'' +
				", local_id=" + local_id +
				", audio_id='" + audio_id + '\'' +
				", audio_url='" + audio_url + '\'' +
				", steps=" + steps +
				", subtype=" + subtype +
				", expand='" + expand + '\'' +
				", location_sdk=" + location_sdk +
				", isup=" + isup +
				", voiceIsup=" + voiceIsup +
				", status=" + status +
				", device_source=" + device_source +
				'}';
	}

	public RunObject()
	{
	}

	public RunObject(JSONObject jsonObject)
	{
		parseJson(jsonObject);
	}


	public double getAvg_pace() {
		return avg_pace;
	}

	public void setAvg_pace(double avg_pace) {
		this.avg_pace = avg_pace;
	}

	public double getAvg_speed() {
		return avg_speed;
	}

	public void setAvg_speed(double avg_speed) {
		this.avg_speed = avg_speed;
	}

	public int getCost_time() {
		return (int) cost_time;
	}

	public void setCost_time(int cost_time) {
		this.cost_time = cost_time;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getFeeling() {
		return feeling;
	}

	public void setFeeling(String feeling) {
		this.feeling = feeling;
	}

	public int getKind_id() {
		return kind_id;
	}

	/**
	 * Narrows to int, keeping only the low 32 bits of the argument.
	 */
	public void setKind_id(long kind_id) {
		this.kind_id = (int)kind_id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getIsup() {
		return isup;
	}

	public void setIsup(int isup) {
		this.isup = isup;
	}

	/**
	 * Overload for callers holding a long; the value is narrowed to int.
	 */
	public void setIsup(long isup) {
		this.isup = (int) isup;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public int getVoiceIsup() {
		return voiceIsup;
	}

	public void setVoiceIsup(int voiceIsup) {
		this.voiceIsup = voiceIsup;
	}

	/**
	 * Turns a null or "0" id into the empty string and stores that back, so a "0" read by
	 * parseJson only becomes empty once this getter runs.
	 */
	public String getAudio_id() {
		if(audio_id == null) {
			audio_id = "";
		}

		if(audio_id.equalsIgnoreCase("0")) {
			audio_id = "";
		}

		return audio_id;
	}

	public void setAudio_id(String audio_id) {
		// Needs a non-null argument, since equalsIgnoreCase is called on it; "0" is stored as the
		// empty string.
		this.audio_id = audio_id.equalsIgnoreCase("0") ? "" : audio_id;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public int getLocation_sdk() {
		return location_sdk;
	}

	public void setLocation_sdk(int location_sdk) {
		this.location_sdk = location_sdk;
	}

	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getkCal() {
		return kCal;
	}

	public void setkCal(int kCal) {
		this.kCal = kCal;
	}

	public String getStepLevelName() {
		return stepLevelName;
	}

	public void setStepLevelName(String stepLevelName) {
		this.stepLevelName = stepLevelName;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	@Override
	public int compareTo(RunObject another) {
        if(this.equals(another)){
            return 0;
        }else {
            return (int)(another.getRunner_id() - getRunner_id());
        }

    }

	@Override
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();

		try {
			// JSONObject.put rejects NaN doubles, and optDouble in parseJson yields NaN for a
			// missing key, so a record parsed without avg_pace writes no avg_pace key instead of
			// failing.
			if (!Double.isNaN(avg_pace)) jsonObject.put("avg_pace", avg_pace);
			if (!Double.isNaN(avg_speed)) jsonObject.put("avg_speed", avg_speed);
			jsonObject.put("cost_time", cost_time);
			if (!Double.isNaN(distance)) jsonObject.put("distance", distance);
			// Putting a null value removes the key, so string fields that are still null on a
			// default-constructed record are left out of the output.
			jsonObject.put("feeling", feeling);
			jsonObject.put("kind_id", kind_id);
			jsonObject.put("runner_id", runner_id);
			jsonObject.put("time", time);
			jsonObject.put("user_id", user_id);
			jsonObject.put("local_id", local_id);
			jsonObject.put("record", record);

			jsonObject.put("audio_id", audio_id);
			jsonObject.put("audio_url", audio_url);

			jsonObject.put("expand", expand);
			jsonObject.put("location_sdk", location_sdk);


			jsonObject.put("subtype", subtype);
			jsonObject.put("steps", steps);
			jsonObject.put("kCal", kCal);
			jsonObject.put("stepLevelName", stepLevelName);

			jsonObject.put("isup", isup);
			jsonObject.put("voiceIsup", voiceIsup);
			jsonObject.put("isup", isup);
			jsonObject.put("status", status);
			jsonObject.put("device_source", device_source);

		}catch (Throwable e) {
			e.printStackTrace();
		}


		return jsonObject;
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		 // A null argument leaves every field unchanged. Missing numeric keys read as 0, missing
		 // string keys as the empty string, and missing double keys as NaN.
		 if(null != jsonObject) {
			 avg_pace = jsonObject.optDouble("avg_pace");
			 avg_speed = jsonObject.optDouble("avg_speed");
			 cost_time = jsonObject.optLong("cost_time");
			 distance = jsonObject.optDouble("distance");
			 feeling = jsonObject.optString("feeling");
			 kind_id = jsonObject.optInt("kind_id");
			 runner_id = jsonObject.optLong("runner_id");
			 time = jsonObject.optLong("time");
			 user_id = jsonObject.optInt("user_id");
			 local_id = jsonObject.optLong("local_id");
			 record = jsonObject.optString("record");

			 audio_id = jsonObject.optString("audio_id");
			 audio_url = jsonObject.optString("audio_url");

			 expand = jsonObject.optString("expand");
			 location_sdk = jsonObject.optInt("location_sdk");

			 subtype = jsonObject.optInt("subtype");

			 steps = jsonObject.optInt("steps");
			 kCal = jsonObject.optInt("kCal");
			 stepLevelName = jsonObject.optString("stepLevelName");

			 isup = jsonObject.optInt("isup");
			 voiceIsup = jsonObject.optInt("voiceIsup");
			 isup = jsonObject.optInt("isup");
			 status = jsonObject.optInt("status");
			 device_source = jsonObject.optString("device_source");
		 }
	}
}
