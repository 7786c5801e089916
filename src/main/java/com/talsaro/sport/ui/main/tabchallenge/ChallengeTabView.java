/*
 * Shows the challenge tab as two lists switched by a radio header: a challenge list from the
 * shared UserInstance cache, optionally preceded by one banner row, and a challenge-history list
 * created on first use. The view registers itself as the list-update, query-finished, refresh,
 * load-more and banner callback, so data reaches the adapters through onListUpdate, onAppendAtEnd,
 * onQueryFinished and onBannersLoaded. The inHisTab flag is shared state: it decides which list
 * refresh and load-more act on, and which spacing the item decorations apply. release unregisters
 * from and cancels both lists, then clears their fields.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.widget.ViewWrap;
import com.talsaro.common.widget.recycleview.CommonViewHolder;
import com.talsaro.common.widget.recycleview.LoadMoreAdapter;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.model.RollBanner;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.ui.widget.cell.WrapCellOneBanner;
import com.talsaro.sport.ui.widget.cell.WrapCellRollBanner;

/**
 * One instance receives header checks, refresh and load-more from both recyclers, query
 * completions, list updates and banner results, so each callback has to work out which list or tab
 * it concerns.
 */
public class ChallengeTabView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, ReleaseAble, BaseList.OnListUpdateListener, QueryList.OnQueryFinishedListener, RefreshLoadMoreRecyclerView.OnLoadMoreListener, RollBanner.BannerCallback {
    private RadioGroup headerGroup;

    private RefreshLoadMoreRecyclerView challengeRecycler;
    private RefreshLoadMoreRecyclerView challengeHisRecycler;
    private WrapCellRollBanner rollBannerCell;

    private RollBanner rollBanner;
    private ChallengeCache challengeList;
    private UserChallengeHistory userChallengeHisList;

    private ChallengeAdapter challengeAdapter;
    private ChallengeHisAdapter challengeHisAdapter;
    /**
     * Stays true until a history query reported to onQueryFinished succeeds; while true, each
     * switch to the history tab starts another history query.
     */
    private boolean hisNeedsQuery = true;
    /**
     * Set only in onCheckedChanged. Both decorations read it, so the challenge recycler's
     * decoration also switches to history spacing while the history tab is selected.
     */
    private boolean inHisTab = false;

    /**
     * Both listeners are shared by every cell the adapters create, so the tapped item is found
     * through the view's wrapper, not stored in the listener.
     */
    private View.OnClickListener challengeItemClickListener = new ChallengeItemClickListener(this);
    private View.OnClickListener hisItemClickListener = new ChallengeHisClickListener(this);

    /**
     * Empty-state label for the history list; it is hidden whenever the challenge tab is selected.
     */
    private View emptyView;

    public ChallengeTabView(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        // rollBannerCell is set only once the adapter has created a rolling-banner holder, so
        // hints before that, or for a one-banner row, go nowhere.
        if (rollBannerCell != null) {
            rollBannerCell.onDisplayHint(hint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rollBannerCell != null) {
            // Detaching counts as hiding: the banner cell gets an INVISIBLE hint before the
            // onViewHidden hook runs.
            rollBannerCell.onDisplayHint(View.INVISIBLE);
        }
        onViewHidden();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rollBannerCell != null) {
            rollBannerCell.onDisplayHint(View.VISIBLE);
        }
        onViewShown();
    }

    /**
     * Empty hook, run from onDetachedFromWindow.
     */
    public void onViewHidden() {

    }

    /**
     * Empty hook, run from onAttachedToWindow.
     */
    public void onViewShown() {

    }

    /**
     * Empty hook, run last in release.
     */
    public void onReleased() {

    }

    /**
     * View types returned by getAdapterItemViewType and matched in createItemHolder; the challenge
     * adapter asserts on any type it does not create.
     */
    private final static int TYPE_CHALLENGE = 100;
    private final static int TYPE_ROLL_BANNER = 101;
    private final static int TYPE_CHALLENGE_HIS = 102;
    private final static int TYPE_ONE_BANNER = 103;
    private final static int TYPE_UNUSED = 105;

