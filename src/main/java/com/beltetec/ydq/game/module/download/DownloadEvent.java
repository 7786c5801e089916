/*
 * App event that carries a download task and, for errors, its exception. Only progress events are
 * reused: reset clears the fields and puts the event into a static pool, and progressEvent takes
 * one from that pool before allocating. Start, error, complete and cancel events are always newly
 * created. clearPool empties and drops the pool, so the next recycle creates a new one.
 */
package com.beltetec.ydq.game.module.download;

import com.beltetec.framework.core.event.AppEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadEvent extends AppEvent {

	/**
	 * Created on first use by recycle with double-checked locking; obtain and clearPool read it
	 * without the lock, and a null pool just means there is nothing to reuse.
	 */
	private static Queue eventPool = null;

	private DownloadTask task = null;
	private Exception error = null;

	private DownloadEvent(String name) {
		super(name);
	}

	public static DownloadEvent startEvent(DownloadTask task) {
		final DownloadEvent evt = new DownloadEvent("downloadStart");
		evt.task = task;
		return evt;
	}

	public static DownloadEvent errorEvent(DownloadTask task, Exception error) {
		final DownloadEvent evt = new DownloadEvent("downloadError");
		evt.task = task;
		evt.error = error;
		return evt;
	}

	private static final void recycle(DownloadEvent evt) {
		Queue pool = eventPool;
		if (pool == null) {
			synchronized (DownloadEvent.class) {
				if (eventPool == null) {
					eventPool = new ConcurrentLinkedQueue();
				}
				pool = eventPool;
			}
		}
		pool.add(evt);
	}

	public static DownloadEvent progressEvent(DownloadTask task) {
		DownloadEvent evt = obtain("downloadProgress");
		if (evt == null) {
			evt = new DownloadEvent("downloadProgress");
		}
		evt.task = task;
		return evt;
	}

	private final static DownloadEvent obtain(String name) {
		final Queue pool = eventPool;
		if (pool == null)
			return null;
		DownloadEvent evt = (DownloadEvent) pool.poll();
		if (evt == null)
			return null;
		// A reused event keeps its old name until it is renamed here.
		evt.setEventName(name);
		return evt;
	}

	public static DownloadEvent completeEvent(DownloadTask task) {
		final DownloadEvent evt = new DownloadEvent("downloadComplete");
		evt.task = task;
		return evt;
	}

	public static DownloadEvent cancelEvent(DownloadTask task) {
		final DownloadEvent evt = new DownloadEvent("downloadCancel");
		evt.task = task;
		return evt;
	}

	public final static void clearPool() {
		final Queue pool = eventPool;
		if (pool != null) {
			pool.clear();
			eventPool = null;
		}
	}

	@Override
	protected void reset() {
		task = null;
		error = null;
		// Every reset event goes into the pool, including start or complete events, and
		// progressEvent will later hand it out renamed to "downloadProgress".
		recycle(this);
	}

	public DownloadTask getTask() {
		return task;
	}

	public Exception getError() {
		return error;
	}

}
