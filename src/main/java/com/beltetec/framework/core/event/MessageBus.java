/*
 * Keeps a copy-on-write list of listeners for each event name and calls them in the order they
 * were added, on the thread that posts. After the last listener returns, the bus calls the event's
 * reset. post is dispatch with no sender.
 */
package com.beltetec.framework.core.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events by name to the listeners added for that name, on the caller's thread.
 */
public class MessageBus {
    /**
     * A concurrent map lets dispatch and removeListener look up lists without the lock; only the
     * creation of a list is locked.
     */
    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<String, List<EventListener>>();

    public void addListener(String name, EventListener listener) {
        if (name == null || listener == null) {
            return;
        }
        // The lock makes check-then-create atomic, so two threads adding the first listener for
        // one name cannot each put a list and lose one of the listeners.
        synchronized (listeners) {
            List<EventListener> list = listeners.get(name);
            if (list == null) {
                list = new CopyOnWriteArrayList<EventListener>();
                listeners.put(name, list);
            }
            // Adding a listener that is already present (by equals) does nothing, so each listener
            // is called at most once per dispatch.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removeListener(String name, EventListener listener) {
        // A list that has been emptied stays in the map under its name.
        List<EventListener> list = listeners.get(name);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(AppEvent event) {
        dispatch(null, event);
    }

    /**
     * sender is the object the event comes from; every listener of the event's name receives it.
     */
    public void dispatch(Object sender, AppEvent event) {
        if (event == null) {
            return;
        }
        List<EventListener> list = listeners.get(event.getEventName());
        if (list != null) {
            // The loop walks a snapshot of the copy-on-write list, so listeners added or removed
            // during delivery do not change this pass.
            for (EventListener listener : list) {
                listener.onEvent(event);
            }
        }
        // Runs even when no listener matched; if a listener throws, the exception propagates and
        // this line is not reached.
        event.reset();
    }

    public void clear() {
        listeners.clear();
    }
}
