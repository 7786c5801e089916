/*
 * Puts a RecyclerView with a vertical LinearLayoutManager inside the refresh layout and drives
 * paging. Two flags are shared across the class: enableLoadMore says paging and the footer are on,
 * and loadingMore says a page is being fetched. A page request starts in onLoadMoreViewShown,
 * reached either when the adapter binds the footer or when a scroll leaves the last position
 * visible. It sets loadingMore, informs the state listener and posts the call to
 * OnLoadMoreListener. The adapter is always held as a LoadMoreAdapter, wrapping a plain one when
 * needed, and it is attached before it is handed to the RecyclerView.
 */
package com.talsaro.common.widget.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical list with pull-to-refresh (this SwipeRefreshLayout) and load-more: while loading more
 * is enabled, a footer view follows the rows, and when it comes into view the OnLoadMoreListener
 * is asked for the next page. The owner ends it with setLoadingMore(false) and switches the
 * footer off with setEnableLoadMore(false) when there are no more pages.
 */
public class RefreshLoadMoreRecyclerView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollListener {
        /**
         * The list started moving (dragged or flung).
         */
        void onScroll();

        /**
         * The list came to rest.
         */
        void onScrollStop();

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Told to the footer view whenever load-more is switched on or off or starts or ends.
     */
    public interface LoadMoreStateListener {
        void onLoadMoreStateChanged(boolean enabled, boolean loading);
    }

    /**
     * Created in the constructor and added as the layout's child, filling it.
     */
    private final RecyclerView recyclerView;
    private LoadMoreAdapter adapter;
    private View loadMoreView;
    private LoadMoreStateListener loadMoreStateListener;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;
    private boolean enableLoadMore = false;
    private boolean loadingMore = false;
    /**
     * Records whether onScroll has already been sent, so the listener gets one onScroll per
     * movement and one onScrollStop when it ends.
     */
    private boolean scrolling = false;

    public RefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setVerticalScrollBarEnabled(true);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Dragging and settling both count as moving, and only idle ends a movement; a
                // drag then fling goes DRAGGING, SETTLING, IDLE and gives one onScroll and one
                // onScrollStop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolling) {
                        scrolling = false;
                        if (scrollListener != null) {
                            scrollListener.onScrollStop();
                        }
                    }
                } else if (!scrolling) {
                    scrolling = true;
                    if (scrollListener != null) {
                        scrollListener.onScroll();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(rv, dx, dy);
                }
                // This covers scrolls where the footer stays on screen without being bound again,
                // and lists without a footer view, where the last row stands in for it.
                if (isLastRowVisible()) {
                    onLoadMoreViewShown();
                }
            }
        });
    }

    /**
     * @param view     footer shown after the rows while loading more is enabled
     * @param state    told of every load-more state change (usually the footer itself); may be null
     * @param listener asked for the next page
     */
    public void setLoadMoreView(View view, LoadMoreStateListener state, OnLoadMoreListener listener) {
        loadMoreView = view;
        loadMoreStateListener = state;
        loadMoreListener = listener;
        // An adapter already set is attached again with the new footer, and the full refresh makes
        // the footer row appear or vanish to match.
        if (adapter != null) {
            adapter.attach(this, loadMoreView, enableLoadMore);
            adapter.notifyDataSetChanged();
        }
        // Runs even without an adapter, so a new state listener learns the current flags at once.
        notifyLoadMoreState();
    }

    /**
     * A LoadMoreAdapter is used as it is; any other adapter is wrapped so the footer can follow
     * its rows.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // null clears the adapter; the RecyclerView gets null too.
        if (adapter == null) {
            this.adapter = null;
        } else if (adapter instanceof LoadMoreAdapter) {
            this.adapter = (LoadMoreAdapter) adapter;
        } else {
            // The wrapper keeps the plain adapter's positions and view types and forwards its
            // change notices.
            this.adapter = new WrapAdapter(adapter);
        }
        if (this.adapter != null) {
            // attach runs before setAdapter, so the first count the RecyclerView asks for already
            // includes an enabled footer.
            this.adapter.attach(this, loadMoreView, enableLoadMore);
        }
        recyclerView.setAdapter(this.adapter);
    }

    public void setEnableLoadMore(boolean enable) {
        // The flag is kept even without an adapter; a later setAdapter passes it to attach.
        enableLoadMore = enable;
        if (adapter != null) {
            adapter.setShowLoadMore(enable);
        }
        notifyLoadMoreState();
    }

    public void setLoadingMore(boolean loading) {
        // Setting false is how the owner ends a page; the next scroll or footer bind can then
        // start another.
        loadingMore = loading;
        notifyLoadMoreState();
    }

    /**
     * Whether the user may pull down to refresh.
     */
    public void setRefreshable(boolean refreshable) {
        // While disabled, the refresh layout ignores the pull gesture; the list itself still
        // scrolls.
        setEnabled(refreshable);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    private boolean isLastRowVisible() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (adapter == null || !(lm instanceof LinearLayoutManager)) {
            return false;
        }
        int count = adapter.getItemCount();
        // True once the last position, footer included, is on screen; with 20 rows plus the footer
        // the count is 21, and a last visible position of 20 qualifies.
        return count > 0 && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= count - 1;
    }

    /**
     * The footer (or the last row) is in view: starts loading the next page unless one is being
     * loaded, the list is refreshing, or there are no more pages.
     */
    void onLoadMoreViewShown() {
        // No page starts while one is loading, while paging is off, without a listener, or while a
        // refresh is showing; loadingMore stops repeated binds and scroll steps from asking twice.
        if (!enableLoadMore || loadingMore || loadMoreListener == null || isRefreshing()) {
            return;
        }
        // Set before posting, so calls that arrive before the Runnable runs return at the check
        // above.
        loadingMore = true;
        notifyLoadMoreState();
        // Not called from inside layout or binding, where the listener could not change the list.
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again when the Runnable runs; if the owner removed the listener or
                // called setLoadingMore(false) in between, the request is dropped.
                if (loadMoreListener != null && loadingMore) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void notifyLoadMoreState() {
        if (loadMoreStateListener != null) {
            // Both flags are sent together every time, so the listener can pick hidden, idle or
            // loading from a single call.
            loadMoreStateListener.onLoadMoreStateChanged(enableLoadMore, loadingMore);
        }
    }

    /**
     * Puts a plain adapter's rows in front of the footer and passes on its change notices.
     */
    private static class WrapAdapter extends LoadMoreAdapter {
        private final RecyclerView.Adapter inner;

        WrapAdapter(RecyclerView.Adapter adapter) {
            inner = adapter;
            // Each notice from the inner adapter is repeated at the same positions; they need no
            // shift because the footer always comes after the inner rows.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A single moved row is passed on as a move; a wider range refreshes the whole
                    // list.
                    if (itemCount == 1) {
                        notifyItemMoved(fromPosition, toPosition);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void adapterBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // inner is a raw Adapter, hence the suppressed unchecked warning.
            inner.onBindViewHolder(holder, position);
        }

        @Override
        protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected RecyclerView.ViewHolder getViewHolder(View view) {
            // Only the footer view reaches this method, and it is wrapped in a plain holder.
            return new CommonViewHolder(view);
        }

        @Override
        protected int getAdapterItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        protected int getAdapterItemCount() {
            return inner.getItemCount();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Footer holders were not made by the inner adapter, so the inner adapter is never
            // told of their recycling.
            if (holder.getItemViewType() != kViewTypeLoadMore) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
