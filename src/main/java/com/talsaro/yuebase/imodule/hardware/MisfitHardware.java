package com.talsaro.yuebase.imodule.hardware;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.AppResources;

import org.json.JSONObject;

public class MisfitHardware extends YDHardwareBase {
    public MisfitHardware(JSONObject defaultConfig, JSONObject config,
                          String packageName) {
        super(defaultConfig, config, packageName);
    }

    @Override
    public String name() {
        return "Misfit手环";
    }

    @Override
    public String desc() {
        return "无需充电 生活防水 运动睡眠监测 时间显示";
    }

    @Override
    public void toActivityPlugRoot(Context context) {
        // Setup runs before the activity starts so the module is prepared when its screen opens.
        AppInstance.moduleMgr().moduleOfPackage("com.talsaro.hardware.misfit").setups();
        Intent i = new Intent();
        // setClassName(Context, String) takes the package from the context, so this activity must
        // be declared in the app's own manifest.
        i.setClassName(context, "com.talsaro.hardware.misfit.ActivityWithoutAuth");
        context.startActivity(i);
    }

    @Override
    public void toActivityPlugDetail(Context c) {

    }

    @Override
    public String detailUrl() {
        return null;
    }

    @Override
    public Uri icon() {
        return Uri.parse("res://com.talsaro.sport/" + AppResources.DrawableRes.icon_hardware_misfit);
    }
}
