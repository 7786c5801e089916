/*
 * Shows the articles of one sub-theme in a pull-to-refresh list that loads further pages when
 * scrolled to the end. start packs the sub-theme id and title into the Intent; onCreate reads them
 * back, builds a SubThemeArticleList for that id and fires its first query. The activity is both
 * that list's update listener and its query-finished listener. Each update redraws the adapter and
 * decides again whether load-more is enabled, and each finished query stops the spinner it belongs
 * to. Pull-to-refresh reruns query, reaching the end runs queryMore, and the adapter reads
 * articleList directly for its count and items.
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

import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.widget.recycleview.CommonItemDecoration;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.main.circle.entities.ArticleItem;
import com.talsaro.sport.ui.main.circle.entities.SubThemeArticleList;
import com.talsaro.sport.ui.main.circle.viewholders.ArticleItemHolder;
import com.talsaro.sport.ui.main.tabchallenge.LoadMoreView;

/**
 * 活动索引的所有文章列表
 */
public class ActivityArticleList extends ActivitySportBase implements
        SwipeRefreshLayout.OnRefreshListener, BaseList.OnListUpdateListener,
        QueryList.OnQueryFinishedListener, RefreshLoadMoreRecyclerView.OnLoadMoreListener {
    /**
     * Read from the sub_theme_id extra; 0 when the extra is missing.
     */
    private int subThemeId;
    private String subThemeTitle;
    /**
     * Created in initData and read by the adapter; onDestroy cancels it and sets it to null.
     */
    private SubThemeArticleList articleList;
    private RefreshLoadMoreRecyclerView recyclerView;
    private ArticleAdapter adapter;
    private ActivityBase activity = this;

    public static void start(Context context, int subThemeId, String subThemeTitle) {
        Intent intent = new Intent(context, ActivityArticleList.class);
        intent.putExtra("sub_theme_id", subThemeId);
        intent.putExtra("sub_theme_title", subThemeTitle);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read first, since the title and the list's id come from them.
        readExtras();
        setTitle(subThemeTitle);
        setContentView(R.layout.activity_article_list);
        // initData runs before initViews because initViews calls articleList.hasMore() and would
        // fail on a null list.
        initData();
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Skips teardown when the list was never created or was already released.
        if (articleList != null) {
            articleList.cancel();
            articleList = null;
        }
    }

    private void readExtras() {
        subThemeId = getIntent().getIntExtra("sub_theme_id", 0);
        subThemeTitle = getIntent().getStringExtra("sub_theme_title");
    }

    private void initData() {
        articleList = new SubThemeArticleList(subThemeId);
        articleList.registerOnListUpdateListener(this);
        articleList.query(this);
    }

    private void initViews() {
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.article_list_recycleView);
        adapter = new ArticleAdapter();
        recyclerView.setRefreshable(true);
        recyclerView.setOnRefreshListener(this);
        LoadMoreView loadMoreView = new LoadMoreView(activity);
        recyclerView.setLoadMoreView(loadMoreView, loadMoreView, this);
        // This is only the state at creation time; onListUpdate sets it again after every update.
        if (articleList.hasMore()) {
            recyclerView.setEnableLoadMore(true);
        } else {
            recyclerView.setEnableLoadMore(false);
        }
        // Only the last of the four offsets is non-zero: the dp_17 dimension, in pixels.
        recyclerView.addItemDecoration(new CommonItemDecoration(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.dp_17)));
        recyclerView.setAdapter(adapter);
    }

    @Override public void onQueryFinished(QueryList list, boolean isOk, boolean isQueryMore, String errMsg) {
        // isQueryMore tells which spinner to stop: a load-more request ends the footer, while a
        // first or refresh query ends the pull-to-refresh indicator.
        if (isQueryMore) {
            recyclerView.setLoadingMore(false);
        } else {
            recyclerView.setRefreshing(false);
        }
        if (!isOk) {
            showToast(errMsg);
        }
    }

    @Override public void onListUpdate(BaseList list) {
        adapter.notifyDataSetChanged();
        if (((SubThemeArticleList) list).hasMore()) {
            recyclerView.setEnableLoadMore(true);
        } else {
            recyclerView.setEnableLoadMore(false);
        }
    }

    /**
     * Left empty, so no row-level insert notification is issued here.
     */
    @Override public void onAppendAtEnd(BaseList list, int cnt) {

    }

    @Override public void onRefresh() {
        articleList.query(this);
    }

    @Override public void onLoadMore() {
        articleList.queryMore(this);
    }

    public class ArticleAdapter extends RecyclerView.Adapter {

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_article_list, parent, false);
            return new ArticleItemHolder(activity, itemView);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions index articleList.data() directly, so the count and the items always come
            // from the same live list.
            ArticleItem article = (ArticleItem) articleList.data().get(position);
            if (holder instanceof ArticleItemHolder) {
                ((ArticleItemHolder) holder).bind(article);
            }
        }

        @Override public int getItemCount() {
            return articleList.data().size();
        }
    }
}
