/*
 * Declares the callbacks that run-tracking code reports to its listener: location, speed,
 * altitude, GPS accuracy, sensor distance, interruptions, map and stage points, total time and
 * display figures. Only onGpsSignChanged and pointCount return values to the caller.
 */
package com.talsaro.sport.run.outer;

import com.talsaro.sport.run.outer.db.CGPSPoint;

import java.util.List;

public interface IRunCallback {
	public void onLocationChanged(CGPSPoint latlng, float accuracy);
	public void onCurrentSpeed(float speed);
	public void onAltitude(double alt);
	public boolean onGpsSignChanged(float accuracy);
	public void onSersorDistanc(float current);
	public void onSersorSwitch(boolean on);
	public void onAddInterruptTime(long t);
	public void onMapNewPoint(CGPSPoint point, int stateProvider, float accuracy, float speed);	
	public void onCheatSpeedHint();
	public void onGotGPSLocation();
	public void onStagePoint(CGPSPoint pointOri, List<CGPSPoint> pointList);
	public void onRunTotalTimeChanged(int time);
	public void updateDisplay(int calories, float sursor, int cost);
	
	public void onCloudTrackFinish();
	public int pointCount();
}
