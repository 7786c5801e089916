/*
 * Handles the response to the first page of run records. On success it hands the parsed page to
 * the owning sync, then either asks for every remaining record in one request or moves on to
 * fetching path details. On failure it ends the sync with the failed result.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.run.outer.domain.RunInfoResult;

class RunPageCallback implements YDNetWorkBase.YDNetCallBack{
	final RunRecordSync owner;
	
	RunPageCallback(RunRecordSync owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onNetFinished(NetResult res) {
		if (res.ok())
        {
            RunInfoResult runResponse = new RunInfoResult();
            runResponse.parseJson(res.data());
            owner.processRunInfos(runResponse);
            int total = runResponse.getTotal_cnt();
            // The first page held pageSize records. With a total of 250, the second request asks
            // for records 100 to 250 and is answered by nextPageCallback.
            if (total > RunRecordSync.pageSize)
            {
                owner.call = owner.requestRunInfo(RunRecordSync.pageSize, total, owner.kindId, owner.nextPageCallback);
            }
            else
            {
                //no more pages, fetch path data
            	owner. requestRunPathData();
            }
        }
        else
        {
        	owner.finish(res);
        }		
	}
}
