/*
 * Extends Binder so a screen bound in the same process can cast the binder it gets and call
 * setRunCallBack directly.
 */
package com.talsaro.yuebase.imodule.sport;

import android.os.Binder;

import com.talsaro.sport.run.outer.IRunCallback;

/**
 * The in-process binder of the main sport service; a bound screen passes the callback that
 * receives the run's progress (null to stop receiving it).
 */
public abstract class IMainServiceBinder extends Binder {

    public abstract void setRunCallBack(IRunCallback callback);
}
