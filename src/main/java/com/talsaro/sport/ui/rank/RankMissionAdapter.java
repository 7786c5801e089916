/*
 * Feeds a one-section RecyclerView list of daily tasks, under a header row that shows the user's
 * rank reward and a featured task. setItems and setHeaderInfo store the data and reload the list.
 * The bind methods then hand each DayTask, or the UserRank, to its view holder. Both holders use
 * bindMissionStatus for the look of the status button, and task taps become navigation through
 * NotifyRouter or handleRankAction, with a report sent for each. The Activity held here is used
 * for inflation, strings, colors and navigation until release clears it.
 */
package com.talsaro.sport.ui.rank;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.message.SearchUserActivity;
import com.talsaro.sport.ui.NotifyRouter;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;
import com.talsaro.yuebase.controller.account.rank.DayTask;
import com.talsaro.yuebase.controller.account.rank.UserRank;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RankMissionAdapter extends RecyclerViewSectionAdapter implements ReleaseAble {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private ArrayList<DayTask> items = new ArrayList<>();
    private UserRank headerInfo;

    private Activity activity;
    private OnHeaderActionListener actionListener;
    /**
     * Eight corner radii, two per corner, all 10 pixels, used for every status button background.
     */
    private float[] cornerRadii = {10, 10, 10, 10, 10, 10, 10, 10};

    public RankMissionAdapter(Activity activity) {
        this.activity = activity;
    }

    public interface OnHeaderActionListener {
        void onAction();
    }

    /**
     * Keeps the caller's list itself rather than a copy. The list must not be null, because
     * itemCountOfSection calls size on it.
     */
    public void setItems(ArrayList<DayTask> items) {
        this.items = items;
        reloadData();
    }

    /**
     * A null header is allowed: the header row is still laid out, but bindHeaderViewHolder leaves
     * its views unfilled.
     */
    public void setHeaderInfo(UserRank headerInfo) {
        this.headerInfo = headerInfo;
        reloadData();
    }

    public void setOnHeaderActionListener(OnHeaderActionListener listener) {
        actionListener = listener;
    }

    /**
     * Exactly one section, whose item count is the task list size; the header sits on top because
     * hasHeader returns true.
     */
    @Override
    protected int sectionCount() {
        return 1;
    }

    @Override
    protected int itemCountOfSection(int section) {
        return items.size();
    }

    @Override
    protected int viewType(int section, int postion) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    protected int headerViewType(int section) {
        return VIEW_TYPE_HEADER;
    }

    @Override
    protected boolean hasHeader(int section) {
        return true;
    }

    @Override
    protected void bindHeaderViewHolder(SectionViewHolder headerViewHolder, int section) {
        if (headerInfo != null && headerViewHolder instanceof RankHeaderViewHolder) {
            ((RankHeaderViewHolder) headerViewHolder).bind(headerInfo);
        }
    }

    @Override
    protected void bindItemViewHolder(SectionViewHolder itemViewHolder, int section, int postion) {
        // postion is the index within the only section, so it maps straight onto items.
        if (!items.isEmpty() && itemViewHolder instanceof MissionItemViewHolder) {
            final DayTask task = items.get(postion);
            ((MissionItemViewHolder) itemViewHolder).bind(task);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        return createViewHolderForType(viewGroup, viewtype);
    }

    /**
     * Maps the two view types to their holders; any other type yields null.
     */
    public SectionViewHolder createViewHolderForType(ViewGroup viewGroup, int viewtype) {
        if (viewtype == VIEW_TYPE_HEADER) {
            return new RankHeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_rank_parent_top2, viewGroup, false));
        } else if (viewtype == VIEW_TYPE_ITEM) {
            return new MissionItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_rank_mission_body, viewGroup, false));
        }

        return null;
    }

    @Override
    public void release() {
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * Header row: a featured task line on top of the rank reward block, with four click targets
     * that all go to onClick.
     */
    class RankHeaderViewHolder extends SectionViewHolder implements View.OnClickListener {
        LinearLayout introLayout, moreLayout;
        TextView missionView, missionPointView, missionStatusView;
        TextView headerMissionView, headerRewardView, headerPointView, headerStatusView;
        /**
         * Holds the last bound rank info, separate from the adapter field of the same name.
         */
        private UserRank headerInfo;
        private ColorStateList defaultMissionColors;

        public RankHeaderViewHolder(View itemView) {
            super(itemView);
            introLayout = (LinearLayout) itemView.findViewById(R.id.ll_rank_introduce);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.layout_more);
            missionView = (TextView) itemView.findViewById(R.id.tv_item_rank_mission);
            missionPointView = (TextView) itemView.findViewById(R.id.tv_mission_point);
            missionStatusView = (TextView) itemView.findViewById(R.id.tv_rank_mission_status);
            headerMissionView = (TextView) itemView.findViewById(R.id.rank_parent_top2_mission);
            headerRewardView = (TextView) itemView.findViewById(R.id.rank_parent_top2_large_reward);
            headerPointView = (TextView) itemView.findViewById(R.id.rank_parent_top2_mission_point);
            headerStatusView = (TextView) itemView.findViewById(R.id.rank_parent_top2_mission_status);
            // The layout's own text colors are saved once. bindMission uses them to restore a
            // recycled view after the grey "all finished" color has been applied to it.
            defaultMissionColors = missionView.getTextColors();

            introLayout.setOnClickListener(this);
            moreLayout.setOnClickListener(this);
            missionStatusView.setOnClickListener(this);
            headerStatusView.setOnClickListener(this);
        }

        /**
         * The task line is bound before the reward block; both read the same UserRank.
         */
        public void bind(UserRank info) {
            headerInfo = info;
            bindMission(info);
            bindHeader(info);
        }

        private void bindHeader(UserRank info) {
            // The reward rank number comes before the localized suffix, so rank 3 shows "3"
            // followed by that string.
            headerMissionView.setText(info.getRewardRank() + activity.getString(R.string.rank_up_rank_reward));
            // A positive minimum reward adds a fixed label in front of the reward text; otherwise
            // only the score text is shown.
            if (info.getRewardMin() > 0) {
                headerRewardView.setText("大红包+" + activity.getString(R.string.rank_up_rank_reward_desc, info.getRewardScore()));
            } else {
                headerRewardView.setText(activity.getString(R.string.rank_up_rank_reward_desc, info.getRewardScore()));
            }
            headerPointView.setText("+" + activity.getString(R.string.rank_point, info.getRewardScore()));
            applyHeaderStatus(info.getRewardStatus());
        }

        private void bindMission(UserRank info) {
            // An empty task name means no featured task remains: the finished text is shown in the
            // pop-word color, and the point and status views are hidden.
            if (TextUtils.isEmpty(info.getTaskName())) {
                missionView.setText(activity.getString(R.string.rank_have_finish_all_special_mission));
                missionView.setTextColor(activity.getResources().getColor(R.color.rank_pop_word_bg));
                missionPointView.setVisibility(View.GONE);
                missionStatusView.setVisibility(View.GONE);
            } else {
                missionView.setText(info.getTaskName());
                missionView.setTextColor(defaultMissionColors);
                missionPointView.setVisibility(View.VISIBLE);
                missionStatusView.setVisibility(View.VISIBLE);
                missionPointView.setText("+" + activity.getString(R.string.rank_point, info.getTaskScore()));
                // The UserRank is stored on the button so onClick can read the task's native
                // action and url from it.
                missionStatusView.setTag(info);
                bindMissionStatus(missionStatusView, info.getTaskStatus());
            }
        }

        /**
         * Status 0 means the reward can still be claimed, so the button is clickable and has a
         * pressed fill. Any other value draws white in both states with a grey stroke and turns
         * clicks off. The text is left as the layout sets it.
         */
        private void applyHeaderStatus(int status) {
            if (status == 0) {
                headerStatusView.setClickable(true);
                headerStatusView.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(
                        R.color.white, R.color.rank_bg, R.color.rank_to_mission, cornerRadii, 1));
                headerStatusView.setTextColor(activity.getResources().getColor(R.color.rank_to_mission));
            } else {
                headerStatusView.setClickable(false);
                headerStatusView.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(
                        R.color.white, R.color.white, R.color.rank_pop_word_bg, cornerRadii, 1));
                headerStatusView.setTextColor(activity.getResources().getColor(R.color.rank_pop_word_bg));
            }
        }

        @Override
        public void onClick(View v) {
            // Branches on which view fired; the ids match the four views given this listener in
            // the constructor.
            switch (v.getId()) {
                case R.id.ll_rank_introduce:
                    ActivityRankIntroduce.open(activity, ActivityRankIntroduce.class);
                    break;
                case R.id.tv_rank_mission_status:
                    // Reads the UserRank set by bindMission; the button is only visible and tagged
                    // when a task name exists.
                    UserRank userRank = (UserRank) v.getTag();
                    int action = userRank.getTaskNativeInt();
                    String url = userRank.getTaskUrl();
                    NotifyRouter.routeNativeAction(activity, action, url);
                    Report.reportData("rank_special_task", userRank.getTaskName());
                    break;
                case R.id.layout_more:
                    ActivitySpecialRankMission.open(activity, ActivitySpecialRankMission.class);
                    break;
                case R.id.rank_parent_top2_mission_status:
                    // The claim action goes to whoever registered a listener; with none set, the
                    // tap does nothing.
                    if (actionListener != null) {
                        actionListener.onAction();
                    }
                    break;

            }
        }
    }

    /**
     * Body row for one DayTask, with a title, its points and a status button.
     */
    class MissionItemViewHolder extends SectionViewHolder implements View.OnClickListener {

        TextView titleView, pointView, statusView;

        public MissionItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_rank_mission);
            pointView = (TextView) itemView.findViewById(R.id.tv_mission_point);
            statusView = (TextView) itemView.findViewById(R.id.tv_rank_mission_status);
            statusView.setOnClickListener(this);
        }

        public void bind(DayTask item) {
            titleView.setText(item.getTask());
            pointView.setText("+" + activity.getString(R.string.rank_point, item.getScore()));
            // The task rides on the button as its tag so onClick can read it.
            statusView.setTag(item);
            int status = item.getStatus();
            if (item.getDbType() == 1) {
                // tasks of db type 1 are always shown as completed
                status = 1;
            }

            bindMissionStatus(statusView, status);
        }

        @Override
        public void onClick(View v) {
            // The task's index is used as the action code for handleRankAction, paired with the
            // task url. The tap is then reported under the task name.
            DayTask dayTask = (DayTask) v.getTag();
            handleRankAction(dayTask.getIndex(), dayTask.getUrl());
            Report.reportData("rank_common_task", dayTask.getTask());
        }
    }

    /**
     * Used by both holders. Status 0 gives the clickable "to mission" look; any other value, such
     * as 1 or a task of db type 1, gives the non-clickable completed look. Clickability is set
     * here, after the constructor attached the listener, so it follows the current status on each
     * bind.
     */
    private void bindMissionStatus(TextView statusView, int status) {
        if (status == 0) {
            //点击去完成
            statusView.setClickable(true);
            statusView.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(
                    R.color.white, R.color.rank_bg, R.color.rank_to_mission, cornerRadii, 1));
            statusView.setText(activity.getString(R.string.rank_to_mission));
            statusView.setTextColor(activity.getResources().getColor(R.color.rank_to_mission));
        } else {
            statusView.setClickable(false);
            statusView.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(
                    R.color.white, R.color.rank_bg, R.color.rank_finish_mission, cornerRadii, 1));
            statusView.setText(activity.getString(R.string.rank_complete_mission));
            statusView.setTextColor(activity.getResources().getColor(R.color.rank_finish_mission));
        }
    }


    /**
     * Action codes: 1 posts a TabSlimActivity.JumpParams event on the default EventBus for the
     * tab_main_msg tab, 2 opens today's step review, and 3 opens the user search screen. Any other
     * code falls back to the url, and an empty url does nothing.
     */
    private void handleRankAction(int action, String url) {
        switch (action) {
            case 1:
                EventBus.getDefault().post(new TabSlimActivity.JumpParams(R.id.tab_main_msg, 0, true));
                break;

            case 2:
                openStepReview();
                break;

            case 3:
                //前往邀请好友
                Intent intent = new Intent(activity, SearchUserActivity.class);
                activity.startActivity(intent);
                break;

            default:
                if (!TextUtils.isEmpty(url)) {
                    JumpControl.jumpAction(activity, url);
                }
                break;
        }
    }

    /**
     * Passes today's displayed step count, and the start of today derived from the current time,
     * to the review module.
     */
    private void openStepReview() {
        int steps = TodayAchievement.getTodayDisplayUserStepCount();
        long curTime = System.currentTimeMillis();
        long dayBeginTime = TimeUtil.dayBeginningOf(curTime);

        // Any failure from the review module is caught and printed, so the tap cannot crash the
        // list.
        try {
            ModuleHub.moduleReview().toActivityStepReview(activity, dayBeginTime, steps, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
