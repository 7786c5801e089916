/*
 * Triggers paging on the search screen. On each scroll-state change, if the activity is neither
 * loading nor out of data, it checks whether the last visible row is near the end and, if so,
 * starts the next load.
 */
package com.talsaro.sport.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final SearchUserActivity activity;

    LoadMoreScrollListener(SearchUserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (activity.noMoreData || activity.loading) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // This fires within two rows of the end: with 20 items, last visible position 18 gives 18
        // + 2 = 20 >= 20, so it loads.
        if ((lastVisibleItemPosition + 2) >= activity.recyclerView.getAdapter().getItemCount()) {
            Log.i(activity.tag, " StateChanged bottom");
            // The flag is set before loadData so that later scroll events return early until it is
            // cleared.
            activity.loading = true;
            activity.loadData();
        }
    }
}
