/*
 * Shows a reward popup for the Reward passed in the intent, in one of two modes chosen by its
 * type. Type 11 shows a 3-column spinning grid, shown at most once per user through a stored
 * preference; every other type shows a closed envelope whose title depends on the type.
 * handleAction draws the reward, first through a share for re_type 2, using either RewardOP or
 * RewardDrawRequest, and handleResult either spins the grid to the winning slot or shows or
 * launches the result page. A static isRewardShowing flag is set while the popup is up and cleared
 * when it closes or is destroyed.
 */
package com.talsaro.sport.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.RewardDrawRequest;
import com.talsaro.sport.controller.net.RewardOP;
import com.talsaro.sport.main.adapter.SpaceItemDecoration;
import com.talsaro.sport.main.adapter.WalletAdapter;
import com.talsaro.sport.run.domain.RedPacketTask;
import com.talsaro.sport.run.domain.Reward;
import com.talsaro.sport.run.domain.RewardNewResult;
import com.talsaro.sport.ui.event.EventHomePager;
import com.talsaro.sport.ui.rank.ActivityReceiveRedPacket;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WalletActivity extends ActivityBase {

    public static final String EXTRA_REWARD = "reward";
    public static final int REWARD_TYPE_SPECIAL_1 = 14000;
    public static final int REWARD_TYPE_SPECIAL_2 = 14001;
    public static final int REWARD_TYPE_SPECIAL_3 = 14002;

    /**
     * Both this button and closeBackground share one CloseClickListener set in onCreate.
     */
    private ImageView closeButton;

    protected RecyclerView rewardList;
    protected RelativeLayout dayLayout;
    protected LinearLayout panLayout;
    protected LinearLayout walletRect;
    protected RelativeLayout closeLayout;
    protected TextView closeTitle;
    protected RelativeLayout openLayout;
    protected TextView openMoney;
    protected TextView openContent;
    protected Button openButton;
    protected TextView openMoneyTips;
    protected TextView openMoneyUnit;
    private ImageView closeBackground;
    private LinearLayout adBanner;
    /**
     * Process-wide flag: true from setupReward until closeReward or onDestroy.
     */
    public static boolean isRewardShowing = false;
    private int status = 0; // 0:准备状态 1:已领取
    Reward reward;
    /**
     * Reset to false before each share; the share callback works with this instance.
     */
    boolean shareInProgress = false;
    int drawCount = 1; // 初始有一次抽奖机会
    WalletAdapter rewardAdapter;
    /**
     * Overwritten from the reward in setupReward; the default only matters if the log line runs
     * without a reward.
     */
    private int rewardAfter = 21;
    /**
     * Copied from reward.getRe_type() in setupReward; selects the popup mode, the title and the
     * draw path.
     */
    int rewardType = 0;
    private SportsDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_layout);
        bindViews();
        // Views must be bound first, since setupReward changes their visibility and may finish the
        // activity before the close listeners below are attached.
        setupReward();
        CloseClickListener closeListener = new CloseClickListener(this);
        closeButton.setOnClickListener(closeListener);
        closeBackground.setOnClickListener(closeListener);
    }

    private void bindViews() {
        rewardList = (RecyclerView) findViewById(R.id.recycler_view);
        dayLayout = (RelativeLayout) findViewById(R.id.rlt_rewart_day);
        panLayout = (LinearLayout) findViewById(R.id.llt_rewart_pan);
        walletRect = (LinearLayout) findViewById(R.id.llt_wallet_rect);
        closeLayout = (RelativeLayout) findViewById(R.id.reward_close_layout);
        closeTitle = (TextView) findViewById(R.id.reward_close_title);
        openLayout = (RelativeLayout) findViewById(R.id.reward_open_layout);
        openMoney = (TextView) findViewById(R.id.reward_open_money);
        openContent = (TextView) findViewById(R.id.reward_open_content);
        openButton = (Button) findViewById(R.id.reward_open_bt);
        openMoneyTips = (TextView) findViewById(R.id.reward_open_money_tips);
        openMoneyUnit = (TextView) findViewById(R.id.reward_open_money_unit);
        closeButton = (ImageView) findViewById(R.id.wallet_close_bt);
        closeBackground = (ImageView) findViewById(R.id.reward_close_bg);
        adBanner = (LinearLayout) findViewById(R.id.llt_ad_banner);
    }

    /**
     * Clears the showing flag before finish, so it is already false before onDestroy runs.
     */
    public void closeReward() {
        isRewardShowing = false;
        YDLog.e("wallet", "onRewardClose");
        finish();
    }

    public void handleAction() {
        // Only acts in the ready state; once status is 1 a second tap does nothing.
        if (status == 0) {
            YDLog.e("wallet", "onActionClick status : " + status + " , re_type : " + reward.getRe_type());
            // re_type 2 shares first and does not draw here; ShareCallback receives the outcome of
            // the share.
            if (reward.getRe_type() == 2) {
                shareInProgress = false;
                String uri = AppInstance.isInternational() ? "http://d.runglobal.example" : "http://d.fitapp.example";
                SocialShare.getInstance().init(this, uri);
                SocialShare.getInstance().shareSocial(this, "", getString(R.string.wallet_sharetips), null, 1, new ShareCallback(this));
            } else {
                drawReward();
                // RESULT_OK is set as soon as the draw starts, not when it succeeds.
                setResult(RESULT_OK);
            }
        }
    }

    public void requestReward() {
        // Starts from validated base params, then adds the user id and the reward's type and
        // group-run id; the result goes to RewardResultCallback.
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("re_type", reward.getRe_type());
        params.put("group_run_id", reward.getRe_group_run_id());
        RewardDrawRequest.requestReward(params, new RewardResultCallback(this));
    }

    public void drawReward() {
        // The three special types draw through RewardOP.drawShareReward with the whole Reward; all
        // other types use the parameter request in requestReward.
        if (rewardType == REWARD_TYPE_SPECIAL_1 || rewardType == REWARD_TYPE_SPECIAL_2 ||
                rewardType == REWARD_TYPE_SPECIAL_3) {
            RewardOP.drawShareReward(reward, new DrawRewardCallback(this));
        } else {
            requestReward();
        }
    }

    /**
     * Marks the reward as received, hands the data to the red-packet screen, then closes this
     * popup.
     */
    public void showRedPacket(int reward, String prefix, String suffix, boolean needTips, List<RedPacketTask> allTask) {
        status = 1;
        ActivityReceiveRedPacket.startWithData(this, reward, prefix, suffix, needTips, allTask, true);
        closeReward();
    }

    public void showOpenResult(int money, String prefix, String suffix, boolean needTips) {
        status = 1;
        if (needTips) {
            openMoneyTips.setVisibility(View.VISIBLE);
            openMoneyUnit.setVisibility(View.VISIBLE);
        } else {
            openMoneyTips.setVisibility(View.GONE);
            openMoneyUnit.setVisibility(View.GONE);
        }
        closeLayout.setVisibility(View.GONE);
        openLayout.setVisibility(View.VISIBLE);
        // Money is in hundredths: 250 is shown as "2.5"; a zero amount leaves the existing text
        // unchanged.
        if (money != 0) {
            openMoney.setText("" + ((float) money) / 100);
        }
        // A non-empty prefix replaces the amount text entirely.
        if (!TextUtils.isEmpty(prefix)) {
            openMoney.setText(prefix);
        }
        openContent.setText(suffix);
        openButton.setText(getString(R.string.wallet_share_ok));
        // After the result is shown, the button gets a new listener, so handleAction is no longer
        // reached from it.
        openButton.setOnClickListener(new ShareOkClickListener(this));
    }

    protected void showErrorToast(boolean isTurntable) {
        int resId = isTurntable ? R.string.get_turntable_error_tips : R.string.get_wallet_error_tips;
        Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_LONG).show();
    }

    public void handleResult(RewardNewResult res) {
        // Posted before the code is checked, so the home pager resyncs whether or not the draw
        // succeeded.
        EventBus.getDefault().post(new EventHomePager(EventHomePager.RefreshType.kSyncRewardHelper));
        if (res.getCode() == 0) {
            // Grid mode: use up one draw chance and spin to the slot index returned by the server.
            if (rewardType == 11) {
                drawCount--;
                rewardAdapter.setTargetPosition(res.getReward_pos());
                rewardAdapter.startSpin();
            } else {
                status = 1;
                if (AppInstance.isInternational()) {
                    showGuide(res);
                } else {
                    // Domestic builds open the red-packet screen with the raw result and close;
                    // international builds show the guide in place.
                    ActivityReceiveRedPacket.startWithResult(this, res, false);
                    closeReward();
                }
            }
        } else {
            Toast.makeText(this, res.getMsg(), Toast.LENGTH_LONG).show();
            // On failure the server message is shown; code 21 keeps the popup open, and any other
            // code closes it.
            if (21 != res.getCode()) {
                closeReward();
            }
        }
    }

    private void showGuide(RewardNewResult res) {
        closeLayout.setVisibility(View.GONE);
        openLayout.setVisibility(View.VISIBLE);
        // Same hundredths conversion as showOpenResult: a reward of 1250 is shown as "12.5".
        openMoney.setText("" + ((float) res.getReward()) / 100);
        openContent.setText(res.getGuide_info().getTitle());
        openButton.setText(res.getGuide_info().getBut());
        String type = res.getGuide_info().getNotify_type();
        String link = res.getGuide_info().getParam();
        // The guide's notify type and parameter go to the button listener, which acts on them when
        // tapped.
        openButton.setOnClickListener(new WalletOpenClickListener(this, type, link, res));
    }

    @Override
    protected void onDestroy() {
        // Clears the flag even when the activity ends by a path other than closeReward, such as
        // onBackPressed or the finish in setupReward.
        isRewardShowing = false;
        super.onDestroy();
    }

    public void setupReward() {
        isRewardShowing = true;
        Animation scaleAni = AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_shareboard_animation_top_in);
        // The intent must carry a Reward under EXTRA_REWARD; a missing extra leaves reward null
        // and the getRe_type call below throws.
        reward = (Reward) (getIntent().getSerializableExtra(WalletActivity.EXTRA_REWARD));
        dayLayout.setVisibility(View.GONE);
        panLayout.setVisibility(View.GONE);
        rewardType = reward.getRe_type();
        rewardAfter = reward.getRe_after();
        // Grid mode runs once per user: if the "new_reward_type" preference is already non-zero
        // the activity finishes, otherwise it is set to 1 before the grid is shown.
        if (rewardType == 11) {
            int showed = UserInstance.userPreferences().getInt("new_reward_type", 0);
            if (showed != 0) {
                finish();
                return;
            } else {
                UserInstance.userPreferences().edit().putInt("new_reward_type", 1).apply();
            }
            panLayout.setVisibility(View.VISIBLE);
            panLayout.startAnimation(scaleAni);
            rewardList.setLayoutManager(new GridLayoutManager(this, 3));
            rewardAdapter = new WalletAdapter(this);
            rewardAdapter.setListener(new WalletDrawCallback(this));
            rewardList.setAdapter(rewardAdapter);
            rewardAdapter.setItems(reward.getRe_news());
            rewardAdapter.setValues(reward.getRe_news_type());
            // measure(0, 0) measures with unspecified size constraints, so the width below is the
            // rect's natural width before layout.
            walletRect.measure(0, 0);

            int panSize = walletRect.getMeasuredWidth();
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) walletRect.getLayoutParams();
            params1.width = walletRect.getMeasuredWidth();
            // The rect is made square, using its measured width for both sides.
            params1.height = walletRect.getMeasuredWidth();
            walletRect.setLayoutParams(params1);
            float itemSpan = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            // Three items with four 5dp gaps across the width; for example a 900px rect at 15px
            // per gap gives (900 - 60) / 3 = 280px items and an offset of 280 - 30 = 250px.
            float itemWidth = (panSize - itemSpan * 4) / 3;
            rewardAdapter.setOffset((int) (itemWidth - itemSpan * 2));
            rewardList.addItemDecoration(new SpaceItemDecoration(itemSpan, itemWidth));
        } else {
            dayLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            dayLayout.startAnimation(scaleAni);
            String tips = getString(R.string.wallet_reward_suffix);
            // Default title, kept for any type without a case below; type 1 picks its wording by
            // kind id 0, 3, 5 or other.
            String type = getString(R.string.wallet_reward_preffix11) + tips;
            switch (rewardType) {
                case 1:
                    if (reward.getRe_kind_id() == 0) {
                        type = getString(R.string.wallet_reward_preffix1) + tips;
                    } else if (reward.getRe_kind_id() == 3) {
                        type = getString(R.string.wallet_reward_preffix2) + tips;
                    } else if (reward.getRe_kind_id() == 5) {
                        type = "完成每日健身目标" + tips;
                    } else {
                        type = getString(R.string.wallet_reward_preffix3) + tips;
                    }
                    break;
                case 2:
                    type = getString(R.string.wallet_reward_preffix4) + tips;
                    break;
                case 12:
                    type = getString(R.string.wallet_reward_preffix5) + tips;
                    break;
                case 13:
                    type = getString(R.string.wallet_reward_preffix6) + tips;
                    break;
                case 14:
                    type = getString(R.string.wallet_reward_preffix7) + tips;
                    break;
                case 15:
                    type = getString(R.string.wallet_reward_preffix8) + tips;
                    break;
                case 16:
                    type = getString(R.string.wallet_reward_preffix9) + tips;
                    break;
                case REWARD_TYPE_SPECIAL_1:
                    type = getString(R.string.wallet_reward_preffix10) + tips;
                    break;
                case REWARD_TYPE_SPECIAL_2:
                    type = getString(R.string.wallet_reward_preffix12) + tips;
                    break;
                case REWARD_TYPE_SPECIAL_3:
                    type = getString(R.string.wallet_reward_preffix13) + tips;
                    break;
            }
            closeTitle.setText(type);
        }
        YDLog.e("wallet", "init type : " + rewardType + " , re_after :" + rewardAfter);
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, the same result handleAction sets when it starts a draw.
        setResult(RESULT_OK);
        finish();
    }
}
