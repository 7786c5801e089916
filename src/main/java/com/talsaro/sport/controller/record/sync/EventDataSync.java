/*
 * Immutable EventBus message holding one Action that marks the start, success or failure of a
 * record or step push.
 */
package com.talsaro.sport.controller.record.sync;

public class EventDataSync {
    public enum Action{
        kPushRecordSuccess,
        kPushStepSuccess,
        kPushRecordFail,
        kPushStepFail,
        kPushRecordStart,
        kPushStepStart
    }

    public final Action action;

    public EventDataSync (Action action) {
        this.action = action;
    }


}
