/*
 * Holds one notification response: a result code, a count and message, lists of notify objects,
 * welcomes and challenge guides, and a user status, all set and read through plain accessors.
 * Reading the code is the one accessor with a side effect.
 */
package com.talsaro.sport.main.domain;

import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NotifyResult {
	private int code;
	private int cnt;
	private String msg;
	private List<NotifyObject> infos; 
	
	private int welcome_cnt;
    private List<Welcome> welcomes;

    private List<ChallengeNotify> guides;

    private int user_status;

	/**
	 * Each call made while code is 4004 posts a new AccountEvent on the default EventBus, so
	 * repeated reads post repeated events. The returned value is never changed.
	 */
	public int getCode() {
		if (code == 4004) {
			EventBus.getDefault().post(new AccountEvent());
		}
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<NotifyObject> getInfos() {
		return infos;
	}
	public void setInfos(List<NotifyObject> infos) {
		this.infos = infos;
	}
	
	/**
	 * Only code, cnt, msg and infos are printed; the welcome, guide and user status fields are
	 * left out.
	 */
	@Override
	public String toString() {
		return "NotifyResult [code=" + code + ", cnt=" + cnt + ", msg=" + msg
				+ ", infos=" + infos + "]";
	}

	public int getWelcome_cnt() {
		return welcome_cnt;
	}

	public void setWelcome_cnt(int welcome_cnt) {
		this.welcome_cnt = welcome_cnt;
	}

	public List<Welcome> getWelcomes() {
		return welcomes;
	}

	public void setWelcomes(List<Welcome> welcomes) {
		this.welcomes = welcomes;
	}

	public List<ChallengeNotify> getGuides() {
		return guides;
	}

	public void setGuides(List<ChallengeNotify> guides) {
		this.guides = guides;
	}

	public int getUser_status() {
		return user_status;
	}

	public void setUser_status(int user_status) {
		this.user_status = user_status;
	}
}
