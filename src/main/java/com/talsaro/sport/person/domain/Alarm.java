/*
 * Holds the settings of one alarm, with a getter and setter for each field. It checks no ranges,
 * so hour, minute, state and the repeat bits are kept exactly as set.
 */
package com.talsaro.sport.person.domain;

/**
 * A band alarm: clock slot, time, on/off state (0 on) and repeat mode bits; id is its row id.
 */
public class Alarm {
	private int id;
	private int clock;
	private int hour;
	private int minute;
	private int state;
	/**
	 * Read and written through getRepeateMode and setRepeateMode, which keep this spelling.
	 */
	private int repeateMode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getClock() {
		return clock;
	}

	public void setClock(int clock) {
		this.clock = clock;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getRepeateMode() {
		return repeateMode;
	}

	public void setRepeateMode(int repeateMode) {
		this.repeateMode = repeateMode;
	}
}
