// Stand-in for aigestudio WheelPicker 1.0.x WheelMonthPicker: a curved wheel of the months 1 to 12.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelMonthPicker extends WheelCurvedPicker {

    private final List<String> months = new ArrayList<String>();

    public WheelMonthPicker(Context context) {
        super(context);
        fillMonths();
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillMonths();
    }

    /** month is 1 to 12; position 0 is January. */
    public void setCurrentMonth(int month) {
        setItemIndex(month - 1);
    }

    private void fillMonths() {
        for (int month = 1; month <= 12; month++) {
            months.add(String.valueOf(month));
        }
        super.setData(months);
    }
}
