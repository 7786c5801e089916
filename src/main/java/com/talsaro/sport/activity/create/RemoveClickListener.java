/*
 * Turns the remove-confirmation dialog's buttons into actions: the right button removes the
 * pager's current photo, and the left one does nothing.
 */
package com.talsaro.sport.activity.create;

import com.talsaro.sport.common.widget.DialogClickListener;

class RemoveClickListener implements DialogClickListener {
    final ImageViewPager pager;

    RemoveClickListener(ImageViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        pager.removeCurrentPhoto();
    }
}
