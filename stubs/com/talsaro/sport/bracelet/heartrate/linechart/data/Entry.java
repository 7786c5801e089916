// Stand-in for the heart-rate chart library's Entry (MPAndroidChart-like): a value at an x index.
package com.talsaro.sport.bracelet.heartrate.linechart.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
