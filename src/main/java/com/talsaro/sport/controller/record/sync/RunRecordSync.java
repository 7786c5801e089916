/*
 * Pulls the user's run records from the server into the local database. The first page and the
 * remaining records are fetched in at most two list requests. processRunInfos batch-updates local
 * rows whose server copy differs and queues runs with no local row in pendingRuns. For each queued
 * run, one path-detail request goes out at a time, with this object as the callback. Each answer
 * stores the run and its GPS points, then the next run is requested. The shared call field holds
 * the request in flight, and finish reports to the listener once the queue is empty or a list
 * request fails.
 */
package com.talsaro.sport.controller.record.sync;

import android.text.TextUtils;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.run.outer.db.CGPSPoint;
import com.talsaro.sport.run.outer.db.LocalRemoteData;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunInfoResult;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunRecordSync implements CancelAble, YDNetWorkBase.YDNetCallBack {
    /**
     * Size of the first list request; the page callback compares the server's total count against
     * it.
     */
    static final int pageSize = 100;
    private YDNetWorkBase.YDNetCallBack firstPageCallback = new RunPageCallback(this);
    YDNetWorkBase.YDNetCallBack nextPageCallback = new RunSingleCallback(this);
    Call call;
    private RunSyncListener listener;
    long kindId;
    private String pathDataUrl;
    /**
     * Runs found on the server but not locally, in sorted order. The head is the run whose path
     * request is in flight: requestRunPathData peeks at it and onNetFinished removes it.
     */
    private LinkedList<RunObject> pendingRuns = new LinkedList<>();
    private RunnerDBHelperV2 dbHelper;
    private int userId;
    public interface RunSyncListener {
        void onResult(NetResult res);
    }


    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        listener = null;
    }


    @Override
    public void onNetFinished(NetResult res) {
        RunObject runObj = pendingRuns.pollFirst();
        if (res.ok()) {
            handleRunDetail(runObj, res);
        }
        requestRunPathData();
    }

    /**
     * Returns without storing anything when the detail is missing or empty or no run was queued.
     * The run is inserted even when no point could be parsed; only the expand data depends on at
     * least one point being parsed. The new row gets a local id from System.nanoTime().
     */
    private void handleRunDetail(RunObject runObj, NetResult res) {
        String jsonStr = res.data().optString("detail", null);
        if (TextUtils.isEmpty(jsonStr) || (runObj == null)) {
            return;
        }

        ArrayList<CGPSPoint> points = new ArrayList<>();


        if (parsePointsJson(runObj.getLocation_sdk(), jsonStr, points)) {
            runObj.setExpand(res.data().optString("inner_detail", null));
        }
        runObj.setLocal_id(System.nanoTime());
        dbHelper.insert(runObj,points);
    }

    public RunRecordSync() {
        dbHelper = RunnerDBHelperV2.getInstance();
        userId = AppInstance.uid();
    }

    /**
     * Keeps kindId for the follow-up list request and asks for records 0 to pageSize.
     */
    public void start(long kindId, RunSyncListener listener) {
        this.kindId = kindId;
        this.listener = listener;
        call = requestRunInfo(0, pageSize, this.kindId, firstPageCallback);
    }

    public boolean isSyncing() {
        // True from start until finish or cancel clears call, including while path details are
        // being fetched.
        return (call != null);
    }

    void finish(NetResult res) {
        // The listener runs before call is cleared, so isSyncing still returns true inside
        // onResult.
        if (listener != null) {
            listener.onResult(res);
        }
        call = null;
    }


    final Call requestRunInfo(int beginCnt, int endCnt, long kind_id, YDNetWorkBase.YDNetCallBack callBack) {
        String URL = Configs.getApiBaseUrl() + "get_runner_info";
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                "begin_cnt", beginCnt, "end_cnt", endCnt);
        // A kind_id of 0 leaves the parameter out of the request.
        if (kind_id != 0) {
            params.put("kind_id", kind_id);
        }
        return NetWork.netWork().asyncPostInternal(URL, params, callBack);
    }

    final void requestRunPathData() {
        pathDataUrl = Configs.getApiBaseUrl() + "get_runner_path_data";
        // With nothing queued, the sync ends with a success result. Otherwise the head is only
        // peeked, because onNetFinished removes it when the answer arrives.
        if (pendingRuns.isEmpty()) {
            finish(NetResult.sussRes());
        } else {
            final RunObject runObj = pendingRuns.peekFirst();
            YDHttpParams params = YDHttpParams.genValidParams("runner_id", runObj.getRunner_id());
            call = NetWork.netWork().asyncPostInternal(pathDataUrl, params, this);
        }

    }


    /**
     * 拉取分页信息之后，更新本地数据库
     */
    void processRunInfos(RunInfoResult rspnse) {
        List<RunObject> remoteData = rspnse.getInfos();
        LinkedList<RunObject> toUpdate = new LinkedList<>();

        // An empty or missing page returns before any database read.
        if ((remoteData == null) || remoteData.isEmpty()) {
            return;
        }

        // Sorting fixes the order in which new runs are queued, and so the order of their path
        // requests.
        Collections.sort(remoteData);   //从小到大排序

        // Local rows between a fixed lower bound and the current time in seconds, keyed by runner
        // id.
        Map<Long, LocalRemoteData> local = dbHelper.getLocalRemoteData(1396281600L, System.currentTimeMillis() / 1000);
        for (final RunObject data : remoteData) {
            // Every remote record gets this flag before comparison, so both updated rows and newly
            // queued runs carry it.
            data.setIsup(2);
            LocalRemoteData pair = local.get(data.getRunner_id());
            if (pair != null) {
                // Example: with the same status, a local distance of 5000 and a remote distance of
                // 5008 count as equal if the cost times also differ by at most 10, and the record
                // is skipped. A remote distance of 5011 sends the record to the batch update
                // instead.
                if ((data.getStatus() == pair.dataStatus) && (Math.abs(data.getDistance() - pair.distance) <= 10)
                        && (Math.abs(data.getCost_time() - pair.costTime) <= 10)) {  //远端数据和本地基本没差别，就跳过

                } else {
                    // Taking the local id makes the batch update target the existing row.
                    data.setLocal_id(pair.localId);
                    toUpdate.add(data);
                }
            } else {  //没有查找到就新增
                // New runs are not inserted here; handleRunDetail inserts them once their path
                // detail arrives.
                pendingRuns.add(data);
            }
        }

        if (!toUpdate.isEmpty()) {  //批量更新
            dbHelper.batchUpdateLocalRemoteTable(toUpdate, userId);
        }
    }

    /**
     * 解析JSON返回的GPS点，并插入到points队列中，返回是否至少解析出一个点
     *
     * @param jsonStr json格式的GPS串
     * @param points  解析返回的GPS点队列
     */
    private boolean parsePointsJson(int location_sdk, String jsonStr, List<CGPSPoint> points) {
        // Returns false for a null list or an empty string. Unparseable JSON is printed and also
        // yields false.
        if ((points == null) || (TextUtils.isEmpty(jsonStr))) {
            return false;
        }
        JSONArray jsonPoints = null;
        try {
            jsonPoints = new JSONArray(jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        int sucCnt = 0;
        if (jsonPoints != null) {

            for (int i = 0; i < jsonPoints.length(); i++) {
                JSONObject json = (JSONObject) jsonPoints.opt(i);
                if (json == null) {
                    continue;
                }

                final CGPSPoint point = new CGPSPoint();
                point.m_time = json.optLong("time");
                point.m_point_id = json.optLong("pointId");
                point.m_gpsSign = json.optString("g", "0");
                point.latitude = json.optDouble("latitude", 0);
                point.longitude = json.optDouble("longitude", 0);
                // When both decimal coordinates are 0 or absent, the integer fields a and b are
                // scaled down by one million. For example, a = 31234567 gives 31.234567.
                if (point.latitude == 0 && point.longitude == 0) {
                    point.latitude = json.optInt("a") * 1.0 / 1000000;
                    point.longitude = json.optInt("b") * 1.0 / 1000000;
                }
                point.m_intro = json.optString("intro", "");
                points.add(point);
                sucCnt++;
            }
        }
        // Any object element counts toward the result, even one whose coordinates stay 0.
        return sucCnt > 0;
    }


}
