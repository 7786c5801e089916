/*
 * Lists the sub-themes of one theme in a plain vertical list with no refresh or paging. start puts
 * the theme id and title in the Intent; onCreate reads them, sets the title, and builds a
 * SubThemeQuery for that id. It registers the activity for updates before running the single
 * query. Each update redraws the whole adapter, and a failed query only shows its error message as
 * a toast.
 */
package com.talsaro.sport.ui.main.circle.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.widget.recycleview.CommonItemDecoration;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.main.circle.SubThemeQuery;
import com.talsaro.sport.ui.main.circle.entities.SubTheme;
import com.talsaro.sport.ui.main.circle.viewholders.SubThemeHolder;

/**
 * 二次索引列表
 */
public class ActivitySubThemes extends ActivitySportBase
        implements BaseList.OnListUpdateListener, QueryList.OnQueryFinishedListener {
    private String themeTitle;
    private int themeId;
    private RecyclerView recyclerView;
    private SubThemeAdapter adapter;
    private SubThemeQuery subThemeList;
    /**
     * Lets the inner adapter use the activity as its Context for inflating rows and building
     * holders.
     */
    private ActivityBase activity = this;

    public static void start(Context context, int themeId, String themeTitle) {
        Intent intent = new Intent(context, ActivitySubThemes.class);
        intent.putExtra("theme_title", themeTitle);
        intent.putExtra("theme_id", themeId);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        setTitle(themeTitle);
        setContentView(R.layout.activity_content_list);
        // initData runs before initViews, so the first query has already started when the adapter
        // is attached, and subThemeList, which the adapter reads, is set by then.
        initData();
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.content_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonItemDecoration(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_12)));
        adapter = new SubThemeAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        subThemeList = new SubThemeQuery(themeId);
        // Registering before query means an update raised by that query reaches onListUpdate.
        subThemeList.registerOnListUpdateListener(this);
        subThemeList.query(this);
    }

    private void readExtras() {
        // A missing theme_id extra yields 0 and a missing title yields null.
        themeId = getIntent().getIntExtra("theme_id", 0);
        themeTitle = getIntent().getStringExtra("theme_title");
    }

    @Override public void onListUpdate(BaseList list) {
        adapter.notifyDataSetChanged();
    }

    @Override public void onAppendAtEnd(BaseList list, int pos) {

    }

    /**
     * There is no spinner here, so only failures are acted on and isQueryMore is ignored.
     */
    @Override public void onQueryFinished(QueryList list, boolean isOK, boolean isQueryMore, String errMsg) {
        if (!isOK) {
            showToast(errMsg);
        }
    }

    class SubThemeAdapter extends RecyclerView.Adapter {

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_content_list, parent, false);
            return new SubThemeHolder(activity, itemView);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder is always a SubThemeHolder because onCreateViewHolder only creates that
            // type; the instanceof check just guards the cast.
            SubTheme subTheme = (SubTheme) subThemeList.data().get(position);
            if (holder instanceof SubThemeHolder) {
                ((SubThemeHolder) holder).bind(subTheme);
            }
        }

        @Override public int getItemCount() {
            return subThemeList.data().size();
        }
    }
}
