/*
 * Wraps a reward list reply: the reply code and message, the heading in big_title, and the
 * InviteRewardItem list in infos. Its items are Serializable too, so the whole reply can be saved
 * or passed as one object.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The invite reward list: a heading and its items.
 */
public class InviteRewardResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String msg;
	private String big_title;
	private List<InviteRewardItem> infos;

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

	public String getBig_title() {
		return big_title;
	}

	public void setBig_title(String big_title) {
		this.big_title = big_title;
	}

	public List<InviteRewardItem> getInfos() {
		return infos;
	}

	public void setInfos(List<InviteRewardItem> infos) {
		this.infos = infos;
	}
}
