/*
 * Holds its owning HomePageRecyclerView. Both callbacks pass straight to the base implementation,
 * so attaching it changes no scroll behavior.
 */
package com.talsaro.sport.main.view2;

import android.support.v7.widget.RecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final HomePageRecyclerView owner;

    RecyclerScrollListener(HomePageRecyclerView v) {
        super();
        owner = v;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
