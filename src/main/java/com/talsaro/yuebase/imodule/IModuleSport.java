/*
 * Declares the sport module: service classes and interfaces for step counting and the main record
 * service, intents to start, pause and stop sport, run and riding screens, recovery from a
 * RunObject, and treasure-hunt features.
 */
package com.talsaro.yuebase.imodule;

import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.controller.record.sync.DataUploadListener;
import com.talsaro.sport.main.domain.TreasureFromType;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.yuebase.imodule.sport.IMainService;
import com.talsaro.yuebase.imodule.sport.IStepService;

public abstract class IModuleSport {

    /**
     * Distinct int codes 3, 1 and 2; callers compare them by value, not by declaration order.
     */
    public static final int BANDV1_TYPE = 3;
    public static final int BANDY1_TYPE = 1;
    public static final int RUN_TYPE = 2;

    /**
     * Returns a Class, not an instance, so a caller can name the service type, for example in an
     * Intent, without the service running.
     */
    public abstract Class<?> getStepService();//步数服务

    public abstract Class<?> getMainService();//主计步服务

    public abstract IMainService iMainService();//获取主心跳接口

    public abstract IStepService iStepService();//提供计步服务计步接口，不调启动服务，

    public abstract Intent      mainServiceIntent(Context context);//返回开启record框架intent

    /**
     * pauseSport and stopSport take no Context and return an Intent instead of acting directly.
     */
    public abstract Intent pauseSport();

    public abstract Intent stopSport();

    public abstract Intent indoorRunActivityIntent(Context context,String desc);

    public abstract void    indoorRunRecover(Context context, RunObject run, String desc);

    public abstract void        runActivityRecover(Context context, RunObject run, String desc);

    public abstract void        pushTreasureRecord(DataUploadListener uploadListener);

    public abstract void        toActivityMyKeyDetail(Context context);

    public abstract void      toActivityTreasureHunt(Context context,boolean autoStart,TreasureFromType type,String sport_desc ,String subtile);//挖宝

    public abstract void        toActivityStartRun(Context context,long planId,String desc);//户外跑步

    public abstract Intent    runActivityIntent(Context context, String desc);//户外跑步

    public abstract Intent     ridingActivityIntent(Context context, String desc);//骑行
}
