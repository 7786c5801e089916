/*
 * Reports fitness records one at a time to the report endpoint. pushOne stores the record as
 * current and posts its user id, fitness id, day index, runner id, cost time and distance.
 * onNetFinished writes status 2 to the record in the database when the request succeeded, then
 * passes the record and the result to the listener. Only one record is tracked at a time, so the
 * caller waits for onPushed before pushing the next.
 */
package com.talsaro.sport.controller.record.sync;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.fitness.db.FitnessDbHelper;
import com.talsaro.sport.fitness.db.FitnessRecord;

import okhttp3.Call;

public class FitnessPushImp implements CancelAble, YDNetWorkBase.YDNetCallBack
{
    private static final String reportUrl = "https://api.sport-service.example/fitness/report_fitness";
    private FitnessPushListener listener;
    private FitnessDbHelper dao;

    private Call call = null;
    private FitnessRecord current;

    public FitnessPushImp(FitnessPushListener listener)
    {
        this.listener = listener;
        this.dao = FitnessDbHelper.getInstance();
    }

    @Override
    public void onNetFinished(NetResult netResult)
    {
        boolean suss = netResult.ok();
        if(suss && current != null)
        {
            // DataUploader2 loads records with status 3, so a record rewritten with status 2 is
            // not loaded again.
            current.status = 2;
            dao.updateRecord(current.fitnessId, current.dayIndex, current);
            YDLog.e("FitnessPushImp", "onNetFinished id : "+current.fitnessId);
        }

        finish(netResult);
    }

    private void finish(NetResult netResult)
    {
        // With no live call, for example after cancel set it to null, the listener is not told and
        // only the current record is dropped.
        if(call == null)
        {
            current = null;
            return;
        }

        // current is cleared before the callback so the listener can push the next record from
        // inside onPushed.
        FitnessRecord pushed = current;
        current = null;
        listener.onPushed(pushed, netResult);
    }

    @Override
    public void cancel()
    {
        if(call != null)
        {
            call.cancel();
            call = null;
        }
    }

    public void pushOne(FitnessRecord item)
    {
        if(item != null)
        {
            current = item;
            postRecord();
            YDLog.e("FitnessPushImp", "pushOne id : "+current.fitnessId);
        }
    }

    protected void postRecord()
    {
        YDHttpParams httpParams = YDHttpParams.genValidParams();
        httpParams.put("user_id", AppInstance.uid());
        httpParams.put("fitness_id", current.fitnessId);
        httpParams.put("day_index", current.dayIndex);
        httpParams.put("runner_id", current.runnerId);
        httpParams.put("cost_time", current.costTime);
        httpParams.put("distance", current.distance);

        call = NetWork.netWork().asyncPostInternal(reportUrl, httpParams, this);
    }

    public interface FitnessPushListener
    {
        public abstract void onPushed(FitnessRecord record, NetResult result);
    }
}
