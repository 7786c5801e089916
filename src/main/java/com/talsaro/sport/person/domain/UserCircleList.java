/*
 * Serializable holder for a list of UserCircleInfo entries with a code and circle_num, which is
 * its own field and is not derived from the list size.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;
import java.util.List;

public class UserCircleList implements Serializable{
	private List<UserCircleInfo> infos;
	private int code;
	private int circle_num;
	public List<UserCircleInfo> getInfos() {
		return infos;
	}
	public void setInfos(List<UserCircleInfo> infos) {
		this.infos = infos;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getCircle_num() {
		return circle_num;
	}
	public void setCircle_num(int circle_num) {
		this.circle_num = circle_num;
	}
}
