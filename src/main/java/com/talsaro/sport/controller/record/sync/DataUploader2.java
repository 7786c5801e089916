/*
 * Uploads locally stored fitness records one at a time. upload() checks the network and starts a
 * background task that queries records with status 3 and fills each record's runner id from the
 * run database. On the callback thread, the list is handed to FitnessPushImp, which pushes the
 * head record. Each onPushed removes that record and pushes the next until the list is empty. The
 * uploading flag stops a second run from starting while one is active, but a later call still
 * replaces the listener.
 */
package com.talsaro.sport.controller.record.sync;

import com.litesuits.android.async.SimpleSafeTask;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.sport.fitness.db.FitnessDbHelper;
import com.talsaro.sport.fitness.db.FitnessRecord;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;

import java.util.ArrayList;
import java.util.Map;

public class DataUploader2 implements FitnessPushImp.FitnessPushListener
{
    private FitnessPushImp fitnessPusher = new FitnessPushImp(this);
    private DataUploadListener uploadListener;

    /**
     * Pending records. The head of the list is the one being pushed. The list is assigned on the
     * background thread by fillRemoteIds.
     */
    ArrayList<FitnessRecord> records = null;
    private boolean uploading = false;

    private void startUpload()
    {
        new RemoteIdLoadTask().execute();
    }

    void upload(DataUploadListener listener)
    {
        // The listener is stored even when an upload is already running, so the newest caller gets
        // the result of the running upload.
        this.uploadListener = listener;
        if(!uploading)
        {
            if(!NetUtil.isNetWorkConnected(ShadowApp.context()))
            {
                if(listener != null)
                    listener.onUploadFail();
            }
            else
            {
                uploading = true;
                startUpload();
            }
        }
    }

    void onUploadDone(NetResult result)
    {
        uploading = false;
        notifyListener(result);
    }

    @Override
    public void onPushed(FitnessRecord record, NetResult result)
    {
        // The finished record is dropped before the next is pushed. A failed push does not stop
        // the chain, but it is reported at once and the listener is cleared, so the final result
        // is not reported again.
        records.remove(record);
        if(!records.isEmpty())
        {
            pushCurrent();
            if(!result.ok())
                notifyListener(result);
        }
        else
            onUploadDone(result);
    }

    //------ task -----
    private void setRecords(ArrayList<FitnessRecord> records)
    {
        this.records = records;
        pushCurrent();
    }

    private void pushCurrent()
    {
        if(records != null && records.size() > 0)
            fitnessPusher.pushOne(records.get(0));
    }

    private void loadOrFinish()
    {
        // A missing or empty list ends the upload at once as a success.
        if (records == null || records.isEmpty())
            onUploadDone(NetResult.sussRes());
        else
            setRecords(records);
    }

    private void notifyListener(NetResult result)
    {
        if (uploadListener != null)
        {
            if (result.ok())
                uploadListener.onUploadSuccess();
            else
                uploadListener.onUploadFail();
            // The listener is cleared after one notification, so each upload call is answered at
            // most once.
            uploadListener = null;
        }
    }

    class RemoteIdLoadTask extends SimpleSafeTask<ArrayList<FitnessRecord>>
    {
        RunnerDBHelperV2 runnerDb = RunnerDBHelperV2.getInstance();
        FitnessDbHelper fitnessDao = FitnessDbHelper.getInstance();

        @Override
        protected ArrayList<FitnessRecord> doInBackgroundSafely() throws Exception
        {
            return loadRecords();
        }

        @Override
        protected void onPostExecuteSafely(ArrayList<FitnessRecord> result, Exception e) throws Exception
        {
            onLoaded(result, e);
        }

        protected ArrayList<FitnessRecord> loadRecords() throws Exception
        {
            fillRemoteIds();
            // Returns null. The loaded list goes straight into the outer records field through
            // fillRemoteIds, and loadOrFinish reads that field.
            return null;
        }

        protected void onLoaded(ArrayList<FitnessRecord> records, Exception e) throws Exception
        {
            // The base post-execute handling runs before the loaded records are used.
            super.onPostExecuteSafely(records, e);
            loadOrFinish();
        }

        void fillRemoteIds()
        {
            records = fitnessDao.queryByStatus(3L);
            ArrayList<Long> localIds = new ArrayList<>(records.size());
            for(FitnessRecord r : records)
                localIds.add(r.localId);

            if(!localIds.isEmpty())
            {
                // Remote ids are fetched in one batch keyed by local id, and the query is skipped
                // when no records were found.
                Map<Long, Long> ids = runnerDb.getRemoteIdByLocalId(localIds);
                for(FitnessRecord r : records)
                    r.runnerId = ids.get(r.localId);
            }
        }
    }
}
