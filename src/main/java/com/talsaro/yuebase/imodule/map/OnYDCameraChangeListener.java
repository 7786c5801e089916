/*
 * Gets the new zoom as a float each time the camera changes.
 */
package com.talsaro.yuebase.imodule.map;

/**
 * Told when the camera (zoom) of a YDMapView changes.
 */
public interface OnYDCameraChangeListener {
    void onCameraChange(float zoom);
}
