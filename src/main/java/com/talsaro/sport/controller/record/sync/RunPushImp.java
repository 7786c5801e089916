/*
 * Uploads one run as a chain of requests. A run whose isup value is 7 goes straight to the GPS
 * detail step. Any other run first sends its run info, then, through RunInfoCallback, its path
 * data if it has expand data, then its GPS points with a CRC32 of their JSON. Each step's callback
 * starts the next step or ends the push on failure. The final reply marks the local-remote table
 * with 2 on success and hands the run to the listener; since only one run is held, the next push
 * waits for onPushed.
 */
package com.talsaro.sport.controller.record.sync;

import android.text.TextUtils;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.run.domain.RunExpand;
import com.talsaro.sport.run.outer.db.CGPSPoint;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.util.List;
import java.util.zip.CRC32;

import okhttp3.Call;

import org.json.JSONArray;

public class RunPushImp implements CancelAble, YDNetWorkBase.YDNetCallBack
{
	private RunPushListener listener;
	protected long userId = 0;

	RunnerDBHelperV2 runnerDb;
    RunObject run;
	private Call call;

    private YDNetWorkBase.YDNetCallBack infoCallback = new RunInfoCallback(this);
    private YDNetWorkBase.YDNetCallBack pathCallback = new RunPathCallback(this);

	public RunPushImp(RunPushListener listener, long userId)
	{
		this.listener = listener;
		this.userId = userId;

		runnerDb = RunnerDBHelperV2.getInstance();
	}

	@Override
	public void onNetFinished(NetResult netResult)
	{
		if(netResult.ok())
		{
            if(run != null)
                runnerDb.updateLocalRemoteTable(run.getLocal_id(), 2);
            // Configs is told about a new run only when the final upload succeeded; a failed
            // upload skips both updates.
            Configs.getInstance().hasNewRun();
		}

		finish(netResult);
	}

	void finish(NetResult netResult)
    {
        // With no call, for example after cancel, the listener is not notified and the run is
        // simply dropped.
        if(call == null)
        {
            run = null;
            return;
        }

        // run is cleared before the listener is called, so the listener may start the next push
        // from onPushed.
        RunObject pushed = run;
        run = null;
        listener.onPushed(pushed, netResult);
    }

	public void push(RunObject theRun)
	{
        // The explicit null return also covers the case where the assertion does not stop
        // execution.
        YDAssert.assertNotNull(theRun);
		if (theRun == null)
			return;
        run = theRun;

        // RunInfoCallback passes 7 to updateLocalRemoteTable after a successful info report, and a
        // run with isup 7 skips straight to the GPS detail step.
        if(7 == run.getIsup())
        {
			postGpsDetail();
			return;
        }
        pushInfo();
	}

    private void pushInfo()
    {
        postRunInfo();
    }


	private void postRunInfo()
	{
		YDHttpParams httpParams = YDHttpParams.genValidParams();
		httpParams.put("user_id", userId);

        // This rewrites the kind stored in the run object itself, not only the value sent.
        if(4 == run.getKind_id())
            run.setKind_id(0);
		httpParams.put("kind_id", run.getKind_id());
		httpParams.put("runner_id", run.getRunner_id());
		httpParams.put("distance", run.getDistance());
		httpParams.put("cost_time", run.getCost_time());
		httpParams.put("status", run.getStatus());
		httpParams.put("time", run.getTime());
		httpParams.put("location_sdk", run.getLocation_sdk());
		// Expand data supplies the sensor count, the trick sensor count, the run source (normal
		// when empty) and the user GPS radius. If parsing throws, only the fields put before the
		// failure are sent.
		if (!TextUtils.isEmpty(run.getExpand()))
		{
			try
			{
				RunExpand expand = new RunExpand(run.getExpand());
				httpParams.put("sensor_length", expand.getCount());
				httpParams.put("trickSensorCount",expand.getTrickSensorCount());
				String source = TextUtils.isEmpty(expand.getSource())?"normal"
						:expand.getSource();
				httpParams.put("run_source", source);
				httpParams.put("UserGpsRadius", expand.mUserGpsRadius);
			}catch (Exception e)
			{
			}
		}
		else
		{
			// Runs without expand data send zero sensor counts, the normal source and no GPS
			// radius.
			httpParams.put("sensor_length",0);
			httpParams.put("trickSensorCount",0);
			httpParams.put("run_source","normal");
		}
		// Calories are derived from the distance alone.
		httpParams.put("caloric", StepMeterConfig.getInstance().getRunCalories((float) run.getDistance()));
		httpParams.put("sensor", 1);

		configUrl = Configs.getApiBaseUrl() + "report_runner_info";
		call = NetWork.netWork().asyncPostInternal(configUrl, httpParams, infoCallback);
	}

	final void postRunPath()
	{
		YDHttpParams httpParams = YDHttpParams.genValidParams();
		httpParams.put("user_id", userId);
		httpParams.put("runner_id", run.getRunner_id());

		// The raw expand string is sent as the inner detail, with kind 1 and an empty inner kind.
		httpParams.put("inner_detail",run.getExpand());
		httpParams.put("kind_id", 1);
		httpParams.put("inner_kind", "");

		pathUrl = Configs.getApiBaseUrl() + "report_runner_path_data";
		call = NetWork.netWork().asyncPostInternal(pathUrl, httpParams, pathCallback);
	}

	private static String configUrl;

	final void postGpsDetail()
	{
        // Guards calls from callbacks that arrive after finish has cleared the run.
        if(run == null)
            return;

		JSONArray array = new JSONArray();
		// Points are loaded by the run's local id and location SDK; a null list yields an empty
		// JSON array.
		List<CGPSPoint> points = runnerDb.getGPSPoint(run.getLocal_id(),run.getLocation_sdk());
		if(points != null)
		{
			for (CGPSPoint obj : points)
			{
				array.put(obj.toServerJson());
			}
		}

		String detail = null;
		detail = array.toString();

		YDHttpParams conditions = YDHttpParams.genValidParams();

		// The user and runner ids are sent as strings here, unlike the numeric values in the other
		// steps.
		conditions.put("user_id", Long.toString(userId));
		conditions.put("runner_id",Long.toString(run.getRunner_id()));

		// The checksum covers the platform-default bytes of the detail JSON and is sent as a
		// non-negative decimal string. If computing it throws, the detail is sent without a
		// checksum.
		try
		{
			CRC32 crc32 = new CRC32();
			crc32.update(detail.getBytes(), 0, detail.getBytes().length);
			conditions.put("detail_crc", "" + crc32.getValue());

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		conditions.put("detail", detail);

		pathUrl = Configs.getApiBaseUrl() + "report_runner_path_data";
		// This request uses the object itself as its callback, so its reply ends the push in
		// onNetFinished.
		call = NetWork.netWork().asyncPostInternal(pathUrl, conditions, this);
	}

	private static String pathUrl;

	public interface RunPushListener
	{
		void onPushed(RunObject runObject, NetResult netResult);
	}

	@Override
	public void cancel()
	{
		if (call != null)
		{
			call.cancel();
			call = null;
		}
	}
}
