/*
 * Abstract base for hardware plug-in modules. Each subclass supplies a display name, a
 * description, a detail URL, an icon, and how to open its root and detail screens. Plugs are built
 * either through IModuleBase with JSON configs and a package name, or through the no-argument
 * constructor. plugFile lets a plug in test mode load its file from external storage instead of
 * the location IModuleBase resolves.
 */
package com.talsaro.yuebase.imodule.hardware;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.imodule.base.IModuleBase;

import java.io.File;

import org.json.JSONObject;

public abstract class IHardwarePlug extends IModuleBase{
    /**
     * Constant key strings, grouped with this plug type, naming a launch process, icon, name,
     * introduction, root activity and detail URL.
     */
    public static final String kLaunchProcessService = "launch_process";
    public static final String kIconUrl      = "icon_url"   ;
    public static final String kName         = "name"       ;
    public static final String kDesc         = "introduction" ;
    public static final String kRootActivity = "root_activity" ;
    public static final String kDetailUrl    = "detail_url" ;

    public static final String kSpName = "hardware_plug";

    /**
     * Defaults to no Bluetooth requirement; YDHardwareBase overrides this to return true for all
     * of its subclasses.
     */
    public boolean needBluetoothOpen(){
        return false;
    }

    /**
     * Leaves the IModuleBase config unset; YDHardwareBase(String) uses this and then assigns the
     * package name, type and status itself.
     */
    protected IHardwarePlug(){}

    public abstract String name();

    public abstract String desc();

    public abstract String detailUrl();

    public abstract Uri icon();

    public abstract void toActivityPlugRoot(Context c);

    public abstract void toActivityPlugDetail(Context c);

    protected IHardwarePlug(JSONObject defaultConfig,
                            JSONObject config,
                            String packageName) {
        super(defaultConfig, config, packageName);
    }

    /**
     * Does nothing by default; a subclass must override it to start a separate plug process.
     */
    public void openPlugProcess(Context activity) {
    }

    public boolean testMode = false; // 用于判断当前插件是否为测试状态, 测试状态下从sdcard加载插件文件
    /**
     * In test mode it tries two fixed paths under external storage in turn. If neither exists, it
     * shows a long toast naming the second path but still returns that missing File, so the caller
     * must handle a path that does not exist.
     */
    @Override
    public File plugFile() {
        if (testMode) {
            File planA = new File(Environment.getExternalStorageDirectory(), "talsaro_test_plug/test_plug.so");
            // 找不到时改用备用位置
            if (!planA.exists()) {
                planA = new File(Environment.getExternalStorageDirectory(), "tencent/QQfile_recv/app-ydopen-unsigned-unsigned.apk");
            }

            if (!planA.exists()) {
                Toast.makeText(ShadowApp.context(), "插件找不到, 请确认插件文件位置:" + planA.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }
            return planA;
        }
        // Outside test mode the file location comes entirely from IModuleBase.
        return super.plugFile();
    }
}
