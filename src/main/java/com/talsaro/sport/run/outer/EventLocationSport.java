/*
 * Carries a sport-session event to its handlers: an Action value plus the RunObject it applies to.
 * It also has an optional source string.
 */
package com.talsaro.sport.run.outer;

import com.talsaro.sport.run.outer.domain.RunObject;

public class EventLocationSport {
	public enum Action{
		kStart,
		kPause,
		kRestart,
		kFinish,
		kRecover,
		kDiscard,
		kActivityPause;
	}
	
	public Action action;
	public RunObject runObject;
	public String source;
	public EventLocationSport(Action action, RunObject runObject) {
		super();
		this.action = action;
		this.runObject = runObject;
	}
	@Override
	public String toString() {
		// Reads runObject's kind id, so the string needs a non-null runObject.
		return "EventLocationSport :" + action + ", type:" + runObject.getKind_id();
	}
}
