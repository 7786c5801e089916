/*
 * Carries one day's record as plain mutable state: a long time, a day string, an upload status and
 * a step total. There is no parsing or validation, so each field holds whatever a setter last
 * stored, or its zero or null default.
 */
package com.talsaro.sport.run.domain;

import java.io.Serializable;

public class DeamonDayObjec implements Serializable {

	private long time;
	private String day;
	private int upload_status;
	private int total_step;
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public int getUpload_status() {
		return upload_status;
	}
	public void setUpload_status(int upload_status) {
		this.upload_status = upload_status;
	}
	public int getTotal_step() {
		return total_step;
	}
	public void setTotal_step(int total_step) {
		this.total_step = total_step;
	}
	@Override
	public String toString() {
		return "DeamonDayObjec [time=" + time + ", day=" + day
				+ ", upload_status=" + upload_status + ", total_step="
				+ total_step + "]";
	}

}
