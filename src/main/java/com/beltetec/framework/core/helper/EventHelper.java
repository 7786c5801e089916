/*
 * Wraps a MessageBus for one owner and records every name/listener pair it adds. removeListeners
 * can then undo exactly those registrations, and release also drops the bus, so every later call
 * does nothing. send dispatches with the owner as sender; post dispatches with no sender.
 */
package com.beltetec.framework.core.helper;

import com.beltetec.framework.core.event.AppEvent;
import com.beltetec.framework.core.event.EventListener;
import com.beltetec.framework.core.event.MessageBus;

import java.util.ArrayList;
import java.util.List;

/**
 * An owner's view of a MessageBus: remembers the listeners it added so they can be removed together.
 */
public class EventHelper {
    private MessageBus bus;
    private final Object owner;
    /**
     * Each entry is {name, listener} and is cast back in removeListeners; a listener added twice
     * is recorded twice, and removing it a second time has no effect.
     */
    private final List<Object[]> added = new ArrayList<Object[]>();

    public EventHelper(MessageBus bus, Object owner) {
        this.bus = bus;
        this.owner = owner;
    }

    public void addListener(String name, EventListener listener) {
        // After release the bus is null, so additions are neither registered nor recorded.
        if (bus == null) {
            return;
        }
        bus.addListener(name, listener);
        synchronized (added) {
            added.add(new Object[] { name, listener });
        }
    }

    public void registerHandler(String name, EventListener handler) {
        addListener(name, handler);
    }

    public void post(AppEvent event) {
        if (bus != null) {
            bus.post(event);
        }
    }

    public void send(AppEvent event) {
        if (bus != null) {
            bus.dispatch(owner, event);
        }
    }

    public void removeListeners() {
        synchronized (added) {
            // The record is cleared even when there is no bus to remove from.
            if (bus != null) {
                for (Object[] entry : added) {
                    bus.removeListener((String) entry[0], (EventListener) entry[1]);
                }
            }
            added.clear();
        }
    }

    /**
     * Removal happens first, while the bus is still set; setting it to null first would leave the
     * listeners registered.
     */
    public void release() {
        removeListeners();
        bus = null;
    }
}
