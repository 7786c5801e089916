/*
 * The clicked YDMarker is passed in, so one listener can serve many markers.
 */
package com.talsaro.yuebase.imodule.map;

/**
 * Told when a marker of a YDMapView is clicked.
 */
public interface OnYDMarkerClickListener {
    void onMarkerClick(YDMarker marker);
}
