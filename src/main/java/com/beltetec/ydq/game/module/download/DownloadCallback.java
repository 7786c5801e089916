/*
 * Lifecycle callbacks for a download task, passed along a chain of implementations from the
 * downloader's handler to the proxy to the relay.
 */
package com.beltetec.ydq.game.module.download;

public interface DownloadCallback {

	void onTaskStart(DownloadTask task);

	void onTaskProgress(DownloadTask task, int loaded, int total);

	void onTaskError(DownloadTask task, Exception error);

	void onTaskComplete(DownloadTask task);

	void onTaskCancel(DownloadTask task);

}
