/*
 * Shows the user's special rank tasks in a swipe-to-refresh list. onCreate builds the views once.
 * Every onResume and every pull-to-refresh calls loadData, which asks the shared UserRank instance
 * for its tasks. The MissionLoadCallback it passes clears the progress indicators and then hands
 * the list to adapter.setItems, or shows a toast on failure. Each row is styled by its task
 * status. Tapping the status button of an open task routes its native action and URL through
 * NotifyRouter and reports an event. refreshLayout and adapter are package-visible because
 * MissionLoadCallback reads them directly.
 */
package com.talsaro.sport.ui.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.ui.NotifyRouter;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.controller.account.rank.RankTask;
import com.talsaro.yuebase.controller.account.rank.UserRank;

import java.util.ArrayList;
import java.util.List;

public class ActivitySpecialRankMission extends ActivitySportBase implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Package-private so MissionLoadCallback can stop the refresh spinner when the fetch answers.
     */
    SwipeRefreshLayout refreshLayout;
    private RecyclerView rankList;
    MissionAdapter adapter;
    /**
     * Only the first loadData call shows the progress dialog; later resumes and pulls fetch
     * without it.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_special_mission);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start too, so the first fetch happens here and not in
        // onCreate; each return to the foreground fetches the list again.
        loadData();
    }

    private void initViews() {
        setTitle(getString(R.string.rank_special_mission_introduce));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.green));
        refreshLayout.setOnRefreshListener(this);

        rankList = (RecyclerView) findViewById(R.id.rv_rank_special_mission);

        rankList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MissionAdapter(this);
        rankList.setAdapter(adapter);
    }

    private void loadData() {
        UserRank rankInfo = UserInstance.rankInstance();
        if (firstLoad) {
            firstLoad = false;
            showProgress(getResources().getString(R.string.weekreport_loading), false, null);
        }
        // The callback keeps a reference to this activity and does all result handling, including
        // clearing the dialog shown above.
        rankInfo.fetchRankTasks(new MissionLoadCallback(this));
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Keeps its own list of tasks; setItems replaces the whole contents. It extends the raw
     * RecyclerView.Adapter, so the overridden methods forward to typed helpers through a cast.
     */
    class MissionAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<RankTask> items = new ArrayList<>();

        public MissionAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<RankTask> received) {
            items.clear();
            // received must not be null, because ArrayList.addAll throws NullPointerException on a
            // null collection.
            items.addAll(received);
            // No per-item change is tracked, so every visible row is rebound after a replace.
            this.notifyDataSetChanged();
        }

        public MissionViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new MissionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_special_mission, parent, false));
        }

        public void bindItemHolder(MissionViewHolder holder, int position) {
            if (!items.isEmpty()) {
                holder.bind(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates MissionViewHolder instances.
            bindItemHolder((MissionViewHolder)holder, position);
        }
    }

    /**
     * Eight equal radii of 10, which fits Android's x/y pair for each of four corners; every row's
     * status background shares this array.
     */
    private float[] cornerRadii = {10, 10, 10, 10, 10, 10, 10, 10};

    /**
     * The status button is the only click target. The bound RankTask travels in the button's tag,
     * so onClick reads whichever task was bound last, even after the view is recycled.
     */
    class MissionViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
       private TextView missionText;
        private TextView pointText;
        private TextView statusButton;

        public MissionViewHolder(View itemView) {
            super(itemView);
            missionText = (TextView) itemView.findViewById(R.id.tv_special_mission_body_mission);
            pointText = (TextView) itemView.findViewById(R.id.tv_special_mission_body_mission_point);
            statusButton = (TextView) itemView.findViewById(R.id.tv_special_mission_body_mission_status);

            statusButton.setOnClickListener(this);
        }

        public void bind(RankTask item) {
            missionText.setText(item.getTask());
            // For a score of 5 this shows "+" followed by the rank_point string formatted with 5.
            pointText.setText("+" + getString(R.string.rank_point, item.getScore()));
            // The tag is reset on every bind, so a recycled row never clicks through to the task
            // it showed before.
            statusButton.setTag(item);

            applyStatus(item.getStatus());
        }

        @Override
        public void onClick(View v) {
            // Reads the task stored by bind; the tag is set on every bind, so it is present
            // whenever the row has been bound.
            RankTask task = (RankTask) v.getTag();
            int action = task.getNativeInt();
            String url = task.getUrl();
            NotifyRouter.routeNativeAction(ActivitySpecialRankMission.this, action, url);

            // Reporting runs after routing and uses the task text as the event value.
            Report.reportData("rank_special_task", task.getTask());
        }

        /**
         * Styles the row by task status: 0 = open (clickable), 1 = completed, anything else = unavailable.
         */
        private void applyStatus(int status) {
            if (status == 0) {
                // setOnClickListener in the constructor made the button clickable, so each branch
                // sets clickability explicitly and only status 0 leaves it on. Every branch also
                // resets both text colors, the background and the label, so a recycled row keeps
                // no styling from its previous task.
                statusButton.setClickable(true);
                missionText.setTextColor(getResources().getColor(R.color.black));
                pointText.setTextColor(getResources().getColor(R.color.black));
                statusButton.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(R.color.white, R.color.rank_bg,
                        R.color.rank_to_mission, cornerRadii, 3));
                statusButton.setText(getString(R.string.rank_to_mission));
                statusButton.setTextColor(getResources().getColor(R.color.rank_to_mission));
            } else if (status == 1) {
                statusButton.setClickable(false);
                missionText.setTextColor(getResources().getColor(R.color.black));
                pointText.setTextColor(getResources().getColor(R.color.black));
                statusButton.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(R.color.white, R.color.rank_bg,
                        R.color.rank_finish_mission, cornerRadii, 3));
                statusButton.setText(getString(R.string.rank_complete_mission));
                statusButton.setTextColor(getResources().getColor(R.color.rank_finish_mission));
            } else {
                statusButton.setClickable(false);
                missionText.setTextColor(getResources().getColor(R.color.rank_pop_word_bg));
                pointText.setTextColor(getResources().getColor(R.color.rank_pop_word_bg));
                statusButton.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(R.color.white, R.color.rank_bg,
                        R.color.rank_pop_word_bg, cornerRadii, 3));
                // The unavailable branch reuses the open-task label but greys the button and both
                // texts with rank_pop_word_bg.
                statusButton.setText(getString(R.string.rank_to_mission));
                statusButton.setTextColor(getResources().getColor(R.color.rank_pop_word_bg));
            }
        }
    }


}
