/*
 * Keeps the app's registry of modules, keyed by package name, and stores each module's description
 * in multi-process preferences for that package. init builds the internal modules from stored
 * info, or from the bundle list, and registers for EventBus events. loadHardwarePlugs adds the
 * built-in hardware plugs and rebuilds the downloaded plugs whose package names were saved
 * earlier. tryQueryModuleInfo sends the current package and version list to the server. The
 * reply's update entries are stored and applied, unknown hardware plugs are built and registered,
 * and every module waiting for an update is then told to download and install. moduleMap is the
 * state shared by all of these paths and by the network callback.
 */
package com.talsaro.yuebase.imodule.base;

import android.os.Build;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.common.utils.LogEx;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.AppResources;
import com.talsaro.yuebase.controller.config.preferences.IMulProcessPreferences;
import com.talsaro.yuebase.imodule.IModuleHardwareOpen;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;
import com.talsaro.yuebase.imodule.hardware.MisfitHardware;
import com.talsaro.yuebase.imodule.hardware.YDRingV1;
import com.talsaro.yuebase.imodule.hardware.YDTreadmill;
import com.talsaro.yuebase.imodule.hardware.YDWatch;

import java.util.Collection;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

import org.acdd.android.initializer.SecurityBundleListner;
import org.acdd.bundleInfo.BundleInfoList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleMgr {
    private PullModuleInfoImp pullModuleInfoImp;

    public static final String kPkgIM = "com.talsaro.yue.im";
    public static final String kPkgReview = "com.talsaro.yue.record_review";
    public static final String kPkgLocMap = "com.talsaro.yue.loc_map";
    public static final String kPkgPush = "com.talsaro.yue.push";
    public static final String kPkgFeedback = "com.talsaro.yue.feedback";
    public static final String kPkgFeedback2 = "com.talsaro.yue.feedbackbc";
    public static final String kPkgPay = "com.talsaro.yue.pay";//支付
    public static final String kPkgPinYin = "com.talsaro.yue.zhpinyin";//中文拼音
    public static final String kPkgStepDetector = "com.talsaro.stepdetector";//计步
    public static final String kPkgHardwareOpen = "com.talsaro.yue.open.hardware";//硬件插件开放框架
    public static final String kPkgFitnessVideo = "com.talsaro.yue.fitness_video";//健身视频
    public static final String kPkgSport = "com.talsaro.yue.sport";//运动
    public static final String kPkgMisfit = "com.talsaro.hardware.misfit";//Misfit硬件模块
    public static final String kPkgBusinessXoumi = "com.talsaro.yue.xoumi";
    public static final String kPkgBusinessBaiduAd = "com.talsaro.yue.baiduad";//百度广告业务模块
    public static final String kPkgAppMarket = "com.talsaro.yue.app_market";//应用市场模块
    public static final String kPkgBusinessAd = "com.talsaro.yue.dad";//广告模块

    /**
     * loadInternalModules walks this list, and each package gets an IModuleBase only if stored
     * info or bundle info exists for it. A package with neither is logged and skipped, so it is
     * absent from moduleMap.
     */
    private static final String[] sInternalPackages = new String[]{
            kPkgReview,
            kPkgLocMap,
            kPkgPush,
            kPkgFeedback,
            kPkgPay,
            kPkgPinYin,
            kPkgStepDetector,
            kPkgHardwareOpen,
            kPkgFitnessVideo,
            kPkgIM,
            kPkgSport,
            kPkgBusinessXoumi,
            kPkgBusinessBaiduAd,
            kPkgAppMarket,
            kPkgBusinessAd,
            kPkgMisfit,
            kPkgFeedback2,
    };

    private static final String kTagDynamic = "dynamic";

    private static final String kTestHardwarePlugPkgName = "com.gzgamut.trasense_movement";
    private static final String kTestRootActivity = "com.gzgamut.smart_movement.splash.SplashActivity";
    /**
     * Component class names given to IModuleBase.buildBundleInfo as the test plug's activities;
     * the first entry is also used as its root_activity.
     */
    String [] kTestActivities = new String[]{
            kTestRootActivity,
            "com.gzgamut.smart_movement.splash.GuideActivity",
            "com.gzgamut.smart_movement.main.MainActivity",
            "com.gzgamut.smart_movement.splash.TypeActivity",
            "com.gzgamut.smart_movement.main.HeartDailyChartActivity",
            "com.gzgamut.smart_movement.main.settings.CameraActivity",
    };

    String [] kTestReceivers = new String[]{
            "com.gzgamut.smart_movement.receiver.LocaleChangedReceiver",
    };
    String [] kTestServices = new String[]{
            "com.gzgamut.smart_movement.service.BLEService",
            "com.gzgamut.smart_movement.service.DownloadService",
            "com.gzgamut.smart_movement.service.ResponseYDService",
    };
    /**
     * Written as the test plug's launch_process; it also appears in kTestServices, so the launched
     * service is one the bundle declares.
     */
    String kLaunchService = "com.gzgamut.smart_movement.service.ResponseYDService";

    /**
     * A single instance per ModuleMgr is created lazily by tryQueryModuleInfo. As an inner class
     * it reads and adds to the outer moduleMap, and inQuery keeps two requests from running at
     * once.
     */
    public class PullModuleInfoImp implements YDNetWorkBase.YDNetCallBack{

        /**
         * Rebuilt at each pull from the known hardware plugs, then extended with new plugs from
         * the reply. The whole array is saved under hardware_plugs, which is the list
         * loadHardwarePlugs reads on the next start.
         */
        private JSONArray jsonPlugs;
        private boolean needNotify;
        private boolean inQuery;

        void tryPull(boolean needNotify){
            // Stored before the inQuery check, so a call made while a query is running still
            // decides whether that pending reply shows toasts.
            this.needNotify = needNotify;
            if(inQuery){
                return;
            }

            jsonPlugs = new JSONArray();

            JSONArray jsonInternals = new JSONArray();
            JSONArray pArray = new JSONArray();
            // Each module is reported as its package and version, in an array chosen by type. For
            // example, an internal pay module at version 3 adds
            // {"pkg_name":"com.talsaro.yue.pay","version_code":3} to internal_modules. Shadow
            // modules are not reported.
            for(IModuleBase moduleBase : moduleMap.values()){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(kKeyPackageName,moduleBase.packageName);
                    jsonObject.put(kKeyVersionCode,moduleBase.version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                switch (moduleBase.type){
                    case kInternal:{
                        jsonInternals.put(jsonObject);
                        break;
                    }
                    case kHardwarePlug:{
                        pArray.put(jsonObject);
                        jsonPlugs.put(moduleBase.packageName());
                        break;
                    }
                    case kShadow:{
                        break;
                    }
                }
            }

            YDHttpParams params = YDHttpParams.genValidParams();
            params.put(kKeyVersionCode, NetWork.versionCode);
            params.put("internal_modules",jsonInternals);
            params.put(kKeyHardwarePlugs,pArray);
            params.put("user_id", AppInstance.uid());
            params.put("client_version_code",NetWork.versionCode);
            params.put("model", Build.MODEL);
            params.put("brand",Build.BRAND);
            params.put("user_id",AppInstance.uid());

            ((NetWork) NetWork.netWork()).fillExtraInfo(params);

            // Set just before the async post and cleared first thing in onNetFinished, so any
            // result, success or failure, allows the next tryPull.
            inQuery = true;
            NetWork.netWork().asyncPostInternal("https://api.sports-app.example/module/query_android_module_info",params,this);
        }


        /**
         * Handles the server's reply. It shows optional toasts, applies and saves the update
         * entries, registers new plugs, saves the plug list, and finally starts installs. Any
         * exception thrown inside is caught and dropped.
         */
        @Override
        public void onNetFinished(NetResult netResult) {
            try{
                inQuery = false;
                if(needNotify){
                    if(netResult.ok()){
                        Toast.makeText(ShadowApp.context(),"查询完成",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ShadowApp.context(),"查询失败:"+netResult.msg(),Toast.LENGTH_SHORT).show();
                    }
                }

                if(netResult.ok()){
                    //处理模块信息更新
                    JSONArray updateInternals = netResult.data().optJSONArray("internal_modules_update");
                    // The key is built from kKeyHardwarePlugs, which gives hardware_plugs_update.
                    JSONArray updatePlugs = netResult.data().optJSONArray(kKeyHardwarePlugs + "_update");

                    if(updateInternals!=null&&updateInternals.length()!=0){
                        int len = updateInternals.length();
                        // Each entry is applied to the module in memory and also saved under
                        // update_info, so buildInternalModule and loadHardwarePlugs restore it
                        // after a restart.
                        for(int i = 0;i != len;++i){
                            JSONObject moduleInfo = updateInternals.optJSONObject(i);
                            String pkgName = moduleInfo.optString(kKeyPackageName);
                            IModuleBase moduleBase = moduleOfPackage(pkgName);
                            moduleBase.updateUpdateInfo(moduleInfo);
                            savePkgUpdateInfo(pkgName,moduleInfo);
                        }
                    }

                    if(updatePlugs!=null&&updatePlugs.length()!=0){
                        int len = updatePlugs.length();
                        IModuleHardwareOpen open = ModuleHub.moduleHardwareOpen();
                        for(int i = 0;i != len;++i){
                            JSONObject moduleInfo = updatePlugs.optJSONObject(i);
                            String pkgName = moduleInfo.optString(kKeyPackageName);
                            IModuleBase moduleBase = moduleOfPackage(pkgName);
                            if(moduleBase!=null){
                                moduleBase.updateUpdateInfo(moduleInfo);
                                savePkgUpdateInfo(pkgName,moduleInfo);
                            }else {
                                jsonPlugs.put(pkgName);
                                try {
                                    moduleInfo.put("type", Type.kHardwarePlug.toInt());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if(open!=null){
                                    IModuleBase pK = open.buildPlug(moduleInfo, null,pkgName);
                                    if(pK!=null){
                                        // The new plug's info is saved before it is registered, so
                                        // loadHardwarePlugs can find it under the package's
                                        // preferences on the next start.
                                        pK.saveModuleInfo();
                                        moduleMap.put(pkgName,pK);
                                    }
                                }
                            }
                        }
                    }

                    // Saved only when the reply succeeded; a failed query leaves the earlier list
                    // in place.
                    hardwarePlugsSp().setString(kKeyHardwarePlugs,jsonPlugs.toString());
                }
                // Runs on success and on failure alike, so modules already marked as waiting from
                // an earlier reply still get installed.
                updateModule(needNotify);
            }catch (Throwable e){

            }
        }
    }

    private static final String kKeyModuleInfo = "info";
    private static final String kKeyModuleUpdateInfo = "update_info";
    private static final String kKeyHardwarePlugs = "hardware_plugs";
    private static final String kKeyPackageName = "pkg_name";
    private static final String kKeyVersionCode = "version_code";

    /**
     * Maps each package name to its single module object; a later put for the same package
     * replaces the earlier one.
     */
    private HashMap<String,IModuleBase> moduleMap = new HashMap<>();

    /**
     * Fallback description for a module with no stored info. bundle_info is left out when null.
     */
    private static JSONObject buildPackageInfo(int versionCode,Type type,Status status,JSONObject bundleInfo){
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put(kKeyVersionCode,versionCode);
            moduleInfo.put("status", status.toInt());
            moduleInfo.put("type",type.toInt());
            if(bundleInfo!=null)
                moduleInfo.put("bundle_info",bundleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moduleInfo;
    }

    /**
     * Internal modules are built before registration, so event handlers never run against an empty
     * registry from this call.
     */
    public void init(){
        loadInternalModules();
        EventBus.getDefault().register(this);
    }

    private void loadInternalModules(){
        for(String pkgName: sInternalPackages){
            buildInternalModule(pkgName);
        }
    }

    private IMulProcessPreferences hardwarePlugsSp(){
        return AppInstance.mulProcessPreferences(kKeyHardwarePlugs);
    }

    /**
     * buildInterOldHardware runs first, so the built-in plugs are already in moduleMap and the
     * containsKey check skips them. A saved plug with no stored "info" entry is logged and
     * skipped.
     */
    public void loadHardwarePlugs(){
        buildInterOldHardware();

        JSONArray plugsPkgs = JsonEx.jsonArrayFromString(hardwarePlugsSp().getString(kKeyHardwarePlugs,null));
        IModuleHardwareOpen open = ModuleHub.moduleHardwareOpen();
        if(plugsPkgs!=null){
            JSONArray array = new JSONArray();
            array.put(kPkgHardwareOpen);
            int len = plugsPkgs.length();
            for(int i = 0;i != len;++i){
                String pkg = plugsPkgs.optString(i);
                if(moduleMap.containsKey(pkg)){
                    continue;
                }
                IMulProcessPreferences moduleInfoSp = moduleInfoSp(pkg);
                JSONObject updateInfo = JsonEx.jsonFromString(moduleInfoSp.getString(kKeyModuleUpdateInfo,null));
                JSONObject moduleInfo = JsonEx.jsonFromString(moduleInfoSp.getString(kKeyModuleInfo,null));
                if(moduleInfo==null){
                    LogEx.e("empty module info:"+pkg);
                    continue;
                }
                IHardwarePlug plug = open.buildPlug(moduleInfo, updateInfo,pkg);
                moduleMap.put(pkg,plug);
            }
        }
    }

    private void buildTestHardwarePlugs(){
        SecurityBundleListner.sTestMode = true;
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("name","测试");
            moduleInfo.put("introduction", "测试插件");
            moduleInfo.put("icon_url", "res://com.talsaro.sport/" +AppResources.drawable.icon_hardware_ring);
            moduleInfo.put("root_activity",kTestRootActivity);
            moduleInfo.put("detail_url","");
            moduleInfo.put("status", Status.kInstalled.toInt());
            moduleInfo.put("type",Type.kHardwarePlug.toInt());
            moduleInfo.put(kKeyVersionCode,1);

            if(kLaunchService!=null){
                moduleInfo.put("launch_process",kLaunchService);
            }

            JSONObject bundleInfo = IModuleBase.buildBundleInfo(kTestHardwarePlugPkgName,false,
                    kTestActivities,kTestReceivers,kTestServices,null,null);
            moduleInfo.put("bundle_info",bundleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IHardwarePlug moduleBase = ModuleHub.moduleHardwareOpen().buildPlug(moduleInfo, null,kTestHardwarePlugPkgName);
        moduleBase.testMode = true;
        moduleMap.put(kTestHardwarePlugPkgName,moduleBase);
    }

    /**
     * The three fixed plugs are always registered with the hardware-open module. The kPkgMisfit
     * plug uses its stored info or, failing that, its bundle version. If neither exists the method
     * returns early, and none of the four plugs is put into moduleMap.
     */
    private void buildInterOldHardware(){
        IHardwarePlug ringV1Plug = new YDRingV1("com.talsaro.ring_v1");
        YDWatch watchPlug = new YDWatch("com.talsaro.watch");
        IHardwarePlug treadmillPlug = new YDTreadmill("com.talsaro.Treadmill");

        ModuleHub.moduleHardwareOpen().addInternalPlug(ringV1Plug);
        ModuleHub.moduleHardwareOpen().addInternalPlug(watchPlug);
        ModuleHub.moduleHardwareOpen().addInternalPlug(treadmillPlug);

        IMulProcessPreferences misfitInfoSp = moduleInfoSp(kPkgMisfit);
        JSONObject misfitUpdateInfo = JsonEx.jsonFromString(misfitInfoSp.getString(kKeyModuleUpdateInfo,null));
        JSONObject misfitModuleInfo = misfitInfoSp.getString(kKeyModuleInfo,null)!=null?JsonEx.jsonFromString(misfitInfoSp.getString(kKeyModuleInfo,null)):null;

        if(misfitModuleInfo==null){
            BundleInfoList.BundleInfo bundleInfo = BundleInfoList.getInstance().getBundleInfo(kPkgMisfit);
            if(bundleInfo==null){
                LogEx.e("bundle info not found:" + kPkgMisfit);
                return;
            }
            misfitModuleInfo = buildPackageInfo(bundleInfo.versionCode, Type.kInternal, Status.kInstalled,null);
        }
        IHardwarePlug misfitPlug = new MisfitHardware(misfitModuleInfo, misfitUpdateInfo,kPkgMisfit);

        ModuleHub.moduleHardwareOpen().addInternalPlug(misfitPlug);

        moduleMap.put(ringV1Plug.packageName(), ringV1Plug);
        moduleMap.put(watchPlug.packageName(), watchPlug);
        moduleMap.put(treadmillPlug.packageName(), treadmillPlug);
        moduleMap.put(misfitPlug.packageName(), misfitPlug);
    }

    /**
     * Stored info takes precedence. Otherwise the version comes from BundleInfoList and the module
     * is marked kInternal and kInstalled. Calling this again for the same package replaces its
     * entry in moduleMap.
     */
    public void buildInternalModule(String packageName){
        IMulProcessPreferences moduleInfoSp = moduleInfoSp(packageName);
        JSONObject updateInfo = JsonEx.jsonFromString(moduleInfoSp.getString(kKeyModuleUpdateInfo,null));
        JSONObject moduleInfo = moduleInfoSp.getString(kKeyModuleInfo,null)!=null?JsonEx.jsonFromString(moduleInfoSp.getString(kKeyModuleInfo,null)):null;

        if(moduleInfo==null){
            BundleInfoList.BundleInfo bundleInfo = BundleInfoList.getInstance().getBundleInfo(packageName);
            if(bundleInfo==null){
                LogEx.e("bundle info not found:" + packageName);
                return;
            }
            moduleInfo = buildPackageInfo(bundleInfo.versionCode, Type.kInternal, Status.kInstalled,null);
        }
        IModuleBase moduleBase = new IModuleBase(moduleInfo, updateInfo,packageName);
        moduleMap.put(packageName,moduleBase);
    }


    /**
     * The preferences name is "modularization_" plus the package with underscores turned into
     * dots. For example, com.talsaro.yue.record_review becomes
     * modularization_com.talsaro.yue.record.review.
     */
    private IMulProcessPreferences moduleInfoSp(String pkgName){
        return AppInstance.mulProcessPreferences("modularization_" + pkgName.replace("_","."));
    }

    public IModuleBase moduleOfPackage(String pkgName){
        return moduleMap.get(pkgName);
    }


    /**
     * EventBus delivery works because init registered this object. An installed module's current
     * info is saved so that it is restored at the next start.
     */
    public void onEvent(EventModuleInstalled event){
        updateModuleInfo(event.module);
    }

    /**
     * An update to the step detector, sport or location map module restarts the running process so
     * that the new code is loaded.
     */
    public void onEvent(EventModuleUpdate eventModuleUpdate){
        String pkg = eventModuleUpdate.module.packageName;
        if(pkg.equals(kPkgStepDetector) ||
                pkg.equals(kPkgSport) ||
                pkg.equals(kPkgLocMap)){
            ModuleHub.moduleSport().iMainService().tryKillRunProcessAndRestart(ShadowApp.context());
        }
    }

    /**
     * Writes only the info part; update info is saved separately by savePkgUpdateInfo. Nothing is
     * written when jsonModuleInfo is null.
     */
    void updateModuleInfo(IModuleBase moduleBase){
        if(moduleBase.jsonModuleInfo!=null){
            IMulProcessPreferences moduleInfoSp = moduleInfoSp(moduleBase.packageName);
            moduleInfoSp.setString(kKeyModuleInfo,moduleBase.moduleInfoToJson().toString());
        }
    }

    public void tryQueryModuleInfo(boolean needNotify){
        if(pullModuleInfoImp == null) pullModuleInfoImp = new PullModuleInfoImp();
        pullModuleInfoImp.tryPull(needNotify);
    }

    /**
     * This is the HashMap's live values view, so later puts show through it.
     */
    public Collection<IModuleBase> allModules(){
        return moduleMap.values();
    }

    private void savePkgUpdateInfo(String pkgName,JSONObject updateInfo){
        IMulProcessPreferences moduleInfoSp = moduleInfoSp(pkgName);
        moduleInfoSp.setString(kKeyModuleUpdateInfo,updateInfo.toString());
    }

    /**
     * needToast becomes true as soon as any module is waiting. The "already up to date" toast
     * appears only when notifying and no module needed an update.
     */
    private void updateModule(boolean needNotify){
        boolean needToast = false;
        for(IModuleBase iModuleBase : moduleMap.values()){
            if(iModuleBase.isWaitUpdate()){
                needToast = true;
                iModuleBase.updateInstallImp().tryInstallOrUpdate(needNotify);
            }
        }
        if(needNotify&&!needToast){
            Toast.makeText(ShadowApp.context(),"已经都是最新",Toast.LENGTH_SHORT).show();
        }
    }
}
