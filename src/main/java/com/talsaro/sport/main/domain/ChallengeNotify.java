/*
 * Holds the fields of one challenge guide: title, sub title, body text, icon url, and a link label
 * with its target url. It has only getters, so whatever builds it fills the private fields.
 */
package com.talsaro.sport.main.domain;

/**
 * One challenge guide from a NotifyResult, shown as the challenge dialog; fields mirror the
 * server's snake_case keys. The goto button opens link_url.
 */
public class ChallengeNotify {

	private String title;
	private String sub_title;
	private String content;
	private String link_name;
	private String link_url;
	private String icon_url;

	public String getTitle() {
		return title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public String getContent() {
		return content;
	}

	public String getLink_name() {
		return link_name;
	}

	public String getLink_url() {
		return link_url;
	}

	public String getIcon_url() {
		return icon_url;
	}
}
