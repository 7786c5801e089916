/*
 * Called on every segment tap, even on the segment that is already selected.
 */
package com.talsaro.sport.widget;

/**
 * A segment of a SegmentControl was tapped; index counts from 0.
 */
public interface OnSegmentControlClickListener {
    void onSegmentControlClick(int index);
}
