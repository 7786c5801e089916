/*
 * Hands every caller the same Android-based location control and the same distance tool, whatever
 * provider type it asks for, and the offline map entry only shows a short notice.
 */
package com.talsaro.yue.loc_map;

import android.app.Activity;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.run.outer.base.GPSPoint;
import com.talsaro.yuebase.imodule.IModuleLocMap;
import com.talsaro.yuebase.imodule.location.ILocMapControl;
import com.talsaro.yuebase.imodule.location.IMapTools;

/**
 * The location and map module ModuleHub builds by name. Every provider type (Baidu, AMap, Google)
 * is served by Android's own LocationManager and plain great-circle distances; no map SDK (and so
 * no offline map) is present.
 */
public class ModuleLocMap extends IModuleLocMap {

    private final ILocMapControl control = new AndroidLocMapControl();

    private final IMapTools tools = new IMapTools() {
        @Override
        public double calculateDistance(GPSPoint point1, GPSPoint point2) {
            // Each point is passed longitude before latitude, which is the argument order
            // IMapTools.calculateDistance takes.
            return IMapTools.calculateDistance(point1.longitude, point1.latitude, point2.longitude, point2.latitude);
        }
    };

    @Override
    public ILocMapControl locMapControl(int type) {
        // The type argument is ignored, so all provider types share this one control instance.
        return control;
    }

    @Override
    public void toOfflineMapActivity(Activity context) {
        // No offline map screen exists, so the user gets a short toast instead.
        Toast.makeText(context, R.string.loc_map_no_offline_map, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IMapTools mapTools(int type) {
        return tools;
    }
}
