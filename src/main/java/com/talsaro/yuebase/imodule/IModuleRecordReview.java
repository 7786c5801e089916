/*
 * Declares record review features: statistics, record review, step review, sharing and watermark
 * screens, plus a watermark manager and a check for a new fitness watermark.
 */
package com.talsaro.yuebase.imodule;

import android.app.Activity;
import android.content.Context;

import com.talsaro.sport.controller.record.Record;
import com.talsaro.yuebase.imodule.review.share.IRecordShareDataPrepareImp;
import com.talsaro.yuebase.imodule.review.watermask.IWaterMaskMgr;

import java.io.File;

public abstract class IModuleRecordReview {

    /**
     * Three consecutive int codes, 14000 to 14002, distinct so they can be compared as type codes.
     */
    public static final int     kTypeShareReward  = 14000;
    public static final int     kTypeWeekReward   = 14001;
    public static final int     kTypeMedalReward  = 14002;


    /**
     * Each key string equals its own constant name.
     */
    public static final String kRecordTs = "kRecordTs";
    public static final String kReward = "kReward";
    public static final String kRecordStep = "kRecordStep";

    public abstract boolean  hasFitnessNewWaterMask();

    public abstract void     toActivityStaticsActivity(Activity context,int type);

    public abstract void toActivityRecordReview(Context context, long startTs, int sportType, int sportId, boolean showMask);

    public abstract void toActivityRecordShare(Context context, IRecordShareDataPrepareImp recordShareDataPrepareImp);

    public abstract void     toActivityWaterMaskEdit(Context context, Record record, File file,boolean is_map);

    public abstract IWaterMaskMgr getWaterMaskMgr();

    public abstract void     toActivityStepReview(Context context,long startTs,int step,boolean showMask);
}
