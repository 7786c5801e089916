package com.talsaro.yuebase.imodule.hardware;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talsaro.yuebase.AppResources;

public class YDWatch extends YDHardwareBase {
    public YDWatch(String packageName) {
        super(packageName);
        

    }

    @Override
    public String name() {
        return "悦动圈手表";
    }

    @Override
    public String desc() {
        return "全能纪录跑步轨迹，实时心率";
    }

    @Override
    public void toActivityPlugRoot(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.talsaro.yue.open.hardware.ui.ActivitySportWatch");
        // The activity receives 4 (kTypeWatch) under the same "type" key used by the other plugs.
        intent.putExtra(kDeviceType, kTypeWatch );
        context.startActivity(intent);
    }

    @Override
    public void toActivityPlugDetail(Context context) {
        
    }

    @Override
    public String detailUrl() {
        return null;
    }

    @Override
    public Uri icon() {
        return Uri.parse("res://com.talsaro.sport/" + AppResources.DrawableRes.icon_hardware_watch);
    }

}
