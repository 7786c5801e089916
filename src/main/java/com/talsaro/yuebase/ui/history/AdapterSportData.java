/*
 * Abstract hooks for a sectioned history list, with T the view holder, V the per-day section data
 * and X a single record. Subclasses create holders, choose view types, bind headers and items,
 * react to record clicks and compute day totals.
 */
package com.talsaro.yuebase.ui.history;

import android.view.ViewGroup;

import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;

public abstract class AdapterSportData<T extends RecyclerViewSectionAdapter.SectionViewHolder, V extends DayRecords, X > {
    protected abstract T createViewHolder(ViewGroup parent, int viewType);
    protected abstract int viewType(int sectionIndex, int recordIndex);
    protected abstract void bindHeaderViewHolder(T headerVH, V data);
    protected abstract void bindItemViewHolder(T daysHolder, X data);
    protected abstract void onRecordClicked(X data);

    protected abstract int headerViewType(int headerSectionIndex, V sectionData);

    /**
     * Every section gets a header unless a subclass overrides this.
     */
    protected boolean hasHeader(int headerSectionIndex) {
        return true;
    }
    //获取日期图像的派生结果，比如总步数，总运动时长等结果
    protected abstract void initDayValue(V dayValue, DayInfo kLastDay);
}
