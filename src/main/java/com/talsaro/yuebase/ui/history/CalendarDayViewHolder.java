/*
 * Holds one calendar day cell whose layout depends on an integer type fixed at construction. Type
 * 1 shows only the day label, type 2 adds a selected-day marker, and type 3 adds a value text over
 * a coloured circle. The constructor looks up only the views its type uses, and setDayInfo fills
 * exactly those, so the two switches must stay in step.
 */
package com.talsaro.yuebase.ui.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talsaro.common.widget.CircleBgFrameLayout;
import com.talsaro.yuebase.AppResources;

public class CalendarDayViewHolder extends RecyclerView.ViewHolder
{
    private int type;
    private TextView labelDay;
    private CircleBgFrameLayout valueBg;
    private TextView labelValue;
    private View selectedFlag;

    public CalendarDayViewHolder(View v, int type)
    {
        super(v);
        this.type = type;
        // Any other type finds no views, and setDayInfo then does nothing but set the tag.
        switch(type) {
        case 1:
            labelDay = (TextView)v.findViewById(AppResources.IdRes.label_title);
            break;

        case 3:
            selectedFlag = v.findViewById(AppResources.IdRes.flag_selected_day);
            labelDay = (TextView)v.findViewById(AppResources.IdRes.label_title);
            labelValue = (TextView)v.findViewById(AppResources.IdRes.label_value);
            valueBg = (CircleBgFrameLayout)v.findViewById(AppResources.IdRes.bg_calendar_day_value);
            break;

        case 2:
            labelDay = (TextView)v.findViewById(AppResources.IdRes.label_title);
            selectedFlag = v.findViewById(AppResources.IdRes.flag_selected_day);
            break;
        }
    }

    void setDayInfo(DayInfo dayInfo)
    {
        // The DayInfo is stored as the view's tag, so a click handler can recover the day from the
        // view.
        itemView.setTag(dayInfo);
        switch(type) {
        case 1:
            labelDay.setText(dayInfo.dayStr);
            break;

        case 2:
            labelDay.setText(dayInfo.dayStr);
            // INVISIBLE rather than GONE keeps the marker's space, so the cell does not shift when
            // the selection changes.
            selectedFlag.setVisibility(dayInfo.selected? View.VISIBLE: View.INVISIBLE);
            labelDay.setSelected(dayInfo.selected);
            break;

        case 3:
            labelValue.setText(dayInfo.textValue);
            valueBg.setColor(dayInfo.bgColor);
            labelDay.setText(dayInfo.dayStr);
            selectedFlag.setVisibility(dayInfo.selected? View.VISIBLE: View.INVISIBLE);
            labelDay.setSelected(dayInfo.selected);
        }
    }
}
