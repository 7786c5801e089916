// Stand-in for jjoe64 GraphView 3.x GraphViewSeries: the points of one line and how it is drawn.
package com.jjoe64.graphview;

public class GraphViewSeries {

    public static class GraphViewSeriesStyle {
        public int thickness = 3;
    }

    final GraphViewDataInterface[] values;
    final GraphViewSeriesStyle style = new GraphViewSeriesStyle();

    public GraphViewSeries(GraphViewDataInterface[] values) {
        this.values = values;
    }
}
