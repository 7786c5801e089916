/*
 * Holds three counts for a user: how many they follow, how many follow them (followed_num), and
 * dynamic_num, each with a getter and setter.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;

/**
 * A user's relation counts (get_user_num).
 */
public class UserRelativeNumInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int follow_num;
	private int followed_num;
	private int dynamic_num;

	public int getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(int follow_num) {
		this.follow_num = follow_num;
	}

	public int getFollowed_num() {
		return followed_num;
	}

	public void setFollowed_num(int followed_num) {
		this.followed_num = followed_num;
	}

	public int getDynamic_num() {
		return dynamic_num;
	}

	public void setDynamic_num(int dynamic_num) {
		this.dynamic_num = dynamic_num;
	}
}
