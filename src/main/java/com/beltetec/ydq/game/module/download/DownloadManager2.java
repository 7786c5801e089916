/*
 * Tracks download tasks in two places: an in-memory synchronized list of active DownloadRecords
 * and a database store of all records. addTask records the URL and hands it to DownloadManager3.
 * That downloader's callbacks go to a TaskEventHandler, which updates both places and then
 * forwards each callback to the listener set through the ListenerProxy. After destroy the fields
 * are null, so no other method can be called.
 */
package com.beltetec.ydq.game.module.download;

import com.beltetec.ydq.game.download.model.DownloadRecord;
import com.beltetec.ydq.game.util.DownloadFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DownloadManager2 {

	com.beltetec.ydq.game.download.DownloadDao taskStore;
	/**
	 * The active records, matched by URL; the handler removes an entry when its task ends.
	 */
	List activeTasks;
	ListenerProxy listenerProxy;
	private DownloadManager3 downloader;

	public DownloadManager2() {
		init();
	}

	private void init() {
		taskStore = new com.beltetec.ydq.game.download.DownloadDao(
				com.beltetec.ydq.game.download.DownloadDbHelper.getInstance());
		activeTasks = Collections.synchronizedList(new ArrayList());
		listenerProxy = new ListenerProxy();
		downloader = new DownloadManager3();
		downloader.setListener(new TaskEventHandler(this));
	}

	/**
	 * Writes each active record back to the store without removing it from the list.
	 */
	private void removeAllTasks() {
		for (Object obj : activeTasks) {
			DownloadRecord req = (DownloadRecord) obj;
			taskStore.update2(req);
		}
	}

	public List getTasks() {
		return taskStore.queryAll();
	}

	public void setListener(DownloadCallback listener) {
		listenerProxy.setListener(listener);
	}

	public void removeTask(String url, String fileName) {
		// An active task is cancelled and removed from the list; otherwise the stored record is
		// looked up. In both cases the record's file and its database row are deleted, and an
		// unknown URL does nothing.
		DownloadRecord task = findTask(url);
		if (task == null) {
			task = taskStore.findByUrl(url);
		} else {
			cancelTask(task.url);
			activeTasks.remove(task);
		}
		if (task != null) {
			File file = new File(task.path);
			if (file.exists()) {
				file.delete();
			}
			taskStore.deleteByUrl(url);
		}
	}

	/**
	 * 清空下载任务及数据库记录
	 * 
	 * @param activeOnly
	 *            true:只清除已完成的(未下载或下载中的不清除)false:将取消下载中的任务并清除所有数据库记录
	 */
	public void clearTasks(boolean activeOnly) {
		if (activeOnly) {
			taskStore.deleteFinished();
			return;
		}
		// Every active task is cancelled before the list and the whole store are cleared.
		Iterator it = activeTasks.iterator();
		while (it.hasNext()) {
			DownloadRecord req = (DownloadRecord) it.next();
			cancelTask(req.url);
		}
		activeTasks.clear();
		taskStore.deleteAll();
	}

	public boolean addTask(DownloadRequest req) {
		// Returns false for a URL that is already in the active list.
		if (findTask(req.url) != null) {
			// 已在下载队列中
			return false;
		}
		// A stored record from an earlier run is reused with its existing path and fields, which
		// are not updated from the request. Only new URLs get a fresh temp path and a database
		// row.
		DownloadRecord task = taskStore.findByUrl(req.url);
		if (task == null) {
			task = new DownloadRecord();
			task.url = req.url;
			task.title = req.name;
			task.notify = req.label;
			task.prams = req.extra;
			task.path = DownloadFiles.createTempPath();
			taskStore.insert2(task);
		}

		activeTasks.add(task);
		return downloader.startTask(task);
	}

	public boolean cancelTask(String url) {
		return downloader.cancelTask(url);
	}

	public List getActiveTasks() {
		List rst = new ArrayList();
		rst.addAll(activeTasks);
		return rst;
	}

	/**
	 * True for an active task, or for a stored record that is not marked finished.
	 */
	public boolean isTaskExisting(String url) {
		boolean rst = false;
		if (findTask(url) != null) {
			rst = true;
		} else {
			DownloadRecord entity = taskStore.findByUrl(url);
			if (entity != null && !entity.finished)
				rst = true;
		}
		return rst;
	}

	public DownloadRecord findTask(String url) {
		// Linear search by exact URL; returns the first match or null.
		Iterator it = activeTasks.iterator();
		while (it.hasNext()) {
			DownloadRecord task = (DownloadRecord) it.next();
			if (task.url.equals(url))
				return task;
		}
		return null;
	}

	public void destroy() {
		removeAllTasks();
		downloader.setListener(null);
		downloader = null;
		activeTasks.clear();
		activeTasks = null;
		taskStore.close();
		taskStore = null;
	}

}
