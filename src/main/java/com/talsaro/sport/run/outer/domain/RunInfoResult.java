/*
 * Holds a parsed reply carrying a code, flag and message, a record count, time and distance
 * totals, two step totals and a list of RunObject records. parseJson fills every field from a
 * JSONObject and builds one RunObject per element of the infos array. Counters are kept as long,
 * but most accessors take and return int, while the two step totals stay long.
 */
package com.talsaro.sport.run.outer.domain;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunInfoResult extends JSONCacheAble {
	private int code;
	private int flag;
	private String msg;
	private long total_cnt;
	private long total_cost_time;
	private long total_distance;
	private long outdoor_distance;
	private long indoor_distance;
	private long autorecord_distance;
	private long total_steps;
	private long max_day_steps;

	private List<RunObject> infos;

	@Override
	public String toString() {
		return "RunInfoResult [code=" + code + ", flag=" + flag + ", msg="
				+ msg + ", total_cnt=" + total_cnt + ", total_cost_time="
				+ total_cost_time + ", total_distance=" + total_distance + ", outdoor_distance=" + outdoor_distance
				+ ", indoor_distance=" + indoor_distance + ", autorecord_distance=" + autorecord_distance + ", infos=" + infos + "]";
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * The cast keeps the low 32 bits, so a stored 3000000000 comes back as -1294967296; the other
	 * int getters over long fields behave the same way.
	 */
	public int getTotal_cnt() {
		return (int) total_cnt;
	}

	public void setTotal_cnt(int total_cnt) {
		this.total_cnt = total_cnt;
	}

	public int getTotal_cost_time() {
		return (int) total_cost_time;
	}

	public void setTotal_cost_time(int total_cost_time) {
		this.total_cost_time = total_cost_time;
	}

	public int getTotal_distance() {
		return (int) total_distance;
	}

	public void setTotal_distance(int total_distance) {
		this.total_distance = total_distance;
	}

	public List<RunObject> getInfos() {
		return infos;
	}

	public void setInfos(List<RunObject> infos) {
		this.infos = infos;
	}

	public int getAutorecord_distance() {
		return (int) autorecord_distance;
	}

	public void setAutorecord_distance(int autorecord_distance) {
		this.autorecord_distance = autorecord_distance;
	}

	public int getIndoor_distance() {
		return (int) indoor_distance;
	}

	public void setIndoor_distance(int indoor_distance) {
		this.indoor_distance = indoor_distance;
	}

	public int getOutdoor_distance() {
		return (int) outdoor_distance;
	}

	public void setOutdoor_distance(int outdoor_distance) {
		this.outdoor_distance = outdoor_distance;
	}

	public long getTotal_steps() {
		return total_steps;
	}

	public void setTotal_steps(long total_steps) {
		this.total_steps = total_steps;
	}

	public long getMax_day_steps() {
		return max_day_steps;
	}

	public void setMax_day_steps(long max_day_steps) {
		this.max_day_steps = max_day_steps;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject jsond) {
		code = jsond.optInt("code");
		flag = jsond.optInt("flag");
		msg = jsond.optString("msg");
		total_cnt = jsond.optLong("total_cnt");
		total_cost_time = jsond.optLong("total_cost_time");
		total_distance = jsond.optLong("total_distance");
		outdoor_distance = jsond.optLong("outdoor_distance");
		indoor_distance = jsond.optLong("indoor_distance");
		autorecord_distance = jsond.optLong("autorecord_distance");

		total_steps = jsond.optLong("total_steps");
		max_day_steps = jsond.optLong("max_day_steps");

		JSONArray jsonArray = jsond.optJSONArray("infos");
		// infos is replaced only when the key holds an array; otherwise it keeps its prior value,
		// which is null on a fresh instance.
		if(jsonArray != null) {
			int size = jsonArray.length();
			infos = new ArrayList<RunObject>();
			for (int i = 0; i < size; i++) {
				// optJSONObject gives null for an element that is not an object, and RunObject
				// then keeps its defaults because its parseJson ignores null.
				JSONObject value = jsonArray.optJSONObject(i);
				RunObject runObject = new RunObject(value);
				infos.add(runObject);
			}
		}

        autorecord_distance = jsond.optLong("autorecord_distance");
	}
}
