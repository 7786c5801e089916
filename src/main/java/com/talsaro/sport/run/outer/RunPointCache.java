/*
 * Holds a process-wide list of GPS points, loaded from JSON, and a start point copied from the
 * first of them. getInstance creates the single instance lazily under LOCK.
 */
package com.talsaro.sport.run.outer;

import com.google.gson.Gson;
import com.talsaro.sport.run.outer.db.CGPSPoint;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RunPointCache {
	private static  Object LOCK = new Object();

	private static RunPointCache instance = null;
	public static boolean enabled = false;
	public static int pointLimit = 13860;
	private List<CGPSPoint> points = new ArrayList<CGPSPoint>();

	private CGPSPoint startPoint = null;
	private RunPointCache(){

	}

	public static RunPointCache getInstance(){
		if(instance == null)
		synchronized (LOCK) {
			if(instance == null)
				instance = new RunPointCache();
		}
		return instance;
	}


	public void loadPoints(String json){
		Gson gson = new Gson();
		Type type = new PointListType(this).getType();
		// Uses the PointListType token so that Gson builds CGPSPoint elements instead of generic
		// maps.
		List<CGPSPoint>list = gson.fromJson(json, type);
		points.clear();
		points.addAll(list);
		// startPoint is a new point with only the first point's latitude and longitude. An empty
		// array throws here, after points has already been cleared.
		startPoint = new CGPSPoint(points.get(0).latitude, points.get(0).longitude);
	}
	
	public CGPSPoint getFirstPoint(){
		return points.get(0);
	}
	
	public CGPSPoint getStartPoint(){
		return startPoint;
	}
	
}
