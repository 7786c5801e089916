/*
 * A calendar cell that inflates the single-day layout centred inside itself and shows a DayInfo's
 * day text and sport value. setDayInfo stores the info, and refresh maps its type onto the
 * visible, enabled and selected states of the views.
 */
package com.talsaro.yuebase.ui.history.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.yuebase.R;
import com.talsaro.yuebase.ui.history.DayInfo;

/**
 * 日历中的单日视图 显示日期和当日运动数据
 */
public class ViewOneDay extends FrameLayout {
    private TextView dayLabel;
    private TextView sportValueLabel;
    private View dayView;
    DayInfo dayInfo;

    public ViewOneDay(Context context) {
        super(context);
        initView(context);
    }

    public ViewOneDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewOneDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewOneDay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, then added below with the adjusted params.
        dayView = inflater.inflate(R.layout.layout_sport_calendar_one_day, this, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dayView.getLayoutParams();
        // Falls back to wrap-content in both directions when the inflated view carries no params.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(-2, -2);
        }
        // Top and bottom margins share one dimension, and the content is centred in the cell.
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.sport_calendar_day_top_bottom_margin);
        layoutParams.bottomMargin = layoutParams.topMargin;
        layoutParams.gravity = Gravity.CENTER;

        dayView.setLayoutParams(layoutParams);
        addView(dayView, layoutParams);
        dayLabel = ((TextView) dayView.findViewById(R.id.label_day));
        sportValueLabel = ((TextView) dayView.findViewById(R.id.label_day_sport_value));
    }

    public void setDayInfo(DayInfo info) {
        dayInfo = info;
        refresh();
    }

    public void refresh() {
        // An empty cell hides both labels and clears the selection.
        if (dayInfo == null) {
            dayLabel.setVisibility(INVISIBLE);
            sportValueLabel.setVisibility(INVISIBLE);
            dayView.setSelected(false);
        } else {
            dayLabel.setText(dayInfo.dayStr);
            dayLabel.setVisibility(VISIBLE);
            switch (dayInfo.type) {
                // Type -1 shows only the day number and leaves the enabled states as they were.
                case -1:
                    sportValueLabel.setVisibility(INVISIBLE);
                    break;
                // Type 0 shows the value with all three views disabled, and type 1 shows it with
                // them enabled; any other type changes only the day label and the selection.
                case 0:
                    sportValueLabel.setVisibility(VISIBLE);
                    sportValueLabel.setText(dayInfo.textValue);
                    sportValueLabel.setEnabled(false);
                    dayLabel.setEnabled(false);
                    dayView.setEnabled(false);
                    break;
                case 1:
                    sportValueLabel.setVisibility(VISIBLE);
                    sportValueLabel.setText(dayInfo.textValue);
                    sportValueLabel.setEnabled(true);
                    dayLabel.setEnabled(true);
                    dayView.setEnabled(true);
                    break;
            }
            // Selection is reapplied from the info on every refresh.
            dayView.setSelected(dayInfo.selected);
        }

    }
}
