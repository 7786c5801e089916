package com.talsaro.yuebase.imodule.sport;

/**
 * EventBus event: the address (location) shown to the user should be refreshed.
 */
public class EventUpdateAddress {
}
