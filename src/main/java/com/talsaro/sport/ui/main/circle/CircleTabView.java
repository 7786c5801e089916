/*
 * Shows the circle tab: a navigation bar over a pull-to-refresh, load-more list whose rows come
 * from the CircleListQuery returned by UserInstance.tabCircleData(). The view registers for list
 * updates and passes itself as the finish listener for refresh and load-more queries, so updates
 * come back through onListUpdate, onAppendAtEnd and onQueryFinished. The inner adapter turns each
 * CircleRow type into a view type, builds a holder for it and binds the row, routing follow and
 * like taps from topic holders to the network. Like results are handled by LikeCallback and
 * LikeAnimationListener, and follow results by AttentionCallback. All of them reach back through
 * the adapter's tabView field.
 */
package com.talsaro.sport.ui.main.circle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.widget.ViewWrap;
import com.talsaro.common.widget.recycleview.CommonViewHolder;
import com.talsaro.common.widget.recycleview.LoadMoreAdapter;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.TimeLimitedProgressDialog;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.ui.guide.ActivityChallengeGuide;
import com.talsaro.sport.ui.main.circle.viewholders.BaseTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.CircleHeaderViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.EmptyTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.HotActivityViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.HotThemesHolder;
import com.talsaro.sport.ui.main.circle.viewholders.MyCircleHolder;
import com.talsaro.sport.ui.main.circle.viewholders.OneImageTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.ThreeImageTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.TwoImageTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.VideoTopicViewHolder;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;
import com.talsaro.sport.ui.main.tabchallenge.LoadMoreView;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.sport.ui.widget.cell.WrapCellRollBanner;

/**
 * The view is its own listener for refresh, load more, scrolling, list changes, query completion
 * and navigation-bar buttons, so all of these callbacks land on this one instance.
 */
