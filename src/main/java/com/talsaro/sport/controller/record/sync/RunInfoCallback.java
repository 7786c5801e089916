/*
 * Handles the reply to RunPushImp's run info report. On success it stores the returned runner id
 * on the run and in the local-remote table with the value 7, then sends the path data if the run
 * has expand data, or the GPS detail if it does not. On failure it ends the push with that result.
 */
package com.talsaro.sport.controller.record.sync;

import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class RunInfoCallback implements YDNetWorkBase.YDNetCallBack
{
    final RunPushImp owner;
    RunInfoCallback(RunPushImp owner)
    {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult netResult)
    {
        if(netResult.ok())
        {
            if(owner.run != null)
            {
                long runner_id = netResult.data().optLong("runner_id");
                owner.run.setRunner_id(runner_id);
                owner.runnerDb.updateLocalRemoteTable(owner.run.getLocal_id(), runner_id, 7, 0);

                if (TextUtils.isEmpty(owner.run.getExpand()))
                    owner.postGpsDetail();
                else
                    owner.postRunPath();
            }
        }
        else
            owner.finish(netResult);
    }
}
