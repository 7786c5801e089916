/*
 * Static helpers for files in the "Download" folder. Downloads first land at a random ".temp" path
 * and are renamed on completion to a name taken from the URL's last path segment. Clearing and
 * statistics tell unfinished files from finished ones by the ".temp" suffix alone.
 */
package com.beltetec.ydq.game.util;

import android.webkit.URLUtil;

import java.io.File;
import java.util.UUID;

public class DownloadFiles {
	public static String createTempPath() {
		StringBuilder builder = new StringBuilder();
		builder.append(com.kingwin.tools.storage.FolderManager.getInstance().getFolderPath(
				"Download"));
		builder.append(File.separator);
		UUID uuid = UUID.randomUUID();
		// A UUID without dashes gives a 32-character hex name, so temp paths do not collide.
		builder.append(uuid.toString().replace("-", ""));
		builder.append(".temp");
		return builder.toString();
	}

	public static String getFileNameFromUrl(String url) {
		if (!URLUtil.isNetworkUrl(url))
			return null;
		int pos = url.lastIndexOf('/');
		return url.substring(pos + 1, url.length());
	}

	public static boolean renameFile(String tempPath, String filePath) {
		boolean rst = false;
		File src = new File(tempPath);
		if (!src.exists())
			return rst;

		// Renaming a file onto itself returns false even though the file is already in place.
		if (tempPath.equals(filePath))
			return rst;

		File target = new File(filePath);
		// Any existing file at the target is deleted first so renameTo can take its place.
		if (target.exists())
			target.delete();
		rst = src.renameTo(target);
		return rst;
	}

	/**
	 * Deletes plain files only: all of them when onlyFinished is false, otherwise every file
	 * except those ending in ".temp". Returns false only when the folder is not a directory.
	 */
	public static boolean clearDownloads(boolean onlyFinished) {
		boolean rst = false;
		File folder = new File(com.kingwin.tools.storage.FolderManager.getInstance().getFolderPath(
				"Download"));
		if (!folder.isDirectory())
			return rst;

		File[] files = folder.listFiles();
		for (File f : files) {
			if (!f.isFile())
				continue;

			if (!onlyFinished) {
				f.delete();
				continue;
			}

			if (f.getAbsolutePath().endsWith(".temp"))
				continue;
			else
				f.delete();
		}
	
		rst = true;
		return rst;
	}

	public static DownloadStats getDownloadStats() {
		DownloadStats rst = null;
		File folder = new File(com.kingwin.tools.storage.FolderManager.getInstance().getFolderPath(
				"Download"));
		if (!folder.isDirectory())
			return rst;

		File[] files = folder.listFiles();

		int countTotal = 0;
		int countFinished = 0;
		long bytesFinished = 0;
		long bytesTotal = 0;
		for (File f : files) {
			if (!f.isFile())
				continue;
			if (!f.getAbsolutePath().endsWith(".temp")) {
				countFinished++;
				bytesFinished += f.length();
			}
			countTotal++;
			bytesTotal += f.length();
		}

		rst = new DownloadStats(countFinished, countTotal, bytesFinished,
				bytesTotal);
		return rst;
	}

	/**
	 * For a non-network URL the name part becomes the text "null".
	 */
	public static String getDownloadPath(String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(com.kingwin.tools.storage.FolderManager.getInstance().getFolderPath("Download"));
		sb.append(File.separator);
		sb.append(getFileNameFromUrl(url));
		return sb.toString();
	}

	public static boolean isDownloaded(String url) {
		boolean rst = false;
		if (!URLUtil.isNetworkUrl(url))
			return rst;
		String filePath = getDownloadPath(url);
		File f = new File(filePath);
		rst = f.exists();
		return rst;
	}
}
