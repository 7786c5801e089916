/*
 * Both static starters put the amount and texts into intent extras and leave the task list in the
 * static pendingTasks, which onCreate moves into tasks and clears. When the intent carries a
 * Reward instead, onCreate draws it through RewardDrawRequest and onResult fills tasks from the
 * reply. Either way showPacket renders the amount, text and task list, requests the reward ad and
 * asks PraiseGuider whether a dialog is due. The guide answers through onDialogType, whose buttons
 * act through listeners that hold this activity and the type shown.
 */
package com.talsaro.sport.ui.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.RewardDrawRequest;
import com.talsaro.sport.controller.guider.PraiseDialog;
import com.talsaro.sport.controller.guider.PraiseGuider;
import com.talsaro.sport.run.domain.RedPacketTask;
import com.talsaro.sport.run.domain.Reward;
import com.talsaro.sport.run.domain.RewardNewResult;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.imodule.IModuleRecordReview;

import java.util.ArrayList;
import java.util.List;

/**
 * The opened red packet: the amount (in hundredths, 250 shows as "2.5"), its text, the tasks that
 * earn more packets and the reward ad line. Opened with an amount already drawn (startWithData,
 * startWithResult) or with a Reward under IModuleRecordReview.kReward, which is drawn here. After a
 * packet is shown, the praise guide is asked whether to show its dialog.
 */
