/*
 * Drives uploads of locally stored records and step data from the main process. The constructor
 * registers a broadcast receiver so that other processes can request a push, and it subscribes to
 * network-change events. tryPushRecord starts a PushSession, which loads pending records in the
 * background in two rounds, pushes them one at a time, and reports through PushCallback and
 * EventDataSync events. Step uploads go through StepsPushImp, whose progress and result come back
 * through onProgress and onPushFinished. The listener and the pushStepAfterRecords flag are shared
 * by the step path and the session, and several outcomes clear the listener after notifying it.
 */
package com.talsaro.sport.controller.record.sync;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.litesuits.android.async.SimpleSafeTask;
import com.talsaro.common.base.CancelAble;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JavaUtils;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.sport.common.EventNetWorkChange;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送记录
 */
public class DataPushMgr implements CancelAble, ReleaseAble, StepsPushImp.PushListener {

    /**
     * Action of the broadcast that mulProcessTryPushRecord sends and init registers for, so a push
     * can be requested from another process.
     */
    private final static String ACTION_PUSH_RECORDS = "action_talsaro_push_records";

    public enum UploadType {
        kUploadTypeRun,
        kUploadTypeWalk
    }

    public interface PushCallback {
        void onSuccess(UploadType uploadType);

        void onFail();

        public void onUploadProgressUpdate(int progress, UploadType uploadType);
    }

    private BroadcastReceiver receiver;
    private PushCallback listener;
    private PushSession session;
    private StepsPushImp stepsPush;
    /**
     * Set when a record push should be followed by a step push; it is reset to false when the
     * session finishes its first round or fails.
     */
    private boolean pushStepAfterRecords = false;

    /**
     * Set when a session starts; needPush becomes true after an offline attempt and false once a
     * session starts.
     */
    public long lastPushTime;
	public boolean needPush = false;
    /**
     * Fitness uploader; tryUpload starts it with the caller's listener, and each finished first
     * round starts it with no listener.
     */
    DataUploader2 uploadListenerHolder = new DataUploader2();

    public DataPushMgr() {
        init();
    }

    private void init() {
        receiver = new DataPushReceiver(this);
        // If receiver registration throws, the error is swallowed so construction still succeeds,
        // and EventBus registration happens regardless.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PUSH_RECORDS);
            ShadowApp.context().registerReceiver(receiver, filter);
        } catch (Throwable e) {
        }
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this by method name for network-change events; a reconnect starts a record
     * push that is followed by a step push.
     */
    public void onEvent(EventNetWorkChange event) {
        if (event.connected) {
            tryPushRecord(true);
        }
    }

    @Override
    public void release() {
        if (receiver != null) {
            try {
                ShadowApp.context().unregisterReceiver(receiver);
            } catch (Throwable e) {
            }
            // Nulling the field makes a second release call do nothing.
            receiver = null;
        }
    }

    @Override
    public void cancel() {
        if (session != null) {
            // cancel2 only flags the session, so it stops at its next step; clearing the field
            // makes the next tryPushRecord build a new session.
            session.cancel2();
            session = null;
        }
        if (stepsPush != null) {
            stepsPush.cancel();
            stepsPush = null;
        }
    }

    public void setListener(PushCallback listener) {
        this.listener = listener;
    }

    public static void mulProcessTryPushRecord() {
        // Does no work itself; the receiver registered in init picks up the broadcast.
        ShadowApp.context().sendBroadcast(new Intent(ACTION_PUSH_RECORDS));
        YDLog.e("DataPushMgr", " mulProcessTryPushRecord ");
    }

    public void tryPushRecord() {
        tryPushRecord(false);
        YDLog.e("DataPushMgr", "tryPushRecord 主进程调用");
    }

    /**
     * Only runs for a logged-in uid (> 0). While a session is busy, a step request is only
     * remembered for when the records finish. When offline, the listener gets onFail once and is
     * dropped, and needPush marks that a retry is due.
     */
    public void tryPushRecord(boolean withPushStep) {
        int uid = AppInstance.uid();
        YDLog.e("DataPushMgr", "tryPushRecord withPushStep : " + withPushStep + " ,userId: " + uid);
        if (uid > 0) {
            // The assertion checks that this runs in the main process.
            YDAssert.assertTrue(ShadowApp.isMainProcess());

            // The session is kept between calls, so its busy state stops pushes from overlapping.
            if (session == null) {
                session = new PushSession(uid);
            }
            if (session.isBusy()) {
                YDLog.e("DataPushMgr", "tryPushRecord is push ");
                if (withPushStep) {
                    pushStepAfterRecords = true;
                }
            }else if(!NetStatusObserver.lastStatus().connected){
                if(listener!=null){
                    listener.onFail();
                    listener = null;
                }
                YDLog.e("DataPushMgr","tryPushRecord net is not connect ");
				// Subscribers get a record-failure event even when no listener is set.
				postRecordResult(false);
				needPush = true;
            } else {
				needPush = false;
				lastPushTime = System.currentTimeMillis();
                // Replaces any earlier pending step request with this call's flag.
                pushStepAfterRecords = withPushStep;
                session.start();
            }
        }
    }

