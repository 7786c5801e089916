/*
 * A GPS sample with a time in seconds, an accuracy radius, altitude, speed and a resume flag.
 * Altitude and the resume flag travel through the intro JSON string: setExpand writes it and
 * setIntro parses it back, so values stored by GpsPointTable come back on read. speed and disM are
 * not in intro, so they are lost once a point is stored and read again. toServerJson packs the
 * fields into one JSON object.
 */
package com.talsaro.sport.run.outer.db;

import com.talsaro.sport.run.outer.base.GPSPoint;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class CGPSPoint extends GPSPoint {
	/**
	 * Row id; stays 0 until GpsPointTable.readPoints fills it from the autoincrement column.
	 */
	public long m_point_id = 0;
	/**
	 * Unix time in seconds, because both constructors divide currentTimeMillis by 1000.
	 */
	public long m_time = 0;
	/**
	 * Accuracy as text. initBaseInfo sets it from the radius, so a radius of 5.0f gives "5.0".
	 */
	public String m_gpsSign = "0.0";
	public String m_intro;
	public float altitude = 0;		// 高度
	public float speed = 0;			// 速度
	public boolean isResumePoint = false; // 是否是恢复点
	public int sameCount;
	public boolean isGussed = false; // this point is guessed
	public long lastTime ;
	public int disM;
	public Object tag;
	public float radius; // 精度半径

	public CGPSPoint() {
		m_time = System.currentTimeMillis() / 1000;

	}

	public CGPSPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		m_time = System.currentTimeMillis() / 1000;
	}


	/**
	 * Keeps the radius twice: as a float in radius and as a string in m_gpsSign, which is the form
	 * stored and sent.
	 */
	public void initBaseInfo(long time, float radius, float altitude) {
		this.radius = radius;
		this.m_time = time;
		this.altitude = altitude;
		this.m_gpsSign = String.valueOf(radius);
	}

	// 保存intro并从中解析海拔和恢复点标记
	public void setIntro(String intro) {
		// The raw string is stored even when parsing fails, and on a JSON error altitude and
		// isResumePoint keep their old values. A valid object that lacks a key still overwrites
		// the field: a missing altitude becomes 0 and a missing resume becomes false.
		m_intro = intro;
		if (intro != null) {
			try {
				JSONObject obj = new JSONObject(intro);
				altitude = (float) obj.optDouble("altitude", 0);
				int resume = obj.optInt("resume", 0);
				isResumePoint = (resume == 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The intro is built by hand. For example, altitude 12.5 with pause true gives
	 * {"altitude":12.5,"resume":1}. When pause is false the resume key is left out, and setIntro
	 * reads a missing key as 0, so the round trip still holds.
	 */
	public void setExpand(float altitude, float speed, boolean pause, int disM) {
		this.altitude = altitude;
		this.speed = speed;
		this.isResumePoint = pause;
		this.disM = disM;
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"altitude\":").append(altitude);
		if (isResumePoint) {
			sb.append(",\"resume\":").append(1);
		}
		sb.append('}');
		m_intro = sb.toString();
	}

	public boolean isInPause() {
		return false;
	}

	public void setInPause(boolean inPause) {

	}

	// 更新Time 到当前时间
	public void updateTimeToNow() {
		m_time = System.currentTimeMillis() / 1000;
	}

	/**
	 * Orders points by ascending m_time and returns 0 for equal times. The casts throw
	 * ClassCastException if the compared objects are not CGPSPoint.
	 */
	public static class TimeComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			CGPSPoint point1 = (CGPSPoint) object1;
			CGPSPoint point2 = (CGPSPoint) object2;
			return compareTime(point1, point2);
		}

		public int compareTime(CGPSPoint point1, CGPSPoint point2) {
			if (point1.m_time > point2.m_time) {
				return 1;
			} else if (point1.m_time < point2.m_time) {
				return -1;
			} else if (point1.m_time == point2.m_time) {
			}
			return 0;
		}

	}

	/**
	 * "a" and "b" carry the coordinates multiplied by 1e6 as doubles, so latitude 39.9 becomes
	 * about 3.99E7. If a put fails, the error is printed and a partly filled object is returned.
	 */
	public JSONObject toServerJson() {
		JSONObject point_obj = new JSONObject();
		try {
			point_obj.put("g", m_gpsSign);
			point_obj.put("intro", this.m_intro);
			point_obj.put("latitude", latitude);
			point_obj.put("longitude", longitude);
			point_obj.put("time", m_time);
			point_obj.put("pointId", m_point_id);
			point_obj.put("a", latitude * 1e6);
			point_obj.put("b", longitude * 1e6);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return point_obj;
	}
}
