/*
 * Identifies a heart rate measurement by its start and end times in seconds; two records are equal
 * exactly when both times match.
 */
package com.talsaro.sport.bracelet.domain;

public class HeartRateMeasureRecord {
	
	public HeartRateMeasureRecord(){
	}
	
	public long getStartTimeSc() {
		return startTimeSc;
	}

	public long getEndTimeSc() {
		return endTimeSc;
	}

	public long startTimeSc;
	public long endTimeSc;
	
	/**
	 * A constant hash still agrees with equals, since equal records always share it; hashed
	 * collections then tell records apart through equals alone.
	 */
	@Override
	public int hashCode() {
		return 101;
	}
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof HeartRateMeasureRecord) {
			HeartRateMeasureRecord record =	(HeartRateMeasureRecord) obj;
			 long startTimeSc1 = record.getStartTimeSc();
			 long endTimeSc1 = record.getEndTimeSc();
			 if (this.startTimeSc == startTimeSc1
					 && this.endTimeSc == endTimeSc1) {
				 return true;
			}
		}
		return false;
	}
}
