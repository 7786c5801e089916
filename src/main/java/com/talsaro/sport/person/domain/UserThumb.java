/*
 * Wraps a photo reply: code and message plus a list of PhotoObject entries in info, which is
 * singular, unlike the infos lists of the other replies.
 */
package com.talsaro.sport.person.domain;

import com.talsaro.sport.common.domain.PhotoObject;
import java.io.Serializable;
import java.util.List;

/**
 * A user's album (get_user_photo).
 */
public class UserThumb implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String msg;
	private List<PhotoObject> info;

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

	public List<PhotoObject> getInfo() {
		return info;
	}

	public void setInfo(List<PhotoObject> info) {
		this.info = info;
	}
}
