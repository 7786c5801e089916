// Stand-in for the heart-rate chart library's YAxis (MPAndroidChart-like); setters keep the library's obfuscated names.
package com.talsaro.sport.bracelet.heartrate.linechart.components;

/** Without a set minimum or maximum the axis spans the data. */
public class YAxis {

    private boolean enabled = true;
    private float axisMaxValue = Float.NaN;
    private float axisMinValue = Float.NaN;

    /** Whether the axis and its labels are drawn. */
    public void e(boolean enabled) {
        this.enabled = enabled;
    }

    /** Top of the axis. */
    public void d(float max) {
        axisMaxValue = max;
    }

    /** Bottom of the axis. */
    public void c(float min) {
        axisMinValue = min;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }
}
