/*
 * Starts loading the next page of friends when a scroll-state change finds the list within two
 * items of its end.
 */
package com.talsaro.sport.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

class InviteScrollListener  extends RecyclerView.OnScrollListener {
    final InviteCircleFriend friend;

    InviteScrollListener(InviteCircleFriend friend) {
        super();
        this.friend = friend;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // This is skipped while a load is in flight, so repeated scroll events do not fire
        // duplicate requests.
        if (!friend.loading) {
            // Example: with 20 items, a last visible position of 18 gives 18 + 2 = 20 >= 20, so
            // the end counts as reached; position 17 gives 19 and does not.
            if (((LinearLayoutManager) friend.recyclerView.getLayoutManager())
                    .findLastVisibleItemPosition() + 2
                    >= friend.recyclerView.getAdapter().getItemCount()) {
                Log.i(friend.tag, " StateChanged bottom");
                // Reaching the end triggers a load only while hasMore is true.
                if (friend.hasMore) {
                    friend.loadFriends();
                }
            }
        }
    }
}
