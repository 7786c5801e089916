/*
 * Shows the user's rank header (level, title, progress bar, current score, score still needed)
 * above a list of day tasks. loadRankInfo first draws the header from the shared UserRank's
 * current values and then calls refreshScore. On success, RankDetailsCallback redraws the header
 * and calls loadRankList. RankListCallback then stores rankList and hands it, with the UserRank,
 * to the adapter. Pull-to-refresh and a successful reward draw both restart this chain. The
 * adapter's header action runs requestRank, whose RankUpdateCallback ends in onRankResult.
 */
package com.talsaro.sport.ui.rank;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.controller.account.rank.DayTask;
import com.talsaro.yuebase.controller.account.rank.RankReward;
import com.talsaro.yuebase.controller.account.rank.RankTask;
import com.talsaro.yuebase.controller.account.rank.UserRank;

import java.util.ArrayList;

public class ActivityUserRankDetails extends ActivitySportBase
    implements SwipeRefreshLayout.OnRefreshListener, RankMissionAdapter.OnHeaderActionListener {

    private SimpleDraweeView avatarView;
    private TextView rankLevelText;
    private TextView rankTitleText;
    private ProgressBar rankProgress;
    private TextView scoreText;
    private TextView nextRankText;

    private RecyclerView detailsList;
    private RankMissionAdapter detailsAdapter;
    /**
     * Package-private because the callbacks stop this spinner and write rankList directly.
     */
    SwipeRefreshLayout refreshLayout;

    ArrayList<DayTask> rankList;
    RankTask userRank = new RankTask();
    private UserRank rankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rank_details2);
        initViews();
        // The rank data is loaded only here and on refresh; onResume does not reload it.
        loadRankInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.user_rank_title));
        avatarView = (SimpleDraweeView) findViewById(R.id.image_avatar);
        rankLevelText = (TextView) findViewById(R.id.tv_person_rank);
        rankTitleText = (TextView) findViewById(R.id.tv_rank_title);
        rankProgress = (ProgressBar) findViewById(R.id.pb_rank);
        scoreText = (TextView) findViewById(R.id.tv_current_score);
        nextRankText = (TextView) findViewById(R.id.tv_next_rank_left);
        detailsList = (RecyclerView) findViewById(R.id.rv_rank_details);
        detailsList.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ll_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.green));
        refreshLayout.setOnRefreshListener(this);

        avatarView.setImageURI(Uri.parse(CommFuncs.getPortraitUrl(AppInstance.uid())));
        detailsAdapter = new RankMissionAdapter(this);
        detailsAdapter.setOnHeaderActionListener(this);
        detailsList.setAdapter(detailsAdapter);
    }

    final void refreshRankViews() {
        rankLevelText.setText("Lv." + rankInfo.getRank());
        rankTitleText.setText(rankInfo.getRankTitle());

        // progSpan is the number of points between the two thresholds. If it is zero or negative
        // the bar is set to 0, which also avoids dividing by zero.
        int progSpan = (rankInfo.getNextRank() - rankInfo.getCurrentRank());
        if (progSpan > 0) {
            // Multiplying before the integer division keeps the percentage. Example: currentRank
            // 100, nextRank 300, score 150 gives (150-100)*100/200 = 25.
            int progress = (rankInfo.getCurrentScore() - rankInfo.getCurrentRank()) * 100 / progSpan;
            rankProgress.setProgress(progress);
        } else {
            rankProgress.setProgress(0);
        }

        scoreText.setText(getString(R.string.rank_point, rankInfo.getCurrentScore()));
        nextRankText.setText(getString(R.string.user_rank_details2_arrive_next_rank_score, rankInfo.getNeedScore()));
    }

    final void refreshDetailLists() {
        detailsAdapter.setItems(rankList);
        detailsAdapter.setHeaderInfo(rankInfo);
    }

    private void loadRankInfo() {
        rankInfo = UserInstance.rankInstance();
        refreshRankViews();
        // The header is already drawn from the instance's current values; RankDetailsCallback
        // redraws it once the refresh succeeds.
        rankInfo.refreshScore(true, true, new RankDetailsCallback(this));
    }

    final void loadRankList() {
        rankInfo.fetchUserDetail(new RankListCallback(this));
    }

    @Override
    public void onRefresh() {
        loadRankInfo();
    }

    @Override
    protected void onDestroy() {
        if (detailsAdapter != null) {
            detailsAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onAction() {
        // The header action uses the rank's reward rank as the task id for drawTaskScore.
        requestRank(rankInfo.getRewardRank());
    }

    private void requestRank(int taskId) {
        UserRank rankPack = UserInstance.rankInstance();
        rankPack.drawTaskScore(taskId, new RankUpdateCallback(this));
    }

    /**
     * Reloads the rank info after a successful draw and shows the reward dialog when a reward was granted.
     */
    public void onRankResult(RankReward rankReward) {
        if (rankReward.getCode() == 0) {
            // Restarts the whole load chain so the header and list show the new score.
            loadRankInfo();

            if (rankReward.getReward() > 0) {
                RankRewardDialog dialog = RankRewardDialog.getInstance(this, rankInfo.getRewardRank(), rankReward);
                // getInstance may hand back a dialog that is already on screen; show is skipped in
                // that case.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }
}
