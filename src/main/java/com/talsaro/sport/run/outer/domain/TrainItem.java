package com.talsaro.sport.run.outer.domain;

/**
 * One training row: its speed and its pace text.
 */
public class TrainItem
{
	private float speed;
	private String pace;

	public TrainItem(float speed, String pace)
	{
		this.speed = speed;
		this.pace = pace;
	}

	public float getSpeed()
	{
		return this.speed;
	}

	public String getPace()
	{
		return this.pace;
	}
}
