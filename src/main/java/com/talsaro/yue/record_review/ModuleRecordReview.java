/*
 * Sends every review entry point to ActivityRecordReview, turning the caller's record or ids into
 * the local id and kind that screen reads. Share and watermark-edit requests open the same record
 * review. The watermark manager it hands out has nothing to sync or prepare and completes any
 * prepare request at once.
 */
package com.talsaro.yue.record_review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.record.Record;
import com.talsaro.yuebase.imodule.IModuleRecordReview;
import com.talsaro.yuebase.imodule.review.share.IRecordShareDataPrepareImp;
import com.talsaro.yuebase.imodule.review.watermask.IWaterMaskMgr;
import com.talsaro.yuebase.imodule.review.watermask.PrepareListener;

import java.io.File;

/**
 * The record review module ModuleHub builds by name: the review of a record, of a day's steps and
 * the statistics of a sport kind (ActivityRecordReview). Watermarks are not downloaded here, so
 * none has to be prepared.
 */
public class ModuleRecordReview extends IModuleRecordReview {

    /**
     * One shared instance with no state, returned by every getWaterMaskMgr call.
     */
    private final IWaterMaskMgr waterMaskMgr = new IWaterMaskMgr() {
        @Override
        public void trySync() {
        }

        @Override
        public boolean needPrepare(int businessType) {
            return false;
        }

        @Override
        public void tryPrepare(int businessType, PrepareListener listener) {
            // Completes synchronously with a success result, so callers waiting on the listener go
            // on without a download; a null listener is ignored.
            if (listener != null) listener.onPrepareFinished(NetResult.sussRes());
        }
    };

    @Override
    public boolean hasFitnessNewWaterMask() {
        return false;
    }

    /**
     * type 0: runs (outdoor and indoor), 3: rides.
     */
    @Override
    public void toActivityStaticsActivity(Activity context, int type) {
        // Any type other than 3 shows run totals, as ActivityRecordReview decides.
        context.startActivity(ActivityRecordReview.staticsIntent(context, type));
    }

    /**
     * The callers pass the record's local id as startTs.
     */
    @Override
    public void toActivityRecordReview(Context context, long startTs, int sportType, int sportId, boolean showMask) {
        // sportId and showMask are ignored; sportType only labels the review if no record has that
        // local id.
        start(context, ActivityRecordReview.recordIntent(context, startTs, sportType));
    }

    /**
     * The record's own review; sharing goes through the share sheet of the screens that prepare it.
     */
    @Override
    public void toActivityRecordShare(Context context, IRecordShareDataPrepareImp recordShareDataPrepareImp) {
        Record record = recordShareDataPrepareImp != null ? recordShareDataPrepareImp.record() : null;
        // Nothing opens when the preparer, its record or the record's run object is null.
        if (record != null && record.getRunObject() != null) {
            start(context, ActivityRecordReview.recordIntent(context, record.getRunObject().getLocal_id(),
                    record.getRunObject().getKind_id()));
        }
    }

    @Override
    public void toActivityWaterMaskEdit(Context context, Record record, File file, boolean is_map) {
        // The file and is_map arguments are ignored, and nothing opens without a run object.
        if (record != null && record.getRunObject() != null) {
            start(context, ActivityRecordReview.recordIntent(context, record.getRunObject().getLocal_id(),
                    record.getRunObject().getKind_id()));
        }
    }

    @Override
    public IWaterMaskMgr getWaterMaskMgr() {
        return waterMaskMgr;
    }

    /**
     * startTs is the day (milliseconds) of the steps.
     */
    @Override
    public void toActivityStepReview(Context context, long startTs, int step, boolean showMask) {
        // showMask is ignored; the day value is shown as a date, so it must be in milliseconds.
        start(context, ActivityRecordReview.stepIntent(context, startTs, step));
    }

    /**
     * An Activity keeps the review in its own task; other contexts, such as an application or
     * service, need NEW_TASK to start an activity.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
