/*
 * Tracks one bundle's install status, version and pending update, read from a module-info JSON and
 * an optional update JSON, and drives the ACDD bundle framework to install, update and start that
 * bundle. The constructor derives the starting status, and updateUpdateInfo can later move an
 * installed module to waiting-for-update. setups() loads and starts the bundle once per instance.
 * onModuleFileDownloaded() installs or updates from the file at newVersionFile() and marks the
 * module installed. Status changes are saved through the module manager and announced on EventBus.
 * The static helpers write and read the bundle-info JSON using the same keys.
 */
package com.talsaro.yuebase.imodule.base;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.acdd.bundleInfo.BundleInfoList;
import org.acdd.framework.ACDD;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class IModuleBase {
    /**
     * Created lazily by updateInstallImp() and kept once made.
     */
    protected ModuleUpdateInstallImp moduleUpdateInstallImp;
    protected String packageName;
    /**
     * Set true only when setups() finishes without an exception. It stops setups() from running
     * twice and tells onModuleFileDownloaded whether the bundle must be loaded before it is
     * updated.
     */
    protected boolean installed = false;
    protected Status status;
    /**
     * Version code of the installed bundle. It is raised when a download completes or when
     * setups() takes a newer bundle from the APK.
     */
    protected int version;
    protected long size;
    protected String md5;
    protected Type type;
    /**
     * The module-info JSON this object was built from; onModuleFileDownloaded writes the new
     * status and version back into it before saving.
     */
    protected JSONObject jsonModuleInfo;
    private BundleInfoList.BundleInfo bundleInfo;
    /**
     * Description of a pending update, or null. Its version_code is compared with version to
     * decide whether an update is waiting.
     */
    protected JSONObject updateInfo;

    public static final String kVersionCode = "version_code";
    public static final String kDownloadUrl = "download_url";
    public static final String kStatus = "status";
    public static final String kType = "type";
    public static final String kSize = "size";
    public static final String kMd5 = "md5";
    public static final String kBundleInfo = "bundle_info";

    protected IModuleBase()
    {

    }

    /**
     * Keys missing from the JSON fall back to org.json's opt defaults: 0, 0L or an empty string.
     */
    protected IModuleBase(JSONObject moduleInfo,JSONObject updateInfo,String packageName){
        jsonModuleInfo = moduleInfo;
        status = Status.ofInt(moduleInfo.optInt(kStatus));
        type = Type.ofInt(moduleInfo.optInt(kType));
        version = moduleInfo.optInt(kVersionCode);
        size = moduleInfo.optLong(kSize);
        md5 = moduleInfo.optString(kMd5);
        JSONObject bundleInfoJson = moduleInfo.optJSONObject(kBundleInfo);
        if(bundleInfoJson != null){
            bundleInfo = parseBundleInfo(bundleInfoJson);
        }

        // Internal modules count as installed even when the stored status says uninstalled. Other
        // modules register their bundle info with BundleInfoList unless they are still
        // uninstalled.
        if(type == Type.kInternal){
            if(status == Status.kUnInstall){
                status = Status.kInstalled;
            }
        }else{
            if(status != Status.kUnInstall){
                BundleInfoList.getInstance().addBundleInfo(bundleInfo);
            }
        }

        // This runs after the internal promotion, so an internal module can also start out waiting
        // for an update. Example: version 3, update version 5 and status installed gives
        // kWaitUpdate, while an update version of 3 leaves the module installed.
        if(updateInfo != null){
            if(updateInfo.optInt(kVersionCode) > versionCode() && status == Status.kInstalled){
                status = Status.kWaitUpdate;
            }
        }

        this.packageName = packageName;
        this.updateInfo = updateInfo;
    }
    public Type type(){return type;}

    /**
     * Returns the field itself, so the status and version written by onModuleFileDownloaded are
     * visible through it.
     */
    JSONObject moduleInfoToJson(){
        return jsonModuleInfo;
    }
    /**
     * Call only once the new bundle file is in place at newVersionFile(). It does nothing unless
     * the module is uninstalled or isWaitUpdate() holds.
     */
    void onModuleFileDownloaded()
    {
        if(status == Status.kUnInstall || isWaitUpdate()){
            Status toStatus = status;
            try {
                File file = newVersionFile();
                try {
                    // An uninstalled module gets a fresh install, with its bundle info registered
                    // first; any other module has its existing bundle updated.
                    if(toStatus == Status.kUnInstall){
                        BundleInfoList.getInstance().addBundleInfo(bundleInfo);
                        ACDD.getInstance().installBundle(packageName,file);
                        EventBus.getDefault().post(new EventModuleInstalled(this));
                    }
                    else{
                        // When setups() has not completed in this process, the bundle is fetched
                        // on demand before updateBundle is called on it.
                        if(!installed){
                            ACDD.getInstance().getBundleOnDemand(packageName);
                        }

                        ACDD.getInstance().updateBundle(packageName,file);
                        EventBus.getDefault().post(new com.talsaro.yuebase.imodule.base.EventModuleUpdate(this));
                        // versionCode() still returns the old version here, because version is
                        // raised only further down.
                        Report.reportMsg("module", "update:" + packageName + ":" + versionCode());
                    }
                    // The new version comes from the update info when there is one, matching the
                    // version newVersionFile() used to name the file.
                    if(updateInfo != null){
                        version = updateInfo.optInt(kVersionCode);
                    }
                    // Reached only after the install or update succeeded; a BundleException leaves
                    // the status, version and saved info unchanged.
                    status = Status.kInstalled;
                    jsonModuleInfo.put(kStatus,status.toInt());
                    jsonModuleInfo.put(kVersionCode,version);
                    saveModuleInfo();
                } catch (BundleException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Saves by handing this whole object to the module manager.
     */
    protected void saveModuleInfo(){
        AppInstance.moduleMgr().updateModuleInfo(this);
    }
    /**
     * Expects a non-null object. Only an installed module moves to kWaitUpdate, and a lower or
     * equal version leaves the status as it is. A module already waiting stays waiting, and
     * isWaitUpdate() checks the version again.
     */
    public void updateUpdateInfo(JSONObject updateInfo){
        this.updateInfo = updateInfo;
        if(updateInfo.optInt(kVersionCode) > versionCode() && status == Status.kInstalled){
            status = Status.kWaitUpdate;
        }
    }
    /**
     * All three conditions must hold. Example: status kWaitUpdate with update version 4 and
     * current version 4 returns false.
     */
    public boolean isWaitUpdate()
    {
        return status == Status.kWaitUpdate && updateInfo != null &&
                updateInfo.optInt(kVersionCode) > versionCode();
    }
    /**
     * Falls back to the current version when no update is known.
     */
    public int newVersionCode()
    {
        return updateInfo != null?updateInfo.optInt(kVersionCode):version;
    }

    /**
     * Succeeds at most once per instance and never runs for an uninstalled module. Any exception
     * goes to ACDD.onException and leaves installed false, so a later call tries again.
     */
    public void setups()
    {
        if(!installed && status != status.kUnInstall)
        {
            try {
                // Hardware plugs are installed from plugFile() and started. The cast requires
                // hardware-plug modules to be IHardwarePlug instances.
                if(type == type.kHardwarePlug){
                    ACDD.getInstance().installBundle(packageName,plugFile()).start();
                    // In debug builds with testMode on, the bundle just installed is updated again
                    // from the same file.
                    if(ShadowApp.isDebug() && ((IHardwarePlug)this).testMode){
                        ACDD.getInstance().getBundleOnDemand(packageName).update(plugFile());
                    }
                } else {
                    // For other modules, this registry entry describes the bundle shipped inside
                    // the APK.
                    BundleInfoList.BundleInfo bundleInfo = BundleInfoList.getInstance().getBundleInfo(packageName);
                    // Only the main process takes the APK bundle, and only when it is newer than
                    // the recorded version or the build is debug. Example: recorded 3 with APK 5
                    // updates, while recorded 5 with APK 5 in a release build just starts the
                    // bundle.
                    if(ShadowApp.isMainProcess() && (bundleInfo.versionCode > versionCode() || ShadowApp.isDebug())){
                        ACDD.getInstance().getBundleOnDemand(packageName);
                        ACDD.getInstance().updateBundleInApk(packageName).start();
                        // The APK bundle's version, size and md5 replace the recorded ones, so
                        // later comparisons use them.
                        version = bundleInfo.versionCode;
                        size = bundleInfo.size;
                        md5 = bundleInfo.md5;
                        // After the version bump, a pending update may no longer be newer.
                        // Example: APK 5 with update 4 drops updateInfo and returns to kInstalled,
                        // while update 6 keeps kWaitUpdate.
                        if(status == Status.kWaitUpdate) {
                            if (isWaitUpdate()) status = Status.kWaitUpdate;
                            else {
                                updateInfo = null;
                                status = Status.kInstalled;
                            }
                        }
                        saveModuleInfo();
                        EventBus.getDefault().post(new com.talsaro.yuebase.imodule.base.EventModuleUpdate(this));
                    }
                    else{
                        // With no update, the bundle is loaded on demand. A null result is turned
                        // into an exception, so installed stays false.
                        Bundle bundle = ACDD.getInstance().getBundleOnDemand(packageName);
                        if(bundle == null){
                            throw new Exception("bundle not found pkg:" + packageName);
                        } else {
                            // Any state other than active starts the bundle.
                            if(bundle.getState() != Bundle.ACTIVE)
                                bundle.start();
                        }
                    }
                }

                installed = true;
            } catch (BundleException e) {
                ACDD.onException(e);
            } catch (Exception e) {
                ACDD.onException(e);
            }
        }
    }
    /**
     * Names the file after the package with dots turned into underscores, plus the update version
     * when one is known. Example: package a.b.c with update version 7 gives a_b_c_7 in the module
     * cache directory.
     */
    File newVersionFile()
    {
        int version = this.version;
        if(updateInfo != null) version = updateInfo.optInt(kVersionCode);
        String fileName = packageName.replace('.','_') + "_" + version;
        return new File(PathMgr.moduleCache(),fileName);
    }

    /**
     * Same naming as newVersionFile(), but always with the current version, ignoring any update.
     */
    public File plugFile()
    {
        int version = this.version;
        String fileName = packageName.replace('.','_') + "_" + version;
        return new File(PathMgr.moduleCache(),fileName);
    }

    public Status status() {
        return status;
    }

    public int versionCode() {
        return version;
    }

    public String packageName(){return packageName;}

    /**
     * An uninstalled module downloads from its module info; in any other state, updateInfo must be
     * non-null.
     */
    String newVersionDownloadUrl()
    {
        return status == Status.kUnInstall?jsonModuleInfo.optString(kDownloadUrl):
                updateInfo.optString(kDownloadUrl);
    }
    /**
     * Picks the checksum by the same rule as newVersionDownloadUrl().
     */
    String newVersionMD5(){
        return status == Status.kUnInstall?jsonModuleInfo.optString(kMd5):
                updateInfo.optString(kMd5);
    }
    /**
     * Creates the object only while the module is uninstalled or waiting for an update. In any
     * other state it returns the earlier instance, or null if none was made.
     */
    public ModuleUpdateInstallImp updateInstallImp()
    {
        if(moduleUpdateInstallImp == null && (status == Status.kWaitUpdate || status == Status.kUnInstall))
            moduleUpdateInstallImp = new ModuleUpdateInstallImp(this);
        return moduleUpdateInstallImp;
    }
    /**
     * Writes the same keys that parseBundleInfo reads. A null array becomes an empty JSON array,
     * and on a JSONException the partly filled object is still returned.
     */
    public static JSONObject buildBundleInfo(String pkgName,boolean hasSO,String [] activities,String [] receivers,
                                             String [] services,String [] contentProviders,String[] dependency){
        JSONObject json = new JSONObject();
        try {
            json.put("pkgName",pkgName);
            json.put("hasSO",hasSO);
            json.put("activities",arrayStrToJson(activities));
            json.put("receivers",arrayStrToJson(receivers));
            json.put("services",arrayStrToJson(services));
            json.put("contentProviders",arrayStrToJson(contentProviders));
            json.put("dependency",arrayStrToJson(dependency));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    private static JSONArray arrayStrToJson(String[] strings){
        JSONArray jsonArray = new JSONArray();
        if(strings != null){
            for(String string:strings){
                jsonArray.put(string);
            }
        }
        return jsonArray;
    }
    /**
     * Activities, receivers, services and content providers are merged into one Components list in
     * that order, and dependencies go to DependentBundles. All five arrays must be present, which
     * buildBundleInfo always ensures.
     */
    public static BundleInfoList.BundleInfo parseBundleInfo(JSONObject bundleInfoJson){
        BundleInfoList.BundleInfo bundleInfo = new BundleInfoList.BundleInfo();
        bundleInfo.bundleName = bundleInfoJson.optString("pkgName");
        bundleInfo.hasSO = bundleInfoJson.optBoolean("hasSO");
        ArrayList<String> componentList = new ArrayList<String>();
        try {
            JSONArray activities = bundleInfoJson.optJSONArray("activities");
            int length = activities.length();
            for(int i=0;i<length;++i){
                componentList.add(activities.getString(i));
            }
            JSONArray receivers = bundleInfoJson.optJSONArray("receivers");
            length = receivers.length();
            for(int i=0;i<length;++i){
                componentList.add(receivers.getString(i));
            }
            JSONArray services = bundleInfoJson.optJSONArray("services");
            length = services.length();
            for(int i=0;i<length;++i){
                componentList.add(services.getString(i));
            }
            JSONArray contentProviders = bundleInfoJson.optJSONArray("contentProviders");
            length = contentProviders.length();
            for(int i=0;i<length;++i){
                componentList.add(contentProviders.getString(i));
            }
            JSONArray dependencys = bundleInfoJson.optJSONArray("dependency");
            length = dependencys.length();
            for(int i=0;i<length;++i){
                bundleInfo.DependentBundles.add(dependencys.getString(i));
            }
            // Components is set only after every array has been read. A JSONException leaves it
            // unset, while the name and hasSO are kept.
            bundleInfo.Components = componentList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundleInfo;
    }
}
