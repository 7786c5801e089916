/*
 * Keeps one lazily built instance per feature module, each reached through a static accessor. On
 * first use an accessor sets up that module's package through the module manager, then builds its
 * implementation class by name with ReflectHelper. The static fields are the cache shared by every
 * caller, so once a field is set, later calls return that same object. A field that is still null
 * makes the next call repeat both steps. onLogin reaches only a fitness-video module that has
 * already been built.
 */
package com.talsaro.yuebase.imodule;

import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.controller.tools.ReflectHelper;
import com.talsaro.yuebase.imodule.hardware.IModuleMisfit;

public class ModuleHub {
    public static void onLogin()
    {
        // Reads the field directly rather than calling moduleFitnessVideo(), so login never sets
        // up or builds a module that nobody has requested yet.
        if(sModuleFitnessVideo != null) sModuleFitnessVideo.onLogin();
        if(sHubPay != null){

        }
    }
    public static IModuleMisfit moduleMisfit()
    {
        // Setup of the package runs before the reflective build, so the class is created only
        // after its package has been set up through the module manager.
        if(sModuleMisfit == null)
        {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.hardware.misfit").setups();
            // The class is named by a plain string, so there is no compile-time check: moving or
            // renaming the class must be matched here by hand.
            sModuleMisfit = ReflectHelper.simpleBuildObject("com.talsaro.hardware.misfit.ModuleMisfit");
        }
        return sModuleMisfit;
    }

    public static IModuleFitnessVideo moduleFitnessVideo()
    {
        if(sModuleFitnessVideo == null)
        {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.fitness_video").setups();
            sModuleFitnessVideo = ReflectHelper.simpleBuildObject("com.talsaro.yue.fitness_video.ModuleFitnessVideo");
        }
        return sModuleFitnessVideo;
    }


    public static IModuleLocMap moduleLocation()
    {
        if(sModuleLocation == null)
        {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.loc_map").setups();
            sModuleLocation = ReflectHelper.simpleBuildObject("com.talsaro.yue.loc_map.ModuleLocMap");
        }
        return sModuleLocation;
    }

    public static IModuleStepDetector moduleStepDetector()
    {
        if(sModuleStepDetector == null)
        {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.stepdetector").setups();
            sModuleStepDetector = ReflectHelper.simpleBuildObject("com.talsaro.stepdetector.ModuleStepDetector");
        }
        return sModuleStepDetector;
    }

    public static IModulePinyin modulePinyin()
    {
        if(sModulePinYin == null)
        {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.zhpinyin").setups();
            sModulePinYin = ReflectHelper.simpleBuildObject("com.talsaro.yue.zhpinyin.ModuleZhPinyin");
        }
        return sModulePinYin;
    }
    public static IModuleDad moduleDad(){
        if(sModuleDad == null)
        {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.dad").setups();
            sModuleDad = ReflectHelper.simpleBuildObject("com.talsaro.yue.dad.ModuleDad");
        }
        return sModuleDad;
    }
    public static IModuleXoumi moduleXoumi()
    {
        if(sModuleXoumi == null)
        {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.xoumi").setups();
            sModuleXoumi = ReflectHelper.simpleBuildObject("com.talsaro.yue.xoumi.ModuleXoumi");
        }
        return sModuleXoumi;
    }

    public static IModuleBaiduad moduleBaidu()
    {
        if(sModuleBaidu == null)
        {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.baiduad").setups();
            sModuleBaidu = ReflectHelper.simpleBuildObject("com.talsaro.yue.baiduad.ModuleBaiduAd");
        }
        return sModuleBaidu;
    }
    public static IModuleSport moduleSport(){
        if(sModuleSport == null){
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.sport").setups();
            // The class sits in a subpackage of the package that was set up, so the two strings
            // differ by more than the class name.
            sModuleSport = ReflectHelper.simpleBuildObject("com.talsaro.yue.sport.module.ModuleSport");
        }

        return sModuleSport;
    }
    /**
     * Unlike the other accessors, no package setup precedes the build here.
     */
    public static IModuleMain moduleMain(){
        if(sHubMain == null){
            sHubMain  = ReflectHelper.simpleBuildObject("com.talsaro.sport.ModuleMain");
        }

        return sHubMain;
    }

    public static IModuleHardwareOpen moduleHardwareOpen() {
        if(sModuleHardwareOpen == null){
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.open.hardware").setups();
            sModuleHardwareOpen = ReflectHelper.simpleBuildObject("com.talsaro.yue.open.hardware.ModuleOpenHardware");
            // Hardware plugs are loaded only when the build produced an object. This happens only
            // on the call that built it, since later calls find the field already set.
            if(sModuleHardwareOpen != null) AppInstance.moduleMgr().loadHardwarePlugs();
        }
        return sModuleHardwareOpen;

    }

    public static IModuleRecordReview moduleReview() {
        if (sHubReview == null) {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.record_review").setups();
            sHubReview = ReflectHelper.simpleBuildObject("com.talsaro.yue.record_review.ModuleRecordReview");
        }
        return sHubReview;
    }

    /**
     * The instance is cached in sHubHx; any other accessor that reads that field gets the same
     * object.
     */
    public static IModuleIM moduleIM() {
        if(sHubHx == null){
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.im").setups();
            sHubHx = ReflectHelper.simpleBuildObject("com.talsaro.yue.im.ModuleIM");
        }
        return sHubHx;
    }

    public static IModulePay modulePay(){
        if(sHubPay == null){
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.pay").setups();
            sHubPay = ReflectHelper.simpleBuildObject("com.talsaro.yue.pay.ModulePay");
        }
        return sHubPay;
    }

    public static IModulePush modulePush()
    {
        if(sModulePush == null)
        {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.push").setups();
            sModulePush = ReflectHelper.simpleBuildObject("com.talsaro.yue.push.ModulePush");
        }
        return sModulePush;
    }

    public static IModuleAppMarket moduleAppMarket() {
        if (sModuleAppMarket == null) {
            AppInstance.moduleMgr().moduleOfPackage("com.talsaro.yue.app_market").setups();
            sModuleAppMarket = ReflectHelper.simpleBuildObject("com.talsaro.yue.app_market.ModuleAppMarket");
        }
        return sModuleAppMarket;
    }

    private static final String kTagDynamic = "dynamic";

    /**
     * Cached module instances, one per accessor, each null until its accessor first builds it.
     */
    private static IModulePay sHubPay;

    private static IModuleStepDetector sModuleStepDetector;
    private static IModulePush sModulePush;
    private static IModuleLocMap sModuleLocation;
    private static IModuleFb sHubFeedback;
    private static IModulePinyin sModulePinYin;
    private static IModuleDad sModuleDad;
    private static IModuleXoumi sModuleXoumi;
    private static IModuleBaiduad sModuleBaidu;
    private static IModuleSport sModuleSport;
    private static IModuleHardwareOpen sModuleHardwareOpen;
    private static IModuleRecordReview sHubReview;
    private static IModuleMain sHubMain;
    private static IModuleIM sHubHx;

    private static IModuleAppMarket sModuleAppMarket;

    private static IModuleMisfit sModuleMisfit;
    private static IModuleFitnessVideo sModuleFitnessVideo;
}
