/*
 * Turns a list of run points into chart inputs: per-point speed and placeholder altitude series,
 * matching peak objects, and x-axis labels per kilometre. fillLineData appends to the caller's
 * lists rather than replacing them, so any existing contents stay ahead of the new entries.
 * keepTopPeaks trims a peak list in place to the 50 with the largest series, ranked by
 * SeriesComparator.
 */
package com.talsaro.sport.run.outer.utils;

import com.talsaro.sport.device.domain.RunPoint;
import com.talsaro.sport.run.outer.domain.LineObject;
import com.talsaro.sport.run.outer.domain.Peakvalue;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LineDataBuilder {

    /**
     * Cap on how many peaks keepTopPeaks leaves in the list.
     */
    private static int maxPeakCount = 50;

    private static float ratio = (float) 8 / 44;


    public static void fillLineData(List<RunPoint> pointsList, List<Float> speed, LinkedList<Peakvalue> peaks, List<Float> altitude,
                                    LinkedList<Peakvalue> altitudePeaks, List<LineObject> strLabels) {

        if (pointsList == null || pointsList.size() < 1 || peaks == null || speed == null || altitude == null || altitudePeaks == null) {
            return;
        }

        // The last point carries the totals, and time and distance act as divisors below. The
        // distance/1000+1 slots give slot 0 for the origin label and one slot per completed
        // kilometre.
        final int time = pointsList.get(pointsList.size() - 1).getTime();
        final int distance = pointsList.get(pointsList.size() - 1).getDistance();
        LineObject[] tempLabels = new LineObject[distance / 1000 + 1];
        LineObject temp = new LineObject();
        temp.setSpeed(0);
        temp.setX(0);
        temp.setStr("0");
        tempLabels[0] = temp;
        // Every point adds exactly one entry to each of speed, altitude, peaks and altitudePeaks,
        // so the four lists stay index-aligned with pointsList.
        for (int i = 0; i < pointsList.size(); i++) {

            RunPoint p = pointsList.get(i);
            speed.add(p.getSpeed());
            altitude.add(0f);
            Peakvalue pv = new Peakvalue();
            pv.setSpeed(p.getSpeed());
            peaks.add(pv);
            altitudePeaks.add(new Peakvalue());

            // Labels are built only past 1000 m. A point in 0-based kilometre k goes to slot k+1,
            // and later points overwrite earlier ones. For distance 2500, a point at 1200 m fills
            // slot 2 as "2", while points past 2000 m map to slot 3 and fail the length check.
            if (distance > 1000) {
                LineObject lable = new LineObject();
                lable.setSpeed(p.getSpeed());
                lable.setX((float) p.getTime() / time);
                lable.setStr(((p.getDistance() / 1000) + 1) + "");
                if (p.getDistance() / 1000 + 1 < tempLabels.length)
                    tempLabels[p.getDistance() / 1000 + 1] = lable;

            }
        }

        // Empty slots get a fallback label with the integer average speed distance/time and x = i
        // divided by whole kilometres. With distance exactly 1000 no labels were built, so slot 1
        // gets x 1.0.
        if (tempLabels != null) {
            for (int i = 0; i < tempLabels.length; i++) {
                if (tempLabels[i] == null) {

                    LineObject lable = new LineObject();
                    lable.setSpeed(distance / time);
                    lable.setStr(i + "");
                    lable.setX((float) i / (distance / 1000));
                    tempLabels[i] = lable;
                }
            }

            // Copies the slots in index order, so strLabels runs from "0" upward.
            for (int i = 0; i < tempLabels.length; i++) {
                if (tempLabels[i] != null)
                    strLabels.add(tempLabels[i]);
            }
        }


    }


    /**
     * 只保留series最高的maxPeakCount个波峰
     */
    private static void keepTopPeaks(LinkedList<Peakvalue> peaks) {
        // Sorts a copy by descending series and takes the first 50 as survivors. It then removes
        // every other element from peaks, so the survivors keep their original order. Matching
        // uses equals.
        LinkedList<Peakvalue> tempPeaks = new LinkedList<Peakvalue>();
        LinkedList<Peakvalue> topPeaks = new LinkedList<Peakvalue>();
        tempPeaks.addAll(peaks);
        Collections.sort(tempPeaks, new SeriesComparator());
        topPeaks.addAll(tempPeaks);
        if (tempPeaks.size() > maxPeakCount) {
            topPeaks.clear();
            topPeaks.addAll(tempPeaks.subList(0, maxPeakCount));
        }

        List<Peakvalue> remove = new LinkedList<Peakvalue>();
        for (Peakvalue pv : peaks) {
            if (!topPeaks.contains(pv)) {
                remove.add(pv);
            }
        }
        peaks.removeAll(remove);
    }


}
