/*
 * A callback contract with two hooks: one is called when a run starts and one when it stops.
 */
package com.talsaro.sport.run.outer.listenner;

public abstract interface RunStateListener {
	public abstract void onRunStart();

	public abstract void onRunStop();
}
