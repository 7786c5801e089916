/*
 * Holds one reply of the follow queries: code and message, the total count, a status and a page of
 * UserFollowInfos rows.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A page of user_follow (get_follow, get_followed, check): cnt is the total, status the state for a check.
 */
public class UserFollowList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String msg;
	/**
	 * The total over all pages, so it can exceed infos.size(); cnt 45 with 20 rows means more
	 * pages remain.
	 */
	private int cnt;
	private int status;
	private List<UserFollowInfos> infos;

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

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<UserFollowInfos> getInfos() {
		return infos;
	}

	public void setInfos(List<UserFollowInfos> infos) {
		this.infos = infos;
	}
}
