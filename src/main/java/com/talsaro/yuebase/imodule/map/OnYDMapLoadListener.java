/*
 * A callback with no arguments, so the listener learns nothing about the loaded map.
 */
package com.talsaro.yuebase.imodule.map;

/**
 * Told when a YDMapView has finished loading.
 */
public interface OnYDMapLoadListener {
    void onMapLoaded();
}
