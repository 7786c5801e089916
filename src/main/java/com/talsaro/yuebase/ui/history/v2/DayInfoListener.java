/*
 * Receives the day that ViewOneMonth reports when a day cell is clicked.
 */
package com.talsaro.yuebase.ui.history.v2;

import com.talsaro.yuebase.ui.history.DayInfo;

public interface DayInfoListener {

    void onDaySelected(DayInfo dayInfo);
}
