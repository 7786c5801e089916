/*
 * Holds a listed user's id, nick, signature and follow status, each with a getter and setter.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;

/**
 * One row of a follow/fans list or a user search; status is the follow state toward the signed-in user (0 none, 1 following, 2 follows me, 3 both).
 */
public class UserFollowInfos implements Serializable {
	private static final long serialVersionUID = 1L;
	private int user_id;
	private String nick;
	private String sign;
	/**
	 * Works as two bits: status & 1 tests following and status & 2 tests being followed, so 3 sets
	 * both.
	 */
	private int status;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
