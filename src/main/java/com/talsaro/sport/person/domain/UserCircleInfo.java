/*
 * Holds the circle id along with the title and both urls. url is the icon and circle_url is the
 * page, so the two must not be swapped when opening the circle.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;

/**
 * One circle the user is in: its title, icon url and the circle page (circle_url).
 */
public class UserCircleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int circle_id;
	private String title;
	private String url;
	private String circle_url;

	public int getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(int circle_id) {
		this.circle_id = circle_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCircle_url() {
		return circle_url;
	}

	public void setCircle_url(String circle_url) {
		this.circle_url = circle_url;
	}
}
