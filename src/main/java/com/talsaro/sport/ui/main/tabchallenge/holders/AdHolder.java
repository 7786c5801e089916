/*
 * Shows a single promotional card inside the challenge list. initViews, run from the base
 * constructor, looks up the image, description and layout, and makes the whole row clickable.
 * bindData fills them from the first card of the first card list. onClick reads the action stored
 * as the row's tag and hands it to JumpControl.jumpAction.
 */
package com.talsaro.sport.ui.main.tabchallenge.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.challenge.ChallengeCard;
import com.talsaro.sport.ui.main.challenge.ChallengeCardList;
import com.talsaro.sport.ui.main.challenge.ChallengeInfo;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

import java.util.ArrayList;

public class AdHolder extends BaseChallengeHolder implements View.OnClickListener {
    private SimpleDraweeView adImage;
    private TextView adDesc;
    private LinearLayout descLayout;

    public AdHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void initViews() {
        adImage = (SimpleDraweeView) rootView.findViewById(R.id.challenge_ad);
        adDesc = (TextView) rootView.findViewById(R.id.tv_ad_desc);
        descLayout = (LinearLayout) rootView.findViewById(R.id.layout_desc);
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(ChallengeInfo challengeInfo) {
        // The info-level action is stored first so a click still has a target when there is no
        // card; a first card found below overwrites it.
        rootView.setTag(challengeInfo.getAction());
        ArrayList<ChallengeCardList> cardLists = challengeInfo.getCards();
        if (!cardLists.isEmpty()) {
            ArrayList<ChallengeCard> cards = cardLists.get(0).getCards();
            if (!cards.isEmpty()) {
                ChallengeCard card = cards.get(0);
                // The image is collapsed with GONE when the card has no picture URL; otherwise the
                // card's width-to-height ratio from getWhRatio sizes it.
                if (!TextUtils.isEmpty(card.getPicUrl())) {
                    adImage.setImageURI(card.getPicUrl());
                    adImage.setAspectRatio(card.getWhRatio());
                    adImage.setVisibility(View.VISIBLE);
                } else {
                    adImage.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(card.getDesc())) {
                    adDesc.setText(card.getDesc());
                }
                rootView.setTag(card.getAction());
            }
        }
    }

    @Override
    public void onClick(View v) {
        String url = (String) v.getTag();
        JumpControl.jumpAction(context, url);
    }
}
