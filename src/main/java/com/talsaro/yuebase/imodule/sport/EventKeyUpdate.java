/*
 * An immutable event: keyCount is final, and the no-argument constructor sets the unknown value
 * -1.
 */
package com.talsaro.yuebase.imodule.sport;

/**
 * EventBus event: the user's treasure key count changed. keyCount -1 means the count is not known
 * and has to be asked from the server.
 */
public class EventKeyUpdate {

    public final int keyCount;

    public EventKeyUpdate() {
        this(-1);
    }

    public EventKeyUpdate(int keyCount) {
        this.keyCount = keyCount;
    }
}
