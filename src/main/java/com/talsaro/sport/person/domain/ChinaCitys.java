/*
 * Holds a place's display name and lookup key. It is Serializable, so a picked place can travel
 * whole in a Bundle or Intent.
 */
package com.talsaro.sport.person.domain;

import java.io.Serializable;

/**
 * A place of the hometown picker: its name and its key in my_city.db.
 */
public class ChinaCitys implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String key;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
