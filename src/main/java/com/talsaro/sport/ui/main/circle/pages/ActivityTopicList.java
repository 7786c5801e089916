/*
 * Shows the topics of one sub-theme in a pull-to-refresh, load-more list whose rows use one of
 * five layouts, chosen by the number of images a topic has or whether it is a video. The id and
 * title come through the Intent built by start. SubThemeTopicList holds the rows, and the activity
 * listens for its updates and query results. TopicAdapter maps each CircleRow type to a view type,
 * builds the matching holder, and makes itself every bound holder's action listener. Follow and
 * like taps send network requests whose replies are handled by FollowCallback and LikeCallback. A
 * successful like plays a shared animation whose end is handled by LikeAnimationListener.
 */
package com.talsaro.sport.ui.main.circle.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.main.circle.CircleRow;
import com.talsaro.sport.ui.main.circle.entities.SubThemeTopicList;
import com.talsaro.sport.ui.main.circle.viewholders.BaseTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.EmptyTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.OneImageTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.ThreeImageTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.TwoImageTopicViewHolder;
import com.talsaro.sport.ui.main.circle.viewholders.VideoTopicViewHolder;
import com.talsaro.sport.ui.main.tabchallenge.LoadMoreView;

/**
 * 活动索引的所有文章列表
 */
