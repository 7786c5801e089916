/*
 * Shows the challenge tab as a swipe-to-refresh, load-more RecyclerView whose rows come from a
 * ChallengeQueryList, with an optional banner row on top. The view registers as list listener on
 * creation and passes itself as callback to queries. List changes and query results therefore come
 * back through onListUpdate, onAppendAtEnd and onQueryFinished, which notify the adapter and
 * toggle load-more. Banner data arrives in onBannersLoaded. Whether rollBanner is null decides
 * whether position 0 is a banner row, so every position mapping shifts by one when it is set.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.talsaro.sport.run.RankActivity;
import com.talsaro.sport.ui.main.challenge.ChallengeInfo;
import com.talsaro.sport.ui.main.challenge.ChallengeQueryList;
import com.talsaro.sport.ui.main.tabchallenge.holders.AdHolder;
import com.talsaro.sport.ui.main.tabchallenge.holders.ChallengeCardHolder;
import com.talsaro.sport.ui.main.tabchallenge.holders.ChallengeListHolder;
import com.talsaro.sport.ui.main.tabchallenge.holders.TitleHolder;
import com.talsaro.sport.ui.widget.cell.WrapCellOneBanner;
import com.talsaro.sport.ui.widget.cell.WrapCellRollBanner;

/**
 * The view itself is the callback for refresh, clicks, list updates, query results, load-more and
 * banner loading.
 */
