/*
 * Holds a circle's topic id and title; only the title can be read.
 */
package com.talsaro.sport.main.domain;

/**
 * One circle in a CircleResult's infos; fields mirror the server's snake_case keys.
 */
public class CircleObject {
	private int topic_id;
	private String title;

	public String getTitle() {
		return title;
	}
}
