/*
 * Serializable holder for settings values with a code and a message. Several fields start at fixed
 * defaults, which stay in place whenever nothing sets them. Reading the code through getCode can
 * also post an account event.
 */
package com.talsaro.sport.person.domain;

import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class SettingResult implements Serializable{
	private int code;
	private String msg;
	private int allow_circle_notify = 1; // 不写时默认为 1
	private List<Integer> hx_no_notify_uins;
	private int begin_sensor_distance;
	private int end_sensor_distance;
	/**
	 * Defaults of 1 for voice_report, voice_type and run_map and 0 for auto_step hold until a
	 * setter changes them.
	 */
	private int voice_report = 1;
	private int voice_type = 1;
	private int run_map = 1;
	private int auto_step = 0;
	/**
	 * Each call that sees 4004 posts a new AccountEvent on the default EventBus, so reading the
	 * code twice posts twice. toString reads the field directly and posts nothing.
	 */
	public int getCode() {
		if(code == 4004){
			EventBus.getDefault().post(new AccountEvent());
		}
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getAllow_circle_notify() {
		return allow_circle_notify;
	}
	public void setAllow_circle_notify(int allow_circle_notify) {
		this.allow_circle_notify = allow_circle_notify;
	}
	public List<Integer> getHx_no_notify_uins() {
		return hx_no_notify_uins;
	}
	public void setHx_no_notify_uins(List<Integer> hx_no_notify_uins) {
		this.hx_no_notify_uins = hx_no_notify_uins;
	}
	/**
	 * Leaves out the sensor distance, voice, map and step fields.
	 */
	@Override
	public String toString() {
		return "SettingResult [code=" + code + ", msg=" + msg
				+ ", allow_circle_notify=" + allow_circle_notify
				+ ", hx_no_notify_uins=" + hx_no_notify_uins + "]";
	}
	public int getBegin_sensor_distance() {
		return begin_sensor_distance;
	}
	public void setBegin_sensor_distance(int begin_sensor_distance) {
		this.begin_sensor_distance = begin_sensor_distance;
	}
	public int getEnd_sensor_distance() {
		return end_sensor_distance;
	}
	public void setEnd_sensor_distance(int end_sensor_distance) {
		this.end_sensor_distance = end_sensor_distance;
	}
	public int getVoice_report() {
		return voice_report;
	}
	public void setVoice_report(int voice_report) {
		this.voice_report = voice_report;
	}
	public int getVoice_type() {
		return voice_type;
	}
	public void setVoice_type(int voice_type) {
		this.voice_type = voice_type;
	}
	public int getRun_map() {
		return run_map;
	}
	public void setRun_map(int run_map) {
		this.run_map = run_map;
	}
	public int getAuto_step() {
		return auto_step;
	}
	public void setAuto_step(int auto_step) {
		this.auto_step = auto_step;
	}

}
