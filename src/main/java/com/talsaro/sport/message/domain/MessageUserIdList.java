/*
 * Serializable response holding a code, a server message, an apply count, and MessageObject
 * entries stored under user_ids.
 */
package com.talsaro.sport.message.domain;

import com.talsaro.sport.common.domain.MessageObject;
import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class MessageUserIdList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msg;

	private int code;

	private int apply_cnt;

	private List<MessageObject> user_ids;

	public int getCode() {
		// Every read of a 4004 code posts a new AccountEvent, so repeated checks post repeatedly.
		if (code == 4004)
			EventBus.getDefault().post(new AccountEvent());
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<MessageObject> getUser_ids() {
		return user_ids;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUser_ids(List<MessageObject> user_ids) {
		this.user_ids = user_ids;
	}

	@Override
	public String toString() {
		// apply_cnt is not included in this text.
		return "MessageUserIdList [msg=" + msg + ", code=" + code
				+ ", user_ids=" + user_ids + "]";
	}

	public int getApply_cnt() {
		return apply_cnt;
	}

	public void setApply_cnt(int apply_cnt) {
		this.apply_cnt = apply_cnt;
	}
}
