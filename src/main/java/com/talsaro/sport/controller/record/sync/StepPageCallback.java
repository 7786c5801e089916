/*
 * Handles the first page of step records. It stores the page and, when the server's count exceeds
 * pageSize, asks for the remaining records in one request answered by the final callback;
 * otherwise it ends the sync.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.run.step.StepDBHelper;

import org.json.JSONArray;

class StepPageCallback implements YDNetWorkBase.YDNetCallBack
{
    final StepRecordSync owner;

    StepPageCallback(StepRecordSync owner)
    {
        this.owner = owner;
    }


    @Override
    public void onNetFinished(NetResult res) {
        if(res.ok()){
            int totalCount = res.data().optInt("cnt");
            JSONArray data = res.data().optJSONArray("infos");
            StepDBHelper.getInstance(ShadowApp.context()).updateStepData(data,true);
            // Example: with a cnt of 45, the follow-up request asks for records 20 to 45.
            if(totalCount > StepRecordSync.pageSize){
                owner.call = owner.requestStepPage(StepRecordSync.pageSize,totalCount,owner.finishCallback);
            }else{
                owner.onSyncFinished(res);
            }

        }else{
            owner.onSyncFinished(res);
        }
    }
}
