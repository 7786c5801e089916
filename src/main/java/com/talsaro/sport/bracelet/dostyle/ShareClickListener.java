package com.talsaro.sport.bracelet.dostyle;

import android.app.Activity;
import android.view.View;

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
        SocialShare.getInstance().init(
                (Activity) host.context);
        String description = Tools.getInstance().getUmengStrParams("device_step_share_text", "");
        DecimalFormat df2 = new DecimalFormat("#0.0");
    }
}