public class ActivityTopicList extends ActivitySportBase implements
        SwipeRefreshLayout.OnRefreshListener, BaseList.OnListUpdateListener,
        QueryList.OnQueryFinishedListener, RefreshLoadMoreRecyclerView.OnLoadMoreListener {
    private int subThemeId;
    private String subThemeTitle;
    private RefreshLoadMoreRecyclerView recyclerView;
    /**
     * Package-visible, as are topicList and activity, so the callback classes in this package can
     * reach them through TopicAdapter.outer.
     */
    TopicAdapter adapter;
    SubThemeTopicList topicList;

    /**
     * A single Animation object, loaded in initViews and shared by every like tap; each tap
     * replaces its listener.
     */
    private Animation likeAnimation;
    ActivityBase activity = this;

    /**
     * View type ids for the five layouts; 0 is left over for rows of any other type.
     */
    private final int typeNoImage = 1;
    private final int typeOneImage = 2;
    private final int typeTwoImage = 3;
    private final int typeThreeImage = 4;
    private final int typeVideo = 5;

    public static void start(Context context, int subThemeId, String subThemeTitle) {
        Intent intent = new Intent(context, ActivityTopicList.class);
        intent.putExtra("sub_theme_id", subThemeId);
        intent.putExtra("sub_theme_title", subThemeTitle);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        setTitle(subThemeTitle);
        setContentView(R.layout.activity_topic_list);
        // initData must come before initViews, which calls topicList.hasMore().
        initData();
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Detaches the activity from list updates before dropping the list reference.
        if (topicList != null) {
            topicList.unregisterOnListUpdateListener(this);
            topicList = null;
        }
    }

    private void readExtras() {
        subThemeId = getIntent().getIntExtra("sub_theme_id", 0);
        subThemeTitle = getIntent().getStringExtra("sub_theme_title");
    }

    private void initData() {
        topicList = new SubThemeTopicList(subThemeId);
        topicList.registerOnListUpdateListener(this);
        topicList.query(this);
    }

    private void initViews() {
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.topic_list_recycleview);
        recyclerView.setRefreshable(true);
        recyclerView.setOnRefreshListener(this);
        LoadMoreView loadMoreView = new LoadMoreView(activity);
        recyclerView.setLoadMoreView(loadMoreView, loadMoreView, this);
        // Reflects the list just after the first query was started; onListUpdate evaluates it
        // again on every update.
        if (topicList.hasMore()) {
            recyclerView.setEnableLoadMore(true);
        } else {
            recyclerView.setEnableLoadMore(false);
        }
        adapter = new TopicAdapter();
        recyclerView.setAdapter(adapter);

        // Loaded last; showLikeAnimation and onLikeClick both use this field.
        likeAnimation = AnimationUtils.loadAnimation(activity, R.anim.like_animation);
    }

    @Override public void onListUpdate(BaseList list) {
        adapter.notifyDataSetChanged();
        if (((SubThemeTopicList) list).hasMore()) {
            recyclerView.setEnableLoadMore(true);
        } else {
            recyclerView.setEnableLoadMore(false);
        }
    }

    @Override public void onAppendAtEnd(BaseList list, int pos) {

    }

    @Override public void onQueryFinished(QueryList list, boolean isOk, boolean isQueryMore, String errMsg) {
        // Stops the footer for a load-more request and the pull-to-refresh indicator otherwise; a
        // failure also shows errMsg as a toast.
        if (isQueryMore) {
            recyclerView.setLoadingMore(false);
        } else {
            recyclerView.setRefreshing(false);
        }
        if (!isOk) {
            showToast(errMsg);
        }
    }

    /**
     * Makes the given view visible before starting the shared animation; LikeAnimationListener
     * hides it again when the animation ends.
     */
    final void showLikeAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(likeAnimation);
    }

    @Override public void onRefresh() {
        topicList.query(this);
    }

    @Override public void onLoadMore() {
        topicList.queryMore(this);
    }

    /**
     * Acts as the TopicActionListener of every holder it binds, so follow and like taps come back
     * here with the row's adapter position.
     */
    class TopicAdapter extends RecyclerView.Adapter implements BaseTopicViewHolder.TopicActionListener {

        // Lets the callback classes reach the enclosing activity
        final ActivityTopicList outer = ActivityTopicList.this;

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseTopicViewHolder viewHolder = null;

            // viewType is the value from getItemViewType; each case inflates its own layout and
            // builds its own holder class.
            switch (viewType) {
                case typeNoImage: {
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.cell_no_image_hot_articles, parent, false);
                    viewHolder = new EmptyTopicViewHolder(activity, itemView);
                } break;

                case typeOneImage: {

                    View itemView = LayoutInflater.from(activity).inflate(R.layout.cell_one_image_hot_articles, parent, false);
                    viewHolder = new OneImageTopicViewHolder(activity, itemView);
                } break;

                case typeTwoImage: {
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.cell_two_image_hot_articles, parent, false);
                    viewHolder = new TwoImageTopicViewHolder(activity, itemView);
                } break;

                case typeThreeImage: {
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.cell_three_image_hot_articles, parent, false);
                    viewHolder = new ThreeImageTopicViewHolder(activity, itemView);
                } break;

                case typeVideo: {
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.cell_video_hot_articles, parent, false);
                    viewHolder = new VideoTopicViewHolder(activity, itemView);
                } break;

                // Reached for view type 0, meaning any row type outside the five above; YDAssert
                // is called with false and null is returned.
                default:
                    YDAssert.assertTrue(false);
                    break;
            }

            return viewHolder;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CircleRow row = (CircleRow) topicList.data().get(position);
            // Only the five article row types get the listener and have their topic bound; rows of
            // other types are left as created.
            switch (row.type) {
                case kArticleNoImageItem:
                case kArticleOneImageItem:
                case kArticleTwoImageItem:
                case kArticleThreeImageItem:
                case kArticleVideoItem:
                    ((BaseTopicViewHolder)holder).setListener(this);
                    ((BaseTopicViewHolder) holder).bindTopic(row.topicItem, position);
                    break;
                default:
                    break;
            }
        }

        @Override public int getItemCount() {
            return topicList.data().size();
        }

        @Override public int getItemViewType(int position) {
            // For example, a kArticleTwoImageItem row maps to 3 and gets the two-image layout in
            // onCreateViewHolder.
            CircleRow row = (CircleRow) topicList.data().get(position);
            int index = 0;
            switch (row.type) {
                case kArticleNoImageItem:
                    index = typeNoImage;
                    break;
                case kArticleOneImageItem:
                    index = typeOneImage;
                    break;
                case kArticleTwoImageItem:
                    index = typeTwoImage;
                    break;
                case kArticleThreeImageItem:
                    index = typeThreeImage;
                    break;
                case kArticleVideoItem:
                    index = typeVideo;
                    break;
                default:
                    break;
            }

            return index;
        }

        /**
         * The row at this position is taken now; the reply redraws it wherever it is then.
         */
        @Override public void onFollowClick(final int position, int userId) {
            // The FollowCallback constructor reads the row at position right away, so position
            // must be valid in topicList when the tap arrives; a failed reply toasts the server
            // message.
            UserNetImp.addAttention(userId, new FollowCallback(this, position));
        }

        @Override public void onLikeClick(final TextView view, final int position, final int topicId) {
            // The row is fixed here; LikeCallback flips its hasLike and likeCnt on success.
            final CircleRow row = (CircleRow) topicList.data().get(position);
            YDHttpParams params = new YDHttpParams();
            params.put("oper_type", "like");
            params.put("user_id", AppInstance.uid());
            params.put("topic_id", topicId);
            // The flag asks for the opposite of the current state: a topic already liked sends 0,
            // and one not yet liked sends 1.
            if (row.topicItem.hasLike) {
                params.put("like_flag", 0);
            } else {
                params.put("like_flag", 1);
            }

            NetWork.netWork().asyncPostInternal("http://api.sportapp.example/circle/operate_topic",
                    params, new LikeCallback(this, row, position, view));

            // Replaces whatever listener an earlier tap left on the shared animation, so when it
            // ends it redraws this tap's position and hides this tap's view.
            likeAnimation.setAnimationListener(new LikeAnimationListener(this, position, view));
        }
    }
}
