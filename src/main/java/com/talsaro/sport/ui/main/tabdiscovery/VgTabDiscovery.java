/*
 * Hosts the discovery tab: a navigation bar above a RecyclerView fed by a DiscoveryDataQuery.
 * Construction inflates the layout, sets up the list, then loads data. The adapter is reloaded
 * once right away with whatever data the query already holds, and again on every list update the
 * query reports. While the data is empty a default layout is shown instead of the list, and the
 * first update removes it for good. The adapter shows an optional banner header followed by one
 * row per location group, and it hides the header for a day after the user closes it.
 */
package com.talsaro.sport.ui.main.tabdiscovery;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.main.entries.tabdiscovery.DiscoveryDataQuery;
import com.talsaro.sport.main.entries.tabdiscovery.DiscoveryLocationGroup;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.yuebase.ui.widget.ToastUtil;

/**
 * 首页发现页面
 */
public class VgTabDiscovery extends FrameLayout implements BaseList.OnListUpdateListener, QueryList.OnQueryFinishedListener {

    private Context context;

    private NavigationBar navigationBar;

    private RecyclerView recyclerView;
    private DiscoveryAdapter adapter;
    private View defaultLayout;

    private DiscoveryDataQuery discoveryData;

    public VgTabDiscovery(Context context) {
        super(context);
        init();
    }

    public VgTabDiscovery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VgTabDiscovery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The order matters here: the layout must be inflated before its views are looked up, and the
     * RecyclerView must exist before loadData sets its adapter.
     */
    private void init() {
        context = getContext();
        inflate(context, R.layout.vg_tab_discovery, this);

        navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setTitle("发现");
        initRecyclerView();
        loadData();
    }

    private void loadData() {
        // Registering this view means every list update calls onListUpdate, which reloads the
        // adapter.
        discoveryData = new DiscoveryDataQuery();
        discoveryData.registerOnListUpdateListener(this);

        adapter = new DiscoveryAdapter();
        recyclerView.setAdapter(adapter);
        // The list is filled at once from whatever the query already holds, before the network
        // query below finishes.
        adapter.reloadData();

        // If nothing is held yet, the list is hidden and the placeholder layout is shown until
        // onListUpdate replaces it.
        if(discoveryData.data().isEmpty()) {
            recyclerView.setVisibility(GONE);
            defaultLayout = findViewById(R.id.layout_default);
            defaultLayout.setVisibility(VISIBLE);
        }
        // Passing this gets failure toasts through onQueryFinished. refresh passes null, so a
        // failed refresh shows no toast.
        discoveryData.query(this);
    }

    public void refresh(){
        if(discoveryData != null){
            discoveryData.query(null);
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.tab_discovery_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onQueryFinished(QueryList queryList, boolean succeed, boolean hasMore, String errMsg) {
        // Only failures are reported. On success the list changes arrive through onListUpdate
        // instead.
        if(!succeed) {
            ToastUtil.showToast(context, errMsg);
        }
    }

    @Override
    public void onListUpdate(BaseList list) {
        // The default layout is hidden and detached on the first update, then its reference is
        // cleared so later updates skip this step.
        recyclerView.setVisibility(VISIBLE);
        // Any error while detaching, such as a missing parent, is swallowed so the adapter still
        // reloads.
        try {
            if(defaultLayout != null) {
                defaultLayout.setVisibility(GONE);
                ((ViewGroup) defaultLayout.getParent()).removeView(defaultLayout);
                defaultLayout = null;
            }
        } catch (Throwable e) {
            // the default layout may already be detached
        }

        adapter.reloadData();
    }

    /**
     * Appended items are ignored, and the list changes only through full reloads.
     */
    @Override
    public void onAppendAtEnd(BaseList list, int count) {

    }

    class DiscoveryAdapter extends RecyclerViewSectionAdapter implements BannerHeaderHolder.OnBannerCloseListener{

        private final int headerType = 1;
        /**
         * Header holders are created for view type 1 and item holders for view type 2, as
         * onCreateViewHolder's switch shows.
         */
        private final int firstSectionType = 1;
        private final int itemType = 2;

        @Override
        protected int sectionCount() {
            // A single section holds the optional banner header and then one item per location
            // group.
            return 1;
        }

        @Override
        protected int itemCountOfSection(int section) {
            return discoveryData.data().size();
        }

        @Override
        protected int viewType(int section, int position) {
            return itemType;
        }

        @Override
        protected int headerViewType(int section) {
            return firstSectionType;
        }

        @Override
        protected boolean hasHeader(int section) {
            // The header shows only once a full day, 86,400,000 ms, has passed since the stored
            // close time and there is at least one banner entry. The default of 0 means never
            // closed. For example, a close at time T checked at T plus 23 hours gives 82,800,000,
            // which is under the limit, so the header stays hidden.
            SharedPreferences preferences = UserInstance.userPreferences("discovery_banner_ad");
            long closeTime = preferences.getLong("discovery_banner_close_time", 0);
            // the banner stays hidden for one day after it was closed
            if (System.currentTimeMillis() - closeTime >= 24 * 60 * 60 * 1000
                    && discoveryData.getBannerData().bannerInfoList.size() > 0) {
                return true;
            }
            return false;
        }

        @Override
        protected void bindHeaderViewHolder(SectionViewHolder viewHolder, int section) {
            // The instanceof checks skip binding when the holder is of another type or when
            // onCreateViewHolder returned null.
            if (viewHolder instanceof BannerHeaderHolder) {
                ((BannerHeaderHolder) viewHolder).bindData(discoveryData.getBannerData());
                ((BannerHeaderHolder) viewHolder).setCloseListener(this);
            }
        }

        @Override
        protected void bindItemViewHolder(SectionViewHolder viewHolder, int section, int position) {
            if (viewHolder instanceof DiscoveryItemHolder) {
                ((DiscoveryItemHolder) viewHolder).bindData((DiscoveryLocationGroup) discoveryData.data().get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewSectionAdapter.SectionViewHolder holder = null;
            // A view type other than 1 or 2 falls through and returns a null holder.
            switch (viewType) {
                case firstSectionType:
                    holder = new BannerHeaderHolder(context, LayoutInflater.from(context).inflate(R.layout.header_tab_discovery, parent, false));
                    break;
                case itemType:
                    holder = new DiscoveryItemHolder(context, LayoutInflater.from(context).inflate(R.layout.item_tab_discovery, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBannerClosed() {
            // Storing the current time makes hasHeader return false for the next day, and the
            // reload then drops the header at once.
            UserInstance.userPreferences("discovery_banner_ad").edit().putLong("discovery_banner_close_time", System.currentTimeMillis()).apply();
            reloadData();
        }
    }
}
