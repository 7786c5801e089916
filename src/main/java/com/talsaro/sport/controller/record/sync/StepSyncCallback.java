/*
 * Handles the type 0 (step) record sync result. It posts a type 0 SyncEvent, records the pull time
 * on success so SyncManager can throttle pulls, and always continues with the fitness sync.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.net.NetResult;

import de.greenrobot.event.EventBus;

class StepSyncCallback implements RunRecordSync.RunSyncListener
{
    final SyncManager manager;
    StepSyncCallback(SyncManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onResult(NetResult netResult)
    {
        EventBus.getDefault().post(new SyncManager.SyncEvent(0L,netResult));
        if(netResult.ok())
            manager.lastPullTime = System.currentTimeMillis();

        manager.syncFitness();
    }
}
