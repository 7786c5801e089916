/*
 * Plain data holder for one sleep segment: its sleep type, a measure value, a sleep count, begin
 * and end timestamps, a sequence number and the band type that produced it. The accessors store
 * and return values unchanged, and sleepType stays null until it is set.
 */
package com.talsaro.sport.bracelet.domain;

public class SleepObject{
	private SleepType sleepType ;
	private int  measure ;
	private int  sleepCnt ;
	private long beginTs ;
	private long endTs ;
	private int seq ;
	private int bandType ;
	
	
	
	public int getSleepCnt() {
		return sleepCnt;
	}
	public void setSleepCnt(int sleepCnt) {
		this.sleepCnt = sleepCnt;
	}
	public int getMeasure() {
		return measure;
	}
	public int getSeq() {
		return seq;
	}
	public SleepType getSleepType() {
		return sleepType;
	}
	public void setMeasure(int measure) {
		this.measure = measure;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}
	public void setSleepType(SleepType sleepType) {
		this.sleepType = sleepType;
	}
	public long getBeginTs() {
		return beginTs;
	}
	public void setBeginTs(long beginTs) {
		this.beginTs = beginTs;
	}
	public long getEndTs() {
		return endTs;
	}
	public void setEndTs(long endTs) {
		this.endTs = endTs;
	}
	
    public int getBandType() {
		return bandType;
	}
	public void setBandType(int bandType) {
		this.bandType = bandType;
	}

	/**
	 * Covers type, measure, count, times and seq; bandType does not appear in the text.
	 */
	@Override
	public String toString() {
		return "SleepObject [sleepType=" + sleepType + ", measure=" + measure
				+ ", sleepType=" + sleepType + ", sleepCnt=" + sleepCnt
				+ ", beginTs=" + beginTs + ", endTs=" + endTs + ", seq=" + seq+"]";
	}
	
}
