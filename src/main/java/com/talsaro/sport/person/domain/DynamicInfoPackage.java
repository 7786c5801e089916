/*
 * Plain holder for a list of DynamicInfo entries together with the values resp_max_feed,
 * resp_min_feed and cnt, plus a code and a message. It has no logic beyond its accessors.
 */
package com.talsaro.sport.person.domain;

import java.util.List;

public class DynamicInfoPackage {
	private List<DynamicInfo> feeds;
	private int resp_max_feed;
	private int cnt;
	private int code;
	private int resp_min_feed;
	private String msg;
	/**
	 * Prints under the label CircleInfoPackage instead of the class name, which matters when
	 * searching logs for this object.
	 */
	@Override
	public String toString() {
		return "CircleInfoPackage [cnt=" + cnt + ", code=" + code + ", feeds="
				+ feeds + ", msg=" + msg + ", resp_max_feed=" + resp_max_feed
				+ ", resp_min_feed=" + resp_min_feed + "]";
	}
	public List<DynamicInfo> getFeeds() {
		return feeds;
	}
	public void setFeeds(List<DynamicInfo> feeds) {
		this.feeds = feeds;
	}
	public int getResp_max_feed() {
		return resp_max_feed;
	}
	public void setResp_max_feed(int resp_max_feed) {
		this.resp_max_feed = resp_max_feed;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getResp_min_feed() {
		return resp_min_feed;
	}
	public void setResp_min_feed(int resp_min_feed) {
		this.resp_min_feed = resp_min_feed;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
