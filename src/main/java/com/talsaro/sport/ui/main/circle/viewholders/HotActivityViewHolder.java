/*
 * Shows the hot activity section: a header that opens the full activity list, four fixed corner
 * tiles for the first four activities, and a nested two-column grid fed with the whole list. bind
 * copies the HotActivity's items into the shared activities list, refreshes the grid adapter,
 * hides corners without an item and fills the rest. The corner clicks, the inner ActivityAdapter
 * and its item holders all read that same list, so after each bind they work from the same items.
 * Each header and corner tap logs an analytics event and then jumps to an action.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.DividerGridItemDecoration;
import com.talsaro.sport.ui.main.circle.entities.ActivityItem;
import com.talsaro.sport.ui.main.circle.entities.HotActivity;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动
 */

public class HotActivityViewHolder extends BaseCircleViewHolder implements View.OnClickListener {
    /**
     * Analytics event id for every tap logged here; the label argument names the header or the
     * corner.
     */
    private static final String ANALYTICS_ACTION = "tab_circle_action";

    private LinearLayout headerLayout;
    private TextView titleView;
    /**
     * Set by bind and read by the header tap for the link to all activities.
     */
    private HotActivity hotActivity;
    private RecyclerView recyclerView;
    private ActivityAdapter adapter;
    /**
     * Shared with ActivityAdapter and only cleared and refilled, never replaced, so the adapter
     * keeps reading the same list. Its initializer runs after the super constructor has called
     * initViews, so initViews must not use it.
     */
    private List<ActivityItem> activities = new ArrayList<>();

    //左上角
    private FrameLayout leftTopFrame;
    private SimpleDraweeView leftTopImage;
    private TextView leftTopTitle;
    private TextView leftTopDesc;

    //右上角
    private FrameLayout rightTopFrame;
    private SimpleDraweeView rightTopImage;
    private TextView rightTopTitle;
    private TextView rightTopDesc;

    //左下角
    private FrameLayout leftBottomFrame;
    private SimpleDraweeView leftBottomImage;
    private TextView leftBottomTitle;
    private TextView leftBottomDesc;


    //右下角
    private FrameLayout rightBottomFrame;
    private SimpleDraweeView rightBottomImage;
    private TextView rightBottomTitle;
    private TextView rightBottomDesc;

    /**
     * Corner positions in the activity list; as final ints with constant values they can serve as
     * case labels in bind.
     */
    private final int LEFT_TOP_INDEX = 0;
    private final int RIGHT_TOP_INDEX = 1;
    private final int LEFT_BOTTOM_INDEX = 2;
    private final int RIGHT_BOTTOM_INDEX = 3;

