/*
 * Chooses a device identifier through falling sources. It tries the telephony device id first,
 * then a plausible Wi-Fi MAC, then ANDROID_ID, and last a random UUID. It records which source won
 * in the shared static kDeviceType. Failures from the system services are swallowed and treated as
 * no value.
 */
package com.talsaro.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {
	public static final int Device_Type_UNKNOWN = 0;
	public static final int Device_Type_IMEI = 1;
	/**
	 * Types are numbered in sequence, from 0 for unknown through 8 for IMSI.
	 */
	public static final int Device_Type_IDFA = Device_Type_IMEI + 1;
	public static final int Device_Type_AAID = Device_Type_IDFA + 1;
	public static final int Device_Type_MAC = Device_Type_AAID + 1;
	public static final int Device_Type_IDFV = Device_Type_MAC + 1;
	public static final int Device_Type_M2ID = Device_Type_IDFV + 1;
	public static final int Device_Type_SERIALID = Device_Type_M2ID + 1;
	public static final int Device_Type_IMSI = Device_Type_SERIALID + 1;
	/**
	 * Overwritten by each getDeviceID call, so it describes only the most recent result.
	 */
	public static int kDeviceType = Device_Type_UNKNOWN;

	public static final int MIN_DEVICE_ID_LEN = 8;

	public static boolean isExitsSdcard() {
		// Only MEDIA_MOUNTED counts; a card mounted read-only returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public static String getDeviceID(Context context) {

		String deviceId = readTelephonyDeviceId(context);
		if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= MIN_DEVICE_ID_LEN) {
			kDeviceType = Device_Type_IMEI;
		} else {
			deviceId = getMacIfValid(context);

			if (deviceId != null) {
				kDeviceType = Device_Type_MAC;
			} else {
				deviceId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (!TextUtils.isEmpty(deviceId)) {
					kDeviceType = Device_Type_AAID;
				} else {
					kDeviceType = Device_Type_UNKNOWN;

					// A new UUID is generated on every call here, so the id is not stable across
					// calls.
					deviceId = generateRandomUuid();
				}
			}
		}
		return deviceId;
	}



	private static String readTelephonyDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
		}

		return deviceId;
	}

	private static String getMacIfValid(Context context) {
		String deviceId = getMacAddress(context);

		// A MAC shorter than 8 characters, or empty, is rejected outright.
		if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= MIN_DEVICE_ID_LEN) {
			int zeroNum = 0;
			for (int i = 0, n = deviceId.length(); i != n; i++) {
				if (deviceId.charAt(i) == '0') {
					zeroNum++;
				}
			}
			// Counts '0' characters, separators included. 00:00:00:00:00:00 has 12 zeros and
			// 02:00:00:00:00:00 has 11, so both are rejected as placeholder addresses.
			if (zeroNum >= 9) {
				deviceId = null;
			}
		} else {
			deviceId = null;
		}

		return deviceId;
	}

	public static String getMacAddress(Context context) {
		String deviceId = null;
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wm == null) {
				deviceId = null;
			} else {
				WifiInfo connectionInfo = wm.getConnectionInfo();
				deviceId = connectionInfo == null ? null : connectionInfo.getMacAddress();
			}
		} catch (Exception e) {
		}

		return deviceId;
	}

	private static String generateRandomUuid() {
		UUID uuid = UUID.randomUUID();
		return uuid == null ? ("unknow-" + Math.round(Math.random())) : uuid.toString();
	}

}
