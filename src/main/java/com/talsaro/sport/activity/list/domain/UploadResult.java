/*
 * Plain holder for a count (cnt) plus the code, flag and msg fields, with getters, setters and a
 * toString for logging.
 */
package com.talsaro.sport.activity.list.domain;

public class UploadResult {
	private int cnt;
	
	private int code;
	private int flag;
	private String msg;
	
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public int getFlag() {
		return flag;
	}
	public String getMsg() {
		return msg;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * Prints msg, code, flag and cnt in that order, which is not the order the fields are declared
	 * in.
	 */
	@Override
	public String toString() {
		return "UploadResult [msg=" + msg + ", code=" + code + ", flag=" + flag
				+ ", cnt=" + cnt + "]";
	}
}
