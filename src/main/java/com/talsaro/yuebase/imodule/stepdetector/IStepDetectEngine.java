/*
 * Abstract contract for a step-detection engine. Callers start detection for one Usage with a
 * start time in seconds and a StepDetectListener, then stop that same Usage later. Sensor reset, a
 * sensor-data check switch and a test mode sit beside it.
 */
package com.talsaro.yuebase.imodule.stepdetector;

import com.talsaro.stepdetector.StepDetectListener;

/**
 * 计步检测引擎
 */

public abstract class IStepDetectEngine{

    /**
     * Selects which kind of session start and stop act on.
     */
    public enum Usage{
        kIndoorRun,
        kOutdoorRun,
        kAutoStepDetect
    };

    /*
    * 根据 usage 的类型 开始更新对应的 data
    * */
    public abstract  void start(Usage usage, long startSecond, StepDetectListener listener);


    public abstract  void stop(Usage usage);


    public abstract  void  resetSensor();


    /*
    * 本机是否使用软件计步。
    * */
    public abstract  boolean isSoftwareStep();

    public abstract void setSensorDataCheck(boolean b);


    public abstract void startTest();

    public abstract void stopTest(int run,int step);
}
