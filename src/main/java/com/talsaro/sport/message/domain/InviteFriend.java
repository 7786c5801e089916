/*
 * Holds one friend row of the invite list: user id, nick, follow status and the incircle flag,
 * each with a getter and setter. The incircle accessors are spelled getIncirlce and setIncirlce,
 * and callers must use those names.
 */
package com.talsaro.sport.message.domain;

/**
 * A friend who may be invited into a circle (invite/get_invite_friend_circle: infos[{user_id, nick,
 * follow_status, incircle}]); incircle 1 means already in the circle or invited.
 */
public class InviteFriend {
	private int user_id;
	private String nick;
	private int follow_status;
	private int incircle;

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

	public int getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
	}

	public int getIncirlce() {
		return incircle;
	}

	public void setIncirlce(int incircle) {
		this.incircle = incircle;
	}
}
