/*
 * Plain holder for a platform memory snapshot, an app memory value kept as a string and a time
 * value, with accessors and a toString that prints all three.
 */
package com.talsaro.sport.run.outer.domain;

import android.app.ActivityManager;

public class AppInfo {
	private ActivityManager.MemoryInfo systemMemory;
	private String appMemory;
	private long time;
	
	
	
	public ActivityManager.MemoryInfo getSystemMemory() 
	{
		return systemMemory;
	}
	public void setSystemMemory(ActivityManager.MemoryInfo systemMemory)
	{
		this.systemMemory = systemMemory;
	}
	public String getAppMemory() {
		return appMemory;
	}
	public void setAppMemory(String appMemory) {
		this.appMemory = appMemory;
	}
	@Override
	public String toString() {
		return "AppInfo [systemMemory=" + systemMemory + ", appMemory="
				+ appMemory + ", time=" + time + "]";
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
}
