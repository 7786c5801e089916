/*
 * Advances the WalletAdapter highlight on each animator frame: the animated value becomes
 * currentPosition, and the whole grid is rebound so the lit cell moves.
 */
package com.talsaro.sport.main.adapter;

import android.animation.ValueAnimator;
import android.util.Log;

class WalletUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WalletAdapter owner;
    WalletUpdateListener(WalletAdapter owner){
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Log.i(this.owner.TAG, valueAnimator.getAnimatedValue().toString());
        this.owner.currentPosition = (Integer) valueAnimator.getAnimatedValue();
        this.owner.notifyDataSetChanged();
    }
}
