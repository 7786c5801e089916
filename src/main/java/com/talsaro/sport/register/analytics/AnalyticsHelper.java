/*
 * Contract for an analytics backend: SDK setup, event logging with an optional label and parameter
 * map, a debug switch, channel id lookup, and paired page start/end and activity resume/pause
 * hooks.
 */
package com.talsaro.sport.register.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface AnalyticsHelper {
	void initSdk(Context app);
	
	void onEvent(Context context,String id);
	
	void onEventLabel(Context context,String id,String label);
	
	void onEventParams(Context context,String id,String label, Map<String, String> param);
	
	void setDebugMode(boolean debug);
	
	String getChannelId(Context context);
	
	void onPageStart(Context ctx, String id);
	
	void onPageEnd(Context ctx, String id);
	
	void onActivityResume(Activity act);
	
	void onActivityPause(Activity act);

}
