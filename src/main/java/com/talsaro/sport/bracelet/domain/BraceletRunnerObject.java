/*
 * Plain data holder for one bracelet running record: user, runner and kind ids, step count and
 * step target, elapsed cost time, status, day id, device and bracelet identifiers, a band type and
 * a timestamp. Each field is read and written only through its own getter and setter, with no
 * validation, so any value is stored as given, including null for the two string fields.
 */
package com.talsaro.sport.bracelet.domain;

public class BraceletRunnerObject{
	private int user_id;
	private int brace_type;
	private int runner_id;
	private int kind_id;
	private int steps;
	/**
	 * Held as a long, unlike the int counters, so large time values pass through the setter
	 * without being narrowed.
	 */
	private long cost_time;
	private int status;
	private int day_id;
	private String device_id;
	private String bracelet_uuid;
	private int step_target;
	/**
	 * A second long value kept alongside cost_time and stored and returned unchanged.
	 */
	private long time;
	
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getRunner_id() {
		return runner_id;
	}
	public void setRunner_id(int runner_id) {
		this.runner_id = runner_id;
	}
	public int getKind_id() {
		return kind_id;
	}
	public void setKind_id(int kind_id) {
		this.kind_id = kind_id;
	}
	public int getSteps() {
		return steps;
	}
	public void setSteps(int steps) {
		this.steps = steps;
	}
	public long getCost_time() {
		return cost_time;
	}
	public void setCost_time(long cost_time) {
		this.cost_time = cost_time;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getDay_id() {
		return day_id;
	}
	public void setDay_id(int day_id) {
		this.day_id = day_id;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getBracelet_uuid() {
		return bracelet_uuid;
	}
	public void setBracelet_uuid(String bracelet_uuid) {
		this.bracelet_uuid = bracelet_uuid;
	}
	public int getStep_target() {
		return step_target;
	}
	public void setStep_target(int step_target) {
		this.step_target = step_target;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}

	
	public int getBrace_type() {
		return brace_type;
	}
	public void setBrace_type(int brace_type) {
		this.brace_type = brace_type;
	}
	/**
	 * String fields that were never set print as "null", through Java string concatenation.
	 */
	@Override
	public String toString() {
		return "BraceletRunnerObject [user_id=" + user_id + ", runner_id="
				+ runner_id + ", kind_id=" + kind_id + ", steps=" + steps
				+ ", cost_time=" + cost_time + ", status=" + status
				+ ", day_id=" + day_id + ", device_id=" + device_id
				+ ", bracelet_uuid=" + bracelet_uuid + ", step_target="
				+ step_target + ", time=" + time + "]";
	}

}
