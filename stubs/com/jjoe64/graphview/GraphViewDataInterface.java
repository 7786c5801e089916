// Stand-in for jjoe64 GraphView 3.x GraphViewDataInterface: one data point.
package com.jjoe64.graphview;

public interface GraphViewDataInterface {
    double getX();

    double getY();
}
