/*
 * Keeps a single system notification that sums progress over running downloads. The relay calls
 * onTaskStarted, onTaskProgress and onTaskRemoved with the task URL as the key. Each call updates
 * a list of DownloadTaskItems and redraws the notification, which is cancelled once the list is
 * empty. Progress redraws happen at most once per second, while start and removal redraw at once.
 */
package com.beltetec.ydq.game.module.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.beltetec.ydq.game.base.BaseModule;
import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadNotifier extends BaseModule {
	private NotificationManager notificationManager;
	private NotificationCompat.Builder builder;
	private ArrayList tasks;
	private long lastUpdate = 0;
	private int totalBytes = 0;
	private int downloadedBytes = 0;
	private float percent = 0;

	public DownloadNotifier(GameContext context) {
		super(context);
		createNotification();
	}

	/**
	 * Matches through DownloadTaskItem.equals, which compares the item's key with the given
	 * string.
	 */
	private DownloadTaskItem findTask(String key) {
		Iterator it = tasks.iterator();
		while (it.hasNext()) {
			DownloadTaskItem item = (DownloadTaskItem) it.next();
			if (item.equals(key))
				return item;
		}
		return null;
	}

	private void createNotification() {
		tasks = new ArrayList();

		builder = new NotificationCompat.Builder(getContext());
		builder.setContentTitle("下载管理器").setSmallIcon(ResourceUtils.getDrawableResId("ic_launcher", getContext()));
		PendingIntent pi = PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pi);
		notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void updateNotification() {
		int size = tasks.size();
		if (size == 0) {
			cancelNotification();
		} else if (notificationManager != null) {
			computeProgress();
			builder.setContentText(String.format("一共%d个文件，总进度%s%%", size, String.valueOf(percent)));
			builder.setProgress(totalBytes, downloadedBytes, false);
			// notify and cancel use the same fixed id, so at most one download notification is
			// shown.
			notificationManager.notify(1001, builder.build());
		}
	}

	/**
	 * Duplicate keys are ignored, so each URL has at most one item.
	 */
	private void addTask(String key) {
		DownloadTaskItem item = findTask(key);
		if (item != null)
			return;
		item = new DownloadTaskItem(key);
		tasks.add(item);
	}

	private void cancelNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(1001);
		}
	}

	private void removeTask(String key) {
		DownloadTaskItem item = findTask(key);
		if (item == null)
			return;
		tasks.remove(item);
	}

	private void computeProgress() {
		downloadedBytes = 0;
		totalBytes = 0;
		Iterator it = tasks.iterator();
		while (it.hasNext()) {
			DownloadTaskItem item = (DownloadTaskItem) it.next();
			downloadedBytes += item.downloadedBytes;
			totalBytes += item.totalBytes;
		}
		// Gives a percent with two decimals, truncated: for example, 1234 of 5000 bytes gives
		// 0.2468 * 10000 = 2468, which becomes 24.68.
		percent = ((int) (((float) downloadedBytes) / totalBytes * 10000)) / 100f;
	}

	public void onTaskStarted(String key) {
		addTask(key);
		updateNotification();
	}

	/**
	 * Unknown keys are ignored. Byte counts are stored on every call, but the notification is
	 * redrawn only when at least 1000 ms have passed since the last redraw, so the newest values
	 * appear at the next allowed redraw.
	 */
	public void onTaskProgress(String key, int loaded, int total) {
		DownloadTaskItem item = findTask(key);
		if (item == null)
			return;
		item.downloadedBytes = loaded;
		item.totalBytes = total;
		long now = System.currentTimeMillis();
		if (now - lastUpdate < 1000)
			return;
		lastUpdate = now;
		updateNotification();
	}

	public void onTaskRemoved(String key) {
		removeTask(key);
		updateNotification();
	}
}
