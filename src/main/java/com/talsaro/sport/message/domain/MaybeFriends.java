/*
 * Carries a response code and a list of user ids. getCode posts an AccountEvent on the default
 * EventBus whenever the code is 4004.
 */
package com.talsaro.sport.message.domain;

import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MaybeFriends {
	private int code;
	private List<Integer> user_ids;

	public int getCode() {
		if (code == 4004)
			EventBus.getDefault().post(new AccountEvent());
		return code;
	}

	public List<Integer> getUser_ids() {
		return user_ids;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setUser_ids(List<Integer> user_ids) {
		this.user_ids = user_ids;
	}

	@Override
	public String toString() {
		return "MaybeFriends [code=" + code + ", user_ids=" + user_ids + "]";
	}
}
