// Stand-in for the heart-rate chart library's LineDataSet (MPAndroidChart-like): entries of one line and their look; setters keep the library's obfuscated names.
package com.talsaro.sport.bracelet.heartrate.linechart.data;

import android.graphics.Color;

import java.util.List;

/** Sizes are in dp. The entry list is read at every draw, so a caller may refill it in place. */
public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private boolean drawCircleHole = true;
    private float valueTextSize = 17f;
    private boolean drawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Line colour. */
    public void d(int color) {
        this.color = color;
    }

    /** Colour of the dots on the points. */
    public void o(int color) {
        circleColor = color;
    }

    /** Line width. */
    public void e(float width) {
        lineWidth = width;
    }

    /** Radius of the dots. */
    public void c(float size) {
        circleSize = size;
    }

    /** Whether each dot has a white hole in its middle. */
    public void g(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** Size of the value written above each point. */
    public void a(float size) {
        valueTextSize = size;
    }

    /** Whether each point's value is written above it. */
    public void b(boolean enabled) {
        drawValues = enabled;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public boolean isDrawCircleHole() {
        return drawCircleHole;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public boolean isDrawValues() {
        return drawValues;
    }
}
