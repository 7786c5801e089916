/*
 * Plain data holder for one bracelet sleep record. It carries the same identifying fields as the
 * running record, plus a brace type and a free-form detail string in place of step and time
 * figures. Accessors store and return values unchanged, with no checks.
 */
package com.talsaro.sport.bracelet.domain;

public class BraceletSleepObject {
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
		return kind_id ;
	}

	public void setKind_id(int kind_id) {
		this.kind_id = kind_id;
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

	public int getBrace_type() {
		return brace_type;
	}

	public void setBrace_type(int brace_type) {
		this.brace_type = brace_type;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	private 	int user_id;
	private 	int runner_id;
	private 	int kind_id;
	private 	int day_id;
	private 	String device_id;
	private 	String bracelet_uuid;
	private 	int brace_type;
	/**
	 * Kept as an uninterpreted string; nothing here parses or validates its content.
	 */
	private 	String detail;
	
	
	/**
	 * Only the id and device fields are printed; the detail text and brace type never appear in
	 * the output.
	 */
	@Override
	public String toString() {
		return "BraceletRunnerObject [user_id=" + user_id + ", runner_id="
				+ runner_id + ", kind_id=" + kind_id + ", day_id=" + day_id
				+ ", device_id=" + device_id + ", bracelet_uuid="
				+ bracelet_uuid + ", step_target=" + "" + "]";
	}

}
