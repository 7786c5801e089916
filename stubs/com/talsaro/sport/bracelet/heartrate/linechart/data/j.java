// Stand-in for the heart-rate chart library's LineData (obfuscated data.j): x-axis labels plus one line.
package com.talsaro.sport.bracelet.heartrate.linechart.data;

import java.util.List;

/** Both lists are read at every draw, so a caller may refill them in place. */
public class j {

    private final List<String> xVals;
    private final LineDataSet dataSet;

    public j(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
