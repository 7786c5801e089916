/*
 * Plain input for addTask: URL, name, extra data and label, copied into a new DownloadRecord.
 */
package com.beltetec.ydq.game.module.download;

public class DownloadRequest {
	public String url;
	public String name;
	public String extra;
	public String label;
}
