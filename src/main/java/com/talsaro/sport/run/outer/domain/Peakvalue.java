package com.talsaro.sport.run.outer.domain;

/**
 * One value of a chart series (speed at a point); peaks are ranked by it.
 */
public class Peakvalue
{
	private float series;

	public void setSpeed(float speed)
	{
		this.series = speed;
	}

	public float getSeries()
	{
		return this.series;
	}
}
