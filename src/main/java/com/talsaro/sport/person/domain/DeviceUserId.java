/*
 * Plain holder for a user id, a numeric code and a message, with getters, setters and a toString
 * that prints all three.
 */
package com.talsaro.sport.person.domain;

public class DeviceUserId {
	private int user_id;
	private int code;
	private String msg;
	public int getUser_id() {
		return user_id;
	}
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		return "DeviceUserId [user_id=" + user_id + ", code=" + code + ", msg="
				+ msg + "]";
	}
	
	
}
