/*
 * Flattens sections into one run of adapter positions. buildPositions walks the sections twice:
 * once to count positions, then again to fill two parallel arrays that map each position to its
 * section and to its row, with -1 for a header. getItemCount, getItemViewType and onBindViewHolder
 * only read those arrays. The arrays are built lazily on first use and rebuilt only by reloadData,
 * so counts that change without reloadData are not seen.
 */
package com.talsaro.common.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adapter over sections, each an optional header followed by its rows. The subclass describes
 * the sections and creates the holders (onCreateViewHolder); after its data changes it calls
 * reloadData, which recomputes the layout of sections and redraws the list.
 */
public abstract class RecyclerViewSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * For every adapter position, its section and its row in the section (-1 for the header).
     */
    private int[] positionSections;
    private int[] positionRows;

    protected abstract int sectionCount();

    /**
     * Rows in section, not counting its header.
     */
    protected abstract int itemCountOfSection(int section);

    protected abstract int viewType(int section, int position);

    protected abstract int headerViewType(int section);

    protected abstract boolean hasHeader(int section);

    protected abstract void bindHeaderViewHolder(SectionViewHolder holder, int section);

    protected abstract void bindItemViewHolder(SectionViewHolder holder, int section, int position);

    public void reloadData() {
        buildPositions();
        notifyDataSetChanged();
    }

    private void buildPositions() {
        int sections = sectionCount();
        int total = 0;
        for (int s = 0; s < sections; ++s) {
            // The first pass sizes the arrays; two sections with 2 and 3 rows, both with headers,
            // give 1+2+1+3 = 7 positions.
            total += (hasHeader(s) ? 1 : 0) + itemCountOfSection(s);
        }
        int[] sectionOf = new int[total];
        int[] rowOf = new int[total];
        int pos = 0;
        for (int s = 0; s < sections; ++s) {
            if (hasHeader(s)) {
                sectionOf[pos] = s;
                // -1 marks the header; every reader tests it as row < 0.
                rowOf[pos] = -1;
                ++pos;
            }
            int rows = itemCountOfSection(s);
            // pos < total keeps writes inside the arrays if itemCountOfSection returns more on
            // this second call than on the first.
            for (int r = 0; r < rows && pos < total; ++r) {
                sectionOf[pos] = s;
                rowOf[pos] = r;
                ++pos;
            }
        }
        // Both arrays are assigned only after they are completely filled.
        positionSections = sectionOf;
        positionRows = rowOf;
    }

    private void ensurePositions() {
        if (positionSections == null) {
            buildPositions();
        }
    }

    @Override
    public int getItemCount() {
        ensurePositions();
        return positionSections.length;
    }

    @Override
    public int getItemViewType(int position) {
        ensurePositions();
        int section = positionSections[position];
        int row = positionRows[position];
        // With the 7 positions above, position 2 is section 0 row 1, and position 3 is section 1's
        // header.
        return row < 0 ? headerViewType(section) : viewType(section, row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ensurePositions();
        int section = positionSections[position];
        int row = positionRows[position];
        if (row < 0) {
            // The holder is cast, so the subclass's onCreateViewHolder must return
            // SectionViewHolder instances.
            bindHeaderViewHolder((SectionViewHolder) holder, section);
        } else {
            bindItemViewHolder((SectionViewHolder) holder, section, row);
        }
    }
}
