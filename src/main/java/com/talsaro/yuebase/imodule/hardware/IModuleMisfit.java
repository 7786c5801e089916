/*
 * trySyncStep returns nothing, so its result is not reported to the caller.
 */
package com.talsaro.yuebase.imodule.hardware;

/**
 * Misfit device module: pulls the steps of a linked Misfit account.
 */
public abstract class IModuleMisfit {
    public abstract void trySyncStep();
}
