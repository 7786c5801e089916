/*
 * Handles the two buttons of the dialog that FeedbackHolder's like button opens. Both buttons
 * dismiss the dialog and report the holder's position to the holder's listener, if one is set; the
 * right button first opens the store page for the given package and logs an analytics event.
 */
package com.talsaro.sport.main.activities.cards;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.common.widget.SportsDialog;

class FeedbackDialogListener implements DialogClickListener{
    final FeedbackHolder holder;
    final SportsDialog dialog;
    FeedbackDialogListener(FeedbackHolder holder, SportsDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onLeftClick() {
        dialog.dismiss();
        if (holder.listener!=null) {
            holder.listener.onAction(holder.position);
        }
    }

    @Override
    public void onRightClick() {
        dialog.dismiss();
        AndroidUtils.goToMarket(holder.context, "com.talsaro.rejoice.huawei");
        MobclickAgent.onEvent(ShadowApp.context(), "home_feed", "new_version_card_praise");
        if (holder.listener!=null) {
            holder.listener.onAction(holder.position);
        }
    }
}
