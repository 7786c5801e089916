/*
 * Receives DownloadManager3's callbacks for DownloadManager2 and saves the record before
 * forwarding each callback to the manager's listener proxy. On error, complete and cancel it also
 * removes the record from the active list first, so listeners already see the task as inactive.
 */
package com.beltetec.ydq.game.module.download;

import com.beltetec.ydq.game.download.model.DownloadRecord;
import com.beltetec.ydq.game.util.DownloadFiles;

class TaskEventHandler implements DownloadCallback {

	final DownloadManager2 manager;

	TaskEventHandler(DownloadManager2 downloadManager) {
		manager = downloadManager;
	}

	@Override
	public void onTaskStart(DownloadTask task) {
		manager.taskStore.update2(task.getRequest());
		manager.listenerProxy.onTaskStart(task);
	}

	@Override
	public void onTaskProgress(DownloadTask task, int loaded, int total) {
		manager.listenerProxy.onTaskProgress(task, loaded, total);
	}

	@Override
	public void onTaskError(DownloadTask task, Exception error) {
		manager.activeTasks.remove(task.getRequest());
		manager.taskStore.update2(task.getRequest());
		manager.listenerProxy.onTaskError(task, error);
	}

	@Override
	public void onTaskComplete(DownloadTask task) {
		final DownloadRecord req = task.getRequest();
		// The temp file is renamed to the path derived from the URL; if the rename fails, for
		// example because the source is missing, the record keeps its temp path.
		String newPath = DownloadFiles.getDownloadPath(req.url);
		boolean rst = DownloadFiles.renameFile(req.path, newPath);
		if (rst)
			req.path = newPath;

		manager.activeTasks.remove(task.getRequest());
		manager.taskStore.update2(task.getRequest());
		manager.listenerProxy.onTaskComplete(task);
	}

	@Override
	public void onTaskCancel(DownloadTask task) {
		manager.activeTasks.remove(task.getRequest());
		manager.taskStore.update2(task.getRequest());
		manager.listenerProxy.onTaskCancel(task);
	}

	
}
