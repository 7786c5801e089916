/*
 * Card holder with static content whose footer opens the settings screen and logs an analytics
 * event. bindCard does nothing. The only behaviour is the footer click, which picks the
 * international or domestic settings activity from AppInstance.isInternational() and then records
 * a "home_feed" event through MobclickAgent.
 */
package com.talsaro.sport.main.activities.cards;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.entries.HomeCard;
import com.talsaro.sport.person.ActivitySetting;
import com.talsaro.sport.person.ActivitySettingInternational;

public class ScreenLockCard extends CardViewHolder implements View.OnClickListener {
    public ScreenLockCard(Context context, View view) {
        super(context, view);
        // Only the footer gets this listener, so onClick only ever sees the footer's id.
        view.findViewById(R.id.tv_card_view_footer).setOnClickListener(this);
    }

    @Override
    protected void bindCard(HomeCard homeCard) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_card_view_footer:

                if (AppInstance.isInternational()) {
                    ActivitySettingInternational.open(context, ActivitySettingInternational.class);
                } else {
                    ActivitySetting.open(context, ActivitySetting.class);
                }

                MobclickAgent.onEvent(ShadowApp.context(), "home_feed", "screen_lock_click");
                break;
        }
    }
}
