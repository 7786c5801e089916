/*
 * Plain mutable location holder; every field starts at 0, so an unset object reads as position 0,0
 * with a zero accuracy radius.
 */
package com.talsaro.sport.common.domain;

/**
 * One location fix: longitude and latitude in degrees, radius (accuracy) in metres.
 */
public class YDLocation {
	private double longitude;
	private double latitude;
	/**
	 * A float, unlike the double coordinates.
	 */
	private float radius;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}
}
