/*
 * Carries one ranking page: reply code and message, a title, cnt, the fetch time and the
 * InviteTopItem rows, each with a getter and setter.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the invite ranking; timeslamp (seconds) is when it was fetched, for the one-day cache.
 */
public class InviteTopResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String msg;
	private String title;
	private int cnt;
	/**
	 * In seconds, so one day is 86400; a page with timeslamp 1000 counts as fresh until 87400.
	 */
	private long timeslamp;
	private List<InviteTopItem> infos;

	public int getCode() {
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public long getTimeslamp() {
		return timeslamp;
	}

	public void setTimeslamp(long timeslamp) {
		this.timeslamp = timeslamp;
	}

	public List<InviteTopItem> getInfos() {
		return infos;
	}

	public void setInfos(List<InviteTopItem> infos) {
		this.infos = infos;
	}
}
