/*
 * Card holder whose binding does nothing, so the view shows only what its layout inflates.
 */
package com.talsaro.sport.main.activities.cards;

import android.content.Context;
import android.view.View;

import com.talsaro.sport.main.entries.HomeCard;

public class BlankCard extends CardViewHolder{

    public BlankCard(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void bindCard(HomeCard homeCard) {

    }
}
