/*
 * Pull listener for a ChallengeListHolder row that turns a load-more pull into opening the
 * section's detail screen.
 */
package com.talsaro.sport.ui.main.tabchallenge.holders;

import com.talsaro.sport.ui.view.PullHorizontalRefreshLayout;

class RefreshListener extends PullHorizontalRefreshLayout.OnRefreshListener {

    final ChallengeListHolder owner;

    RefreshListener(ChallengeListHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onRefresh(PullHorizontalRefreshLayout listener) {

    }

    // Pulling past the right edge opens the full challenge list.
    @Override
    public void onLoadMore(PullHorizontalRefreshLayout listener) {
        // The row is taken out of its load-more state before the new activity starts.
        listener.finishLoadMore();
        owner.launchDetail();
    }
}