public class CircleTabView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener,
        ReleaseAble, BaseList.OnListUpdateListener, QueryList.OnQueryFinishedListener,
        RefreshLoadMoreRecyclerView.OnLoadMoreListener, RefreshLoadMoreRecyclerView.OnScrollListener,
        NavigationBar.NavBnClickedListener {
    /**
     * Analytics event id for the refresh and load-more events sent from this class; LikeCallback
     * and AttentionCallback send the same id as a literal string.
     */
    private static final String TAB_CIRCLE_EVENT = "tab_circle_action";

    /**
     * Each view type matches exactly one CircleRow.type case; getAdapterItemViewType maps types to
     * these values and createViewHolderForType maps them back to holders, so a new row type needs
     * a case in all three switches.
     */
    private static final int VIEW_TYPE_BANNER = 100;
    private static final int VIEW_TYPE_HEADER = 101;
    private static final int VIEW_TYPE_MY_CIRCLE = 102;
    private static final int VIEW_TYPE_HOT_ACTIVITY = 103;
    private static final int VIEW_TYPE_NO_IMAGE_ARTICLE = 104;
    private static final int VIEW_TYPE_ONE_IMAGE_ARTICLE = 105;
    private static final int VIEW_TYPE_TWO_IMAGE_ARTICLE = 106;
    private static final int VIEW_TYPE_THREE_IMAGE_ARTICLE = 107;
    private static final int VIEW_TYPE_VIDEO_ARTICLE = 108;
    private static final int VIEW_TYPE_HOT_THEMES = 109;

    private RefreshLoadMoreRecyclerView recycleView;

    /**
     * Package-visible so the like and follow callbacks can call notifyItemChanged on it through
     * tabView.
     */
    CircleAdapter adapter;
    /**
     * Source of every row index the adapter uses; positions passed to callbacks are indexes into
     * circleData.data().
     */
    CircleListQuery circleData;

    private NavigationBar navBar;
    /**
     * Holds the banner wrapper created most recently by createViewHolderForType; it stays null
     * until a banner row has been created, which is why every use checks for null.
     */
    private WrapCellRollBanner rollBanner;
    /**
     * A single Animation object is shared by every like tap, so it carries only one listener at a
     * time.
     */
    private Animation likeAnimation;
    /**
     * Starts at 0, so the first title tap is always more than a second after it and only records
     * the time.
     */
    private long lastNavTitleClickTime;
    protected TimeLimitedProgressDialog progressDialog;

    protected boolean isBusy = false;

    /**
     * RecyclerView adapter for the circle rows; it also receives follow and like taps from topic
     * holders because it sets itself as their listener.
     */
    class CircleAdapter extends LoadMoreAdapter implements BaseTopicViewHolder.TopicActionListener {
        /**
         * Lets the top-level callback classes reach the outer view, its adapter field and its
         * circleData from the adapter they are given.
         */
        final CircleTabView tabView = CircleTabView.this;

        private CircleAdapter() {}

        protected void bindCellViewHolder(final CommonViewHolder holder, int position) {
            // For banner rows the holder's item view is the view of a WrapCellRollBanner built in
            // createViewHolderForType, so the wrapper is looked up from the view and cast back to
            // that class.
            ViewWrap warp =  ViewWrap.wrapOfView(holder.itemView);
            CircleRow row = (CircleRow) circleData.data().get(position);
            switch (row.type) {
                case kBanner: {
                    final WrapCellRollBanner zuanRoll = (WrapCellRollBanner) warp;
                    zuanRoll.setRollBanner(row.banner);
                    break;
                }
                case kHeader: {
                    CircleHeaderViewHolder circleDataHeader = (CircleHeaderViewHolder) holder;
                    circleDataHeader.bind(row.header);
                    break;
                }
                case kMyCircle: {
                    MyCircleHolder cricleHolder = (MyCircleHolder) holder;
                    cricleHolder.bind(row.myCircle);
                    // The preference defaults to true, so the guide check runs the first time a
                    // my-circle row is bound for this user preferences store. The flag is then
                    // cleared even when isCircleRunGuide is false, and showGuide is not called
                    // again on later binds.
                    boolean isFirst = UserInstance.userPreferences().getBoolean("is_first_in_circle", true);
                    if (isFirst) {
                        showGuide(row.myCircle.isCircleRunGuide, row.myCircle.circleRunGuideUrl);
                        UserInstance.userPreferences().edit().putBoolean("is_first_in_circle", false).apply();
                    }
                    break;
                }
                case kHotActivity: {
                    HotActivityViewHolder hotViewHolder = (HotActivityViewHolder) holder;
                    hotViewHolder.bind(row.hotActivity);
                    break;
                }
                case kArticleNoImageItem: {
                    BaseTopicViewHolder noImageHolder = (BaseTopicViewHolder) holder;
                    // Passing the adapter as listener means onFollowClick and onLikeClick get the
                    // bound position, which they use to index circleData.
                    noImageHolder.setListener(this);
                    noImageHolder.bindTopic(row.topicItem,position);
                    break;
                }
                case kArticleOneImageItem: {
                    BaseTopicViewHolder oneImageHolder = (BaseTopicViewHolder) holder;
                    oneImageHolder.setListener(this);
                    oneImageHolder.bindTopic(row.topicItem,position);
                    break;
                }
                case kArticleTwoImageItem: {
                    BaseTopicViewHolder twoImageHolder = (BaseTopicViewHolder) holder;
                    twoImageHolder.setListener(this);
                    twoImageHolder.bindTopic(row.topicItem,position);
                    break;
                }
                case kArticleThreeImageItem: {
                    BaseTopicViewHolder threeImageHolder = (BaseTopicViewHolder) holder;
                    threeImageHolder.setListener(this);
                    threeImageHolder.bindTopic(row.topicItem,position);
                    break;
                }
                case kArticleVideoItem: {
                    BaseTopicViewHolder videoHolder = (BaseTopicViewHolder) holder;
                    videoHolder.setListener(this);
                    videoHolder.bindTopic(row.topicItem,position);
                    break;
                }
                case kHotThemes:
                    HotThemesHolder themesHolder = (HotThemesHolder) holder;
                    themesHolder.bind(row.hotThemes);
                    break;
                default:
                    // An unmapped row type fails the assertion and leaves the holder unbound.
                    YDAssert.assertTrue(false);
                    break;
            }
        }

        protected CommonViewHolder createCommonViewHolder(View v) {
            return new CommonViewHolder(v);
        }

        /**
         * Inflates the layout for the view type and wraps it in the matching holder class; the
         * five topic types each use their own layout and holder.
         */
        protected CommonViewHolder createViewHolderForType(ViewGroup parent, int type) {
            CommonViewHolder holder = null;
            switch (type) {
                case VIEW_TYPE_BANNER: {
                    WrapCellRollBanner warp = new WrapCellRollBanner(parent);
                    // Only the most recent banner is kept, and attach, detach and scroll events
                    // pause or resume that one.
                    rollBanner = warp;
                    holder = new CommonViewHolder(warp.view());
                    break;
                }
                case VIEW_TYPE_HEADER: {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_my_circle_header, parent, false);
                    holder = new CircleHeaderViewHolder(getContext(), v);
                    break;
                }
                case VIEW_TYPE_MY_CIRCLE: {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_my_circle_circle, parent, false);
                    holder = new MyCircleHolder(getContext(), v);
                    break;
                }
                case VIEW_TYPE_HOT_ACTIVITY: {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_hot_activity, parent, false);
                    holder = new HotActivityViewHolder(getContext(), v);
                    break;
                }
                case VIEW_TYPE_NO_IMAGE_ARTICLE: {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_no_image_hot_articles, parent, false);
                    holder = new EmptyTopicViewHolder(getContext(), v);
                    break;
                }
                case VIEW_TYPE_ONE_IMAGE_ARTICLE: {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_one_image_hot_articles, parent, false);
                    holder = new OneImageTopicViewHolder(getContext(), v);
                    break;
                }
                case VIEW_TYPE_TWO_IMAGE_ARTICLE: {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_two_image_hot_articles, parent, false);
                    holder = new TwoImageTopicViewHolder(getContext(), v);
                    break;
                }
                case VIEW_TYPE_THREE_IMAGE_ARTICLE: {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_three_image_hot_articles, parent, false);
                    holder = new ThreeImageTopicViewHolder(getContext(), v);
                    break;
                }
                case VIEW_TYPE_VIDEO_ARTICLE: {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_video_hot_articles, parent, false);
                    holder = new VideoTopicViewHolder(getContext(), v);
                    break;
                }
                case VIEW_TYPE_HOT_THEMES: {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_hot_themes, parent, false);
                    holder = new HotThemesHolder(getContext(), v);
                    break;
                }
                default:
                    // An unknown type fails the assertion and this method returns null.
                    YDAssert.assertTrue(false);
                    break;
            }
            return holder;
        }

        @Override
        protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int type) {
            return createViewHolderForType(parent, type);
        }

        @Override
        protected RecyclerView.ViewHolder getViewHolder(View convertView) {
            return createCommonViewHolder(convertView);
        }

        @Override
        protected void adapterBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCellViewHolder((CommonViewHolder) holder, position);
        }

        /**
         * Reads the row at the position and returns its view type; type stays 0 only when the row
         * type hits the default branch.
         */
        @Override
        protected int getAdapterItemViewType(int position) {
            int type = 0;
            CircleRow row = (CircleRow) circleData.data().get(position);
            switch (row.type) {
                case kBanner: {
                    type = VIEW_TYPE_BANNER;
                    break;
                }
                case kHeader: {
                    type = VIEW_TYPE_HEADER;
                    break;
                }
                case kMyCircle: {
                    type = VIEW_TYPE_MY_CIRCLE;
                    break;
                }
                case kHotActivity: {
                    type = VIEW_TYPE_HOT_ACTIVITY;
                    break;
                }
                case kArticleNoImageItem: {
                    type = VIEW_TYPE_NO_IMAGE_ARTICLE;
                    break;
                }
                case kArticleOneImageItem: {
                    type = VIEW_TYPE_ONE_IMAGE_ARTICLE;
                    break;
                }
                case kArticleTwoImageItem: {
                    type = VIEW_TYPE_TWO_IMAGE_ARTICLE;
                    break;
                }
                case kArticleThreeImageItem: {
                    type = VIEW_TYPE_THREE_IMAGE_ARTICLE;
                    break;
                }
                case kArticleVideoItem: {
                    type = VIEW_TYPE_VIDEO_ARTICLE;
                    break;
                }
                case kHotThemes:
                    type = VIEW_TYPE_HOT_THEMES;
                    break;
                default:
                    YDAssert.assertTrue(false);
                    break;
            }
            return type;
        }

        @Override
        protected int getAdapterItemCount() {
            // Before any data exists the list shows zero rows instead of failing on a null list.
            if (circleData == null || circleData.data() == null) {
                return 0;
            } else {
                return circleData.data().size();
            }

        }

        @Override
        public void onFollowClick(final int position,final int user_id) {
            // AttentionCallback reads the row at this position right away, while the list still
            // matches what was tapped.
            UserNetImp.addAttention(user_id,new AttentionCallback(this,position));
        }

        @Override
        public void onLikeClick(final TextView view,final int position,final int topicId) {
            // The row object is taken now and handed to LikeCallback, so the like state is changed
            // on this object even if the list changes before the reply arrives.
            final CircleRow row = (CircleRow) circleData.data().get(position);
            YDHttpParams params = new YDHttpParams();
            params.put("oper_type","like");
            params.put("user_id", AppInstance.uid());
            params.put("topic_id",topicId);
            // like_flag is the wanted new state: 0 removes an existing like, 1 adds one. The local
            // hasLike is not changed here, only in LikeCallback after success.
            if(row.topicItem.hasLike){
                params.put("like_flag",0);
            } else {
                params.put("like_flag",1);
            }
            NetWork.netWork().asyncPostInternal("http://api.sportapp.example/circle/operate_topic", params, new LikeCallback(this,row, position, view));
            // The listener is set at tap time, before the request returns, and it replaces any
            // listener from an earlier tap. If two taps overlap, the animation end refreshes only
            // the position of the last one.
            likeAnimation.setAnimationListener(new LikeAnimationListener(this, position, view));
        }
    }

    public CircleTabView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Builds the layout, wires the list to the shared circle data and starts loading; it runs
        // once, from the constructor.
        inflate(context, R.layout.vg_tab_circle, this);
        navBar = (NavigationBar) findViewById(R.id.navigation);
        navBar.setTitle(R.string.tab_main_activity);
        navBar.setNavBnClickedListener(this);
        navBar.setRightBnContent(NavigationBar.iconBn(getContext(),R.mipmap.icon_add_circle));

        recycleView = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_view);

        // The data object is obtained from UserInstance, not created here, so rows already loaded
        // can be shown as soon as the adapter is set.
        circleData = UserInstance.tabCircleData();
        adapter = new CircleAdapter();

        likeAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.like_animation);

        // Registering before the first query means updates produced by that query reach
        // onListUpdate.
        circleData.registerOnListUpdateListener(this);
        LoadMoreView loadMoreView = new LoadMoreView(getContext());
        recycleView.setLoadMoreView(loadMoreView,loadMoreView,this);
        recycleView.setColorSchemeColors(context.getResources().getColor(R.color.green));
        recycleView.setAdapter(adapter);
        recycleView.setOnRefreshListener(this);
        recycleView.setRefreshable(true);
        // The first query passes a null finish listener, so onQueryFinished is not called for it;
        // only list update callbacks follow.
        circleData.query(null);

        navBar.setNavBnClickedListener(this);
        // Load more starts enabled only if the data already reports more pages; later callbacks
        // update this.
        recycleView.setEnableLoadMore(circleData.hasMore());
        recycleView.setOnScrollListener(this);
        circleData.queryIfDataExpiration();
    }

    private void showGuide(boolean showGuide, String circleRunGuideUrl) {
        if(showGuide){
            ActivityChallengeGuide.start(getContext(),circleRunGuideUrl);
        }
    }

    /**
     * Called by LikeCallback after a successful like; makes the like view visible and plays the
     * shared animation, whose end is handled by LikeAnimationListener.
     */
    void showWithAnimation(View view) {
        view.setVisibility(VISIBLE);
        view.startAnimation(likeAnimation);
    }


    /**
     * Tells the banner it is hidden while this view is off screen; onAttachedToWindow reverses it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(rollBanner != null) rollBanner.onDisplayHint(View.INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(rollBanner != null) rollBanner.onDisplayHint(View.VISIBLE);
    }

    /**
     * A general list change rebinds every row and rechecks whether more pages exist; circleData is
     * set in initView, so the check passes after construction.
     */
    @Override
    public void onListUpdate(BaseList list2) {
        adapter.notifyDataSetChanged();
        if(circleData != null) {
            recycleView.setEnableLoadMore(circleData.hasMore());
        }
    }

    @Override
    public void onAppendAtEnd(BaseList list2, int count) {
        // The list already contains the appended rows, so the inserted range starts at the new
        // size minus count: with 20 rows after appending 5, rows 15 to 19 are reported as
        // inserted.
        adapter.notifyItemRangeInserted(adapter.getAdapterItemCount() - count, count);
        recycleView.setEnableLoadMore(circleData.hasMore());
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh re-runs the first query with this view as finish listener, so
        // onQueryFinished stops the refresh spinner.
        circleData.query(this);
        MobclickAgent.onEvent(getContext(), TAB_CIRCLE_EVENT, "refresh");
    }

    @Override
    public void onLoadMore() {
        circleData.queryMore(this);
        MobclickAgent.onEvent(getContext(), TAB_CIRCLE_EVENT, "load_more");
    }

    /**
     * Stops whichever indicator started the query, on success or failure. Success updates
     * load-more availability from the list, and failure shows the error message as a toast.
     */
    @Override
    public void onQueryFinished(QueryList list2, boolean ok, boolean isLoadMore, String errorMsg) {
        if (isLoadMore) {
            recycleView.setLoadingMore(false);
        } else {
            recycleView.setRefreshing(false);
        }
        if (ok) {
            recycleView.setEnableLoadMore(list2.hasMore());
        } else {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onNavLeftBnClicked() {

    }

    /**
     * Two taps within one second scroll to the top. With taps at 5000 ms and 5600 ms, the gap of
     * 600 is not over 1000, so the list scrolls. The second tap does not update the stored time,
     * so a third tap at 6200 ms (1200 after 5000) only records the time again.
     */
    @Override
    public void onNavTitleClicked() {
        long currentTimeMillis =  System.currentTimeMillis();
        if (currentTimeMillis - lastNavTitleClickTime > 1000) {// 双击标题栏返回顶端
            lastNavTitleClickTime = currentTimeMillis;
        } else {
            recycleView.scrollToPosition(0);
        }
    }

    @Override
    public void onNavRightBnClicked() {
        String url = "https://circle.sportapp.example/editDiscussion?from_type=0";
        JumpControl.jumpAction(getContext(),url);
    }

    /**
     * Cancels pending queries on the shared data and unregisters, so later list updates no longer
     * call back into this view.
     */
    @Override
    public void release() {
        if(circleData != null) {
            circleData.cancel();
            circleData.unregisterOnListUpdateListener(this);
        }
    }

    /**
     * Banner rotation is paused while the list scrolls and resumed in onScrollStop.
     */
    @Override
    public void onScroll() {
        if(rollBanner != null){
            rollBanner.setRollBannerTurn(false);
        }
    }

    @Override
    public void onScrollStop() {
        if(rollBanner != null){
            rollBanner.setRollBannerTurn(true);
        }
    }
}
