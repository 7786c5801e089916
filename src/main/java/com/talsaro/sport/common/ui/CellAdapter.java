/*
 * Builds the item list lazily on the first call that needs it, such as getItemCount, and never
 * rebuilds it, so changes must be made on the returned list and followed by the usual notify
 * calls. View creation and binding go through overridable hooks, and the decoration reads the same
 * list to turn each item's spaces into row offsets.
 */
package com.talsaro.sport.common.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView adapter over a list of CellItems, built once on first use. A subclass fills the
 * list and makes and binds the row views; it may override either name of each step
 * (buildItems/onBuildItems, createView/onCreateCellView, bindView/onBindCellView). The item
 * decoration leaves each item's top and bottom space around its row.
 */
public abstract class CellAdapter extends RecyclerView.Adapter<CellAdapter.CellViewHolder> {

    public static class CellItem {
        private final int type;
        private final Object data;
        private final int topSpace;
        private final int bottomSpace;

        public CellItem(int type, Object data) {
            this(type, data, 0, 0);
        }

        /**
         * topSpace and bottomSpace are pixels left empty above and below the row.
         */
        public CellItem(int type, Object data, int topSpace, int bottomSpace) {
            this.type = type;
            this.data = data;
            this.topSpace = topSpace;
            this.bottomSpace = bottomSpace;
        }

        /**
         * type(), getType() and getViewType() all return the same value, which is also the
         * adapter's view type.
         */
        public int type() {
            return type;
        }

        public int getType() {
            return type;
        }

        public int getViewType() {
            return type;
        }

        public Object data() {
            return data;
        }

        public Object getData() {
            return data;
        }
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {
        CellViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ArrayList<CellItem> items;

    protected void buildItems(ArrayList<CellItem> out) {
        onBuildItems(out);
    }

    protected void onBuildItems(ArrayList<CellItem> out) {
    }

    protected View createView(int viewType) {
        return onCreateCellView(viewType);
    }

    protected View onCreateCellView(int viewType) {
        return null;
    }

    protected void bindView(View view, CellItem item) {
        onBindCellView(view, item);
    }

    protected void onBindCellView(View view, CellItem item) {
    }

    public ArrayList<CellItem> items() {
        // Built once: buildItems runs only on the first call, and a list it leaves empty stays
        // empty.
        if (items == null) {
            items = new ArrayList<>();
            buildItems(items);
        }
        return items;
    }

    public ArrayList<CellItem> getItems() {
        return items();
    }

    /**
     * Each of the three decoration methods returns a new instance; RecyclerView adds up the
     * offsets of every attached decoration, so attaching two doubles the spacing.
     */
    public RecyclerView.ItemDecoration itemDecoration() {
        return new CellSpaceDecoration();
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration();
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return itemDecoration();
    }

    @Override
    public int getItemCount() {
        return items().size();
    }

    @Override
    public int getItemViewType(int position) {
        return items().get(position).type;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A subclass must return a view for every type it lists; the default hook returns null,
        // which this method cannot use.
        View view = createView(viewType);
        // Views without layout params get full width and wrapped height, so rows fill the list
        // horizontally.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        bindView(holder.itemView, items().get(position));
    }

    private class CellSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // NO_POSITION and positions past the end of the list get zero offsets instead of an
            // index error.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || position >= items().size()) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            CellItem item = items().get(position);
            // For CellItem(t, d, 16, 8) the row gets 16 pixels above and 8 below, with no
            // horizontal inset.
            outRect.set(0, item.topSpace, 0, item.bottomSpace);
        }
    }
}
