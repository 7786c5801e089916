/*
 * Game module that owns the download subsystem from start to stop. onStart builds the notifier and
 * a DownloadManager2 wired to a DownloadEventRelay, and onStop destroys both, so every task method
 * needs onStart to have run first. Public methods pass task state to the manager and file
 * questions to DownloadFiles. postStats sends one-way requests for the relay's events.
 */
package com.beltetec.ydq.game.module;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.beltetec.session.SessionManager;
import com.beltetec.session.UserInfo;
import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.base.GameMessage;
import com.beltetec.ydq.game.base.GameModule;
import com.beltetec.ydq.game.download.model.DownloadRecord;
import com.beltetec.ydq.game.module.download.DownloadManager2;
import com.beltetec.ydq.game.module.download.DownloadNotifier;
import com.beltetec.ydq.game.module.download.DownloadRequest;
import com.beltetec.ydq.game.url.UrlBuilder;
import com.beltetec.ydq.game.util.DownloadFiles;
import com.beltetec.ydq.game.util.DownloadStats;
import com.beltetec.ydq.game.util.MediaUtils;
import com.talsaro.common.net.YDNetWorkBase;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DownloadModule extends GameModule {

	private DownloadManager2 downloadManager;
	/**
	 * Package-visible so the relay can update it; it is null before onStart and after onStop.
	 */
	DownloadNotifier notifier;
	/**
	 * Created on the first stats post and kept for the rest of the module's life.
	 */
	private RequestQueue statsQueue;

	public DownloadModule(GameContext context) {
		super(context);
	}

	/**
	 * Builds a notify URL from the current session user's plat id and open id plus the event key
	 * and argument. It queues a request with no response or error listener, so the reply is
	 * ignored. An encoding failure while building the URL only prints the stack trace and drops
	 * the event.
	 */
	final void postStats(String key, String arg) {
		if (statsQueue == null) {
			statsQueue = Volley.newRequestQueue(getGameContext().getContext());
		}
		final RequestQueue queue = statsQueue;
		final UserInfo userInfo = SessionManager.getInstance().getUserInfo();
		try {
			String url = YDNetWorkBase.serverUrl(UrlBuilder.buildNotifyUrl(userInfo.getPlatId(),
					userInfo.getPlatOpenid(), key, arg));
			StringRequest req = new StringRequest(url, null, null);
			queue.add(req);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void initManagers() {
		notifier = new DownloadNotifier(getGameContext());
		downloadManager = new DownloadManager2();
		// The relay is attached after the notifier exists because its callbacks use it.
		downloadManager.setListener(new DownloadEventRelay(this));
	}

	@Override
	protected void onStart() {
		initManagers();
	}

	public void deleteDownload(String url, String fileName) {
		downloadManager.removeTask(url, fileName);
	}

	public boolean addDownload(DownloadRequest req) {
		// Rejects the task before it reaches the manager and shows a toast when external storage
		// isn't mounted, returning false.
		if (!MediaUtils.isExternalStorageMounted()) {
			getUiHelper().post(
					GameMessage.createToastMessage("下载失败，请检查是否存在内存卡！"));
			return false;
		}
		// False here means the URL is already an active task; otherwise this is the downloader's
		// start result.
		return downloadManager.addTask(req);
	}

	public boolean cancelDownload(String url) {
		return downloadManager.cancelTask(url);
	}

	public boolean clearDownloads(boolean activeOnly) {
		return DownloadFiles.clearDownloads(activeOnly);
	}

	@Override
	protected void onStop() {
		downloadManager.destroy();
		downloadManager = null;
		notifier.release();
		notifier = null;
	}

	/**
	 * Clears the task records and the files on disk, passing the same activeOnly flag to both.
	 */
	public void clearCache(boolean activeOnly) {
		downloadManager.clearTasks(activeOnly);
		DownloadFiles.clearDownloads(activeOnly);
	}

	public String getDownloadPath(String url) {
		return DownloadFiles.getDownloadPath(url);
	}

	public boolean isFileDownloaded(String url) {
		return DownloadFiles.isDownloaded(url);
	}

	public DownloadStats getDownloadStats() {
		return DownloadFiles.getDownloadStats();
	}

	public boolean isDownloadActive(String url) {
		return downloadManager.isTaskExisting(url);
	}

	/**
	 * 返回从数据库读取的所有下载记录
	 */
	public List getDownloads() {
		return downloadManager.getTasks();
	}

	public List getActiveDownloads() {
		return downloadManager.getActiveTasks();
	}

	/**
	 * Returns {loaded, total} from the in-memory active record. It returns null when the URL has
	 * no active task, even if a stored record exists.
	 */
	public int[] getProgress(String url) {
		int[] rst = null;
		DownloadRecord task = downloadManager.findTask(url);
		if (task == null)
			return rst;
		rst = new int[2];
		rst[0] = task.loadedSize;
		rst[1] = task.totalSize;
		return rst;
	}

}
