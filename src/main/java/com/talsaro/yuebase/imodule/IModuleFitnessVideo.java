/*
 * Declares fitness-course features on top of IModule: navigation to course, plan and history
 * screens, a per-day time total, a network plan query, a calendar fragment, and pull and push of
 * records.
 */
package com.talsaro.yuebase.imodule;

import android.content.Context;

import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.record.Record;
import com.talsaro.sport.controller.record.sync.DataUploadListener;
import com.talsaro.yuebase.imodule.base.IModule;
import com.talsaro.yuebase.ui.history.FragmentSportCalendarBase;

public abstract class IModuleFitnessVideo extends IModule{

   public  static final String kKeyQueryFitnessPlan = "query_user_fitnerss_plan_ts";
   public abstract void      toActivityCourseDetail(Context context,int course_id);
   public abstract void      toActivityMyFitnessCourse(Context context);
   public abstract void      toActivityFitnessPlanDetail(Context context,int planId,int dayIndex,String desc);
   public abstract int       getDayFitnessVideoCostTime(long dayTs);

   /**
    * Results arrive through the IYDNetWorkCallback rather than as a return value.
    */
   public abstract void      queryUserPlan(IYDNetWorkCallback callback);
   public abstract void      toFitnessHisCalendar(Context context,long startTs);
   public abstract FragmentSportCalendarBase fragmentFitness(long startTs);

    public abstract Record getLastDayRecord();


    public abstract void tryPullData();

    /**
     * Push reports through the supplied DataUploadListener, whereas tryPullData takes no callback.
     */
    public abstract void tryPushData(DataUploadListener listener);

}
