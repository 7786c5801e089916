/*
 * Gives EventHelper subscriber-style names: register adds and records a listener, and
 * unregisterAll removes every recorded one. The one-argument constructor has no owner, so send
 * dispatches with a null sender.
 */
package com.beltetec.framework.core.helper;

import com.beltetec.framework.core.event.MessageBus;

/**
 * Registers listeners on a MessageBus and removes them all at once.
 */
public class EventSubscriber extends EventHelper {
    public EventSubscriber(MessageBus bus) {
        super(bus, null);
    }

    public EventSubscriber(MessageBus bus, Object owner) {
        super(bus, owner);
    }

    public void register(String name, com.beltetec.framework.core.event.EventListener listener) {
        addListener(name, listener);
    }

    public void unregisterAll() {
        removeListeners();
    }
}
