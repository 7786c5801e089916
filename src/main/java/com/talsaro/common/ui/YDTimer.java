/*
 * Runs onFire once, or repeatedly until cancelled, after a delay. start posts a delayed message to
 * a private Handler. The Handler calls onFire and, for repeating timers, posts the next message
 * using nextInterval, which subclasses may override.
 */
package com.talsaro.common.ui;

import android.os.Handler;
import android.os.Message;

public abstract  class YDTimer  {

	private static final int kMsgTime = 27;

	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so onFire
	 * runs on the thread that created the timer.
	 */
	private class TimerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (cancel) return;
			if (msg.what == kMsgTime) {
				onFire();
				// cancel is checked again because onFire itself may call cancel(); otherwise a
				// timer stopped from inside onFire would be rescheduled.
				if (repeat && !cancel) handler.sendEmptyMessageDelayed(kMsgTime, nextInterval());
			}
			else 	
				super.handleMessage(msg);
		}
	}

	private long interval;
	private boolean cancel;
	private boolean repeat;
	private TimerHandler handler;

	public YDTimer(long miliskeundsInterval, boolean repeat) {
		interval = miliskeundsInterval;
		// The timer starts out cancelled, so isInTimer returns false until start is called.
		cancel = true;
		this.repeat = repeat;
		handler = new TimerHandler();
	}

	public void start() {
		cancel = false;
		// Removing any pending message first means calling start twice restarts the countdown
		// instead of queuing two fires.
		handler.removeMessages(kMsgTime);
		handler.sendEmptyMessageDelayed(kMsgTime, interval);
	}

	public boolean isInTimer() {
		return !cancel;
	}

	public void cancel() {
		cancel = true;
		handler.removeMessages(kMsgTime);
	}

	protected abstract void onFire();

	public void performFire() {
		onFire();
	}
	protected long nextInterval() {
		return interval;
	}
	protected void setInterval(long ms) {
		interval = ms;
	}
}
