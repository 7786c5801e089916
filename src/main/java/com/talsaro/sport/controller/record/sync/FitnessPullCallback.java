/*
 * Handles the result of the type 3 (fitness) record sync. It posts a type 3 SyncEvent on the
 * default EventBus and, only on success, asks the fitness video module to pull its data, printing
 * any error that call throws.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

class FitnessPullCallback implements RunRecordSync.RunSyncListener
{
    final SyncManager manager;
    FitnessPullCallback(SyncManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onResult(NetResult netResult)
    {
        EventBus.getDefault().post(new SyncManager.SyncEvent(3L, netResult));
        if (netResult.ok())
        {
            try
            {
                ModuleHub.moduleFitnessVideo().tryPullData();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }
}
