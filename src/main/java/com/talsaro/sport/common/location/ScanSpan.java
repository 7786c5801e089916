/*
 * Picks the scan interval for location updates from two integer settings read through Tools. The
 * choice depends on a remote switch and on a flag that onRunRecycle stores in ShadowApp
 * preferences, so later calls to getSanspan can return a different interval.
 */
package com.talsaro.sport.common.location;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.Tools;

public class ScanSpan {
	public static final String KKeyLastRecycleLastTime="has_recycle_last_time";

	/**
	 * Every call to getSanspan overwrites this field before returning, so the 5000 here is never
	 * what it returns.
	 */
	private int span = 5000;
	private static ScanSpan sInstance;
	private boolean hasRecycleLastTime;
	private ScanSpan(){
	}
	public static ScanSpan getInstance(){
		if(sInstance==null)
			sInstance = new ScanSpan();
		return sInstance;
	}
	public int getSanspan() {
		int isAv = Tools.getInstance().getUmengIntParams("is_auto_location_interval", 0);
		// Only when the switch is 1 does the stored flag matter: with the flag set the interval is
		// location_interval2 (default 5000), otherwise location_interval (default 3000).
		if(isAv==1){
			hasRecycleLastTime = ShadowApp.preferences().getBoolean(KKeyLastRecycleLastTime, false);
			if(hasRecycleLastTime)
				span =  Tools.getInstance().getUmengIntParams("location_interval2", 5000); 
			else
				span =  Tools.getInstance().getUmengIntParams("location_interval", 3000); 
		}else{
			span =  Tools.getInstance().getUmengIntParams("location_interval", 3000); 
		}
		return span;
	}
	public void onRunRecycle() {
		//run recyle,means run for a long time. use umeng param
		hasRecycleLastTime=true;
		// Stores the flag so getSanspan sees it on later calls too; nothing in this class ever
		// sets it back to false.
		ShadowApp.preferences().edit().putBoolean(KKeyLastRecycleLastTime, hasRecycleLastTime).apply();
	}
}