    /**
     * Spacing and history separators for both recyclers. It reads the outer inHisTab flag at every
     * layout and draw, so its behaviour follows the selected tab, not the recycler it is attached
     * to.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private ColorDrawable divider;

        private int cellSpace;
        private int topSpace;
        private int bottomSpace;
        private int hisCellSpace;

        public SpaceItemDecoration(int cellSpace, int topSpace, int bottomSpace, int hisCellSpace) {
            this.cellSpace = cellSpace;
            this.topSpace = topSpace;
            this.bottomSpace = bottomSpace;
            this.hisCellSpace = hisCellSpace;
            // The separator colour is read from resources once, when the decoration is built.
            divider = new ColorDrawable(getResources().getColor(R.color.separator));
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // In the challenge tab no separators are drawn.
            if (!inHisTab) {
                super.onDrawOver(c, parent, state);
            } else {
                // draws a separator line at the bottom of each history cell
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    final int left = 0;
                    final int top = child.getTop();
                    final int bottom = child.getBottom();
                    final int right = child.getRight();
                    // Each separator fills the last hisCellSpace pixels inside the child's own
                    // bounds, from x 0 to the child's right edge; with hisCellSpace 2 and a child
                    // bottom of 300 it covers y 298 to 300.
                    divider.setBounds(left, bottom - hisCellSpace, right, bottom);
                    divider.draw(c);
                }
                super.onDrawOver(c, parent, state);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Every history row gets only a bottom gap of hisCellSpace.
            if (inHisTab) {
                outRect.set(0, 0, 0, hisCellSpace);
            } else if (pos == 0) {
                outRect.set(0, topSpace, 0, cellSpace);
            } else if (pos == parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, bottomSpace);
            } else {
                outRect.set(0, 0, 0, cellSpace);
            }
        }
    }

    /**
     * When rollBanner is non-null, adapter position 0 is the banner row and every later position
     * maps to challengeList entry position - 1. bindItem, getAdapterItemViewType and
     * getAdapterItemCount all apply this same offset, so any change to the header has to be made
     * in all three.
     */
    private class ChallengeAdapter extends LoadMoreAdapter {