public class ActivityReceiveRedPacket extends ActivitySportBase
        implements PraiseGuider.PraiseDialogListener, RewardDrawRequest.RewardDrawCallback {

    /**
     * Extra keys shared by the starters and onCreate; a missing extra reads as 0, null or false.
     */
    static final String kExtraMoney = "red_packet_money";
    static final String kExtraPrefix = "red_packet_prefix";
    static final String kExtraSuffix = "red_packet_suffix";
    static final String kExtraNeedTips = "red_packet_need_tips";
    static final String kExtraFromShare = "red_packet_from_share";
    static final String kExtraLarge = "red_packet_large";

    /**
     * The tasks are not Serializable, so the starter leaves them here for the screen it starts; the
     * screen takes them in onCreate.
     */
    private static List<RedPacketTask> pendingTasks = null;

    private TextView moneyView;
    private TextView unitView;
    private TextView tipsView;
    private TextView contentView;
    private TextView adsView;
    private RecyclerView taskList;

    /**
     * Shared with taskAdapter, which reads this same list, so it is filled in place and never
     * replaced.
     */
    final List<RedPacketTask> tasks = new ArrayList<>();
    private RedPacketTaskAdapter taskAdapter;
    private RewardTxAdsLoader adsLoader;
    /**
     * Stays at the large-reward type until onDialogType stores the type actually shown;
     * requestLargePraise reports against this value.
     */
    PraiseGuider.PraiseDialogType praiseDialogType = PraiseGuider.PraiseDialogType.kLargeReward;

    /**
     * An amount drawn elsewhere (e.g. a share reward): money in hundredths, a non-empty prefix shown
     * instead of the number, suffix as the text below; needTips shows the unit and the wallet tip.
     */
    public static void startWithData(Activity activity, int money, String prefix, String suffix, boolean needTips,
                                     List<RedPacketTask> allTask, boolean fromShare) {
        Intent intent = new Intent(activity, ActivityReceiveRedPacket.class);
        intent.putExtra(kExtraMoney, money);
        intent.putExtra(kExtraPrefix, prefix);
        intent.putExtra(kExtraSuffix, suffix);
        intent.putExtra(kExtraNeedTips, needTips);
        intent.putExtra(kExtraFromShare, fromShare);
        // Set just before the start, so the next onCreate that runs without a Reward takes these
        // tasks; a null list leaves the task list empty.
        pendingTasks = allTask;
        activity.startActivity(intent);
    }

    /**
     * A reward the server has just drawn (draw_new_reward): its amount, message and tasks; a large
     * reward (reward_type 1) lets the praise guide ask for the large-reward dialog.
     */
    public static void startWithResult(Activity activity, RewardNewResult result, boolean fromShare) {
        Intent intent = new Intent(activity, ActivityReceiveRedPacket.class);
        intent.putExtra(kExtraMoney, result.getReward());
        intent.putExtra(kExtraSuffix, result.getMsg());
        intent.putExtra(kExtraNeedTips, true);
        intent.putExtra(kExtraFromShare, fromShare);
        // A reward_type equal to the int of RewardType.kLarge marks a large reward; any other
        // value counts as common.
        intent.putExtra(kExtraLarge, result.getReward_type() == PraiseGuider.RewardType.kLarge.toInt());
        pendingTasks = result.getReward_info();
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_red_packet);
        initViews();

        Intent intent = getIntent();
        // A Reward extra takes precedence over the amount extras: the packet is drawn from the
        // server and pendingTasks is left untouched.
        Reward reward = (Reward) intent.getSerializableExtra(IModuleRecordReview.kReward);
        if (reward != null) {
            drawReward(reward);
        } else {
            if (pendingTasks != null) {
                tasks.addAll(pendingTasks);
                // Cleared once taken, so a later start that brings no tasks does not show these
                // again.
                pendingTasks = null;
            }
            showPacket(intent.getIntExtra(kExtraMoney, 0), intent.getStringExtra(kExtraPrefix),
                    intent.getStringExtra(kExtraSuffix), intent.getBooleanExtra(kExtraNeedTips, false),
                    intent.getBooleanExtra(kExtraLarge, false));
        }
    }

    private void initViews() {
        // The title comes from the share flag alone, before any amount is known.
        setTitle(getString(getIntent().getBooleanExtra(kExtraFromShare, false)
                ? R.string.red_packet_title_share : R.string.red_packet_title));
        moneyView = (TextView) findViewById(R.id.tv_red_packet_money);
        unitView = (TextView) findViewById(R.id.tv_red_packet_unit);
        tipsView = (TextView) findViewById(R.id.tv_red_packet_tips);
        contentView = (TextView) findViewById(R.id.tv_red_packet_content);
        adsView = (TextView) findViewById(R.id.tv_red_packet_ads);
        taskList = (RecyclerView) findViewById(R.id.rv_red_packet_tasks);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the tasks list itself, so later changes only need notifyDataSetChanged.
        taskAdapter = new RedPacketTaskAdapter(this, tasks, null);
        taskList.setAdapter(taskAdapter);
        // The ad line starts hidden; adsLoader is handed the view and this activity.
        adsView.setVisibility(View.GONE);
        adsLoader = new RewardTxAdsLoader(adsView, this);
    }

    private void drawReward(Reward reward) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("re_type", reward.getRe_type());
        params.put("group_run_id", reward.getRe_group_run_id());
        // The progress indicator stays until onResult dismisses it.
        showProgress();
        RewardDrawRequest.requestReward(params, this);
    }

    @Override
    public void onResult(NetResult result, RewardNewResult rewardResult) {
        dismissProgress();
        // A transport failure, a missing body or a non-zero code ends the screen. The toast
        // prefers the server's message and falls back to the transport message.
        if (!result.ok() || rewardResult == null || rewardResult.getCode() != 0) {
            showToast(rewardResult != null ? rewardResult.getMsg() : result.msg());
            finish();
            return;
        }
        // Replaces any tasks already held with the server's list.
        tasks.clear();
        tasks.addAll(rewardResult.getReward_info());
        // No prefix and needTips true, so a drawn reward always shows its number with the unit and
        // the wallet tip.
        showPacket(rewardResult.getReward(), null, rewardResult.getMsg(), true,
                rewardResult.getReward_type() == PraiseGuider.RewardType.kLarge.toInt());
    }

    final void showPacket(int money, String prefix, String suffix, boolean needTips, boolean large) {
        unitView.setVisibility(needTips ? View.VISIBLE : View.GONE);
        tipsView.setVisibility(needTips ? View.VISIBLE : View.GONE);
        // Float division gives the shown value: 250 becomes "2.5", 1234 becomes "12.34" and 100
        // becomes "1.0".
        moneyView.setText("" + ((float) money) / 100);
        // The number is set first, so an empty or null prefix still shows it; a non-empty prefix
        // replaces it entirely.
        if (!TextUtils.isEmpty(prefix)) {
            moneyView.setText(prefix);
        }
        contentView.setText(suffix);
        // With no tasks the list is hidden rather than left as an empty area.
        taskList.setVisibility(tasks.isEmpty() ? View.GONE : View.VISIBLE);
        taskAdapter.notifyDataSetChanged();

        // Every call to showPacket requests a new ad and a new praise check.
        adsLoader.requestRewardAds();
        // A large reward asks the guide with kLarge and anything else with kCommon; any answer
        // comes back through onDialogType.
        PraiseGuider.getInstance().checkGoodGuide(large ? PraiseGuider.RewardType.kLarge
                : PraiseGuider.RewardType.kCommon, this);
    }

    /**
     * The praise guide wants its dialog: like (praise in the store), feedback, or cancel.
     */
    @Override
    public void onDialogType(PraiseGuider.PraiseDialogType type) {
        // No dialog is shown on a screen that is already finishing.
        if (isFinishing()) {
            return;
        }
        praiseDialogType = type;
        PraiseDialog dialog = new PraiseDialog(this);
        dialog.show();
        // kNewVersion gets its own texts; every other type uses the large-reward texts.
        if (type == PraiseGuider.PraiseDialogType.kNewVersion) {
            dialog.setTitle(getString(R.string.praise_new_version_title));
            dialog.setMessage(getString(R.string.praise_new_version_message));
        } else {
            dialog.setTitle(getString(R.string.praise_large_reward_title));
            dialog.setMessage(getString(R.string.praise_large_reward_message));
        }
        // Each button's listener gets this activity, the type shown and the dialog.
        dialog.setFirstButtonListener(new PraisePositiveListener(this, type, dialog));
        dialog.setSecondButtonListener(new PraiseFeedbackListener(this, type, dialog));
        dialog.setThirdButtonListener(new PraiseCancelListener(this, type, dialog));
    }

    /**
     * The user likes the app: the choice is reported, and on success the store page opens.
     */
    public void requestLargePraise() {
        // Reports kPraise for the type that onDialogType last stored, kLargeReward if none;
        // MarketRedirectCallback is given this activity.
        PraiseGuider.operateGuide(praiseDialogType, PraiseGuider.PraiseDialogOption.kPraise,
                new MarketRedirectCallback(this));
    }
}
