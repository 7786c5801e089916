/*
 * Fills one row of the user's challenge history from a UserChallengeHisItem. afterBuildView finds
 * the labels and the status view, and bind sets the title, day, status text and colour, the reward
 * colour and which description label shows. bind stores the item first and never compares it with
 * the one bound before.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.widget.ViewWrap;
import com.talsaro.rejoice.huawei.R;

public class UserChallengeHisCell extends ViewWrap {
    private TextView titleLabel;
    private TextView descLabel;
    private TextView timeLabel;
    private ViewChallengeStatus statusView;
    private TextView rewardStatusLabel;
    private TextView descLabel2;

    /**
     * Last item bound; set at the start of bind and not read anywhere in this class.
     */
    UserChallengeHisItem item;
    public UserChallengeHisCell(ViewGroup parent) {
        super(parent);
    }


    @Override
    protected int layoutRes() {
        return R.layout.cell_user_challenge_his;
    }

    @Override
    protected void afterBuildView() {
        titleLabel = (TextView) view.findViewById(R.id.label_title);
        descLabel = (TextView) view.findViewById(R.id.label_desc);
        descLabel2 = (TextView) view.findViewById(R.id.label_desc2);
        timeLabel = (TextView) view.findViewById(R.id.label_time);
        statusView = (ViewChallengeStatus) view.findViewById(R.id.label_status);
        rewardStatusLabel = (TextView)view.findViewById(R.id.label_reward_status);
    }


    public void bind(UserChallengeHisItem item) {
        this.item = item;
        titleLabel.setText(item.getName());
        timeLabel.setText(item.getDay());
        // Any status other than kSuccess shows the failure text and colour.
        if (item.getChallengeStatus() == UserChallengeHisItem.ChallengeStatus.kSuccess) {
            statusView.setText(R.string.status_challenge_succ);
            statusView.setBgColor(getColor(R.color.user_challenge_succ_flag_color));
        } else {
            statusView.setText(R.string.status_challenge_fail);
            statusView.setBgColor(getColor(R.color.user_challenge_fail_flag_color));
        }

        if (item.hasWaitReward()) {
            // A pending reward colours the reward label with a fixed opaque ARGB literal instead
            // of a colour resource.
            rewardStatusLabel.setTextColor(0xffff6a00);
        } else {
            rewardStatusLabel.setTextColor(getColor(R.color.color_333333));
        }

        // Reward text that is null or empty puts the description in descLabel2 and hides descLabel
        // and the reward label. Otherwise descLabel shows it beside the reward text. INVISIBLE
        // keeps the hidden labels' space in both layouts.
        if (TextUtils.isEmpty(item.getRewardDesc())) {
            descLabel2.setText(item.getDesc());
            descLabel2.setVisibility(View.VISIBLE);
            descLabel.setVisibility(View.INVISIBLE);
            rewardStatusLabel.setVisibility(View.INVISIBLE);
        } else {
            rewardStatusLabel.setText(item.getRewardDesc());
            descLabel.setText(item.getDesc());
            descLabel2.setVisibility(View.INVISIBLE);
            descLabel.setVisibility(View.VISIBLE);
            rewardStatusLabel.setVisibility(View.VISIBLE);
        }
    }
}
