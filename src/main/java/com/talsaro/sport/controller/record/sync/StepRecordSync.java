/*
 * Pulls the user's step records from the server in at most two requests. The first page goes to
 * StepPageCallback and any remainder to StepFinalCallback, and both end by calling onSyncFinished.
 * The call field marks a sync in progress. After a successful sync, the step service is told to
 * reload when today's counted steps exceed the displayed count.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.imodule.ModuleHub;

import okhttp3.Call;

public class StepRecordSync implements CancelAble {
    /**
     * Size of the first step request and the begin count of the follow-up request.
     */
    static final int pageSize = 20;
    Call call;
    private YDNetWorkBase.YDNetCallBack firstPageCallback = new StepPageCallback(this);
    YDNetWorkBase.YDNetCallBack finishCallback = new StepFinalCallback(this);
    public interface StepSyncListener{
        void onResult(NetResult res);
    }
    StepSyncListener listener;


    @Override
    public void cancel() {
        if(call != null) {
            call.cancel();
            call = null;
        }
    }

    public boolean isRunning(){
        return call != null;
    }

    public StepRecordSync(StepSyncListener listener)
    {
        this.listener = listener;
    }

    /**
     * The listener is notified before call is cleared, so isRunning is still true inside onResult.
     * A failure from the step service reload is only printed.
     */
    final void onSyncFinished(NetResult res){
        if(listener != null)
        {
            listener.onResult(res);
        }
        if(res.ok()){
            int stepCount = TodayAchievement.getTodayUserStep(true);
            int displayCount = TodayAchievement.getTodayDisplayUserStepCount();
            if(stepCount > displayCount)
            {
                try {
                    ModuleHub.moduleSport().iStepService().reloadStepCount(ShadowApp.context());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            YDLog.e("StepPull" , "stepCount : "+stepCount +" , displayCount : "+displayCount);
        }
        call = null;
    }

    public void startStepSync()
    {
        if(call == null) {
            call = requestStepPage(0, pageSize, firstPageCallback);
        }
    }


    /**
     * Returns null when building or sending the request throws; the caller stores that null in
     * call, so isRunning reports false.
     */
    final Call requestStepPage(int beginCnt , int endCnt , YDNetWorkBase.YDNetCallBack callBack) {
        Call call = null;
        try {
            YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                    "begin_cnt", beginCnt, "end_cnt", endCnt);
            String url = Configs.getApiBaseUrl() + "get_user_group_run_step";
            call = NetWork.netWork().asyncPostInternal(url, params, callBack);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return call;
    }

}
