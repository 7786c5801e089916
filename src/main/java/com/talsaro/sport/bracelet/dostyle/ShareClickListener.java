/*
 * Shares the run view's step, distance and calorie figures as one text line through the social
 * share helper.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.app.Activity;
import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.sport.common.Tools;

import java.text.DecimalFormat;

/**
 * 分享点击事件
 * */
class ShareClickListener implements View.OnClickListener{
    final DostyleRunView host;
    ShareClickListener(DostyleRunView host) {
        super();
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Both calls cast the view's context to Activity, so the view must have been built with an
        // Activity context.
        SocialShare.getInstance().init(
                (Activity) host.context);
        String description = Tools.getInstance().getUmengStrParams("device_step_share_text", "");
        // Gives one decimal and at least one integer digit, e.g. a distance of 1234 becomes 12.34
        // and is shown as 12.3.
        DecimalFormat df2 = new DecimalFormat("#0.0");
        // The page's figures as its list shows them: distance in tens of metres, calories in
        // hundredths of a kcal.
        String content = description + host.stepCount + host.context.getString(R.string.step) + " "
                + df2.format(host.distance / 100d) + host.context.getString(R.string.run_distance_kilometer_unit) + " "
                + df2.format(host.calorie / 100d) + host.context.getString(R.string.common_unit_kcalories);
        SocialShare.getInstance().shareSocial((Activity) host.context, null, content, null, 1);
    }
}
