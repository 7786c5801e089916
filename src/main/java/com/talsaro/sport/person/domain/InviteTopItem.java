/*
 * Holds one ranking row: user id and nick, the number of people invited, the money earned and the
 * rank, each with a getter and setter.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;

/**
 * One inviter of the invite ranking: invited people and money earned (in cents).
 */
public class InviteTopItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int user_id;
	private String nick;
	private int people_cnt;
	/**
	 * Whole cents, so 1250 stands for 12.50.
	 */
	private int money;
	/**
	 * Kept as set; nothing here derives it from money or people_cnt.
	 */
	private int rank;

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

	public int getPeople_cnt() {
		return people_cnt;
	}

	public void setPeople_cnt(int people_cnt) {
		this.people_cnt = people_cnt;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
