/*
 * Event that reports the sync progress of one hardware type; both the type code and the action are
 * fixed when the event is built.
 */
package com.talsaro.yuebase.imodule.hardware;

import com.talsaro.yuebase.controller.event.Event;

public class EventHardwareDataSync extends Event{
    /**
     * Each value pairs a direction, push or pull, with a stage: start, success or fail.
     */
    public enum Action {
        kPushFail, kPullFail, kPushSuccess, kPullSuccess,
        kPushStart, kPullStart
    }

    public final Action action;
    public final int    hardwareType;

    public EventHardwareDataSync(int hardwareType, Action action){
        this.action = action;
        this.hardwareType = hardwareType;
    }
}
