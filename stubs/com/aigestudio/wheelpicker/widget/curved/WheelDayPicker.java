// Stand-in for aigestudio WheelPicker 1.0.x WheelDayPicker: a curved wheel of the days of one month.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelDayPicker extends WheelCurvedPicker {

    private final List<String> days = new ArrayList<String>();

    public WheelDayPicker(Context context) {
        super(context);
        init();
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Calendar now = Calendar.getInstance();
        setCurrentYearAndMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /** month is 1 to 12; the wheel then holds that month's days. */
    public void setCurrentYearAndMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        for (int day = 1; day <= count; day++) {
            days.add(String.valueOf(day));
        }
        super.setData(days);
    }

    /** day is 1-based; position 0 is day 1. */
    public void setCurrentDay(int day) {
        setItemIndex(day - 1);
    }
}
