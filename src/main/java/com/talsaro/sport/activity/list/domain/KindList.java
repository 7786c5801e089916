/*
 * Holds a list of KindObject entries together with the code, flag and msg fields of a result, and
 * looks up entries by kind id.
 */
package com.talsaro.sport.activity.list.domain;

import com.talsaro.sport.common.domain.KindObject;

import java.util.List;

public class KindList {
	// kind—活动库
	private List<KindObject> kind;
	
	private int code;
	private int flag;
	private String msg;
	
	public int getCode() {
		return code;
	}
	public int getFlag() {
		return flag;
	}
	public List<KindObject> getKind() {
		return kind;
	}
	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setKind(List<KindObject> kind) {
		this.kind = kind;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "GetKindListResult [msg=" + msg + ", code=" + code + ", flag="
				+ flag + ", kind=" + kind + "]";
	}
	
	/**
	 * Scans the list in order and returns the first entry whose getKindId equals kindId, or null
	 * when none matches. kind must be set first, because iterating a null list throws
	 * NullPointerException.
	 */
	public KindObject getKindObjectById(int kindId) {
		KindObject tmp = null;
		
		for (KindObject obj : kind) {
			if (kindId == obj.getKindId()) {
				tmp = obj;
				break;
			}
		}
		
		return tmp;
	}
}
