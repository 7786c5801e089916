/*
 * Shows a titled section of challenges as stacked rows, each row a horizontally scrolling list of
 * cards inside a PullHorizontalRefreshLayout. bindData keeps the ChallengeInfo, rebuilds the
 * container from scratch and adds one row per card list, with a thin divider between rows. Each
 * row gets its own ChallengeAdapter and ChallengeItemHolder, which render a card much like
 * ChallengeCardHolder and jump to the card's action on tap. Tapping the section title, or pulling
 * a row past its right edge through RefreshListener, calls launchDetail, which opens
 * ActivityOneKindChallenges with the whole info serialized as JSON.
 */
package com.talsaro.sport.ui.main.tabchallenge.holders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.utils.UiUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.challenge.ChallengeCard;
import com.talsaro.sport.ui.main.challenge.ChallengeCardList;
import com.talsaro.sport.ui.main.challenge.ChallengeInfo;
import com.talsaro.sport.ui.main.tabchallenge.ActivityOneKindChallenges;
import com.talsaro.sport.ui.main.tabchallenge.ChallengeDateFormatter;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;
import com.talsaro.sport.ui.main.tabchallenge.TextViewWithScanRect;
import com.talsaro.sport.ui.view.CheckMoreView;
import com.talsaro.sport.ui.view.PullHorizontalRefreshLayout;

import java.util.ArrayList;

public class ChallengeListHolder extends BaseChallengeHolder implements View.OnClickListener {
    private TextView titleView;
    private LinearLayout containerLayout;
    /**
     * Set by bindData and read by launchDetail, which serializes it, so a bind must happen before
     * the title or a row pull can open the detail screen.
     */
    private ChallengeInfo challengeInfo;

