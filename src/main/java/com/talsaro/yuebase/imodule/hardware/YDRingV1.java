/*
 * Plug for the V1 ring bracelet. Opening it always starts the bracelet service, then follows the
 * stored binding. With no binding it checks BLE support, records "V1" as the bind type and opens
 * device scanning for V1. If a Y1 is bound it only shows a toast; otherwise it records "V1" and
 * opens the bracelet main screen.
 */
package com.talsaro.yuebase.imodule.hardware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talsaro.sport.common.Configs;
import com.talsaro.yuebase.AppResources;

public class YDRingV1 extends YDHardwareBase {
    public YDRingV1(String packageName) {
        super(packageName);

    }

    @Override
    public String name() {
        return "悦动圈手环";
    }

    @Override
    public String desc() {
        return "全新触屏计步领红包的手环";
    }

    @Override
    public void toActivityPlugRoot(Context context) {
        // Runs before the binding check, so the service starts even when the support check later
        // fails.
        startBraceletService(context);
        
        if (!Configs.getInstance().isBinded()) {  //未绑定,跳设备扫描界面
            // The context is cast to Activity, so callers must pass an Activity here.
            boolean supported = checkSupport((Activity) context);
            if (!supported) {
                return;
            }
            // The bind type is stored before scanning starts, whether or not a device is later
            // bound.
            Configs.getInstance().setBindType("V1");

            Intent intent = new Intent();
            intent.setClassName(context, "com.talsaro.sport.device.DeviceScanActivity");
            // Scan screen receives 3 (kTypeBandV1).
            intent.putExtra(kDeviceType, kTypeBandV1);
            context.startActivity(intent);
        } else {  // 已经绑过设备
            if (Configs.getInstance().getBindType().equals("Y1")) {
                // A bound Y1 blocks entry: only a toast appears and no screen opens.
                Toast.makeText(context, "你好 你绑定的手环是Y1不要弄错喽!", Toast.LENGTH_SHORT).show();
            } else {
                Configs.getInstance().setBindType("V1");

                Intent intent = new Intent();
                // The extra comes from the stored band type, not from kTypeBandV1.
                intent.putExtra(kDeviceType, Configs.getInstance().getBandType());
                intent.setClassName(context, "com.talsaro.sport.bracelet.dostyle.BraceletMain");
                context.startActivity(intent);
            }

        }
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
        return Uri.parse("res://com.talsaro.sport/" + AppResources.DrawableRes.icon_hardware_ring);
    }
}
