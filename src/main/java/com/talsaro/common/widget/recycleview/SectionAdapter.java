/*
 * Completes RecyclerViewSectionAdapter with two fixed view types, header and item, and maps its
 * hooks onto simpler create and update methods. Headers are created per holder and updated per
 * section. Each item view gets this adapter as its click listener. Binding an item stores its
 * section and row as an int pair tag on the view, and onClick reads that tag back to call
 * onItemClicked, so a tap reports the position the view was last bound to.
 */
package com.talsaro.common.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.R;

/**
 * Section list built from plain views: one header view kind (shown for every section when
 * hasSectionHeader) and one row view kind. Row taps arrive in onItemClicked.
 */
public abstract class SectionAdapter extends RecyclerViewSectionAdapter implements View.OnClickListener {
    private static final int kViewTypeHeader = 0;
    private static final int kViewTypeItem = 1;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasSectionHeader();

    protected abstract View headerView(ViewGroup parent);

    protected abstract void updateHeaderView(int section, View headerView);

    protected abstract View itemView(ViewGroup parent);

    protected abstract void updateItemView(int section, int row, View itemView);

    /**
     * A row was tapped; by default nothing happens.
     */
    protected void onItemClicked(int section, int row) {
    }

    @Override
    protected int sectionCount() {
        return getSectionCount();
    }

    @Override
    protected int itemCountOfSection(int section) {
        return getItemCountForSection(section);
    }

    @Override
    protected int viewType(int section, int position) {
        return kViewTypeItem;
    }

    @Override
    protected int headerViewType(int section) {
        return kViewTypeHeader;
    }

    @Override
    protected boolean hasHeader(int section) {
        // Every section gets the same answer, so either all sections have headers or none do.
        return hasSectionHeader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == kViewTypeHeader) {
            return new SectionViewHolder(headerView(parent));
        }
        View view = itemView(parent);
        // One listener serves all rows; the tapped row is identified from the view's tag, not from
        // the holder.
        view.setOnClickListener(this);
        return new SectionViewHolder(view);
    }

    @Override
    protected void bindHeaderViewHolder(SectionViewHolder holder, int section) {
        updateHeaderView(section, holder.itemView);
    }

    @Override
    protected void bindItemViewHolder(SectionViewHolder holder, int section, int position) {
        // A fresh array on each bind, so a recycled view carries only its latest section and row.
        holder.itemView.setTag(R.id.common_section_row, new int[]{section, position});
        updateItemView(section, position, holder.itemView);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.common_section_row);
        // A view without the tag, such as a row not yet bound, is ignored.
        if (tag instanceof int[]) {
            int[] sectionRow = (int[]) tag;
            onItemClicked(sectionRow[0], sectionRow[1]);
        }
    }
}
