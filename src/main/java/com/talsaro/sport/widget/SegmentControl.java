/*
 * Turns the inflated children of this LinearLayout into segments and shows the selection through
 * each child's selected state, so state-list backgrounds can style it.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of segments, one selected at a time. The segments are the child views given in the
 * layout, in order; tapping one selects it and tells the listener its index.
 */
public class SegmentControl extends LinearLayout implements View.OnClickListener {

    private OnSegmentControlClickListener listener;
    private int selectedIndex = 0;

    public SegmentControl(Context context) {
        super(context);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present after inflation get the click listener; views added later are not
        // wired.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        // Applies the default index 0 once the children exist.
        setSelectedIndex(selectedIndex);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside the children, such as -1, leaves every segment unselected; the
            // index is not checked.
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        setSelectedIndex(index);
        if (listener != null) {
            // Fires even when the tapped segment was already selected.
            listener.onSegmentControlClick(index);
        }
    }
}
