/*
 * Builds a red-to-yellow-to-green palette and maps a speed within a min–max range onto it, so
 * slower points get redder line colors and faster points greener ones.
 */
package com.talsaro.sport.run.outer.utils;

import android.graphics.Color;

import java.util.ArrayList;

public class LineColorPick {

    /**
     * Each loop steps one channel by 8 over 32 steps, first from red toward yellow, then from
     * yellow toward green. The list is static, so every instance appends another 66 entries after
     * the first set.
     */
    public LineColorPick() {
        for(int i=0;i<32;i++) {
            colorPanelList.add(Color.argb(255, 255, 0 + i * 8, 0));
        }
        colorPanelList.add(Color.argb(255, 255, 255, 0));
        for(int i=0;i<32;i++) {
            colorPanelList.add(Color.argb(255, 255 - i * 8, 255, 0));
        }
        colorPanelList.add(Color.argb(255, 0, 255, 0));
    }

    public static int gCloudTrackColor =  Color.argb(45, 0, 0, 255);
    public static final ArrayList<Integer> colorPanelList = new ArrayList<Integer>();
    public int getColorBySpeed(double min, double max, double speed) {

        // Scales speed to 0–64 and clamps it to 0–63, so only the first 64 entries are read. For
        // min 0, max 10 and speed 5, the index is 32, which is pure yellow (255, 255, 0).
        int colorIdx = (int)(64 * (speed - min) / (max - min));
        if(colorIdx < 0) {
            colorIdx = 0;
        }
        if(colorIdx >= 64) {
            colorIdx = 63;
        }
        return colorPanelList.get(colorIdx);
    }
}
