/*
 * Carries only a name, which MessageBus uses to choose listeners; subclasses add their own payload
 * and may override reset to clear it once delivery is over.
 */
package com.beltetec.framework.core.event;

/**
 * An event on the game centre's MessageBus, keyed by name; listeners are registered per name.
 */
public class AppEvent {
    private String eventName;

    public AppEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the same field as getEventName; the bus itself only reads getEventName.
     */
    public String getName() {
        return eventName;
    }

    /**
     * Renaming an event before it is dispatched changes which listeners receive it.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Called by the bus once every listener has had the event; pooled events recycle themselves here.
     */
    protected void reset() {
    }
}
