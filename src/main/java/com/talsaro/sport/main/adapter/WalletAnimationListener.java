/*
 * Reports the result of a WalletAdapter spin when its animator finishes, and reads the adapter's
 * fields directly. With a target, the grid cell index from ORDER is passed on and the highlight
 * stays on it. With no target, -1 is passed on and the wheel is reset to no highlight.
 */
package com.talsaro.sport.main.adapter;

import android.animation.Animator;

class WalletAnimationListener implements android.animation.Animator.AnimatorListener {
    final WalletAdapter owner;
    WalletAnimationListener(WalletAdapter owner){
        this.owner = owner;
    }
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.owner.listener !=null ){
            if (owner.targetPosition == -1){
                owner.listener.onSpinEnd(this.owner.targetPosition);
                owner.currentPosition = 0;
                owner.notifyDataSetChanged();
            }else{
                // Converts the ring index into a grid cell index, for example target 3 to cell 5,
                // before reporting it.
                this.owner.listener.onSpinEnd(this.owner.ORDER[this.owner.targetPosition]);
            }

        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
