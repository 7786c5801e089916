/*
 * Shows one group of challenges as a plain list of cards, using a ChallengeInfo parsed from the
 * JSON string in the intent extra challenge_info. onCreate parses the extra, builds the
 * RecyclerView in code and then calls bindList. bindList sets the title and flattens the cards of
 * every ChallengeCardList into one list for the adapter. Each ChallengeViewHolder fills an
 * inflated single-image card layout and stores the card's action on its view, so a tap passes that
 * action to JumpControl.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.common.utils.UiUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.main.challenge.ChallengeCard;
import com.talsaro.sport.ui.main.challenge.ChallengeCardList;
import com.talsaro.sport.ui.main.challenge.ChallengeInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityOneKindChallenges extends ActivitySportBase {
    private RecyclerView recyclerView;
    private ChallengeInfo challengeInfo;

    private void parseChallengeInfo() {
        // If jsonFromString returns null, challengeInfo stays null and bindList leaves the list
        // with no title and no adapter.
        JSONObject jsonObject = JsonEx.jsonFromString(getIntent().getStringExtra("challenge_info"));
        if (jsonObject != null) {
            challengeInfo = new ChallengeInfo(jsonObject);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parsing must come before bindList, which reads challengeInfo.
        parseChallengeInfo();

        recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.color_e5e5e5),
                UiUtil.dpToPx(this, 12), UiUtil.dpToPx(this, 12), 1));
        // The RecyclerView is the whole content view; no layout file is inflated for the screen.
        setContentView(recyclerView);

        bindList();
    }

    private void bindList() {
        if (challengeInfo != null) {
            setTitle(challengeInfo.getTitle());
            ArrayList<ChallengeCard> cards = new ArrayList<>();
            int size = challengeInfo.getCards().size();
            // Concatenates the cards of each group in order: groups of 3 and 2 cards give 5 rows,
            // the first three from the first group. Every element of getCards() is cast to
            // ChallengeCardList.
            for (int i = 0; i < size; i++) {
                cards.addAll(((ChallengeCardList) challengeInfo.getCards().get(i)).getCards());
            }

            ChallengeAdapter adapter = new ChallengeAdapter(cards);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private class ChallengeAdapter extends RecyclerView.Adapter {
        ArrayList<ChallengeCard> cards;

        ChallengeAdapter(ArrayList<ChallengeCard> cards) {
            this.cards = cards;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All rows share one layout, so viewType is not consulted.
            return new ChallengeViewHolder(LayoutInflater.from(ActivityOneKindChallenges.this)
                    .inflate(R.layout.challenge_holder_single_img, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ChallengeViewHolder) holder).bindCard(cards.get(position));
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }

    private class ChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView imageView;
        TextView titleView;
        TextView descView;
        TextViewWithScanRect flagView;
        TextView timeView;
        TextView joinView;
        View cardView;

        ChallengeViewHolder(View itemView) {
            super(itemView);
            cardView = itemView;
            // Views are looked up once per holder and reused for every card later bound to it.
            bindViews();
        }

        void bindViews() {
            imageView = (SimpleDraweeView) cardView.findViewById(R.id.challenge_img);
            titleView = (TextView) cardView.findViewById(R.id.tv_challenge_title);
            descView = (TextView) cardView.findViewById(R.id.tv_challenge_desc);
            flagView = (TextViewWithScanRect) cardView.findViewById(R.id.tv_challenge_time_flag);
            timeView = (TextView) cardView.findViewById(R.id.tv_challenge_time);
            joinView = (TextView) cardView.findViewById(R.id.tv_challenge_join);

            cardView.setOnClickListener(this);
        }

        void bindCard(ChallengeCard card) {
            // Set on every bind because holders are recycled; onClick reads the action of
            // whichever card is shown at that moment.
            cardView.setTag(card.getAction());

            imageView.setImageURI(card.getPicUrl());
            // The image's height follows from its width and the card's width-to-height ratio.
            imageView.setAspectRatio(card.getWhRatio());

            String title = card.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                // Titles are rendered as HTML; an empty or null title hides the view instead of
                // leaving a blank line.
                titleView.setText(Html.fromHtml(title));
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(card.getDesc())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(card.getDesc());
            } else {
                descView.setVisibility(View.GONE);
            }

            // Defaults used when the status matches no case below: green with the apply text, and
            // the scan effect is left in whatever state it had.
            int bgColor = getResources().getColor(R.color.green);
            String text = getString(R.string.challenge_flag_apply);

            switch (card.getStatus()) {
                case kApply:
                    bgColor = getResources().getColor(R.color.challenge_time_flag_apply_color);
                    text = getString(R.string.challenge_flag_apply);
                    flagView.stopScan();
                    break;
                case kWait:
                    bgColor = getResources().getColor(R.color.challenge_time_flag_wait_color);
                    text = getString(R.string.challenge_flag_wait);
                    // Only the waiting state starts the scan effect; every other matched state
                    // stops it, since a recycled holder may still be scanning from an earlier
                    // card.
                    flagView.startScan();
                    break;
                case kIng:
                    bgColor = getResources().getColor(R.color.challenge_time_flag_ing_color);
                    text = getString(R.string.challenge_flag_ing);
                    flagView.stopScan();
                    break;
                case kFinished:
                    bgColor = getResources().getColor(R.color.challenge_time_flag_finished_color);
                    text = getString(R.string.challenge_flag_finished);
                    flagView.stopScan();
                    break;
            }

            flagView.setBackgroundColor(bgColor);
            flagView.setText(text);

            // Times are scaled by 1000 to milliseconds; the long literal makes the product long,
            // so large second counts cannot overflow int.
            timeView.setText(ChallengeDateFormatter.formatRange(card.getBeginTime() * 1000L,
                    card.getEndTime() * 1000L));

            String joinDesc = card.getSubDesc();
            // An empty or null sub-description hides the join line.
            if (!TextUtils.isEmpty(joinDesc)) {
                joinView.setText(joinDesc);
                joinView.setVisibility(View.VISIBLE);
            } else {
                joinView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag is the action stored in bindCard; a null action makes JumpControl show its
            // error toast.
            String action = (String) v.getTag();
            JumpControl.jumpAction(ActivityOneKindChallenges.this, action);
        }

    }
}
