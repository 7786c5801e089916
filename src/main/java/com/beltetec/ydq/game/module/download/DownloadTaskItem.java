/*
 * One notifier entry holding a task key and its latest byte counts.
 */
package com.beltetec.ydq.game.module.download;

class DownloadTaskItem {
	public String key = "";
	public int totalBytes = 0;
	public int downloadedBytes = 0;

	public DownloadTaskItem(String key) {
		this.key = key;
	}

	/**
	 * Also equal when o equals the key, which lets the notifier find an item by passing a plain
	 * string.
	 */
	@Override
	public boolean equals(Object o) {
		boolean rst = false;
		rst = super.equals(o);
		if (!rst) {
			rst = o.equals(key);
		}
		return rst;
	}
}
