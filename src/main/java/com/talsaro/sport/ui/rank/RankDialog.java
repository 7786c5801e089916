/*
 * Shows the signed-in user's rank card: avatar, nick, rank title tinted by tier, progress toward
 * the next level, the current special mission and the level-up reward. The dialog is a lazily
 * created static single instance. createView inflates and binds the layout, then loadRankData
 * builds the title lookup tables and asks the shared UserRank to refresh, with this dialog as
 * callback. onNetFinished hides the loading bar and either fills every view from rankInfo or
 * toasts the error message. dismiss clears the static instance, so the next getInstance builds a
 * fresh dialog for the context it is given.
 */
package com.talsaro.sport.ui.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.ui.NotifyRouter;
import com.talsaro.sport.ui.rank.dialog.BaseRankDialog;
import com.talsaro.yuebase.controller.account.rank.UserRank;
import com.talsaro.yuebase.ui.widget.LoadingBar;

import java.util.HashMap;

public class RankDialog extends BaseRankDialog implements View.OnClickListener, YDNetWorkBase.YDNetCallBack{

    /**
     * Returned by getInstance while set; cleared in dismiss.
     */
    private static RankDialog instance;
    /**
     * Used for inflation, strings, colors and starting activities. The mission button casts it to
     * Activity, so it must be one when that button is clicked.
     */
    private Context context;

    private LinearLayout backgroundLayout;
    private SimpleDraweeView headView;
    private TextView titleView, nickView, rankView, rankValueView, missionNameView, missionPointView, nextRankView, missionStatusView, negativeButton, positiveButton;
    private RelativeLayout missionLayout;
    private LoadingBar loadingBar;
    private ProgressBar progressBar;
    /**
     * Taken from UserInstance in loadRankData. fillRankData, onClick and notifyRewardResult read
     * it, so they rely on loadRankData having run first.
     */
    private UserRank rankInfo;
    /**
     * The score span between the current-level and next-level thresholds; zero leaves no span to
     * measure progress against.
     */
    private int pointsToNext;
    private TextView rewardView;
    private ImageView giftBagView;
    private TextView rewardValueView;
    private TextView rewardStatusView;
    /**
     * Both tables are keyed by the six localized rank title strings, so a title matches only if it
     * equals one of them exactly in the current locale.
     */
    private HashMap<String, Integer> rankIconMap;
    private HashMap<String, String> rankColorMap;
    private float[] cornerRadii = new float[]{10, 10, 10, 10, 10, 10, 10, 10};
    private RankDialog(Context context) {
        super(context);
        this.context = context;
    }

    private RankDialog(Context context, boolean cancelable) {
        super(context, cancelable);
        this.context = context;
    }

    /**
     * Returns the existing instance when there is one, so a later caller's context is ignored
     * until dismiss clears it.
     */
    public static RankDialog getInstance(Context context) {
        if (instance == null) {
            instance = new RankDialog(context);
        }
        return instance;
    }



