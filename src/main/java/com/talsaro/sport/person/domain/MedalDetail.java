/*
 * Holds one medal: key, status, title, content, the full and thumbnail icon urls, and the progress
 * counts. Gson's SerializedName maps the server's snake_case names for the icons and counts onto
 * camelCase fields, while key, status, title and content match their json names directly.
 */
package com.talsaro.sport.person.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One medal of get_user_honor_v2: status 0 can be drawn, 1 obtained, 2 in progress (cur_count of total_count).
 */
public class MedalDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private int status;
	private String title;
	private String content;
	/**
	 * Renaming the field keeps the json name; the annotation value is what must match the server
	 * key.
	 */
	@SerializedName("icon_url")
	private String iconUrl;
	@SerializedName("icon_thumb_url")
	private String iconThumbUrl;
	@SerializedName("cur_count")
	private int curCount;
	/**
	 * With status 2, progress is curCount of totalCount, for example 3 of 10; a totalCount of 0
	 * has to be checked before dividing.
	 */
	@SerializedName("total_count")
	private int totalCount;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconThumbUrl() {
		return iconThumbUrl;
	}

	public void setIconThumbUrl(String iconThumbUrl) {
		this.iconThumbUrl = iconThumbUrl;
	}

	public int getCurCount() {
		return curCount;
	}

	public void setCurCount(int curCount) {
		this.curCount = curCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
