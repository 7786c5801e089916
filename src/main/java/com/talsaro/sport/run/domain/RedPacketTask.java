/*
 * Holds a red-packet task's display strings and a native_int/native_url pair. All are read once
 * from a JSON object and then exposed only through getters.
 */
package com.talsaro.sport.run.domain;

import org.json.JSONObject;

public class RedPacketTask {

	/**
	 * jsonObject must be non-null, since the first optString call dereferences it. Missing keys
	 * give empty strings and 0.
	 */
	public RedPacketTask(JSONObject jsonObject) {
		super();
		this.url = jsonObject.optString("url");
		this.param = jsonObject.optString("param");
		this.notify_type = jsonObject.optString("notify_type");
		this.but = jsonObject.optString("but");
		this.title = jsonObject.optString("title");
		this.r_title = jsonObject.optString("r_title");
		this.sub_title = jsonObject.optString("sub_title");
		native_int = jsonObject.optInt("native_int");
		native_url = jsonObject.optString("native_url");
	}

	/**
	 * There are no setters, so these values are fixed after construction.
	 */
	private String r_title;
	private String sub_title;
	private String url;
	private String param;
	private String notify_type;
	private String but;
	private String title;
	private int native_int;
	private String native_url;

	public int getNative_int() {
		return native_int;
	}

	public String getR_title() {
		return r_title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public String getNative_url() {
		return native_url;
	}

	public String getUrl() {
		return url;
	}

	public String getParam() {
		return param;
	}

	public String getNotify_type() {
		return notify_type;
	}

	public String getBut() {
		return but;
	}

	public String getTitle() {
		return title;
	}

}
