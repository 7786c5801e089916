/*
 * Forwards the download manager's task callbacks to the game side. Each callback posts a
 * DownloadEvent through the owning module's UI helper and updates the shared notifier, keyed by
 * the task's URL. Start, complete and cancel also send a stats request through the owner. The
 * relay keeps no state besides the owner, so it relies on the owner's notifier being set, which
 * initManagers does before it installs the relay.
 */
package com.beltetec.ydq.game.module;

import com.beltetec.ydq.game.base.GameMessage;
import com.beltetec.ydq.game.download.model.DownloadRecord;
import com.beltetec.ydq.game.module.download.DownloadCallback;
import com.beltetec.ydq.game.module.download.DownloadEvent;
import com.beltetec.ydq.game.module.download.DownloadTask;
import com.beltetec.ydq.game.util.PackageUtils;

class DownloadEventRelay implements DownloadCallback {

	/**
	 * The module whose UI helper, notifier, stats sender and path lookup every callback goes
	 * through.
	 */
	final DownloadModule owner;

	DownloadEventRelay(DownloadModule owner) {
		this.owner = owner;

	}

	@Override
	public void onTaskStart(DownloadTask task) {
		final DownloadRecord req = task.getRequest();
		owner.getUiHelper().post(DownloadEvent.startEvent(task));
		owner.getUiHelper().post(
				GameMessage.createMessage("native_msg_download_start",
						req.url));
		owner.notifier.onTaskStarted(req.url);

		// The stats key is the record's notify label, or the URL when the label is empty; for
		// example, notify "" with url ".../a.apk" sends the URL itself.
		String key = req.notify.length() == 0 ? req.url : req.notify;
		owner.postStats("download_start", key);
	}

	@Override
	public void onTaskProgress(DownloadTask task, int loaded, int total) {
		owner.getUiHelper().post(DownloadEvent.progressEvent(task));
		final DownloadRecord req = task.getRequest();
		owner.notifier.onTaskProgress(req.url, loaded, total);
	}

	@Override
	public void onTaskError(DownloadTask task, Exception error) {
		owner.getUiHelper().post(DownloadEvent.errorEvent(task, error));
		final DownloadRecord req = task.getRequest();
		owner.notifier.onTaskRemoved(req.url);
	}

	@Override
	public void onTaskComplete(DownloadTask task) {
		final DownloadRecord req = task.getRequest();
		owner.getUiHelper().post(DownloadEvent.completeEvent(task));
		owner.getUiHelper().post(
				GameMessage.createMessage("native_msg_download_finish",
						req.url));
		// Drops the pooled progress events once a task finishes, so the next progressEvent call
		// allocates a new event.
		DownloadEvent.clearPool();
		// Only URLs that end exactly in ".apk" start the installer, which opens the file at the
		// final download path derived from the URL.
		if (req.url.endsWith(".apk")) {// 自动安装apk
			PackageUtils.installApk(owner.getGameContext().getContext(),
					owner.getDownloadPath(req.url));
		}
		owner.notifier.onTaskRemoved(req.url);

		String key = req.notify.length() == 0 ? req.url : req.notify;
		owner.postStats("download_complete", key);
	}

	@Override
	public void onTaskCancel(DownloadTask task) {
		final DownloadRecord req = task.getRequest();
		owner.getUiHelper().post(DownloadEvent.cancelEvent(task));
		owner.notifier.onTaskRemoved(req.url);

		String key = req.notify.length() == 0 ? req.url : req.notify;
		owner.postStats("download_cancel", key);
	}

}
