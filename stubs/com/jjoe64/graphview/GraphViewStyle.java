// Stand-in for jjoe64 GraphView 3.x GraphViewStyle: the colours of the grid and of the labels.
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {

    /**
     * Both colours are fixed here; GraphViewStyle offers setters for them.
     */
    private final int gridColor = Color.DKGRAY;
    private final int horizontalLabelsColor = Color.WHITE;

    public int getGridColor() {
        return gridColor;
    }

    public int getHorizontalLabelsColor() {
        return horizontalLabelsColor;
    }
}
