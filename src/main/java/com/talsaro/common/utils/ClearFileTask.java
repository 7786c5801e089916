/*
 * Deletes, on a background thread, every file under a directory tree whose last-modified time is
 * before a fixed cutoff; directories themselves are kept.
 */
package com.talsaro.common.utils;

import com.litesuits.android.async.AsyncTask;

import java.io.File;

public class ClearFileTask extends AsyncTask<Void, Void, Void> {

	private final File directory;
	private final long cutoffMillis;

	// Delete files older than a certain age
	public ClearFileTask(File directory, long olderThanMillis) {
		this.directory = directory;
		// The cutoff is fixed at construction. With olderThanMillis 86400000, files changed more
		// than a day before the task was created are deleted, even if it runs later.
		this.cutoffMillis = System.currentTimeMillis() - olderThanMillis;
	}

	@Override
	protected Void doInBackground(Void... unused) {
		deleteExpiredFiles(directory);
		return null;
	}

	private void deleteExpiredFiles(File directory) {
		// listFiles returns null for a missing or unreadable directory, which ends that branch
		// quietly.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteExpiredFiles(file);
				} else if (file.lastModified() < cutoffMillis) {
					file.delete();
				}
			}
		}
	}

	public void execute() {
		super.execute(new Void[0]);
	}

}
