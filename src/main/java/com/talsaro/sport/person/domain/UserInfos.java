/*
 * Serializable holder for a code, a message, cnt, flag and two separate UserObject lists, info and
 * infos, which are set independently of each other.
 */
package com.talsaro.sport.person.domain;

import com.talsaro.sport.common.domain.UserObject;

import java.io.Serializable;
import java.util.List;

public class UserInfos implements Serializable{
	private static final long serialVersionUID = 1L;
	private String msg;
	private int code;
	private List<UserObject> info;
	private int cnt;
	private int flag;
	private List<UserObject> infos;

	
	public int getCode() {
		return code;
	}

	public List<UserObject> getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(List<UserObject> info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Prints msg, code and info only, leaving out cnt, flag and infos.
	 */
	@Override
	public String toString() {
		return "UserInfos [msg=" + msg + ", code=" + code + ", info=" + info
				+ "]";
	}
	
	
	/**
	 * Searches only info, not infos, and returns the first UserObject whose user id equals id; a
	 * null list or no match gives null.
	 */
	public UserObject getUserObjectById(int id){
		if(info != null){
			for(UserObject userObject :info){
				if(userObject.getUserId() == id)
					return userObject;
			}
		}
		return null;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public List<UserObject> getInfos() {
		return infos;
	}

	public void setInfos(List<UserObject> infos) {
		this.infos = infos;
	}
	
}
