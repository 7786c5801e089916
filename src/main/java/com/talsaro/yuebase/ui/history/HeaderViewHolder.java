/*
 * The simplest section header, holding only a day label. It uses the same view id as the other
 * header holders and is set from the given string on each bind.
 */
package com.talsaro.yuebase.ui.history;

import android.view.View;
import android.widget.TextView;

import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.yuebase.AppResources;

public class HeaderViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder {


    private TextView labelDay;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        labelDay = (TextView) itemView.findViewById(AppResources.IdRes.run_calendar_list_item_date);
    }

    public void setViewData(String dayStr) {
        labelDay.setText(dayStr);
    }
}