        @Override
        protected void adapterBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CommonViewHolder) holder, position);
        }

        @Override
        protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        protected RecyclerView.ViewHolder getViewHolder(View view) {
            return wrapView(view);
        }

        protected void bindItem(CommonViewHolder holder, int position) {
            if (rollBanner != null) {
                if (position == 0) {
                    // The banner row may be either wrapper type, depending on the banner count
                    // seen in getAdapterItemViewType.
                    ViewWrap wrap = ViewWrap.wrapOfView(holder.itemView);
                    if (wrap instanceof WrapCellRollBanner) {
                        ((WrapCellRollBanner) wrap).setRollBanner(rollBanner);
                    } else if (wrap instanceof WrapCellOneBanner) {
                        ((WrapCellOneBanner)wrap).setRollBanner(rollBanner);
                    }
                    // The banner row uses no challenge entry.
                    return;
                } else {
                    // Shifts past the banner row: with a banner, adapter position 3 binds
                    // challenge entry 2.
                    --position;
                }
            }
            // Positions past the list's current size are left unbound rather than indexing out of
            // range.
            if (challengeList.data().size() > position) {
                ViewWrap wrap = ViewWrap.wrapOfView(holder.itemView);
                if (wrap instanceof ChallengeCellView) {
                    ((ChallengeCellView) wrap).bind((ChallengeItem) challengeList.data().get(position));
                } else {
                    YDAssert.assertTrue(false);
                }
            }
        }

        protected CommonViewHolder wrapView(View view) {
            return new CommonViewHolder(view);
        }

        protected CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
            CommonViewHolder holder = null;
            if (viewType == TYPE_CHALLENGE) {
                ChallengeCellView cellView = new ChallengeCellView(parent);
                // Only challenge cells get the shared challenge click listener.
                cellView.view().setOnClickListener(challengeItemClickListener);
                holder = new CommonViewHolder(cellView.view());
            } else if (viewType == TYPE_ROLL_BANNER) {
                WrapCellRollBanner wrap = new WrapCellRollBanner(parent);
                wrap.setMarginLeftRight(getResources().getDimensionPixelSize(R.dimen.cell_challenge_margin_left_right));
                // Keeps the most recently created rolling-banner cell so this view's display hints
                // reach it; one-banner cells are not tracked.
                rollBannerCell = wrap;
                holder = new CommonViewHolder(wrap.view());
            } else if (viewType == TYPE_ONE_BANNER) {
                WrapCellOneBanner wrap = new WrapCellOneBanner(parent);
                wrap.setMarginLeftRight(getResources().getDimensionPixelSize(R.dimen.cell_challenge_margin_left_right));
                holder = new CommonViewHolder(wrap.view());
            } else {
                // For an unknown type, holder stays null after the assertion.
                YDAssert.assertTrue(false);
            }
            return holder;
        }

        @Override
        protected int getAdapterItemViewType(int position) {
            if (rollBanner != null) {
                if (position == 0) {
                    // A banner list of exactly one item gets TYPE_ONE_BANNER and any other size
                    // gets TYPE_ROLL_BANNER. Going from one banner to two therefore changes the
                    // view type at position 0.
                    return rollBanner.banners.size() == 1 ? TYPE_ONE_BANNER : TYPE_ROLL_BANNER;
                } else {
                    --position;
                }
            }
            return TYPE_CHALLENGE;
        }

        @Override
        protected int getAdapterItemCount() {
            int count = 0;
            if (challengeList != null) {
                // Challenge entries plus one row if a banner is held: 10 challenges with a banner
                // give 11. After release nulls challengeList the count is 0.
                count += challengeList.data().size() + (rollBanner == null ? 0 : 1);
            }
            return count;
        }
    }

    /**
     * One view type and no header row, so adapter positions index userChallengeHisList directly.
     */
    private class ChallengeHisAdapter extends LoadMoreAdapter {

        @Override
        protected void adapterBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CommonViewHolder) holder, position);
        }

        @Override
        protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        protected RecyclerView.ViewHolder getViewHolder(View view) {
            return wrapView(view);
        }

        protected void bindItem(CommonViewHolder holder, int position) {
            ((UserChallengeHisCell) ViewWrap.wrapOfView(holder.itemView)).bind((UserChallengeHisItem) userChallengeHisList.data().get(position));
        }

        protected CommonViewHolder wrapView(View view) {
            return new CommonViewHolder(view);
        }

        protected CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
            CommonViewHolder holder = null;
            if (viewType == TYPE_CHALLENGE_HIS) {
                UserChallengeHisCell wrap = new UserChallengeHisCell(parent);
                // History cells share one click listener, which reads the item from the tapped
                // cell's wrapper.
                wrap.view().setOnClickListener(hisItemClickListener);
                holder = new CommonViewHolder(wrap.view());
            }
            return holder;
        }

        @Override
        protected int getAdapterItemViewType(int position) {
            return TYPE_CHALLENGE_HIS;
        }

        @Override
        protected int getAdapterItemCount() {
            // A null data list counts as zero rows.
            return userChallengeHisList.data() == null ? 0 : userChallengeHisList.data().size();
        }
    }

    private void initViews(Context context) {
        // The layout is inflated first because every findViewById below looks up views in it.
        View.inflate(context, R.layout.vg_tab_challenge, this);
        headerGroup = (RadioGroup) findViewById(R.id.rbg_header);
        headerGroup.setOnCheckedChangeListener(this);

        emptyView = findViewById(R.id.label_empty_user_his);

        // challengeList is shared through UserInstance; this view only registers on it, and
        // release cancels it.
        challengeList = UserInstance.challenges();

        challengeList.registerOnListUpdateListener(this);
        final LoadMoreView loadMoreView = new LoadMoreView(getContext());

        challengeRecycler = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_view);
        // Each recycler gets its own decoration instance built from the same dimensions; the
        // spacing they use still depends on the shared inHisTab flag.
        challengeRecycler.addItemDecoration(
                new SpaceItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_cell_space),
                        getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_top),
                        getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_bottom),
                        getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_his_cell_space)
                )
        );
        // This view is the load-more listener for both recyclers; onLoadMore tells them apart only
        // through inHisTab.
        challengeRecycler.setLoadMoreView(loadMoreView, loadMoreView, this);
        challengeRecycler.setOnRefreshListener(this);
        challengeRecycler.setRefreshable(true);

        final LoadMoreView loadMoreHisView = new LoadMoreView(getContext());
        challengeHisRecycler = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_view_challenge_his);
        challengeHisRecycler.addItemDecoration(
                new SpaceItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_cell_space),
                        getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_top),
                        getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_bottom),
                        getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_his_cell_space)
                )
        );
        challengeHisRecycler.setLoadMoreView(loadMoreHisView, loadMoreHisView, this);
        challengeHisRecycler.setOnRefreshListener(this);
        challengeHisRecycler.setRefreshable(true);
        // History load-more stays off until a successful history query or a list update reports
        // more data.
        challengeHisRecycler.setEnableLoadMore(false);

        // Any cached banner is set before the adapter is attached, so the first layout already
        // counts the banner row.
        rollBanner = RollBanner.loadCached(RollBanner.BannerLoc.kLocTabChallenge);
        challengeAdapter = new ChallengeAdapter();
        challengeRecycler.setAdapter(challengeAdapter);

        challengeList.queryIfDataExpiration();
        // Load-more starts from what the cached list reports; onListUpdate and onQueryFinished
        // update it later.
        challengeRecycler.setEnableLoadMore(challengeList.hasMore());

        // The result, if any, arrives in onBannersLoaded, which inserts, updates or removes the
        // banner row.
        RollBanner.queryIfExpired(RollBanner.BannerLoc.kLocTabChallenge, false, this);

        TextView rank = (TextView) findViewById(R.id.bn_challenge_rank);
        // INVISIBLE keeps the button's layout space. The click listener below is set either way.
        if (AppInstance.isInternational()) {
            rank.setVisibility(View.INVISIBLE);
        }
        rank.setOnClickListener(new RankClickListener(this));
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_my_rank) {//切换到挑战历史
            // The history list, its listener registration and its adapter are created on the first
            // switch to history, then reused.
            if (userChallengeHisList == null) {
                userChallengeHisList = UserInstance.userChallengeHis();
                userChallengeHisList.registerOnListUpdateListener(this);
                challengeHisAdapter = new ChallengeHisAdapter();
                challengeHisRecycler.setAdapter(challengeHisAdapter);
            }
            inHisTab = true;
            // This query passes no completion listener, while hisNeedsQuery is cleared only in
            // onQueryFinished.
            if (hisNeedsQuery)
                userChallengeHisList.query(null);

            // The label reflects the data already held when the tab switches; onListUpdate sets it
            // again when the list changes.
            if (userChallengeHisList.data().isEmpty()) {
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(INVISIBLE);
            }
            // Only the challenge recycler's visibility is toggled here; the history recycler keeps
            // its layout visibility.
            challengeRecycler.setVisibility(INVISIBLE);
        } else {//切换到挑战tab
            inHisTab = false;
            emptyView.setVisibility(INVISIBLE);
            challengeRecycler.setVisibility(VISIBLE);
        }
    }

    /**
     * Checking a button makes the group call onCheckedChanged, but only if the check state
     * actually changes. Ids that are not in the header are ignored.
     */
    public void setCurrentChecked(int rid) {
        if (headerGroup != null) {
            RadioButton button = (RadioButton) headerGroup.findViewById(rid);
            if (button != null)
                button.setChecked(true);
        }
    }

    @Override
    public void onLoadMore() {
        // The request is routed by the selected tab, not by which recycler asked.
        if (inHisTab) {
            userChallengeHisList.queryMore(this);
        } else {
            challengeList.queryMore(this);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh in the history tab also requests banners when none are held. A refresh in the
        // challenge tab only queries the challenge list again.
        if (inHisTab) {
            userChallengeHisList.query(this);
            if (rollBanner == null) {
                RollBanner.queryBanners(RollBanner.BannerLoc.kLocTabChallenge, this);
            }
        } else {
            challengeList.query(this);
        }
    }

    @Override
    public void onQueryFinished(QueryList list, boolean success, boolean loadingMore, String message) {
        // Any list other than the history list is handled as the challenge list.
        if (list == userChallengeHisList) {
            // The indicator that is stopped matches the kind of query: the load-more footer or the
            // pull-to-refresh spinner.
            if (loadingMore) {
                challengeHisRecycler.setLoadingMore(false);
            } else {
                challengeHisRecycler.setRefreshing(false);
            }
            if (success) {
                // After a successful history query, later switches to the history tab no longer
                // query again.
                hisNeedsQuery = false;
                challengeHisRecycler.setEnableLoadMore(list.hasMore());
            } else {
                // On failure the message is shown as a short toast, and load-more is left as it
                // was.
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (loadingMore) {
                challengeRecycler.setLoadingMore(false);
            } else {
                challengeRecycler.setRefreshing(false);
            }
            if (success) {
                challengeRecycler.setEnableLoadMore(list.hasMore());
            } else {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBannersLoaded(RollBanner banner, NetResult netResult) {
        // A failed load changes nothing. Otherwise the adapter is told exactly how row 0 changed,
        // matching the offset in ChallengeAdapter.
        if (netResult.ok()) {
            if (rollBanner == null) {
                rollBanner = banner;
                if (rollBanner != null) {
                    rollBanner = banner;
                    // No banner before and one now: row 0 is inserted.
                    challengeAdapter.notifyItemInserted(0);
                }
            } else {
                rollBanner = banner;
                if (rollBanner == null) {
                    // A banner before and none now: row 0 is removed. If both are non-null, row 0
                    // is rebound.
                    challengeAdapter.notifyItemRemoved(0);
                } else {
                    challengeAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Override
    public void onListUpdate(BaseList baseList) {
        // Both branches rebind the whole list. The history branch also sets the empty label and
        // load-more state again.
        if (baseList == challengeList) {
            challengeRecycler.setEnableLoadMore(challengeList.hasMore());
            challengeAdapter.notifyDataSetChanged();
        } else if (baseList == userChallengeHisList) {
            if (userChallengeHisList.data().isEmpty()) {
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(INVISIBLE);
            }
            challengeHisRecycler.setEnableLoadMore(userChallengeHisList.hasMore());
            challengeHisAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAppendAtEnd(BaseList baseList, int appendItems) {
        if (baseList == challengeList) {
            // Appended rows are the last ones, so the range starts at the new count minus
            // appendItems: with a banner and 10 challenges, appending 4 gives count 15, and rows
            // 11 to 14 are announced.
            challengeAdapter.notifyItemRangeInserted(challengeAdapter.getAdapterItemCount() - appendItems, appendItems);
            challengeRecycler.setEnableLoadMore(challengeList.hasMore());
        } else if (baseList == userChallengeHisList) {
            // After an append the history list has items, so the label is hidden without checking
            // the data.
            emptyView.setVisibility(INVISIBLE);
            challengeHisAdapter.notifyItemRangeInserted(challengeHisAdapter.getAdapterItemCount() - appendItems, appendItems);
            challengeHisRecycler.setEnableLoadMore(userChallengeHisList.hasMore());
        }
    }

    @Override
    public void release() {
        // Each list is unregistered and cancelled, and then its field is set to null. From then on
        // the challenge adapter reports zero rows.
        if (challengeList != null) {
            challengeList.unregisterOnListUpdateListener(this);
            challengeList.cancel();
            challengeList = null;
        }
        if (userChallengeHisList != null) {
            userChallengeHisList.unregisterOnListUpdateListener(this);
            userChallengeHisList.cancel();
            userChallengeHisList = null;
        }
        if (rollBannerCell != null) {
            // Display hints are no longer forwarded to the banner cell.
            rollBannerCell = null;
        }
        onReleased();
    }
}
