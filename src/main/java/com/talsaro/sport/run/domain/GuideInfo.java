/*
 * Reads a guide prompt's text fields and a native_int/native_url pair from a JSON object, with
 * missing keys becoming empty strings or 0.
 */
package com.talsaro.sport.run.domain;

import org.json.JSONObject;

public class GuideInfo {

	/**
	 * The five text fields are public and also have setters, while native_int and native_url are
	 * private and cannot change after construction.
	 */
	public String notify_type;
	public String url;
	public String title;
	public String but;
	public String param;
	private int native_int;
	private String native_url;

	public GuideInfo(JSONObject jsonObject) {
		super();
		// A null object returns early, leaving every string null and native_int 0. A missing key
		// instead gives an empty string.
		if (jsonObject == null)
			return;
		this.notify_type = jsonObject.optString("notify_type");
		this.url = jsonObject.optString("url");
		this.title = jsonObject.optString("title");
		this.but = jsonObject.optString("but");
		this.param = jsonObject.optString("param");
		native_int = jsonObject.optInt("native_int");
		native_url = jsonObject.optString("native_url");
	}

	public int getNative_int() {
		return native_int;
	}

	public String getNative_url() {
		return native_url;
	}

	public String getNotify_type() {
		return notify_type;
	}

	public void setNotify_type(String notify_type) {
		this.notify_type = notify_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBut() {
		return but;
	}

	public void setBut(String but) {
		this.but = but;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

}
