/*
 * Reads and resets the EXIF orientation tag of an image file on disk, turning the tag into a
 * rotation in degrees.
 */
package com.talsaro.sport.common;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtil {

	/**
	 * Maps ROTATE_90, ROTATE_180 and ROTATE_270 to 90, 180 and 270. Normal, missing, flipped or
	 * transposed orientations return 0, and so does an IOException, which is only printed.
	 */
	public static int getExifRotation(String path) {
		int rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}
	
	/**
	 * Overwrites the orientation tag with NORMAL and writes it back into the same file. An
	 * IOException is printed and the file may be left unchanged.
	 */
	public static void resetOrientation(String path) {
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
			exifInterface.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
