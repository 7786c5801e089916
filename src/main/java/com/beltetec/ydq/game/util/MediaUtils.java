/*
 * True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount counts as
 * not mounted.
 */
package com.beltetec.ydq.game.util;

import android.os.Environment;

public class MediaUtils {

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

}
