/*
 * After the run path report succeeds, the GPS detail upload follows; a failed path report ends the
 * RunPushImp push with that result.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class RunPathCallback implements YDNetWorkBase.YDNetCallBack
{
    final RunPushImp owner;
    RunPathCallback(RunPushImp owner)
    {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult netResult)
    {
        if(netResult.ok())
            owner.postGpsDetail();
        else
            owner.finish(netResult);
    }
}
