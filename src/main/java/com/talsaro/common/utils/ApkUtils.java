/*
 * Reads values from this app's package entry: manifest meta-data, the version name and a channel
 * key. It can also read the package name declared inside an archive file on disk. Each method
 * makes its own PackageManager query.
 */
package com.talsaro.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ApkUtils {

	
	public static String getMetaValue(Context context, String metaKey) {
		String metaValue = null;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// getString returns null when the key is absent. Only NameNotFoundException is caught
			// here, so any other exception reaches the caller.
			metaValue = applicationInfo.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return metaValue;
	}
	
	public static String getAppVersionName(Context context) {
		// Stays "unknown" when the version name is empty or any exception occurs.
		String versionName = "unknown";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			
			if (!TextUtils.isEmpty(pi.versionName)) {
				versionName = pi.versionName;
			}
		} catch (Exception e) {
			LogEx.e(e.toString());
		}
		return versionName;
	}
	
	public static String umengChannel(Context context) {
		// Any failure returns "unknown", but a missing UMENG_CHANNEL key yields null.
		String umengChannel = "unknown";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
			umengChannel = appinfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			LogEx.e(e.toString());
		}
		return umengChannel;
	}
	
	public static String getPackageName(Context context, String apkFilePath) {
		// Parses the archive without installing it; info is null when the file cannot be parsed,
		// and then null is returned.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
				apkFilePath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = apkFilePath;
			appInfo.publicSourceDir = apkFilePath;
			try {
				return appInfo.packageName.toString();
			} catch (OutOfMemoryError e) {
			}
		}
		return null;
	}
	
	
}
