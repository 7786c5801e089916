/*
 * A text cell whose values never change. It keeps what it was given at construction and shows the
 * distance in kilometres using TabRunView2's shared formatter.
 */
package com.talsaro.sport.main;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One day of the week slot bar (SlotHolder): the day's distance against its goal, and the day's
 * time in seconds that a tap reports.
 */
public class KmView extends TextView {
    private final int distance;
    private final int goal;
    private final long timeslamp;

    public KmView(Context context, int distance, int goal, long timeslamp) {
        super(context);
        this.distance = distance;
        this.goal = goal;
        this.timeslamp = timeslamp;
        setGravity(Gravity.CENTER);
        // Metres are divided by 1000f before formatting; for example 5230 becomes 5.23.
        setText(TabRunView2.distanceFormat.format(distance / 1000f));
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Metres. */
    public int getGoal() {
        return goal;
    }

    /** Seconds. */
    public long getTimeslamp() {
        return timeslamp;
    }
}
