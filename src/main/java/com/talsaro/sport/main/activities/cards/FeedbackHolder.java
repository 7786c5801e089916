/*
 * Shows a like/dislike prompt card and records in the "has_comment" preferences that the user
 * answered. bindCard shows the prompt only while no version code is stored, and either button
 * stores the current NetWork.versionCode, so later binds hide it. Like opens a SportsDialog wired
 * to FeedbackDialogListener, and dislike only shows a toast; each path logs its own analytics
 * event.
 */
package com.talsaro.sport.main.activities.cards;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.main.entries.HomeCard;

public class FeedbackHolder extends CardViewHolder implements View.OnClickListener {
    private TextView tipsView;
    private LinearLayout buttonLayout;
    private LinearLayout topLayout;
    public FeedbackHolder(Context context, View itemView) {
        super(context, itemView);
        topLayout = (LinearLayout) itemView.findViewById(R.id.feed_back_top_layout);
        tipsView = (TextView) itemView.findViewById(R.id.feed_back_tips);
        buttonLayout = (LinearLayout) itemView.findViewById(R.id.feed_back_btn_layout);

        itemView.findViewById(R.id.feed_back_dislike).setOnClickListener(this);
        itemView.findViewById(R.id.feed_back_like).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_back_like:
                // Stored before the dialog opens, so the answer counts even if neither dialog
                // button is pressed.
                ShadowApp.preferences("has_comment").edit().putInt("pre_version_code", NetWork.versionCode).apply();
                final SportsDialog dialog = new SportsDialog(context);
                dialog.show();
                dialog.setTitle(context.getString(R.string.feed_back_like_dialog_title));
                dialog.setMessage(context.getString(R.string.feed_back_like_dialog_message));
                dialog.setLeftButText(context.getString(R.string.feed_back_like_dialog_left_btn));
                dialog.setRightButText(context.getString(R.string.feed_back_like_dialog_right_btn));
                // The listener holds both this holder and the dialog, so its buttons can dismiss
                // the dialog and report this holder's position.
                dialog.setOnDialogClick(new FeedbackDialogListener(this,dialog));
                MobclickAgent.onEvent(ShadowApp.context(), "home_feed", "new_version_card_like");
                break;
            case R.id.feed_back_dislike:
                // Dislike stores the same marker as like, so it also hides the prompt on later
                // binds.
                ShadowApp.preferences("has_comment").edit().putInt("pre_version_code", NetWork.versionCode).apply();
                Toast.makeText(context, context.getString(R.string.tab_run_new_version_dislike_tip), Toast.LENGTH_SHORT).show();
                MobclickAgent.onEvent(ShadowApp.context(), "home_feed", "new_version_card_dislike");
                break;
        }
    }

    @Override
    protected void bindCard(HomeCard card) {
        // Only the default 0 means unanswered; any stored code, from any version, takes the else
        // branch.
        int preCode = ShadowApp.preferences("has_comment").getInt("pre_version_code", 0);
        int curCode = NetWork.versionCode;
        if (preCode == 0) {
            String text = context.getResources().getString(R.string.feed_back_like_new_version);
            tipsView.setText(text);
            buttonLayout.setVisibility(View.VISIBLE);

            // Logged on each bind that shows the prompt.
            MobclickAgent.onEvent(ShadowApp.context(), "home_feed", "like_new_view_card");
        } else {
            // Hides both the top text row and the buttons, leaving the card with no prompt.
            topLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        }
    }
}