    @Override
    public View createView() {
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.dialog_rank, null);
        bindViews(view);
        // Starts the refresh as soon as the view exists; the data arrives later through
        // onNetFinished.
        loadRankData();
        return view;
    }

    @Override
    public void onCreated() {

    }


    private void bindViews(View view){
        backgroundLayout = (LinearLayout) view.findViewById(R.id.pop_rank_layout);
        titleView = (TextView) view.findViewById(R.id.pop_tv_rank_title);
        headView = (SimpleDraweeView) view.findViewById(R.id.pop_iv_person_head);
        nickView = (TextView) view.findViewById(R.id.pop_person_nick);
        rankView = (TextView) view.findViewById(R.id.pop_tv_rank);
        rankValueView = (TextView) view.findViewById(R.id.pop_tv_rank_value);
        progressBar = (ProgressBar) view.findViewById(R.id.pop_pb_rank);
        nextRankView = (TextView) view.findViewById(R.id.pop_tv_next_rank_left);
        missionLayout= (RelativeLayout) view.findViewById(R.id.task_layout);
        missionNameView = (TextView) view.findViewById(R.id.pop_tv_rank_mission);
        missionPointView = (TextView) view.findViewById(R.id.pop_tv_rank_point);
        missionStatusView = (TextView) view.findViewById(R.id.pop_tv_rank_mission_status);
        rewardView = (TextView) view.findViewById(R.id.pop_tv_rank_reward);
        giftBagView = (ImageView) view.findViewById(R.id.pop_iv_rank_gift_bag);
        rewardValueView = (TextView) view.findViewById(R.id.pop_tv_rank_reward_value);
        rewardStatusView = (TextView) view.findViewById(R.id.pop_tv_rank_reward_status);
        negativeButton = (TextView) view.findViewById(R.id.pop_tv_rank_negative);
        positiveButton = (TextView) view.findViewById(R.id.pop_tv_rank_positive);
        loadingBar = (LoadingBar) view.findViewById(R.id.loading_bar);

        // Avatar and nick come from the local account right away, without waiting for the rank
        // refresh.
        headView.setImageURI(Uri.parse(CommFuncs.getPortraitUrl(AppInstance.uid())));
        nickView.setText(AppInstance.account().getUserObject().getNick());
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        rewardStatusView.setOnClickListener(this);
        missionStatusView.setOnClickListener(this);
    }

    public void setLoadingVisibility(int visibility){
        loadingBar.setVisibility(visibility);
    }

    /**
     * Rebuilds both lookup tables on each call. It then shows the loading bar and starts the
     * refresh on rankInfo, with this dialog receiving onNetFinished.
     */
    public void loadRankData(){
        rankIconMap = new HashMap<>();
        rankIconMap.put(context.getString(R.string.rank_beginner), R.drawable.pop_rank_gray);
        rankIconMap.put(context.getString(R.string.rank_scholars), R.drawable.pop_rank_green);
        rankIconMap.put(context.getString(R.string.rank_expert), R.drawable.pop_rank_orange);
        rankIconMap.put(context.getString(R.string.rank_master), R.drawable.pop_rank_red);
        rankIconMap.put(context.getString(R.string.rank_manito), R.drawable.pop_rank_blue);
        rankIconMap.put(context.getString(R.string.rank_legend), R.drawable.pop_rank_purple);

        rankColorMap = new HashMap<>();
        rankColorMap.put(context.getString(R.string.rank_beginner), "#999999");
        rankColorMap.put(context.getString(R.string.rank_scholars), "#22CF11");
        rankColorMap.put(context.getString(R.string.rank_expert), "#FFB346");
        rankColorMap.put(context.getString(R.string.rank_master), "#F47665");
        rankColorMap.put(context.getString(R.string.rank_manito), "#4A90E2");
        rankColorMap.put(context.getString(R.string.rank_legend), "#AB55F7");

        rankInfo = UserInstance.rankInstance();
        loadingBar.setVisibility(View.VISIBLE);
        rankInfo.refreshScore(true,true,this);
    }


    @Override
    public void onNetFinished(NetResult result) {
        // The loading bar is hidden on both outcomes; the mission area is shown only after a
        // successful fill.
        loadingBar.setVisibility(View.GONE);
        if (result.ok()) {
            fillRankData();
            missionLayout.setVisibility(View.VISIBLE);
        }else {
            Toast.makeText(context,result.msg(),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * An unknown title falls back to the gray background and the #999999 text color.
     */
    private void fillRankData(){
        String title = rankInfo.getRankTitle();
        titleView.setText(title);
        if (rankIconMap.keySet().contains(title)) {
            backgroundLayout.setBackgroundResource(rankIconMap.get(title));
        }else {
            backgroundLayout.setBackgroundResource(R.drawable.pop_rank_gray);
        }
        if (rankColorMap.keySet().contains(title)) {
            titleView.setTextColor(Color.parseColor(rankColorMap.get(title)));
        }else {
            titleView.setTextColor(Color.parseColor("#999999"));
        }

        // progress within the current level, in percent
        pointsToNext = rankInfo.getNextRank() - rankInfo.getCurrentRank();
        // Equal thresholds would divide by zero, so the bar shows 0.
        if (pointsToNext == 0){
            progressBar.setProgress(0);
        }else {
            // Example: current rank 100, next 300 and score 250 give (250 - 100) * 100 / 200 = 75.
            // Integer division truncates, so a score of 199 gives 49.
            int toNext = (rankInfo.getCurrentScore() - rankInfo.getCurrentRank()) * 100 / pointsToNext;
            // A score below the current threshold gives a negative value, which is shown as 0.
            if (toNext < 0) {
                progressBar.setProgress(0);
            }else {
                progressBar.setProgress(toNext);
            }
        }
        rankView.setText("Lv."+rankInfo.getRank());
        rankValueView.setText(context.getString(R.string.rank_point,rankInfo.getCurrentScore()));
        nextRankView.setText(context.getString(R.string.rank_need_score_to_next_rank,rankInfo.getNeedScore()));
        // With no task name, the row says all special missions are finished, and the points and
        // status views are hidden.
        if (!TextUtils.isEmpty(rankInfo.getTaskName())) {
            missionNameView.setText(rankInfo.getTaskName());
            missionPointView.setText("+" + context.getString(R.string.rank_point, rankInfo.getTaskScore()));
        }else {
            missionNameView.setText(context.getString(R.string.rank_have_finish_all_special_mission));
            missionNameView.setTextColor(context.getResources().getColor(R.color.rank_pop_word_bg));
            missionPointView.setVisibility(View.GONE);
            missionStatusView.setVisibility(View.GONE);
        }
        updateMissionButton(rankInfo.getTaskStatus());
        // The reward rank number is joined directly in front of the reward label text.
        rewardView.setText(rankInfo.getRewardRank() + context.getString(R.string.rank_up_rank_reward));
        // The gift bag shows only when the minimum reward is positive. INVISIBLE keeps its space
        // in the layout, so the row does not shift.
        if (rankInfo.getRewardMin() > 0) {
            giftBagView.setVisibility(View.VISIBLE);
        }else {
            giftBagView.setVisibility(View.INVISIBLE);
        }
        rewardValueView.setText(""+rankInfo.getRewardScore());
        updateRewardButton(rankInfo.getRewardStatus());
    }


    /**
     * The reward status view also uses this listener until setRewardClickListener replaces it. Its
     * id has no case here, so those clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_tv_rank_negative:
                dismiss();
                break;
            case R.id.pop_tv_rank_positive:
                // Opens the rank details screen, reports the event with the user id, then closes
                // the dialog.
                Intent intent0 = new Intent(context, ActivityUserRankDetails.class);
                context.startActivity(intent0);
                Report.reportData("rank_detail_activity", AppInstance.uidStr());
                dismiss();
                break;
            case R.id.pop_tv_rank_mission_status:
                // Passes the task's native action code and URL to NotifyRouter, which takes an
                // Activity. The report after dismiss still works because rankInfo stays
                // referenced.
                int taskNativeInt = rankInfo.getTaskNativeInt();
                String taskUrl = rankInfo.getTaskUrl();
                NotifyRouter.routeNativeAction((Activity) context, taskNativeInt, taskUrl);
                dismiss();
                Report.reportData("rank_special_task", rankInfo.getTaskName());
                break;
        }
    }

    /**
     * Status 0 gives a clickable button with the to-mission text, colors and pressed-state
     * background. Any other value makes it unclickable and shows the complete-mission text and
     * colors.
     */
    private void updateMissionButton(int missionStatus){
        if (missionStatus == 0) {
            missionStatusView.setClickable(true);
            missionStatusView.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(R.color.white, R.color.rank_bg, R.color.rank_to_mission,cornerRadii,3));
            missionStatusView.setText(context.getString(R.string.rank_to_mission));
            missionStatusView.setTextColor(context.getResources().getColor(R.color.rank_to_mission));
        }else {
            missionStatusView.setClickable(false);
            missionStatusView.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(R.color.white, R.color.white, R.color.rank_finish_mission, cornerRadii, 3));
            missionStatusView.setText(context.getResources().getString(R.string.rank_complete_mission));
            missionStatusView.setTextColor(context.getResources().getColor(R.color.rank_finish_mission));
        }
    }

    /**
     * Follows the same rule as the mission button: 0 is clickable, any other value is grayed and
     * unclickable. The label text is left as the layout set it.
     */
    private void updateRewardButton(int rewardStatus){
        if (rewardStatus == 0) {
            rewardStatusView.setClickable(true);
            rewardStatusView.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(R.color.white, R.color.rank_bg, R.color.rank_to_mission,cornerRadii,3));
            rewardStatusView.setTextColor(context.getResources().getColor(R.color.rank_to_mission));
        }else {
            rewardStatusView.setClickable(false);
            rewardStatusView.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(R.color.white, R.color.white, R.color.rank_pop_word_bg, cornerRadii, 3));
            rewardStatusView.setTextColor(context.getResources().getColor(R.color.rank_pop_word_bg));
        }
    }

    /**
     * Gives the reward button the grayed look but leaves its clickability alone. The null check
     * lets it run before createView has bound the views.
     */
    public void resetRewardButton(){
        if (rewardStatusView != null) {
            rewardStatusView.setBackgroundDrawable(DrawableHelper.createPressedStateDrawable(R.color.white, R.color.white, R.color.rank_pop_word_bg, cornerRadii, 3));
            rewardStatusView.setTextColor(context.getResources().getColor(R.color.rank_pop_word_bg));
        }
    }

    /**
     * Shows "+value" on the reward value and attaches a one-second animation that plays two parts
     * together, a move and a scale. The animation set shares a single interpolator between them.
     */
    public void playRewardAnimation(int value){
        resetRewardButton();
        rewardValueView.setText("+"+value);
        AnimationSet animationSet = new AnimationSet(true);
        // The Y end of -1 relative to self moves the view up by its own full height.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        // Grows the view from 0.1x to 5x around its center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 5f, 0.1f, 5f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1000);
        animationSet.addAnimation(scaleAnimation);
        rewardValueView.setAnimation(animationSet);
    }

    /**
     * Replaces this dialog as the reward button's listener. It needs bindViews to have run, and it
     * returns this so calls can be chained.
     */
    public RankDialog setRewardClickListener(View.OnClickListener listener){
        rewardStatusView.setOnClickListener(listener);
        return this;
    }

    // passes the current rank, reward rank and reward status to the listener
    public void notifyRewardResult(OnRankResultListener listener){
        // Reads rankInfo directly, so this needs loadRankData to have run.
        listener.onRankResult(rankInfo.getRank(),rankInfo.getRewardRank(),rankInfo.getRewardStatus());
    }

    public static interface OnRankResultListener{
        public void onRankResult(int rank, int reward_rank, int rewardStatus);
    }

    @Override
    public void dismiss() {
        // The instance is cleared before the dialog closes, so any later getInstance creates a new
        // dialog tied to its caller's context.
        instance = null;
        super.dismiss();
    }




}
