package com.talsaro.sport.run.outer.domain;

/**
 * One per-kilometre split row: whole kilometres reached, elapsed seconds, the kilometre's pace and speed texts and the
 * elapsed time as h:mm:ss.
 */
public class PaceItem
{
	private float distance;
	private int time;
	private String pace;
	private String speek;
	private String timeKm;

	public void setDistance(float distance)
	{
		this.distance = distance;
	}

	public int getTime()
	{
		return this.time;
	}

	public void setTime(int time)
	{
		this.time = time;
	}

	public void setPace(String pace)
	{
		this.pace = pace;
	}

	public void setSpeek(String speek)
	{
		this.speek = speek;
	}

	public void setTimeKm(String timeKm)
	{
		this.timeKm = timeKm;
	}
}
