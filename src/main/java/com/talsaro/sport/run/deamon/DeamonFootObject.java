/*
 * Holds one timeline segment: start and end times in seconds, an activity FootType, a measure, a
 * runner id, calories, a status and a row id. generateCal fills calories from the shared
 * StepMeterConfig according to the type. compareTo orders segments by start time and then end
 * time. clone builds a fresh object through the setters.
 */
package com.talsaro.sport.run.deamon;

import com.talsaro.sport.common.StepMeterConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DeamonFootObject implements Cloneable, Comparable<DeamonFootObject> {

	private static final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");

	private int rowid;
	private long startTime;
	private long endTime;
	private FootType footType = FootType.still;
	private long measure;
	private int runnerId;
	private float calories;

	/**
	 * costTime goes to getWalkCalories as a long for walk, but is cast to int for the three run
	 * types; any other type leaves calories as they were.
	 */
	public void generateCal(long costTime) {
		if (footType == FootType.walk)
			calories = StepMeterConfig.getInstance().getWalkCalories(costTime);
		else if (footType == FootType.run || footType == FootType.innerRun
				|| footType == FootType.outterRun) {
			calories = StepMeterConfig.getInstance().getRunCalories((int) costTime);
		}
	}

	public float getCalories() {
		return calories;
	}

	public long getEndTime() {
		return endTime;
	}

	public FootType getFootType() {
		return footType;
	}

	public long getMeasure() {
		return measure;
	}

	public int getRunnerId() {
		return runnerId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setCalories(float calories) {
		this.calories = calories;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFootType(FootType footType) {
		this.footType = footType;
	}

	public void setMeasure(long measure) {
		this.measure = measure;
	}

	public void setRunnerId(int runnerId) {
		this.runnerId = runnerId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		// startTime and endTime are seconds, so multiplying by 1000 gives the milliseconds
		// DateFormat expects, while costTime is the raw difference in seconds.
		return "[(" + dateFormat.format(startTime * 1000) + "--" + dateFormat.format(endTime * 1000)
				+ "), " + footType + ", measure=" + measure + ", runnerId=" + runnerId + ",costTime="
				+ (endTime - startTime) + "]";
	}

	@Override
	public DeamonFootObject clone() {
		// Only start, end, type, measure and runner id are copied, so calories, status and rowid
		// keep their defaults on the clone.
		DeamonFootObject clone = new DeamonFootObject();
		clone.setStartTime(startTime);
		clone.setEndTime(endTime);
		clone.setFootType(footType);
		clone.setMeasure(measure);
		clone.setRunnerId(runnerId);
		return clone;
	}

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRowid() {
		return rowid;
	}

	public void setRowid(int rowid) {
		this.rowid = rowid;
	}

	@Override
	public int compareTo(DeamonFootObject another) {
		// equals is not overridden here, so only the same instance skips the field comparison; a
		// distinct object with equal start and end times also yields 0.
		if (!equals(another)) {
			if (startTime > another.startTime) {
				return 1;
			} else if (startTime < another.startTime) {
				return -1;
			} else {
				if (endTime > another.endTime) {
					return 1;
				} else if (endTime < another.endTime) {
					return -1;
				} else {
					return 0;
				}
			}
		}
		return 0;
	}
}
