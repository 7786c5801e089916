/*
 * Click handler shared by the two icon ads on the run tab. The view's tag picks the ad: 0 is the
 * first (left) icon, and any other value is the second. It pings that ad's click urls and reports
 * the click, then opens its url according to its goto type.
 */
package com.talsaro.sport.main;

import android.view.View;

import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.ad.AdUrlPinger;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.net.Report;

class TabRunAdClickListener implements View.OnClickListener {
    final TabRunView2 owner;

    TabRunAdClickListener(TabRunView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer. A missing tag throws when it is unboxed.
        int pos = (Integer) v.getTag();
        int type = 0;
        String url = null;
        if (pos == 0) {
            AdUrlPinger.pingAll(owner.firstIconClickUrls);
            Report.reportAd("icon_ad_click_left");
            type = owner.firstIconGotoType;
            url = owner.firstIconUrl;
        } else {
            AdUrlPinger.pingAll(owner.secondIconClickUrls);
            Report.reportAd("icon_ad_click_right");
            type = owner.secondIconGotoType;
            url = owner.secondIconUrl;
        }

        // 0 opens the url outside the app, 1 opens it in the in-app web page
        if (type == 0) {
            AndroidUtils.openDefault(owner.activity, url);
        } else if (1 == type) {
            WebActivityDetail_.launch(owner.activity, url);
        }
        YDLog.e("tabRunView", " jumpType : " + type + " , jumpUrl : " + url);
    }
}
