// Stand-in for aigestudio WheelPicker 1.0.x WheelYearPicker: a curved wheel of years.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelYearPicker extends WheelCurvedPicker {

    private final List<String> years = new ArrayList<String>();
    private int from = 1900;
    private int to = 2100;

    public WheelYearPicker(Context context) {
        super(context);
        fillYears();
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillYears();
    }

    /** Both ends included: position 0 is from. */
    public void setYearRange(int from, int to) {
        this.from = from;
        this.to = to;
        fillYears();
    }

    public void setCurrentYear(int year) {
        setItemIndex(year - from);
    }

    private void fillYears() {
        years.clear();
        for (int year = from; year <= to; year++) {
            years.add(String.valueOf(year));
        }
        super.setData(years);
    }
}
