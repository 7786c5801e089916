/*
 * Holds a search response with a code and two separate lists of user ids, exact and fuzzy, which
 * are never merged here.
 */
package com.talsaro.sport.message.domain;

import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchResult {
	private int code;
	private List<Integer> exact_user_ids;
	private List<Integer> fuzzy_user_ids;

	public int getCode() {
		// Posts an AccountEvent on the default EventBus whenever the code being read is 4004.
		if (code == 4004)
			EventBus.getDefault().post(new AccountEvent());
		return code;
	}

	public List<Integer> getExact_user_ids() {
		return exact_user_ids;
	}

	public List<Integer> getFuzzy_user_ids() {
		return fuzzy_user_ids;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setExact_user_ids(List<Integer> exact_user_ids) {
		this.exact_user_ids = exact_user_ids;
	}

	public void setFuzzy_user_ids(List<Integer> fuzzy_user_ids) {
		this.fuzzy_user_ids = fuzzy_user_ids;
	}

	@Override
	public String toString() {
		return "SearchResult [code=" + code + ", exact_user_ids="
				+ exact_user_ids + ", fuzzy_user_ids=" + fuzzy_user_ids + "]";
	}
}
