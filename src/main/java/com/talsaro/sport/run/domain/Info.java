/*
 * Holds a set of numeric settings, each with a default assigned at declaration, together with
 * device details: a sensor list, phone and os strings, a user id and a sensor count. Every field
 * has a plain getter and setter with no range checks, so a value set by a caller replaces the
 * default exactly as given.
 */
package com.talsaro.sport.run.domain;

import android.hardware.Sensor;

import java.util.List;

public class Info {

	private int schpvthd = 500;
	private int stppvthd = 240;
	
	/**
	 * minratio is the only float setting while maxratio stays an int, so only the minimum can hold
	 * a fractional value.
	 */
	private float minratio = 0.5f;
	private int maxratio = 4;
	
	private int maxoffset = 3000;
	private int maxschoff = 4000;
	
	private int schminwavetm = 275;
	private int stpminwavetm =275;
	
	private int maxpeakoffset = 3000;

	/**
	 * Null until setSensors is called. The list reference is stored and returned as is, with no
	 * copy.
	 */
	private List<Sensor> sensors;
	private String phone;
	private String os;
    
	private int distance = 100;
	private int user_id;
	private int schcnt = 4;
	private int misscnt = 2;
	/**
	 * sensorCount is set on its own and is not tied to the size of sensors, so the two can differ.
	 */
	private int sensorCount = 0;
	
	
	public int getSchpvthd() {
		return schpvthd;
	}
	public void setSchpvthd(int schpvthd) {
		this.schpvthd = schpvthd;
	}
	public int getStppvthd() {
		return stppvthd;
	}
	public void setStppvthd(int stppvthd) {
		this.stppvthd = stppvthd;
	}
	public float getMinratio() {
		return minratio;
	}
	public void setMinratio(float minratio) {
		this.minratio = minratio;
	}
	public int getMaxratio() {
		return maxratio;
	}
	public void setMaxratio(int maxratio) {
		this.maxratio = maxratio;
	}
	public int getMaxoffset() {
		return maxoffset;
	}
	public void setMaxoffset(int maxoffset) {
		this.maxoffset = maxoffset;
	}
	public int getMaxschoff() {
		return maxschoff;
	}
	public void setMaxschoff(int maxschoff) {
		this.maxschoff = maxschoff;
	}
	public int getSchminwavetm() {
		return schminwavetm;
	}
	public void setSchminwavetm(int schminwavetm) {
		this.schminwavetm = schminwavetm;
	}
	public int getStpminwavetm() {
		return stpminwavetm;
	}
	public void setStpminwavetm(int stpminwavetm) {
		this.stpminwavetm = stpminwavetm;
	}
	public int getMaxpeakoffset() {
		return maxpeakoffset;
	}
	public void setMaxpeakoffset(int maxpeakoffset) {
		this.maxpeakoffset = maxpeakoffset;
	}
	public List<Sensor> getSensors() {
		return sensors;
	}
	public void setSensors(List<Sensor> sensors) {
		this.sensors = sensors;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	/**
	 * Prints only sensors, phone and os; none of the numeric settings appear.
	 */
	@Override
	public String toString() {
		return "Info [sensors=" + sensors + ", phone=" + phone + ", os=" + os
				+ "]";
	}

	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getSchcnt() {
		return schcnt;
	}
	public void setSchcnt(int schcnt) {
		this.schcnt = schcnt;
	}
	public int getMisscnt() {
		return misscnt;
	}
	public void setMisscnt(int misscnt) {
		this.misscnt = misscnt;
	}
	public int getSensorCount() {
		return sensorCount;
	}
	public void setSensorCount(int sensorCount) {
		this.sensorCount = sensorCount;
	}

}
