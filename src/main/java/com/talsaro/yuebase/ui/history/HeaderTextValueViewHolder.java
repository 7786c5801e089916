/*
 * Section header showing a day label and a value string drawn over a CircleBgFrameLayout whose
 * colour is set per bind. setViewData writes all three views, so a recycled holder keeps nothing
 * from its previous day.
 */
package com.talsaro.yuebase.ui.history;

import android.view.View;
import android.widget.TextView;

import com.talsaro.common.widget.CircleBgFrameLayout;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.yuebase.AppResources;

public class HeaderTextValueViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder {


    private TextView labelDay;
    private TextView labelValue;
    private CircleBgFrameLayout valueBg;

    public HeaderTextValueViewHolder(View itemView) {
        super(itemView);

        labelDay = (TextView) itemView.findViewById(AppResources.IdRes.run_calendar_list_item_date);
        labelValue = (TextView) itemView.findViewById(AppResources.IdRes.label_sport_value);
        // Looks up the same view ids as FirstHeaderViewHolder, so both can bind one header layout.
        valueBg = (CircleBgFrameLayout) itemView.findViewById(AppResources.IdRes.vg_value_bg);
    }

    public void setViewData(String dayStr, String valueStr, int valueBackgroundColor) {
        labelDay.setText(dayStr);
        labelValue.setText(valueStr);
        valueBg.setColor(valueBackgroundColor);
    }
}