    public void tryPushStep() {
        YDLog.e("DataPushMgr", "tryPushStep ");
        YDAssert.assertTrue(ShadowApp.isMainProcess());

        if (stepsPush == null) {
            stepsPush = new StepsPushImp(this);
        }

        if (stepsPush.inPush()) {
            YDLog.e("DataPushMgr", "tryPushStep is push");
        } else {
			// Unlike tryPushRecord, connectivity is checked through NetUtil, and when offline only
			// the listener hears of it; no failure event is posted.
			if (!NetUtil.isNetWorkConnected(ShadowApp.context())) {
				if (listener != null) {
					listener.onFail();
					listener = null;
				}
				YDLog.e("DataPushMgr", "tryPushStep net is not connect ");
			} else {
				EventBus.getDefault().post(new EventDataSync(EventDataSync.Action.kPushStepStart));
				stepsPush.tryPush();
			}
        }
    }


    private void postRecordResult(boolean bSuccess) {
        EventBus.getDefault().post(new EventDataSync(bSuccess ? EventDataSync.Action.kPushRecordSuccess : EventDataSync.Action.kPushRecordFail));
        YDLog.e("DataPushMgr", " bSuccess : " + bSuccess);
    }


    /**
     * Uploads the fitness records waiting for upload; the listener hears how it ended.
     */
    public void tryUpload(DataUploadListener listener) {
        uploadListenerHolder.upload(listener);
    }

