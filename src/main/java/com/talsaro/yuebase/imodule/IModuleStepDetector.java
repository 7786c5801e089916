/*
 * Declares the step detection contract: preparation from an Activity when needed, engine creation
 * and access, hardware detector support and switching, and a JSON step configuration that can be
 * refreshed.
 */
package com.talsaro.yuebase.imodule;

import android.app.Activity;

import com.talsaro.yuebase.imodule.stepdetector.IStepDetectEngine;

import org.json.JSONObject;

public abstract class IModuleStepDetector  {

    public abstract void                 doPrepare(Activity activity);

    /**
     * needPrepare pairs with doPrepare; buildEngine and instance both yield an IStepDetectEngine.
     */
    public abstract boolean              needPrepare();

    public abstract IStepDetectEngine    buildEngine();

    public abstract boolean              supportHardwareStepDetect();//支持硬件步数

    public abstract  boolean             isHardwareStepDetectorEnable();//硬件计步是否可用

    public abstract  void                setHardwareStepDetectorEnable(boolean enable);//设置硬件计步

    public abstract IStepDetectEngine    instance();//引擎实例

    public abstract boolean              isSoftwareStep();//软件计步还是硬件计步

    public abstract JSONObject           stepConfig();//计步配置文件，

    public  abstract void                 tryUpdateConfig(boolean manual);


}
