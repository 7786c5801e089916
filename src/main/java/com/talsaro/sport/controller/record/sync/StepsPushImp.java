/*
 * Uploads the step packets waiting in the local step database, in batches. tryPush loads the
 * waiting packets on a background task, sorts them and keeps their count. tryPushOne then reports
 * progress, merges the head of the queue into at most kPushGroupMaxCount groups, and posts them as
 * one JSON array. Each reply marks the accepted groups as pushed and triggers the next batch. When
 * the queue runs dry it broadcasts the finished action, signs success in the database, tells the
 * listener and posts an EventDataSync event.
 */
package com.talsaro.sport.controller.record.sync;

import android.content.Intent;
import android.text.TextUtils;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.run.deamon.DeamonFootObject;
import com.talsaro.sport.run.deamon.db.DeamonFootDBHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepsPushImp implements CancelAble, YDNetWorkBase.YDNetCallBack
{

    private static final String kTag = "step_push";
	public static final String kActionStepSyncFinished = "step_sync_finished";
	private static final String kKeyPushCount = "step_push_batch_count";

	private int uid;
	private String mStrError;
	private boolean mbCancel = false;
	/**
	 * Static, so the value is shared by every instance. The constructor reads it from preferences
	 * with a floor of 10.
	 */
	private static int kPushGroupMaxCount = 10;//一次发送包数,根据接口返回控制
	private static final long kMergeStepTimeSec = 15; //超过15秒不合并
	private static final int kMergeStepMax = 2000; //超过2000步不合并
	private static final String kPushUrl = "https://report.sport-service.example/sport/report_runner_info_step_batch";
	private Call call;
	/**
	 * Null before loading and after finishing, which makes onNetFinished ignore late replies.
	 */
	private LinkedList<DeamonFootObject> deamonFootObjects; //原始数据
	/**
	 * Groups of the batch in flight; a group's list position is the index sent to the server and
	 * echoed back in its reply.
	 */
	private ArrayList<LinkedList<DeamonFootObject>> pushingFoots = new ArrayList<>();
	/**
	 * One params object is reused for every request, so each batch overwrites the same keys.
	 */
	private YDHttpParams params = YDHttpParams.genValidParams();

	private boolean isInPush = false;
	private int total;
	private PushListener listener;

	public static String getkPushUrl()
	{
		if (AppInstance.isInternational())
			return "https://report-intl.sport-service.example/sport/report_runner_info_step_batch";
		return kPushUrl;
	}

	public StepsPushImp(PushListener listener)
	{
        // A stored size below 10 is raised to 10; for example, a stored 5 gives 10.
        kPushGroupMaxCount = ShadowApp.preferences().getInt(kKeyPushCount,10);
        if(kPushGroupMaxCount < 10)
            kPushGroupMaxCount = 10;

		this.listener = listener;
	}

	@Override
	public void onNetFinished(final NetResult result)
	{
	    if(null == deamonFootObjects)
            return;
		if (result.ok())
		{
            if(result.data() != null)
            {
                progressSuccRes(result);
                int recommend = result.data().optInt("next_cnt");
                // A recommendation is taken only when strictly between 10 and 100 and different
                // from the current size. For example, next_cnt 50 becomes the new batch size and
                // is saved, while 10, 100 or a missing value (read as 0) is ignored.
                if(recommend != kPushGroupMaxCount && recommend < 100 && recommend > 10)
                {
                    kPushGroupMaxCount = recommend;
                    ShadowApp.preferences().edit().putInt(kKeyPushCount,kPushGroupMaxCount).apply();
                }
            }
		}
		else
		{
			// A failure only keeps the message and the next batch is still tried; the failed
			// batch's packets have already left the queue and stay unmarked in the database.
			if (!result.ok())
				mStrError = result.msg();
		}

		tryPushOne();
	}

	private void progressSuccRes(NetResult result)
    {
        if(null == result || null == result.data())
        {
            YDLog.e(kTag, "progressSuccRes result error :");
            return;
        }
        JSONArray groupRes = result.data().optJSONArray("steps_array_resp");
        if(null != groupRes && groupRes.length() != 0)
        {
            final int length = groupRes.length();
            for(int i=0;i!=length;++i)
            {
                try
                {
                    JSONObject res = groupRes.optJSONObject(i);
                    // A missing code reads as 0, which counts as success. Only successful groups
                    // are marked pushed, with the runner id taken from the reply.
                    int code = res.optInt("code",0);
                    int index = res.optInt("index");
                    if(code == 0)
                    {
                        // A bad index throws, and the error is caught and logged for that entry
                        // alone, so the remaining groups are still handled.
                        LinkedList<DeamonFootObject> footObjects = pushingFoots.get(index);
                        DeamonFootDBHelper.getInstance().updateDeamonsPushed(footObjects,result.data().optLong("runner_id"));
                    }
                }catch (Throwable t)
                {
                    YDLog.logException(t);
                    YDLog.e(kTag, "progressSuccRes error :",t);
                }

            }
        }else
        {
            YDLog.e(kTag, "progressSuccRes groupRes error :");
        }
    }


	@Override
	public void cancel()
	{
		// mbCancel stops tryPushOne from sending further batches even if a reply still arrives.
		mbCancel = true;
		if (call != null)
		{
			call.cancel();
			call = null;
		}

		this.isInPush = false;
        YDLog.e(kTag, "cancel");
	}

	public boolean inPush()
	{
		return isInPush;
	}

    /**
     * Builds one batch. Each group starts from the earliest remaining packet and keeps absorbing
     * the next one while the group has at most 2000 steps, the gap from its end to the next start
     * is at most 15 seconds, and the next packet lies within the same day. Example: packets
     * 100–160 s with 1500 steps and 170–200 s with 600 steps merge (gap 10), giving 2100 steps, so
     * no further packet joins.
     */
    private void mergeDatas()
    {
        pushingFoots.clear();
        while(!deamonFootObjects.isEmpty() && pushingFoots.size() < kPushGroupMaxCount)
        {
            DeamonFootObject current = deamonFootObjects.pollFirst();
            LinkedList<DeamonFootObject> pushItems = new LinkedList<>();
            pushItems.add(current);
            pushingFoots.add(pushItems);

            // Packet times are in seconds while dayBeginningOf works in milliseconds, hence the
            // two conversions.
            long today = TimeUtil.dayBeginningOf(current.getEndTime()*1000) / 1000; //当前包所在天的零点时间戳

            long endTime = current.getEndTime();  //最后一个包的终止时间
            long steps = current.getMeasure();
            // The limit is checked before each addition, so a finished group can exceed 2000
            // steps.
            while(steps <= kMergeStepMax)
            {
                DeamonFootObject peek = deamonFootObjects.peekFirst();
                if(null == peek)
                    break;

                long diff = peek.getStartTime() - endTime;
                if(diff > kMergeStepTimeSec)
                    break;
                // A packet ending at or after the next midnight, or starting before this day's
                // midnight, starts a new group.
                if(peek.getEndTime() >= today + 24*60*60) //先根据日期切割，只合并同一天内的包
                    break;
                if(today > peek.getStartTime())
                    break;
                endTime = peek.getEndTime();
                steps += peek.getMeasure();
                deamonFootObjects.pollFirst();
                pushItems.add(peek);
            }
        }
    }

	private void onPushStepFinished()
	{
		this.deamonFootObjects = null;
		this.isInPush = false;
		DeamonFootDBHelper.getInstance().signStepPushSuccess();

		listener.onPushFinished(NetResult.sussRes());

		if (!TextUtils.isEmpty(mStrError))
			mStrError = null;
		call = null;
		// The listener always gets a success result; the event reports success when any packets
		// were loaded and failure when total is 0.
		notifPushFail(total>0 ? true : false);

	}
	private void tryPushOne()
	{
		if (mbCancel)
		{
            YDLog.e(kTag, "tryPushOne cancel");
			return;
		}

		// Progress counts packets already taken off the queue; for example, total 30 with 12 left
		// reports 18 of 30.
		listener.onProgress(total - deamonFootObjects.size(), total);

        mergeDatas();
		if (pushingFoots.isEmpty())
		{
			Intent stepSync = new Intent(kActionStepSyncFinished);
			ShadowApp.context().sendBroadcast(stepSync);
			onPushStepFinished();
		}
		else
		{
            doPushOne();
		}
	}

	private void doPushOne()
    {
        params.put("user_id", uid);
        params.put("kind_id", 2);
        params.put("subtype", 0);

        JSONArray groupSteps = new JSONArray();
        // index lets the server's per-group codes be mapped back to positions in pushingFoots.
        int index=0;
        for(LinkedList<DeamonFootObject> footObjectLinkedList : pushingFoots)
        {
            JSONObject oneTimeJson = new JSONObject();
            long minTime=Long.MAX_VALUE,maxTime=-1;
            int sum = 0;
            for(DeamonFootObject deamonFoot : footObjectLinkedList)
            {
                sum+=deamonFoot.getMeasure();
                if(minTime > deamonFoot.getStartTime())
                    minTime = deamonFoot.getStartTime();
                if(maxTime < deamonFoot.getEndTime())
                    maxTime = deamonFoot.getEndTime();
            }

            // A group is clipped to the day of its last end time: a start before that midnight
            // moves to midnight, so cost_time runs from midnight to the end.
            long dayStartTime = TimeUtil.dayBeginningOf(maxTime*1000) / 1000 ;
            if(minTime < dayStartTime)
                minTime = dayStartTime;

            try
            {
                oneTimeJson.put("cost_time", maxTime - minTime);
                oneTimeJson.put("run_ts", minTime);
                oneTimeJson.put("step", sum);
                oneTimeJson.put("index",index);
            } catch (Throwable e)
            {
                e.printStackTrace();
                YDLog.e(kTag, " doPushOne error : ",e);
            }
            index++;
            groupSteps.put(oneTimeJson);
        }
        params.put("steps_array_json", groupSteps.toString());
        YDLog.e(kTag, "do one push steps_array_json : "+ groupSteps.toString());

        call = NetWork.netWork().asyncPostInternal(getkPushUrl(), params, this);
        // When no call is created, only a fail event is posted and no further batch is sent from
        // here.
        if (null == call)
		{
			notifPushFail(false);
		}

    }

	public void tryPush()
	{
		if (!isInPush)
		{
			// A uid of -1 means no user, so nothing is loaded and the push does not start.
			uid = AppInstance.uid();
			if (-1 != uid)
			{
				// The flag is set before loading so repeated calls during the load do nothing; it
				// is cleared on finish or cancel.
				isInPush = true;
				new LoadStepsTask().execute();
			}
		}
	}


	private void notifPushFail(boolean bSuccess)
	{
		EventBus.getDefault().post(new EventDataSync(bSuccess ? EventDataSync.Action.kPushStepSuccess : EventDataSync.Action.kPushStepFail));
        YDLog.e(kTag, " bSuccess : "+bSuccess);
	}

	private class LoadStepsTask extends SimpleTask<Void>
	{
		@Override
		protected Void doInBackground()
		{
			return loadWaitUploadData();
		}

		@Override
		protected void onPostExecute(Void input)
		{
			onLoadComplete(input);
		}

		protected Void loadWaitUploadData()
		{
			deamonFootObjects = DeamonFootDBHelper.getInstance().getWaitUploadData();
            // Sorting uses the packets' natural ordering, and merging only joins packets that are
            // adjacent in that order.
            Collections.sort(deamonFootObjects);
			// total stays fixed for the whole push and is the denominator for progress.
			total = deamonFootObjects.size();
            YDLog.e(kTag, "deamon total : "+total);
			return null;
		}

		protected void onLoadComplete(Void v)
		{
			super.onPostExecute(v);
			// Runs on the callback thread after the load and sends the first batch.
			tryPushOne();
		}
	}

	public interface PushListener
	{
		void onProgress(int done, int total);

		void onPushFinished(NetResult netResult);
	}
}
