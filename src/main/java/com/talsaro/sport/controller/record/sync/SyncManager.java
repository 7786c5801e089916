/*
 * Drives a chained pull of sync data, with each stage posting a SyncEvent on the EventBus. tryPull
 * starts the step pull task, whose result (type 2) starts the type 0 step record sync, whose
 * callback starts the type 3 fitness sync. tryPull runs only in the main process, with a connected
 * network, at least two minutes after the last successful step sync, and when neither task is
 * running.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

public class SyncManager implements CancelAble, StepRecordSync.StepSyncListener
{
	private RunRecordSync.RunSyncListener stepCallback = new StepSyncCallback(this);
	private RunRecordSync.RunSyncListener fitnessCallback = new FitnessPullCallback(this);

	private RunRecordSync syncRunner = new RunRecordSync();
	private StepRecordSync stepPullTask = new StepRecordSync(this);

	long lastPullTime = 0;

	@Override
	public void onResult(NetResult netResult)
	{
		EventBus.getDefault().post(new SyncEvent(2L, netResult));
		syncSteps();
		// Only a successful result also triggers that module's step sync, and any error it throws
		// is ignored.
		if (netResult.ok())
		{
			try
			{
				ModuleHub.moduleMisfit().trySyncStep();
			}
			catch (Throwable e)
			{

			}
		}
	}

	public void tryPull()
	{
		if (!ShadowApp.isMainProcess())
			return;

		if (!NetStatusObserver.lastStatus().connected)
			return;

		// Example: a step sync that succeeded 90 seconds ago blocks the pull, since 90000 ms is
		// under 120000 ms.
		if (System.currentTimeMillis() - lastPullTime < 2 * 60 * 1000)
			return;

		if (!stepPullTask.isRunning() && !syncRunner.isSyncing())
			pullSteps();
	}

	private void pullSteps()
	{
		stepPullTask.startStepSync();
	}

	private void syncSteps()
	{
		syncRunner.start(0L, stepCallback);
	}

	final void syncFitness()
	{
		syncRunner.start(3L, fitnessCallback);
	}

	@Override
	public void cancel()
	{
		stepPullTask.cancel();
		syncRunner.cancel();
	}

	public static class SyncEvent
	{
		public long type;
		public NetResult result;

		SyncEvent(long type, NetResult result)
		{
			this.type = type;
			this.result = result;
		}
	}
}
