/*
 * Handles the response for the remaining step records after the first page. It stores them and
 * then always ends the sync with the response.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.run.step.StepDBHelper;

import org.json.JSONArray;

class StepFinalCallback implements YDNetWorkBase.YDNetCallBack
{
    final StepRecordSync owner;

    StepFinalCallback(StepRecordSync owner)
    {
        this.owner = owner;
    }


    @Override
    public void onNetFinished(NetResult res) {
        if(res.ok()) {
            JSONArray array = res.data().optJSONArray("infos");
            // Passes false as the second argument, where the first-page callback passes true.
            StepDBHelper.getInstance(ShadowApp.context()).updateStepData(array, false);
        }
        owner.onSyncFinished(res);
    }
}
