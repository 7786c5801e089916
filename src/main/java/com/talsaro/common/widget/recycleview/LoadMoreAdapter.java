/*
 * Base adapter that appends one optional footer row after the rows its subclass reports. The
 * showLoadMore flag alone decides whether the footer exists. getItemCount, getItemViewType and
 * onBindViewHolder all find the footer at index getAdapterItemCount(). The list view calls attach
 * first to hand over itself and the footer view; setShowLoadMore later adds or removes the footer
 * with an insert or remove notice. Binding the footer is what tells the owner it came into view.
 */
package com.talsaro.common.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Adapter for RefreshLoadMoreRecyclerView: the subclass supplies its rows through the
 * getAdapter* / adapter* methods, and this class adds the load-more footer after them while
 * loading more is enabled. Row positions are the same with and without the footer.
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer; callers' own types are small positive numbers.
     */
    static final int kViewTypeLoadMore = Integer.MIN_VALUE;

    private RefreshLoadMoreRecyclerView owner;
    private View loadMoreView;
    private boolean showLoadMore;

    protected abstract void adapterBindViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType);

    /**
     * Wraps a view made outside the subclass (the footer) in a holder.
     */
    protected abstract RecyclerView.ViewHolder getViewHolder(View view);

    protected abstract int getAdapterItemViewType(int position);

    protected abstract int getAdapterItemCount();

    /**
     * Called by RefreshLoadMoreRecyclerView when the adapter is set on it.
     */
    void attach(RefreshLoadMoreRecyclerView owner, View loadMoreView, boolean show) {
        this.owner = owner;
        this.loadMoreView = loadMoreView;
        // Without a footer view the flag stays false, so there is never a footer row with nothing
        // to show.
        this.showLoadMore = show && loadMoreView != null;
    }

    /**
     * Adds or removes the footer row.
     */
    void setShowLoadMore(boolean show) {
        show = show && loadMoreView != null;
        // An unchanged state returns early, so no notice is sent for a row that was neither added
        // nor removed.
        if (show == showLoadMore) {
            return;
        }
        showLoadMore = show;
        // The footer sits right after the last row; with 10 rows it is inserted or removed at
        // position 10.
        int footerPos = getAdapterItemCount();
        if (show) {
            notifyItemInserted(footerPos);
        } else {
            notifyItemRemoved(footerPos);
        }
    }

    boolean isLoadMorePosition(int position) {
        // Only the position just past the rows can be the footer, and only while it is shown.
        return showLoadMore && position == getAdapterItemCount();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (showLoadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return kViewTypeLoadMore;
        }
        return getAdapterItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The single footer view serves every footer holder, so it is first detached from any
        // earlier parent, since a view can have only one parent.
        if (viewType == kViewTypeLoadMore && loadMoreView != null) {
            ViewParent oldParent = loadMoreView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(loadMoreView);
            }
            // Layout params are set only when missing, so any params the caller gave the footer
            // are kept.
            if (loadMoreView.getLayoutParams() == null) {
                loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(loadMoreView);
        }
        // Every other type goes to the subclass, whose own types must differ from
        // kViewTypeLoadMore.
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            // The footer came into view: time to fetch the next page.
            if (owner != null) {
                owner.onLoadMoreViewShown();
            }
            return;
        }
        adapterBindViewHolder(holder, position);
    }
}
