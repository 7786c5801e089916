/*
 * Holds a reward's title, description text and url, each with a getter and setter. It is
 * Serializable, so the item can be stored or passed whole.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;

/**
 * One reward offered for inviting friends.
 */
public class InviteRewardItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
