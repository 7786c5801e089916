/*
 * Called synchronously by MessageBus, on the dispatching thread, once for each matching event.
 */
package com.beltetec.framework.core.event;

public interface EventListener {
    void onEvent(AppEvent event);
}
