/*
 * Check prepared before starting a run; requestSingleLoc answers later through its callback.
 */
package com.talsaro.yuebase.imodule.location;

/**
 * Location side of one map provider.
 */
public interface ILocMapControl {
    /**
     * Whether the provider is ready (its resources loaded) to start a run.
     */
    boolean prepared();

    void requestSingleLoc(SingleLocWithAddressCallback callback);
}
