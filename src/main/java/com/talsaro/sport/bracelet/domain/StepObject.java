/*
 * Data holder for one step sample from a band: step count, distance, calories, a sleep value,
 * begin and end timestamps, a timeline value, sequence number, band type and sync id. Identity
 * rests only on the begin and end timestamps, so two samples covering the same interval are equal
 * whatever their counts. A hashed set therefore keeps only one sample per interval.
 */
package com.talsaro.sport.bracelet.domain;

import java.util.Date;

public class StepObject{
	private long timeline;
	private int step;
	private float distance;
	private int calorie;
	private int sleep;
	private long begin_ts;
	private long end_ts;
	private int seq ;
	private int band_type ;
	private long syncID ;
	
	/**
	 * Formats begin_ts and end_ts through java.util.Date, which reads them as milliseconds since
	 * the epoch in the default time zone.
	 */
	@Override
	public String toString() {
		return "{step:" + step + ";distance:" + distance
				+ ";calorie:" + calorie + ";sleep:" + sleep + ";begin_ts:"
				+ new Date(begin_ts).toString() + ";end_ts:"
				+ new Date(end_ts).toString() + ";timeline:" + timeline + ";}";
	}

	public long getSyncID() {
		return syncID;
	}



	public void setSyncID(long syncID) {
		this.syncID = syncID;
	}



	public int getCalorie() {
		return calorie;
	}

	public float getDistance() {
		return distance;
	}
	public int getSeq() {
		return seq;
	}
	public int getSleep() {
		return sleep;
	}
	public int getStep() {
		return step;
	}
	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public void setSleep(int sleep) {
		this.sleep = sleep;
	}
	public void setStep(int step) {
		this.step = step;
	}

	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

	public long getEnd_ts() {
		return end_ts;
	}

	public void setEnd_ts(long end_ts) {
		this.end_ts = end_ts;
	}

	public long getBegin_ts() {
		return begin_ts;
	}

	public void setBegin_ts(long begin_ts) {
		this.begin_ts = begin_ts;
	}
	
	public int getBand_type() {
		return band_type;
	}

	public void setBand_type(int band_type) {
		this.band_type = band_type;
	}

	/**
	 * This constant hash is consistent with equals because every instance gets it; lookups in
	 * hashed collections then rest on equals alone.
	 */
	@Override
	public int hashCode() {
		return 100;
	}
	@Override
	public boolean equals(Object obj) {

		if (obj instanceof StepObject) {
			StepObject other =	(StepObject) obj;
			 long begin_ts1 = other.getBegin_ts();
			 long end_ts1 = other.getEnd_ts();
			 
			 if (this.begin_ts == begin_ts1
					 && this.end_ts == end_ts1) {
				 return true;
			}
		}
		return false;
	}

}
