/*
 * Turns a list of HomeCard entries into a RecyclerView of cards, using each card's type value as
 * the view type so one holder class is built per CardType. Every holder gets this adapter as its
 * action listener, and an action reported from a position drops that card and redraws the list.
 * Chart holders are kept in chartHolders so a change of sport mode reaches charts already on
 * screen. Binding also pushes the current mode to any chart holder.
 */
package com.talsaro.sport.main.activities.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.activities.cards.AchievementHolder;
import com.talsaro.sport.main.activities.cards.AdBarHolder;
import com.talsaro.sport.main.activities.cards.ArticleListCard;
import com.talsaro.sport.main.activities.cards.BlankCard;
import com.talsaro.sport.main.activities.cards.CardViewHolder;
import com.talsaro.sport.main.activities.cards.FeedbackHolder;
import com.talsaro.sport.main.activities.cards.HonorHolder;
import com.talsaro.sport.main.activities.cards.RunChartHolder;
import com.talsaro.sport.main.activities.cards.ScreenLockCard;
import com.talsaro.sport.main.activities.cards.WeekHealthCard;
import com.talsaro.sport.main.entries.CardType;
import com.talsaro.sport.main.entries.HomeCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The home card list: one holder kind per CardType (the week chart of the current sport mode,
 * achievements, articles, honors, week health, lock screen, feedback, ad bar, logo). A card that
 * asks for it (closing the ad bar, answering the feedback card) is removed from the list.
 */
public class HomePageCardAdapter extends RecyclerView.Adapter<CardViewHolder> implements CardViewHolder.CardActionListener {
    private final Context context;
    /**
     * Holds only cards with a non-null type, in the order given to setCards; positions passed to
     * onAction index into this list.
     */
    private final List<HomeCard> cards = new ArrayList<HomeCard>();
    /** Sport kind id (SportMode.value) the chart card shows. */
    private int sportMode;
    /**
     * Every chart holder onCreateViewHolder has made, so setSportMode can update them in place
     * without a rebind.
     */
    private final List<RunChartHolder> chartHolders = new ArrayList<RunChartHolder>();

    public HomePageCardAdapter(Context context, int sportMode) {
        this.context = context;
        this.sportMode = sportMode;
    }

    public void setCards(List<HomeCard> newCards) {
        // The list is replaced, not merged; a null argument leaves the adapter empty.
        cards.clear();
        if (newCards != null) {
            for (HomeCard card : newCards) {
                // Null cards and cards without a type are skipped here because getItemViewType
                // reads type.value for every position.
                if (card != null && card.type != null) {
                    cards.add(card);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** The chart card follows the home mode; it reloads only when the mode changes. */
    public void setSportMode(int mode) {
        // The same mode returns early, so holders are not told to reload.
        if (mode == sportMode) {
            return;
        }
        sportMode = mode;
        for (RunChartHolder holder : chartHolders) {
            // Changes charts in place; charts created later get the mode in onBindViewHolder.
            holder.setType(mode);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder turns this int back into a CardType with valueToEnum.
        return cards.get(position).type.value;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardType type = CardType.valueToEnum(viewType);
        LayoutInflater inflater = LayoutInflater.from(context);
        CardViewHolder holder;
        // Each case pairs a holder class with its card layout; a CardType without its own case
        // ends in the default branch as a logo card.
        switch (type) {
            case kTypeCalendar:
                RunChartHolder chart = new RunChartHolder(context, inflate(inflater, R.layout.item_home_card_chart, parent));
                chartHolders.add(chart);
                holder = chart;
                break;
            case kTypeAchievement:
                holder = new AchievementHolder(context, inflate(inflater, R.layout.item_home_card_achievement, parent));
                break;
            case kTypeSportArticle:
                holder = new ArticleListCard(context, inflate(inflater, R.layout.item_home_card_article, parent));
                break;
            case kTypeHonor:
            // Both kinds share one holder and one layout.
            case kTypeXiaMi:
                holder = new HonorHolder(context, inflate(inflater, R.layout.item_home_card_honor, parent));
                break;
            case kTypeWeekHealth:
                holder = new WeekHealthCard(context, inflate(inflater, R.layout.item_home_card_week_health, parent));
                break;
            case kTypeLockScreen:
                holder = new ScreenLockCard(context, inflate(inflater, R.layout.item_home_card_lock_screen, parent));
                break;
            case kTypeFeedback:
                holder = new FeedbackHolder(context, inflate(inflater, R.layout.item_home_card_feedback, parent));
                break;
            case kTypeAdBar:
                holder = new AdBarHolder(context, inflate(inflater, R.layout.item_home_card_ad_bar, parent));
                break;
            case kTypeLogo:
            // Any view type with no case of its own, the logo included, is shown as a BlankCard
            // with the logo layout.
            default:
                holder = new BlankCard(context, inflate(inflater, R.layout.item_home_card_logo, parent));
                break;
        }
        // Set on every holder, so any card can ask through onAction to be removed.
        holder.setListener(this);
        return holder;
    }

    private static View inflate(LayoutInflater inflater, int layout, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself; parent is passed
        // only so the item root gets its layout params.
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.bind(cards.get(position), position);
        // Runs on every bind of a chart, so a recycled chart holder shows the adapter's current
        // mode after its card data is bound.
        if (holder instanceof RunChartHolder) {
            ((RunChartHolder) holder).setType(sportMode);
        }
    }

    @Override
    public void onAction(int position) {
        // Positions outside the list are ignored. Removing position 2 of 5 cards leaves 4, and the
        // cards after it each move up one.
        if (position >= 0 && position < cards.size()) {
            cards.remove(position);
            // A full refresh rather than notifyItemRemoved, so every holder is bound again with
            // its new position.
            notifyDataSetChanged();
        }
    }
}