public class ChallengeTabView2 extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ReleaseAble, BaseList.OnListUpdateListener
        , QueryList.OnQueryFinishedListener, RefreshLoadMoreRecyclerView.OnLoadMoreListener, RollBanner.BannerCallback {
    private RefreshLoadMoreRecyclerView recyclerView;
    private ChallengeAdapter adapter;
    private ChallengeQueryList challenges;
    private TextView rankButton;
    private WrapCellRollBanner rollBannerCell;
    /**
     * Kept for the adapter, which inflates holder layouts and creates placeholder views with it.
     */
    private Context context;

    /**
     * Current banner data or null; when non-null, adapter position 0 is a banner row and all
     * challenge rows sit one position later.
     */
    private RollBanner rollBanner;

    public ChallengeTabView2(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }


    private void initView(Context context) {
        challenges = UserInstance.challengesMgr();
        // This registration is undone in release, which unregisters the view and nulls the list.
        challenges.registerOnListUpdateListener(this);

        inflate(context, R.layout.vg_tab_challenge_v2, this);
        // One LoadMoreView instance fills both view arguments of setLoadMoreView, with this view
        // as the load-more listener.
        LoadMoreView loadMore = new LoadMoreView(context);
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_view_challenges);
        recyclerView.setLoadMoreView(loadMore, loadMore, this);
        recyclerView.setColorSchemeColors(context.getResources().getColor(R.color.green));
        recyclerView.addItemDecoration(new ColorDividerDecoration(
                context.getResources().getColor(R.color.color_e5e5e5),
                getResources().getDimensionPixelSize(R.dimen.dp_12),
                getResources().getDimensionPixelSize(R.dimen.dp_12),
                getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_his_cell_space)
        ));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setRefreshable(true);
        // The cached banner is read before the adapter is created, so when loadCached returns one,
        // the first layout already includes the banner row.
        rollBanner = RollBanner.loadCached(RollBanner.BannerLoc.kLocTabChallenge);
        adapter = new ChallengeAdapter();
        recyclerView.setAdapter(adapter);

        // Queries start only after the adapter is attached, so any notifications their callbacks
        // send reach a live adapter.
        challenges.queryIfDataExpiration();
        RollBanner.queryIfExpired(RollBanner.BannerLoc.kLocTabChallenge, false, this);
        rankButton = (TextView) findViewById(R.id.btn_challenge_rank);
        // In international mode the rank button is removed with GONE, taking no space, though it
        // still receives the click listener below.
        if (AppInstance.isInternational()) {
            rankButton.setVisibility(View.GONE);
        }
        rankButton.setOnClickListener(this);
        findViewById(R.id.btn_challenge_record).setOnClickListener(this);
        // Load-more starts enabled only if the list reports more pages for the data it already
        // holds.
        recyclerView.setEnableLoadMore(challenges.hasMore());
    }


    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        if (rollBannerCell != null) {
            rollBannerCell.onDisplayHint(hint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching reports the banner as invisible, and attaching reports it as visible, then
        // onPause or onResume runs.
        super.onDetachedFromWindow();
        if (rollBannerCell != null) {
            rollBannerCell.onDisplayHint(View.INVISIBLE);
        }
        onPause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rollBannerCell != null) {
            rollBannerCell.onDisplayHint(View.VISIBLE);
        }
        onResume();
    }

    /**
     * Called from onDetachedFromWindow, onAttachedToWindow and release respectively; all three are
     * empty here.
     */
    public void onPause() {

    }

    public void onResume() {
    }

    public void onReleased() {
    }

    @Override
    public void onClick(View view) {
        // Both buttons start an activity through the view's context; clicks on any other id are
        // ignored.
        switch (view.getId()) {
            case R.id.btn_challenge_rank:
                Intent rankIntent = new Intent();
                rankIntent.setClass(getContext(), RankActivity.class);
                getContext().startActivity(rankIntent);
                break;
            case R.id.btn_challenge_record:
                Intent intent = new Intent();
                intent.setClass(getContext(), ActivityChallengesHis.class);
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // This view is the callback, so onQueryFinished stops the load-more footer when the page
        // arrives or fails.
        challenges.queryMore(this);
    }

    @Override
    public void onQueryFinished(QueryList challenges, boolean isSuc, boolean hasLoadedMore, String reason) {
        // hasLoadedMore picks which indicator to stop: the load-more footer for a queryMore
        // result, the refresh spinner otherwise. A failed query also stops it, shows the reason as
        // a short toast and leaves load-more as it was.
        if (hasLoadedMore) {
            recyclerView.setLoadingMore(false);
        } else {
            recyclerView.setRefreshing(false);
        }
        if (isSuc) {
            // Here `challenges` is the callback parameter, which shadows the field of the same
            // name.
            recyclerView.setEnableLoadMore(challenges.hasMore());
        } else {
            Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onRefresh() {
        // A pull refresh reloads both the list and the banner; the second argument to
        // queryIfExpired is true only while a banner row is shown.
        challenges.query(this);
        RollBanner.queryIfExpired(RollBanner.BannerLoc.kLocTabChallenge, rollBanner != null, this);
    }

    @Override
    public void onListUpdate(BaseList baseList) {
        // A list update rebinds everything with notifyDataSetChanged; once release has nulled the
        // list, load-more is switched off instead.
        if (challenges != null) {
            recyclerView.setEnableLoadMore(challenges.hasMore());
        } else {
            recyclerView.setEnableLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendAtEnd(BaseList list, int n) {
        // The inserted range is the last n list entries, shifted by one when a banner row is
        // present. Example: size 12, n 2, no banner notifies positions 10..11.
        adapter.notifyItemRangeInserted(list.data().size() - n + (rollBanner != null ? 1 : 0), n);
        recyclerView.setEnableLoadMore(challenges.hasMore());
    }

    @Override
    public void onBannersLoaded(RollBanner rollBanner, NetResult result) {
        // A failed banner load leaves the banner row as it was. Otherwise the notification follows
        // the position-0 row: null to banner inserts it, banner to null removes it, banner to
        // banner changes it, and null to null sends nothing.
        if (result.ok()) {
            if (this.rollBanner == null) {
                this.rollBanner = rollBanner;
                if (rollBanner != null) {
                    this.rollBanner = rollBanner;
                    adapter.notifyItemInserted(0);
                }
            } else {
                this.rollBanner = rollBanner;
                if (rollBanner == null) {
                    adapter.notifyItemRemoved(0);
                } else {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Override
    public void release() {
        // release cancels the list, unregisters this view and drops the reference, so afterwards
        // the adapter reports zero rows.
        if (challenges != null) {
            challenges.cancel();
            challenges.unregisterOnListUpdateListener(this);
            challenges = null;
        }
        if (rollBannerCell != null) {
            // Dropping the banner cell makes later display hints and attach or detach calls skip
            // it.
            rollBannerCell = null;
        }
        // onReleased runs last, after the list and banner cell have been dropped.
        onReleased();
    }


    /**
     * Maps adapter positions to rows: an optional banner at 0, then one row per challenge entry,
     * with the holder class chosen by the entry's ChallengeType.
     */
    private class ChallengeAdapter extends LoadMoreAdapter {
        /**
         * View type codes; 0 is not among them and falls into the default branch of
         * createHolderForType.
         */
        private static final int TYPE_ROLL_BANNER = 100;
        private static final int TYPE_ONE_BANNER = 101;
        private static final int TYPE_SINGLE_IMG = 102;
        private static final int TYPE_LIST_IMG = 105;
        private static final int TYPE_AD = 106;
        private static final int TYPE_SPITE_TITLE = 107;

        @Override
        protected void adapterBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            bindItem((CommonViewHolder) holder, pos);
        }

        @Override
        protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            return createHolderForType(parent, viewType);
        }

        @Override
        protected RecyclerView.ViewHolder getViewHolder(View v) {
            return createCommonHolder(v);
        }

        protected void bindItem(CommonViewHolder holder, int pos) {
            if (rollBanner != null) {
                // Position 0 binds the banner into whichever banner cell wraps this holder's view,
                // then returns.
                if (pos == 0) {
                    ViewWrap vw = ViewWrap.wrapOfView(holder.itemView);
                    if (vw instanceof WrapCellRollBanner) {
                        ((WrapCellRollBanner) vw).setRollBanner(rollBanner);
                    } else if (vw instanceof WrapCellOneBanner) {
                        ((WrapCellOneBanner) vw).setRollBanner(rollBanner);
                    }
                    return;
                }
                // After the shift, pos indexes challenges.data() directly.
                --pos;
            }

            // A position at or past the list size binds nothing.
            if (challenges.data().size() <= pos) {
                return;
            }
            // The holder class created for the view type decides which bindData runs; all four
            // receive the same challenge entry.
            if (holder instanceof ChallengeCardHolder) {
                ((ChallengeCardHolder) holder).bindData(challenges.data().get(pos));
            } else if (holder instanceof ChallengeListHolder) {
                ((ChallengeListHolder) holder).bindData(challenges.data().get(pos));
            } else if (holder instanceof AdHolder) {
                ((AdHolder) holder).bindData(challenges.data().get(pos));
            } else if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).bindData(challenges.data().get(pos));
            } else {
                YDAssert.assertTrue(false);
            }
        }


        protected CommonViewHolder createCommonHolder(View v) {
            return new CommonViewHolder(v);
        }

        protected CommonViewHolder createHolderForType(ViewGroup parent, int viewType) {
            CommonViewHolder holder = null;
            switch (viewType) {
                case TYPE_ROLL_BANNER:
                    WrapCellRollBanner wrapCellRollBanner = new WrapCellRollBanner(parent);
                    wrapCellRollBanner.setMarginLeftRight(getResources().getDimensionPixelSize(R.dimen.cell_challenge_margin_left_right));
                    // Only roll-banner cells are kept, in rollBannerCell, for display hints; a
                    // later roll-banner holder replaces the earlier reference, and one-banner
                    // cells are not tracked.
                    rollBannerCell = wrapCellRollBanner;
                    holder = new CommonViewHolder(wrapCellRollBanner.view());
                    break;
                case TYPE_ONE_BANNER:
                    WrapCellOneBanner wrapCellOneBanner = new WrapCellOneBanner(parent);
                    wrapCellOneBanner.setMarginLeftRight(getResources().getDimensionPixelSize(R.dimen.cell_challenge_margin_left_right));
                    holder = new CommonViewHolder(wrapCellOneBanner.view());
                    break;
                case TYPE_SINGLE_IMG:
                    holder = new ChallengeCardHolder(context, inflateLayout(R.layout.challenge_holder_single_img, parent));
                    break;
                case TYPE_LIST_IMG:
                    holder = new ChallengeListHolder(context, inflateLayout(R.layout.challenge_holder_container, parent));
                    break;
                case TYPE_AD:
                    holder = new AdHolder(context, inflateLayout(R.layout.challenge_holder_ad, parent));
                    break;
                case TYPE_SPITE_TITLE:
                    holder = new TitleHolder(context, inflateLayout(R.layout.challenge_holder_spite_title, parent));
                    break;
                default:
                    // An unmatched type, including the 0 returned for unknown challenge types,
                    // gets an empty placeholder view.
                    YDAssert.assertTrue(false);
                    holder = new CommonViewHolder(new View(context));
                    break;
            }
            return holder;
        }

        private View inflateLayout(int layoutId, ViewGroup parent) {
            // attachToRoot false lets RecyclerView attach the view itself while parent still
            // supplies the layout params.
            return LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        @Override
        protected int getAdapterItemViewType(int position) {
            if (rollBanner != null) {
                if (position == 0) {
                    // Exactly one banner uses the single-banner cell; any other count, including
                    // zero, uses the rolling cell. Example: 3 banners give TYPE_ROLL_BANNER.
                    return rollBanner.banners.size() == 1 ? TYPE_ONE_BANNER : TYPE_ROLL_BANNER;
                }
                --position;
            }
            // unknown or missing types map to 0
            int viewType = 0;
            ChallengeInfo.ChallengeType type = challenges.data().get(position).getType();
            if (type != null) {
                switch (type) {
                    case kSingleImg:
                        viewType = TYPE_SINGLE_IMG;
                        break;
                    case kListImg:
                        viewType = TYPE_LIST_IMG;
                        break;
                    case kAd:
                        viewType = TYPE_AD;
                        break;
                    case kSpiteTitle:
                        viewType = TYPE_SPITE_TITLE;
                        break;
                }
            }
            return viewType;
        }

        @Override
        protected int getAdapterItemCount() {
            if (challenges != null) {
                // Example: 10 challenges with a banner give 11 rows; without one, 10.
                return challenges.data().size() + (rollBanner != null ? 1 : 0);
            }
            return 0;
        }
    }


}
