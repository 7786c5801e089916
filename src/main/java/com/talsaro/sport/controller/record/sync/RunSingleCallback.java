/*
 * Handles the response that carries all run records after the first page. It merges them through
 * the owner and then starts the path-detail phase, with no further page check.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.run.outer.domain.RunInfoResult;

class RunSingleCallback implements YDNetWorkBase.YDNetCallBack{
	final RunRecordSync owner;
	
	RunSingleCallback(RunRecordSync owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	public void onNetFinished(NetResult res) {
		if (res.ok())
        {
            // A throw here is logged and the sync is finished as failed, so call is cleared.
            try {
                RunInfoResult runResponse = new RunInfoResult();
                runResponse.parseJson(res.data());
                owner.processRunInfos(runResponse);
                owner.requestRunPathData();
            } catch (Throwable e) {
                e.printStackTrace();
                owner.finish(new NetResult(-52));
            }

        }
        else
        {
        	// A failed list request ends the sync with that result.
        	owner.finish(res);
        }		
	}
}