    public void tryPushFitnessVideoRecord(DataUploadListener listener) {
        try {
            // Any error while reaching or calling the module is printed and swallowed, and the
            // listener gets no call in that case.
            ModuleHub.moduleFitnessVideo().tryPushData(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void tryPushTreasureRecord(DataUploadListener listener) {
        try {
            ModuleHub.moduleSport().pushTreasureRecord(listener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onPushFinished(NetResult result) {
        // Result of a step push: the listener is told once and then dropped, and on success the
        // hardware module is asked to push sport data too.
        if (listener != null) {
            if (result.ok()) {
                listener.onSuccess(UploadType.kUploadTypeWalk);
            } else {
                listener.onFail();
            }
            listener = null;
        }
        if (result.ok()) {
            try {
                ModuleHub.moduleHardwareOpen().tryPushSportData();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int progress, int max) {
        // The max > 0 check avoids dividing by zero; 3 of 12 gives 25.
        if (listener != null && max > 0) {
            listener.onUploadProgressUpdate(progress * 100 / max, UploadType.kUploadTypeWalk);
        }
    }


    /**
     * Runs one record upload in two rounds. The first round loads statuses 3 and 7 for kinds 0, 1
     * and 4 into walkRecords; the second loads kind 3 into runRecords. The reply to each push
     * arrives in onPushed, which removes that record and pushes the next one, so only one record
     * is in flight at a time.
     */
    private class PushSession implements RunPushImp.RunPushListener {
        private List<RunObject> runRecords;
        private List<RunObject> walkRecords;
        /**
         * Size of the first-round list, used for progress and to decide the success event in
         * finishRunPhase.
         */
        private int totalCount;

        /**
         * True during the first round (walkRecords) and false during the second (runRecords);
         * onPushed uses it to pick the list.
         */
        private boolean walkPhase = true;

        private boolean started = true;
        private RecordsLoadTask asyncTask = null;
        private boolean cancelled = false;

        private RunPushImp recordPusher;
        private RunnerDBHelperV2 dbHelper;

        PushSession(long userId) {
            recordPusher = new RunPushImp(this, userId);
        }

        boolean isBusy() {
            // Busy while either list is held or a load task is pending, which covers both rounds.
            return walkRecords != null || runRecords != null || asyncTask != null;
        }

        void start() {
            dbHelper = RunnerDBHelperV2.getInstance();
            EventBus.getDefault().post(new EventDataSync(EventDataSync.Action.kPushRecordStart));
            startRunPhase();

        }

        void startRunPhase() {
            walkPhase = true;
            asyncTask = new RecordsLoadTask(false, dbHelper, this);
            asyncTask.execute();
        }

        void nextRunRecord() {
            // The load task has delivered its list, so it no longer counts toward isBusy.
            asyncTask = null;
            if (cancelled) {
                runRecords = null;
            } else if (runRecords != null && !runRecords.isEmpty()) {
                recordPusher.push(runRecords.get(0));
            } else {
                // An empty or null second-round list ends the session and leaves it idle.
                runRecords = null;
            }
        }

        void finishRunPhase() {
            // Reports success when the first round found any records, whatever their push results
            // were.
            postRecordResult(totalCount > 0);

            // When a listener is set, the pending step push is not started here and the listener
            // is not cleared.
            if (listener != null) {
                listener.onSuccess(UploadType.kUploadTypeRun);
            } else if (pushStepAfterRecords) {
                tryPushStep();
            }
            pushStepAfterRecords = false;
            // The second round begins as soon as the first ends, and the fitness uploader is
            // started without a listener.
            startWalkPhase();

            uploadListenerHolder.upload(null);
        }

        void nextWalkRecord() {
            asyncTask = null;

            if (cancelled) {
                walkRecords = null;
            } else if (walkRecords != null && !walkRecords.isEmpty()) {
                if (listener != null && totalCount > 0) {
                    // For example, 4 records with 3 left gives 25; the first call, before any
                    // push, gives 0.
                    listener.onUploadProgressUpdate((totalCount - walkRecords.size()) * 100 / totalCount, UploadType.kUploadTypeRun);
                }
                recordPusher.push(walkRecords.get(0));
            } else {
                walkRecords = null;
                // An empty or failed first-round load still leads into finishRunPhase and so into
                // the second round.
                finishRunPhase();
            }
        }

        void startWalkPhase() {
            walkPhase = false;
            asyncTask = new RecordsLoadTask(true, dbHelper, this);
            asyncTask.execute();
        }

        public void cancel2() {
            // Only sets a flag; the next nextRunRecord or nextWalkRecord call drops its list.
            cancelled = true;
        }

        @Override
        public void onPushed(RunObject record, NetResult result) {
            try {
                // The next push always takes the head of the list, so removing the acknowledged
                // record is what moves the loop forward.
                if (walkPhase) {
                    walkRecords.remove(record);
                    // A failed push tells the listener once but does not stop the round.
                    if (!result.ok() && listener != null) {
                        listener.onFail();
                        listener = null;
                    }
                    nextWalkRecord();
                } else {
                    runRecords.remove(record);
                    nextRunRecord();
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                // After an exception both lists are cleared, so the session is free again, and the
                // listener hears of the failure.
                runRecords = null;
                walkRecords = null;

                // Exception details are gathered into JSON only for the log line.
                JSONObject info = new JSONObject();
                try {
                    info.put("stack", JavaUtils.stackToString(ex.getStackTrace()));
                    info.put("desc", ex.getLocalizedMessage());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                YDLog.e("DataPushMgr", "push failed: " + info);

                if (listener != null) {
                    listener.onFail();
                    listener = null;
                } else if (pushStepAfterRecords) {
                    tryPushStep();
                }
                pushStepAfterRecords = false;
            }
        }
    }

    /**
     * Reads one round's pending records in the task's background step and hands the list to the
     * session in onPostExecuteSafely.
     */
    static class RecordsLoadTask extends SimpleSafeTask {
        /**
         * True selects kind 3 and fills runRecords; false selects kinds 0, 1 and 4, fills
         * walkRecords and sets totalCount.
         */
        boolean bicycle = false;
        RunnerDBHelperV2 dbHelper;
        PushSession session;

        @Override
        protected Object doInBackgroundSafely() throws Exception {
            return loadRecords();
        }

        @Override
        protected void onPostExecuteSafely(Object o, Exception e) throws Exception {
            onRecordsLoaded((List<RunObject>) o, e);
        }

        public RecordsLoadTask(boolean bicycle, RunnerDBHelperV2 dbHelper, PushSession session) {
            this.bicycle = bicycle;
            this.dbHelper = dbHelper;
            this.session = session;
        }

        protected List<RunObject> loadRecords() throws Exception {
            List<RunObject> all = null;
            try {
                ArrayList<Long> status = new ArrayList<Long>();
                status.add(3L);
                status.add(7L);
                if (bicycle) {
                    all = dbHelper.getLocalDataByStatus(status, new long[]{3L});
                } else {
                    all = dbHelper.getLocalDataByStatus(status, new long[]{0L, 1L, 4L});
                }
            } catch (Throwable e) {
                // A database error is logged and returns null, which the session handles like an
                // empty list.
                YDLog.e("DataPushMgr", " AsyncReadData getLocalDataByStatus error mbBicycle : " + bicycle, e);
            }
            return all;
        }

        protected void onRecordsLoaded(List<RunObject> list, Exception e) throws Exception {
            // The parent's handling runs first, before the list is given to the session.
            super.onPostExecuteSafely(list, e);
            try {
                YDLog.e("DataPushMgr", " AsyncReadData onPostExecuteSafely size : " + (list != null ? list.size() : 0) + " , mbBicycle : " + bicycle);
                if (bicycle) {
                    session.runRecords = list;
                    session.nextRunRecord();
                } else {
                    session.walkRecords = list;
                    // totalCount changes only when a non-null list arrives.
                    if (list != null) session.totalCount = list.size();
                    session.nextWalkRecord();
                }
            } catch (Throwable ex) {
                // Errors while advancing the session are logged, not rethrown.
                ex.printStackTrace();
                YDLog.e("DataPushMgr", " AsyncReadData onPostExecuteSafely error mbBicycle : " + bicycle, ex);
            }
        }
    }

}
