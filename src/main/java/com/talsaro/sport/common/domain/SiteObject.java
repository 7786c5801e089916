/*
 * Serializable holder for a place; the coordinates can be read back, while the address parts only
 * have setters here.
 */
package com.talsaro.sport.common.domain;

import java.io.Serializable;

/**
 * The user's last known place: coordinates in degrees and, when a lookup gave one, the address.
 */
@SuppressWarnings("serial")
public class SiteObject implements Serializable {
	/**
	 * Coordinates are 0 until set, so an unset object reads as 0,0.
	 */
	private double longitude;
	private double latitude;
	/**
	 * The address parts stay null until something sets them.
	 */
	private String address;
	private String province;
	private String city;
	private String area;
	/**
	 * cityCode is kept as given, with no format check.
	 */
	private String cityCode;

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

	public void setAddress(String address) {
		this.address = address;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
