/*
 * Plain mutable holder for a latitude and longitude pair, extended by CGPSPoint with timing and
 * track data.
 */
package com.talsaro.sport.run.outer.base;

public class GPSPoint {

	public double latitude; // 纬度
	public double longitude; // 经度
	public GPSPoint(){;}
}
