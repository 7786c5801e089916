package com.talsaro.yuebase.imodule.hardware;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.yuebase.AppResources;

//跑步机
public class YDTreadmill extends YDHardwareBase {
    public YDTreadmill(String packageName) {
        super(packageName);
    }


    @Override
    public String name() {
        return "跑步机";
    }

    @Override
    public String desc() {
        return "在家享受跑步乐趣，支持力动、迈度部分机型";
    }

    @Override
    public void toActivityPlugRoot(Context c) {
        Intent intent = new Intent();
        intent.setClassName(c, "com.talsaro.sport.device.DeviceScanActivity");
        // Scan screen receives 2 (kTypeTreadmill), the same extra key the V1 ring uses with 3.
        intent.putExtra(kDeviceType, kTypeTreadmill);
        c.startActivity( intent );
    }

    @Override
    public void toActivityPlugDetail(Context context) {
        // Asserts false on every call; this plug has no detail screen.
        YDAssert.assertTrue(false);
    }

    @Override
    public String detailUrl() {
        return null;
    }

    @Override
    public Uri icon() {
        return Uri.parse("res://com.talsaro.sport/" + AppResources.DrawableRes.icon_hardware_treadmill);
    }
}
