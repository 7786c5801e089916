/*
 * Shows the user's challenge history in a pull-to-refresh, load-more list backed by the list
 * object from UserInstance.userChallengeHis(). onCreate registers the activity as that list's
 * update listener and starts a query. Refresh and load-more requests call query and queryMore with
 * the activity as finish listener. onQueryFinished stops the matching spinner and sets whether
 * load-more is enabled, while onListUpdate and onAppendAtEnd redraw rows and toggle the empty
 * label. The inner adapter reads rows straight from the list's data; onDestroy cancels,
 * unregisters and clears the list, after which the adapter reports zero rows.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.widget.ViewWrap;
import com.talsaro.common.widget.recycleview.CommonViewHolder;
import com.talsaro.common.widget.recycleview.LoadMoreAdapter;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.ui.base.ActivitySportBase;

public class ActivityChallengesHis extends ActivitySportBase implements
        SwipeRefreshLayout.OnRefreshListener, BaseList.OnListUpdateListener,
        QueryList.OnQueryFinishedListener, RefreshLoadMoreRecyclerView.OnLoadMoreListener {

    private UserChallengeHistory challengeData;
    private ChallengesHisAdapter adapter;

    private RefreshLoadMoreRecyclerView recyclerView;

    private View emptyView;

    /**
     * Cleared after the first successful query; it is read only in initViews, which runs on each
     * onCreate.
     */
    private boolean initialQuery = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges_his);

        initViews();
    }

    private void initViews() {
        setTitle(getString(R.string.main_tab_challenge_my_record));
        challengeData = UserInstance.userChallengeHis();
        // Registered before any query so that list changes reach onListUpdate and onAppendAtEnd;
        // onDestroy removes it again.
        challengeData.registerOnListUpdateListener(this);

        emptyView = findViewById(R.id.label_empty_user_his);

        LoadMoreView footerView = new LoadMoreView(this);
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_view_challenge_his);
        recyclerView.addItemDecoration(new ColorDividerDecoration(
                getResources().getColor(R.color.color_e5e5e5), 0, 0,
                getResources()
                        .getDimensionPixelSize(
                                R.dimen.tab_recycler_challenge_his_cell_space)));
        recyclerView.setLoadMoreView(footerView, footerView, this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setRefreshable(true);
        // Load-more stays off until a finished query or a list update reports that more pages
        // exist.
        recyclerView.setEnableLoadMore(false);

        adapter = new ChallengesHisAdapter();
        recyclerView.setAdapter(adapter);

        if (initialQuery) {
            // Unlike onRefresh and onLoadMore, this query passes null instead of the activity as
            // finish listener.
            challengeData.query(null);
        }

        // Reflects whatever the list holds at this moment; onListUpdate sets the label again when
        // the data changes.
        if (challengeData.data().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onRefresh() {
        challengeData.query(this);
    }

    @Override
    public void onQueryFinished(QueryList querier, boolean success,
                                boolean isLoadMore, String error) {
        // Stops whichever indicator started this query: the footer for load-more, or the swipe
        // spinner for a refresh.
        if (isLoadMore) {
            recyclerView.setLoadingMore(false);
        } else {
            recyclerView.setRefreshing(false);
        }

        if (success) {
            initialQuery = false;
            // querier.hasMore() decides whether scrolling to the end may request the next page; on
            // failure the load-more state is left as it was.
            recyclerView.setEnableLoadMore(querier.hasMore());
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore() {
        challengeData.queryMore(this);
    }

    @Override
    public void onListUpdate(BaseList list) {
        // The list field is cleared in onDestroy, so callbacks arriving after that do nothing.
        if (challengeData != null) {
            if (challengeData.data().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }

            recyclerView.setEnableLoadMore(challengeData.hasMore());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAppendAtEnd(BaseList list, int itemCount) {
        emptyView.setVisibility(View.INVISIBLE);
        // The first new position is the new total minus itemCount: with 10 rows after 4 were
        // appended, positions 6 to 9 are reported as inserted.
        adapter.notifyItemRangeInserted(adapter.getAdapterItemCount() - itemCount, itemCount);

        if (challengeData != null) {
            recyclerView.setEnableLoadMore(challengeData.hasMore());
        } else {
            recyclerView.setEnableLoadMore(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (challengeData != null) {
            // Cancels a pending query and unregisters before clearing the field, so the list no
            // longer calls back into this activity.
            challengeData.cancel();
            challengeData.unregisterOnListUpdateListener(this);
            challengeData = null;
        }

    }

    private class ChallengesHisAdapter extends LoadMoreAdapter implements View.OnClickListener {
        private static final int VIEW_TYPE_ITEM = 100;

        @Override
        protected void adapterBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((CommonViewHolder) viewHolder, position);
        }

        @Override
        protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        protected RecyclerView.ViewHolder getViewHolder(View view) {
            return wrapViewHolder(view);
        }

        protected void bindItem(CommonViewHolder viewHolder, int position) {
            // Gets the cell object attached to the row view; a row without one is left unbound.
            UserChallengeHisCell itemCell = (UserChallengeHisCell) ViewWrap.wrapOfView(viewHolder.itemView);
            if (itemCell != null) {
                // Positions index the list's data directly, matching the count from
                // getAdapterItemCount.
                itemCell.bind((UserChallengeHisItem) challengeData.data().get(position));
            }
        }

        protected CommonViewHolder wrapViewHolder(View itemView) {
            return new CommonViewHolder(itemView);
        }

        protected CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            CommonViewHolder viewHolder = null;

            if (viewType == VIEW_TYPE_ITEM) {
                UserChallengeHisCell cell = new UserChallengeHisCell(parent);
                // One listener, the adapter itself, serves all rows; onClick finds the row's cell
                // again from the clicked view.
                cell.view().setOnClickListener(this);
                viewHolder = new CommonViewHolder(cell.view());
            }

            return viewHolder;
        }

        @Override
        protected int getAdapterItemViewType(int position) {
            return VIEW_TYPE_ITEM;
        }

        @Override
        protected int getAdapterItemCount() {
            // Returns 0 when the list or its data is null, for example after onDestroy.
            return (challengeData != null && challengeData.data() != null) ?
                    challengeData.data().size() : 0;
        }

        @Override
        public void onClick(View v) {
            UserChallengeHisCell itemCell = (UserChallengeHisCell) ViewWrap.wrapOfView(v);
            if (itemCell != null) {
                // Hands the item's action to JumpControl, which routes it to a local handler or
                // opens it in a web page.
                JumpControl.jumpAction(ActivityChallengesHis.this, itemCell.item.getAction());
            }
        }
    }

}
