/*
 * Holds a reply code, a message and the circle list; only the list is exposed, and code and msg
 * cannot be read.
 */
package com.talsaro.sport.main.domain;

import java.util.List;

/**
 * Parsed reply of the circle topic query (circle/get_topic_info): the circles asked for, in infos.
 */
public class CircleResult {
	private int code;
	private String msg;
	private List<CircleObject> infos;

	public List<CircleObject> getInfos() {
		return infos;
	}
}
