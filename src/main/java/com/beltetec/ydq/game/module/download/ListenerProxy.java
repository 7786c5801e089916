/*
 * Forwards each callback to one optional listener and drops the callback when none is set. This
 * gives DownloadManager2 a fixed callback target, while the real listener can be set or replaced
 * later through setListener.
 */
package com.beltetec.ydq.game.module.download;

public class ListenerProxy implements DownloadCallback {

	private DownloadCallback listener;

	public void setListener(DownloadCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onTaskStart(DownloadTask task) {
		if (listener != null)
			listener.onTaskStart(task);
	}

	@Override
	public void onTaskProgress(DownloadTask task, int loaded, int total) {
		if (listener != null)
			listener.onTaskProgress(task, loaded, total);
	}

	@Override
	public void onTaskError(DownloadTask task, Exception error) {
		if (listener != null)
			listener.onTaskError(task, error);
	}

	@Override
	public void onTaskComplete(DownloadTask task) {
		if (listener != null)
			listener.onTaskComplete(task);
	}

	@Override
	public void onTaskCancel(DownloadTask task) {
		if (listener != null)
			listener.onTaskCancel(task);
	}

}
