/*
 * Connects the tab activity to the automatic step counting service. On connect it stores the
 * service proxy, registers the activity's step listener and pushes the current count. On
 * disconnect it undoes this and clears the shared fields stepCounter, stepCountListener and
 * stepServiceBound.
 */
package com.talsaro.sport.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talsaro.sport.common.YDLog;
import com.talsaro.yue.aidl.IServiceAutoStepInterface.ServiceAutoStepStub;

class TabServiceConnection implements ServiceConnection {
    final TabSlimActivity activity;

    TabServiceConnection(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.stepCounter = ServiceAutoStepStub.asInterface(service);
        try {
            // The listener is registered before the count is read, so changes after the read reach
            // the listener.
            this.activity.stepCounter.registerListener(this.activity.stepCountListener);
            this.activity.updateStepCount(this.activity.stepCounter.getStepCount());
        } catch (Throwable t) {
            // If registering or reading fails, only the bound flag is cleared; stepCounter still
            // holds the proxy.
            this.activity.stepServiceBound = false;
            YDLog.e("TabSlimActivity", "onServiceConnected", t);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        try {
            this.activity.stepCounter.unregisterListener(this.activity.stepCountListener);
            // The listener is set to null only when unregistering succeeds. The two fields below
            // are cleared either way.
            this.activity.stepCountListener = null;
        } catch (Throwable t) {
            YDLog.e("TabSlimActivity", "onServiceDisconnected", t);
        }
        this.activity.stepServiceBound = false;
        this.activity.stepCounter = null;
    }
}
