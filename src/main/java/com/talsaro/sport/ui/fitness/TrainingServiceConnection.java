/*
 * Connects ActivityStartFitnessTraining to the run service. On connect it marks the activity bound
 * and registers the activity's run callback on the binder. On disconnect it clears the flag and
 * passes null to unregister.
 */
package com.talsaro.sport.ui.fitness;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talsaro.yuebase.imodule.sport.IMainServiceBinder;

// 绑定服务的信息
class TrainingServiceConnection implements ServiceConnection {

    final ActivityStartFitnessTraining activity;
    IMainServiceBinder service;

    TrainingServiceConnection(final ActivityStartFitnessTraining activity) {

        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {

        activity.serviceBound = true;

        // The cast expects the service to return an IMainServiceBinder; any other binder throws
        // ClassCastException.
        service = (IMainServiceBinder) binder;
        service.setRunCallBack(activity.runCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        activity.serviceBound = false;
        service.setRunCallBack(null);
    }
}
