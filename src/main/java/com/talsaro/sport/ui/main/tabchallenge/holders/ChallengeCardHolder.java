/*
 * Renders one full-width challenge card from the first card of the first card list: picture,
 * optional HTML title, description, a coloured status flag, the date range and a sub-description
 * line. initViews is invoked by the base constructor and registers the row as its own click
 * listener. bindData stores the card's action as the row tag, and onClick passes that tag to
 * JumpControl.jumpAction. If the info has no card lists, or the first list is empty, bindData
 * changes no view.
 */
package com.talsaro.sport.ui.main.tabchallenge.holders;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.challenge.ChallengeCard;
import com.talsaro.sport.ui.main.challenge.ChallengeCardList;
import com.talsaro.sport.ui.main.challenge.ChallengeInfo;
import com.talsaro.sport.ui.main.tabchallenge.ChallengeDateFormatter;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;
import com.talsaro.sport.ui.main.tabchallenge.TextViewWithScanRect;

import java.util.ArrayList;

public class ChallengeCardHolder extends BaseChallengeHolder implements View.OnClickListener {
    private SimpleDraweeView challengeImage;
    private TextViewWithScanRect timeFlag;
    private TextView timeText;
    private TextView titleText;
    private TextView descText;
    private TextView joinText;

    public ChallengeCardHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void initViews() {
        challengeImage = (SimpleDraweeView) rootView.findViewById(R.id.challenge_img);
        descText = (TextView) rootView.findViewById(R.id.tv_challenge_desc);
        titleText = (TextView) rootView.findViewById(R.id.tv_challenge_title);
        timeFlag = (TextViewWithScanRect) rootView.findViewById(R.id.tv_challenge_time_flag);
        timeText = (TextView) rootView.findViewById(R.id.tv_challenge_time);
        joinText = (TextView) rootView.findViewById(R.id.tv_challenge_join);
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(ChallengeInfo challengeInfo) {
        ArrayList<ChallengeCardList> cardLists = challengeInfo.getCards();
        if (!cardLists.isEmpty()) {
            ArrayList<ChallengeCard> cards = cardLists.get(0).getCards();
            if (!cards.isEmpty()) {
                ChallengeCard card = cards.get(0);
                rootView.setTag(card.getAction());
                challengeImage.setImageURI(card.getPicUrl());
                challengeImage.setAspectRatio(card.getWhRatio());
                String title = card.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleText.setVisibility(View.VISIBLE);
                    // The title is parsed with Html.fromHtml, so markup in it is shown as styled
                    // text; the description below is set as plain text.
                    titleText.setText(Html.fromHtml(title));
                } else {
                    titleText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(card.getDesc())) {
                    descText.setVisibility(View.VISIBLE);
                    descText.setText(card.getDesc());
                } else {
                    descText.setVisibility(View.GONE);
                }

                ChallengeCard.CardStatus status = card.getStatus();
                // These defaults, the apply label in plain green, stay in effect only when the
                // status matches none of the four cases. That default branch also leaves the scan
                // animation in whatever state it had.
                String timeFlagText = context.getString(R.string.challenge_flag_apply);
                int timeFlagColor = context.getResources().getColor(R.color.green);
                switch (status) {
                    case kApply:
                        timeFlagText = context.getString(R.string.challenge_flag_apply);
                        timeFlagColor = context.getResources().getColor(R.color.challenge_time_flag_apply_color);
                        timeFlag.stopScan();
                        break;
                    case kWait:
                        timeFlagText = context.getString(R.string.challenge_flag_wait);
                        timeFlagColor = context.getResources().getColor(R.color.challenge_time_flag_wait_color);
                        // Only the waiting status animates the flag. Every other listed status
                        // calls stopScan, so a holder bound again after a waiting card does not
                        // keep scanning.
                        timeFlag.startScan();
                        break;
                    case kIng:
                        timeFlagText = context.getString(R.string.challenge_flag_ing);
                        timeFlagColor = context.getResources().getColor(R.color.challenge_time_flag_ing_color);
                        timeFlag.stopScan();
                        break;
                    case kFinished:
                        timeFlagText = context.getString(R.string.challenge_flag_finished);
                        timeFlagColor = context.getResources().getColor(R.color.challenge_time_flag_finished_color);
                        timeFlag.stopScan();
                        break;
                    default:
                        break;
                }


                timeFlag.setBackgroundColor(timeFlagColor);
                timeFlag.setText(timeFlagText);

                // Begin and end times are multiplied by the long literal 1000l before formatting,
                // so the product is computed as a long; a begin value of 3600 reaches the
                // formatter as 3600000.
                timeText.setText(ChallengeDateFormatter.formatRange(card.getBeginTime() * 1000l, card.getEndTime() * 1000l));
                String subDesc = card.getSubDesc();
                // The join line is collapsed when the sub-description is null or empty.
                if (!TextUtils.isEmpty(subDesc)) {
                    joinText.setText(subDesc);
                    joinText.setVisibility(View.VISIBLE);
                } else {
                    joinText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String url = (String) v.getTag();
        JumpControl.jumpAction(context, url);
    }
}
