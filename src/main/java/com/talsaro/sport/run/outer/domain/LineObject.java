/*
 * Plain holder pairing an x coordinate, a label, a speed and a CGPSPoint, with a getter and setter
 * for each and a toString listing all four.
 */
package com.talsaro.sport.run.outer.domain;

import com.talsaro.sport.run.outer.db.CGPSPoint;

public class LineObject
{
	private float x;
	private String str;
	private float speed;
	private CGPSPoint gpsPoint;

	public float getX()
	{
		return this.x;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public String getStr()
	{
		return this.str;
	}

	public void setStr(String str)
	{
		this.str = str;
	}

	public float getSpeed()
	{
		return this.speed;
	}

	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

	public CGPSPoint getGpsPoint()
	{
		return this.gpsPoint;
	}

	public void setGpsPoint(CGPSPoint gpsPoint)
	{
		this.gpsPoint = gpsPoint;
	}

	@Override
	public String toString()
	{
		return "LineObject [x=" + this.x + ", str=" + this.str + ", speed=" + this.speed + ", gpsPoint="+ this.gpsPoint+ "]";
	}
}