    public ChallengeListHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void initViews() {
        this.titleView = (TextView) rootView.findViewById(R.id.tv_challenge_info_title);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.challenge_container);
        titleView.setOnClickListener(this);
    }

    @Override
    public void bindData(ChallengeInfo challengeInfo) {
        this.challengeInfo = challengeInfo;
        titleView.setText(challengeInfo.getTitle());
        // Clearing first keeps rows from an earlier bind from piling up when the holder is reused
        // for another section.
        containerLayout.removeAllViews();
        ArrayList<ChallengeCardList> cardLists = challengeInfo.getCards();
        int count = cardLists.size();
        int i = 0;
        while ( i < count ) {
            ChallengeCardList cardList =  cardLists.get(i);
            addChallengeRow(cardList);
            // Dividers go only between rows: with three card lists, dividers follow rows 0 and 1
            // but not row 2. Each divider is 1 px tall, spans the width minus 12 dp margins on
            // each side, and has an 11 dp bottom margin.
            if (i < count - 1) {
                View splitline = new View(context);
                splitline.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
                LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        1);
                lineparams.leftMargin = UiUtil.dpToPx(context, 12);
                lineparams.rightMargin = UiUtil.dpToPx(context, 12);
                lineparams.bottomMargin = UiUtil.dpToPx(context, 11);
                containerLayout.addView(splitline, lineparams);
            }
            ++i;
        }
    }

    private void addChallengeRow(ChallengeCardList cardList) {
        ArrayList<ChallengeCard> cards = cardList.getCards();
        // A card list without cards produces no row. The hint height below reads the first card's
        // ratio, so it needs at least one card.
        if (!cards.isEmpty()) {
            View rowView = LayoutInflater.from(context).inflate(R.layout.layout_pull_horizontal_refresh_container, null);

            PullHorizontalRefreshLayout horizontalRefreshLayout = (PullHorizontalRefreshLayout) rowView
                    .findViewById(R.id.layout_pull_horizontal_container);

            CheckMoreView hintView = new CheckMoreView(context);
            // The hint view is the check-more default width wide and as tall as a 280 dp wide card
            // at the first card's width-to-height ratio. For example, with 280 dp equal to 840 px
            // and a ratio of 2.0, the height is 420 px. The 1f factor makes the division floating
            // point, and the int cast then truncates.
            hintView.addHintView((int)context.getResources().getDimension(R.dimen.check_more_view_default_width), (int)( 1f*UiUtil.dpToPx(context, 280)/cards.get(0).getWhRatio()));

            horizontalRefreshLayout.setRightView(hintView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RecyclerView recyclerView = (RecyclerView) rowView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(layoutManager);
            ChallengeAdapter adapter = new ChallengeAdapter(cards);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            containerLayout.addView(rowView);
            // Refresh is disabled for the row. RefreshListener's onLoadMore finishes the pull and
            // opens the detail screen through this holder.
            horizontalRefreshLayout.setEnableRefresh(false);
            horizontalRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        }

    }

    /**
     * Hands the bound info to ActivityOneKindChallenges as a JSON string under the extra key
     * challenge_info. It has package access so RefreshListener can call it.
     */
    final void launchDetail() {
        Intent intent = new Intent(context, ActivityOneKindChallenges.class);
        intent.putExtra("challenge_info", ChallengeInfo.toJson(challengeInfo).toString());
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        launchDetail();
    }

    /**
     * Adapter over one card list. It creates ChallengeItemHolder views and binds them by position,
     * and the item count comes from the list size. As an inner class, it inflates with the
     * enclosing holder's context.
     */
    private class ChallengeAdapter extends RecyclerView.Adapter {
        ArrayList<ChallengeCard> cards;

        ChallengeAdapter(ArrayList<ChallengeCard> cards) {
            this.cards = cards;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ChallengeItemHolder) holder, position);
        }


        public ChallengeItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // The item is inflated against the parent but not attached, so the parent's layout
            // params apply and the RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.challenge_holder_list_img_item, parent, false);
            return new ChallengeItemHolder(itemView);
        }

        public void bindItemHolder(ChallengeItemHolder holder, int position) {
            ChallengeCard card = cards.get(position);
            holder.bind(card, position);
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }

    /**
     * Per-card view holder for the horizontal rows. The holder is its own click listener and jumps
     * to the action string kept in the item view's tag.
     */
    private class ChallengeItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout imageLayout;
        LinearLayout descLayout;
        SimpleDraweeView challengeImage;
        TextView titleText;
        TextView descText;
        TextViewWithScanRect timeFlag;
        TextView timeText;
        TextView joinText;
        View itemView;

        ChallengeItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bindViews(itemView);
        }

        private void bindViews(View view) {
            imageLayout = (FrameLayout) view.findViewById(R.id.layout_image);
            descLayout = (LinearLayout) view.findViewById(R.id.layout_desc);
            challengeImage = (SimpleDraweeView) view.findViewById(R.id.challenge_img);

            titleText = (TextView) view.findViewById(R.id.tv_challenge_title);
            descText = (TextView) view.findViewById(R.id.tv_challenge_desc);
            timeFlag = (TextViewWithScanRect) view.findViewById(R.id.tv_challenge_time_flag);
            timeText = (TextView) view.findViewById(R.id.tv_challenge_time);
            joinText = (TextView) view.findViewById(R.id.tv_challenge_join);
            view.setOnClickListener(this);
        }

        public void bind(ChallengeCard card, int position) {
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) descLayout.getLayoutParams();
            // Only the first card gets a 12 dp left margin on image and description, lining it up
            // with the section. Other cards get 0, which must be set explicitly because a recycled
            // holder may still carry the first item's margin.
            if (position == 0) {
                imageParams.leftMargin = UiUtil.dpToPx(context, 12);
                descParams.leftMargin = UiUtil.dpToPx(context, 12);
            } else {
                imageParams.leftMargin = 0;
                descParams.leftMargin = 0;
            }

            itemView.setTag(card.getAction());
            challengeImage.setImageURI(card.getPicUrl());

            challengeImage.setAspectRatio(card.getWhRatio());

            String title = card.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.VISIBLE);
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
            // Same status mapping as ChallengeCardHolder: the apply text in green remains only for
            // a status outside the four cases, and only kWait starts the scanning flag.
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

            // Times are scaled by 1000 as long values before the range is formatted; for example,
            // 60 becomes 60000.
            timeText.setText(ChallengeDateFormatter.formatRange(card.getBeginTime() * 1000l, card.getEndTime() * 1000l));
            String subDesc = card.getSubDesc();
            if (!TextUtils.isEmpty(subDesc)) {
                joinText.setText(subDesc);
                joinText.setVisibility(View.VISIBLE);
            } else {
                joinText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag set in bind is the card's action, and jumpAction receives it with the outer
            // holder's context.
            String url = (String) v.getTag();
            JumpControl.jumpAction(context, url);
        }
    }
}
