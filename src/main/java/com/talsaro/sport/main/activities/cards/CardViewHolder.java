/*
 * Base holder for home feed cards: bind records the adapter position, skips null cards and passes
 * the rest to the subclass's bindCard. The header and footer views, the context and the action
 * listener are shared fields that subclasses fill in and read.
 */
package com.talsaro.sport.main.activities.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talsaro.sport.main.entries.HomeCard;

public abstract class CardViewHolder extends RecyclerView.ViewHolder {
    protected TextView tvHeader;
    protected TextView  tvFooter;
    protected View itemView;
    protected Context context;
    protected CardActionListener listener;
    /**
     * Position from the latest bind, even when the card was null; subclasses pass it back through
     * CardActionListener.onAction.
     */
    protected int position;
    public CardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
    }
    public void bind(HomeCard card, int position) {
        this.position = position;
        if (card == null) {
            return;
        }
        bindCard(card);
    }
    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    protected abstract void bindCard(HomeCard card);

    public interface CardActionListener {
        void onAction(int position);
    }
}
