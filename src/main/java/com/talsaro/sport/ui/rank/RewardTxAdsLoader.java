/*
 * Requests a reward ad from the server and, on success, shows it in the given TextView.
 * requestRewardAds posts the user id, device fields and cached location, with this object as the
 * callback. onNetFinished stores the ad fields and fills the view. The fields stay package-visible
 * so RewardTxAdsClickListener can read them when the view is tapped.
 */
package com.talsaro.sport.ui.rank;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.location.SiteCacheHelper;

import org.json.JSONObject;

public class RewardTxAdsLoader implements YDNetWorkBase.YDNetCallBack {

    private final String rewardAdsUrl = "https://api.rewards.example/banner/get_receive_reward_tx_ads";

    /**
     * These defaults hold until a successful response arrives; type 0 matches no branch in the
     * click listener.
     */
    int type = 0;
    String appParam = "";
    String url = "";
    String appAction = "";
    private String title = "";
    private String subTitle = "";

    private TextView messageView;
    Context context;

    public RewardTxAdsLoader(TextView messageView, Context context) {
        super();
        this.messageView = messageView;
        this.context = context;
    }

    public void requestRewardAds() {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        // 通用参数
        params.put("source", "android_app");
        params.put("sdkVersion", NetWork.sdkVersion);
        params.put("manufacture", NetWork.manufacture);
        params.put("osVersion", NetWork.osVersion);
        params.put("deviceId", NetWork.deviceId);

        params.put("latitude", SiteCacheHelper.getInstance().getSiteObject().getLatitude());
        params.put("longitude", SiteCacheHelper.getInstance().getSiteObject().getLongitude());

        // The reply comes back through onNetFinished.
        NetWork.netWork().asyncPostInternal(rewardAdsUrl, params, this);
    }

    public int getType() {
        return type;
    }

    public String getAppParam() {
        return appParam;
    }

    public String getUrl() {
        return url;
    }

    public String getAppAction() {
        return appAction;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }


    @Override
    public void onNetFinished(NetResult netResult) {
        // A failed request leaves the fields and the view as they were.
        if (!netResult.ok()) return;
        JSONObject info = netResult.data().optJSONObject("info");
        // The opt getters return 0 or an empty string for missing keys, so later string checks see
        // an empty string rather than null.
        type = info.optInt("type");
        url = info.optString("url");
        appAction = info.optString("app_action");
        appParam = info.optString("app_param");
        title = info.optString("title");
        subTitle = info.optString("sub_title");

        messageView.setVisibility(View.VISIBLE);
        // The title and subtitle are formatted into the resource string and parsed as HTML, so any
        // markup in them is rendered.
        messageView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.recevice_red_pack), title, subTitle)));
        // A fresh listener is set on each response; it reads this loader directly, not a copy of
        // its fields.
        messageView.setOnClickListener(new RewardTxAdsClickListener(this));
    }

}
