/*
 * Activity kinds for a timeline segment; their ordinals double as FootTimelineAdapter view types.
 */
package com.talsaro.sport.run.deamon;

public enum FootType {
	innerRun, outterRun, still, run, walk, unkown, sit, move, quiet, transport, checkAdd
}
