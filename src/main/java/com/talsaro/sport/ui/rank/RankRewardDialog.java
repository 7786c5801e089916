/*
 * A non-cancelable reward dialog shown in two stages. First comes a closed envelope with a
 * congratulation title; after the open button, it shows the amount, the content text and a jump
 * button. One instance at a time is kept in a static field: getInstance returns it, and dismissing
 * or detaching from the window clears it. It works with RankDialog, resetting that dialog's reward
 * button on open and dismissing it on jump. jumpToTarget turns the reward's notify type and param
 * into an activity launch.
 */
package com.talsaro.sport.ui.rank;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.yuebase.controller.account.rank.RankReward;

public class RankRewardDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout closeLayout;
    private ImageView closeButton;
    private TextView openButton, closeTitleView, openContentView;
    private Button jumpButton;
    private int rewardAmount;
    /**
     * The single live dialog, or null once it is dismissed or detached.
     */
    private static RankRewardDialog instance = null;
    private RelativeLayout openLayout;
    private TextView openMoneyView;
    private RankReward rewardInfo;

    private RankRewardDialog(Context context, int rewardAmount, RankReward info) {
        super(context, R.style.style_fitness_plan_dialog);
        this.context = context;
        this.rewardInfo = info;
        this.rewardAmount = rewardAmount;
        // Back presses and outside taps cannot close it; only the close button or a jump does.
        setCancelable(false);
        setContentView(R.layout.dialog_rank_reward_wallet);
        initViews();
    }

    /**
     * When a dialog already exists, the arguments are ignored and the existing one is returned,
     * with its old amount and reward.
     */
    public static RankRewardDialog getInstance(Context context, int rewardAmount, RankReward info) {
        if (instance == null) {
            instance = new RankRewardDialog(context, rewardAmount, info);
        }
        return instance;
    }

    public void initViews() {
        closeLayout = (RelativeLayout) findViewById(R.id.layout_reward_close);
        openLayout = (RelativeLayout) findViewById(R.id.layout_reward_open);
        openMoneyView = (TextView) findViewById(R.id.reward_open_money);
        closeButton = (ImageView) findViewById(R.id.btn_wallet_close);
        openButton = (TextView) findViewById(R.id.button_open_reward);
        closeTitleView = (TextView) findViewById(R.id.reward_close_title);
        openContentView = (TextView) findViewById(R.id.reward_open_content);
        jumpButton = (Button) findViewById(R.id.btn_reward_open_jump);

        // The title shows the reward amount given at construction.
        closeTitleView.setText(context.getString(R.string.rank_congratulate_for_get_reward, rewardAmount));

        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_open_reward:
                // Opening swaps the closed layout for the opened one and reveals the close button.
                closeButton.setVisibility(View.VISIBLE);
                RankDialog.getInstance(context).resetRewardButton();
                closeLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                // The amount is divided by 100 for display, so 1250 shows as 12.5 and 100 as 1.0.
                double moneyAvailable = ((double) rewardInfo.getAmount()) / 100;
                openMoneyView.setText("" + moneyAvailable);
                openContentView.setText(rewardInfo.getContent());
                jumpButton.setText(rewardInfo.getButtonText());
                break;

            case R.id.btn_wallet_close:
                dismiss();
                break;

            case R.id.btn_reward_open_jump:
                //去看看
                RankDialog.getInstance(context).dismiss();
                jumpToTarget();
                break;
        }
    }

    private void jumpToTarget() {
        String type = rewardInfo.getNotifyType();
        String param = rewardInfo.getParam();
        String url = rewardInfo.getUrl();
        // A missing type or param closes the dialog without a jump.
        if (type == null || param == null) {
            dismiss();
            return;
        }

        // Only the two known types launch anything; any other type just dismisses.
        if (type.equals("system_notify")) {
            Intent intent = new Intent();
            intent.setClass(context, WebActivityDetail_.class);
            intent.putExtra("open_url", url);
            context.startActivity(intent);

        } else if (type.equals("openparam_notify")) {
            // Expects a param with at least three '&' parts, each in key=value form. The second
            // value is the page, for example "a=x&page=2&open=1" gives page 2 and open "1". Any
            // other param skips the jump, as a missing one does.
            String[] numbers = param.split("&");
            String open_tmp;
            int page;
            try {
                String page_tmp = numbers[1].split("=")[1];
                open_tmp = numbers[2].split("=")[1];
                page = Integer.parseInt(page_tmp);
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                dismiss();
                return;
            }

            Intent intent = new Intent();
            intent.setClass(context, TabSlimActivity.class);
            intent.putExtra("curentPage", page);
            intent.putExtra("wallet_open", open_tmp);
            context.startActivity(intent);
        }
        // Reached after either launch and after an unknown type.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Clearing the static slot first lets the next getInstance build a fresh dialog.
        instance = null;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the slot only while it still points here, so a newer dialog stays registered.
        if (instance == this) {
            instance = null;
        }
        super.onDetachedFromWindow();
    }
}
