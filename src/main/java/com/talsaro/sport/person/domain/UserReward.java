/*
 * Serializable holder for a code and message with total_reward, total_cash and expire_str; all
 * five fields appear in toString.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;

public class UserReward implements Serializable{
	private String msg;
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Declared below its accessors; the order of field declarations does not change behavior.
	 */
	private int code;
	private int total_reward;
	private int total_cash;
	private String expire_str;
	
	@Override
	public String toString() {
		return "UserReward{" +
				"msg='" + msg + '\'' +
				", code=" + code +
				", total_reward=" + total_reward +
				", total_cash=" + total_cash +
				", expire_str='" + expire_str + '\'' +
				'}';
	}

	public int getTotal_reward() {
		return total_reward;
	}

	public void setTotal_reward(int total_reward) {
		this.total_reward = total_reward;
	}

	public int getTotal_cash() {
		return total_cash;
	}

	public void setTotal_cash(int total_cash) {
		this.total_cash = total_cash;
	}

	public String getExpire_str() {
		return expire_str;
	}

	public void setExpire_str(String expire_str) {
		this.expire_str = expire_str;
	}
	
}
