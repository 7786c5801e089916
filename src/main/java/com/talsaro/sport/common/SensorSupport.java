/*
 * Reports whether the device has an accelerometer, returning false when the sensor service is
 * unavailable.
 */
package com.talsaro.sport.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorSupport {

	/**
	 * True only when the sensor manager exists and has a default accelerometer.
	 */
	public static boolean hasAccelerometer(Context ctxt) {
		SensorManager mgr = (SensorManager) ctxt
				.getSystemService(Context.SENSOR_SERVICE);

		if (mgr == null)
			return (false);

		return mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}

}