    public HotActivityViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Called from the super constructor with context already stored, which the grid divider needs.
     * Fields assigned here must keep having no initializer, since this class's initializers run
     * after this method and would overwrite them.
     */
    @Override
    public void initViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.label_title);
        headerLayout = (LinearLayout) itemView.findViewById(R.id.my_circle_circle_header_layout);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.cell_hot_activity_recycleview);
        // Two spans with vertical scrolling, so activities fill the grid two per row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(context, R.drawable.bg_line_white));
        headerLayout.setOnClickListener(this);
        titleView.setText("圈子活动");
        adapter = new ActivityAdapter();
        recyclerView.setAdapter(adapter);

        leftTopFrame = (FrameLayout) itemView.findViewById(R.id.circle_activity_item_left_top);
        leftTopImage = (SimpleDraweeView) itemView.findViewById(R.id.circle_activity_item_left_top_image);
        leftTopTitle = (TextView) itemView.findViewById(R.id.circle_activity_item_left_top_title);
        leftTopDesc = (TextView) itemView.findViewById(R.id.circle_activity_item_left_top_desc);

        rightTopFrame = (FrameLayout) itemView.findViewById(R.id.circle_activity_item_right_top);
        rightTopImage = (SimpleDraweeView) itemView.findViewById(R.id.circle_activity_item_right_top_image);
        rightTopTitle = (TextView) itemView.findViewById(R.id.circle_activity_item_right_top_title);
        rightTopDesc = (TextView) itemView.findViewById(R.id.circle_activity_item_right_top_desc);

        leftBottomFrame = (FrameLayout) itemView.findViewById(R.id.circle_activity_item_left_bottom);
        leftBottomImage = (SimpleDraweeView) itemView.findViewById(R.id.circle_activity_item_left_bottom_image);
        leftBottomTitle = (TextView) itemView.findViewById(R.id.circle_activity_item_left_bottom_title);
        leftBottomDesc = (TextView) itemView.findViewById(R.id.circle_activity_item_left_bottom_desc);

        rightBottomFrame = (FrameLayout) itemView.findViewById(R.id.circle_activity_item_right_bottom);
        rightBottomImage = (SimpleDraweeView) itemView.findViewById(R.id.circle_activity_item_right_bottom_image);
        rightBottomTitle = (TextView) itemView.findViewById(R.id.circle_activity_item_right_bottom_title);
        rightBottomDesc = (TextView) itemView.findViewById(R.id.circle_activity_item_right_bottom_desc);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.cell_hot_activity_recycleview);
        // Only the header and the four corner frames are click targets here; grid items handle
        // their own taps in ActivityItemViewHolder.
        leftTopFrame.setOnClickListener(this);
        leftBottomFrame.setOnClickListener(this);
        rightTopFrame.setOnClickListener(this);
        rightBottomFrame.setOnClickListener(this);
    }

    /**
     * obj must be a HotActivity whose item list is not null, since addAll and size are called on
     * it. Example: with three items the first three corners show items 0, 1 and 2 and the bottom
     * right corner is gone; with six items all corners show items 0 to 3, and items 4 and 5 appear
     * only in the grid, because the switch has no case for them.
     */
    @Override
    public void bind(Object obj) {
        hotActivity = (HotActivity) obj;
        List<ActivityItem> topActivities = hotActivity.getActivityItemList();
        activities.clear();
        activities.addAll(topActivities);
        // The grid reads activities on demand, so notifying after the refill makes it redraw from
        // the new contents.
        adapter.notifyDataSetChanged();
        // A corner without an activity is hidden, so it can be neither seen nor tapped.
        leftTopFrame.setVisibility(topActivities.size() > LEFT_TOP_INDEX ? View.VISIBLE : View.GONE);
        rightTopFrame.setVisibility(topActivities.size() > RIGHT_TOP_INDEX ? View.VISIBLE : View.GONE);
        leftBottomFrame.setVisibility(topActivities.size() > LEFT_BOTTOM_INDEX ? View.VISIBLE : View.GONE);
        rightBottomFrame.setVisibility(topActivities.size() > RIGHT_BOTTOM_INDEX ? View.VISIBLE : View.GONE);
        for (int i = 0; i < topActivities.size(); i++) {
            ActivityItem activityItem = topActivities.get(i);
            switch (i) {
                case LEFT_TOP_INDEX:
                    bindItem(leftTopImage, leftTopTitle, leftTopDesc, activityItem);
                    break;
                case RIGHT_TOP_INDEX:
                    bindItem(rightTopImage, rightTopTitle, rightTopDesc, activityItem);
                    break;
                case LEFT_BOTTOM_INDEX:
                    bindItem(leftBottomImage, leftBottomTitle, leftBottomDesc, activityItem);
                    break;
                case RIGHT_BOTTOM_INDEX:
                    bindItem(rightBottomImage, rightBottomTitle, rightBottomDesc, activityItem);
                    break;
            }
        }
    }

    /**
     * Corner taps read activities at their fixed index, which exists because bind hides each
     * corner whose index is not below the list size.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_circle_circle_header_layout:
                MobclickAgent.onEvent(context, ANALYTICS_ACTION, "all_hot_activity");
                JumpControl.jumpAction(context, hotActivity.getAllActivityJumpAction());
                break;
            case R.id.circle_activity_item_left_top:
                MobclickAgent.onEvent(context, ANALYTICS_ACTION, "hot_activity_left_top");
                JumpControl.jumpAction(context, activities.get(LEFT_TOP_INDEX).getAction());
                break;
            case R.id.circle_activity_item_right_top:
                MobclickAgent.onEvent(context, ANALYTICS_ACTION, "hot_activity_right_top");
                JumpControl.jumpAction(context, activities.get(RIGHT_TOP_INDEX).getAction());
                break;
            case R.id.circle_activity_item_left_bottom:
                MobclickAgent.onEvent(context, ANALYTICS_ACTION, "hot_activity_left_bottom");
                JumpControl.jumpAction(context, activities.get(LEFT_BOTTOM_INDEX).getAction());
                break;
            case R.id.circle_activity_item_right_bottom:
                MobclickAgent.onEvent(context, ANALYTICS_ACTION, "hot_activity_right_bottom");
                JumpControl.jumpAction(context, activities.get(RIGHT_BOTTOM_INDEX).getAction());
                break;
        }
    }

    /**
     * Corner tiles load iconNew while grid items load getIcon, so the two can show different
     * pictures for one activity. An empty iconNew keeps the tile's previous image.
     */
    private void bindItem(SimpleDraweeView imageView, TextView leftItemTitle, TextView leftItemDesc, ActivityItem item) {
        if (!TextUtils.isEmpty(item.iconNew)) {
            imageView.setImageURI(Uri.parse(item.iconNew));
        }

        leftItemTitle.setText(item.getTitle());
        leftItemDesc.setText(item.getDesc());
    }

    /**
     * Grid item holder; as an inner class it uses the enclosing holder's context. Only the image
     * is clickable, and a tap opens the action of the last bound item without logging an analytics
     * event.
     */
    class ActivityItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView imageView;
        private TextView titleView;
        private TextView descView;
        private ActivityItem item;

        public ActivityItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_hot_activity_title);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_hot_activity_image);
            descView = (TextView) itemView.findViewById(R.id.item_hot_activity_desc);
            imageView.setOnClickListener(this);
        }

        /**
         * An empty icon keeps the image from this recycled holder's previous bind.
         */
        public void bind(ActivityItem item) {
            this.item = item;
            if (!TextUtils.isEmpty(item.getIcon())) {
                imageView.setImageURI(Uri.parse(item.getIcon()));
            }
            titleView.setText(item.getTitle());
            descView.setText(item.getDesc());
        }

        @Override
        public void onClick(View view) {
            JumpControl.jumpAction(context, item.getAction());
        }
    }

    /**
     * Raw adapter over the enclosing holder's activities list with one view type; positions index
     * straight into that list.
     */
    class ActivityAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the view itself; the parent is
            // still passed so the item layout's layout params are resolved against it.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_activity, parent, false);
            return new ActivityItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates ActivityItemViewHolder
            // instances.
            ActivityItem item = activities.get(position);
            ((ActivityItemViewHolder) holder).bind(item);
        }

        @Override
        public int getItemCount() {
            return activities.size();
        }
    }

}
