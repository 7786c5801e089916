package com.talsaro.sport.controller;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.talsaro.open.tencent.TencentAuth;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.imodule.ModuleHub;

/**
 * Binds the user's QQ account for QQ Health: QQ sign-in, then qq_bind_v2 on the app server. When
 * the QQ account already belongs to another user, the merge page decides. The callback hears how
 * it ended. Also opens the QQ Health pages.
 */
public class QQHealthHelper extends AccountBinder {

    static final String QQ_HEALTH_CENTER_URL = "https://health.qq.example/center";
    static final String QQ_HEALTH_RANK_URL = "https://health.qq.example/rank";
    static final String QQ_HEALTH_PK_URL = "https://health.qq.example/pk";

    public QQHealthHelper(Context context, AccountBindCallback callback) {
        super(context, callback);
    }

    /**
     * True for a page on the scheme and host of the QQ Health pages above.
     */
    public static boolean isQQHealthPage(String url) {
        Uri page = Uri.parse(url);
        Uri center = Uri.parse(QQ_HEALTH_CENTER_URL);
        return center.getScheme().equals(page.getScheme()) && center.getHost().equals(page.getHost());
    }

    public static void openQQHealthCenter(Context context) {
        ModuleHub.moduleMain().toActivityWebDetail(context, QQ_HEALTH_CENTER_URL);
    }

    public static void openQQRank(Context context) {
        ModuleHub.moduleMain().toActivityWebDetail(context, QQ_HEALTH_RANK_URL);
    }

    public static void openQQPk(Context context) {
        ModuleHub.moduleMain().toActivityWebDetail(context, QQ_HEALTH_PK_URL);
    }

    /**
     * QQ sign-in then bind; needs an activity for the sign-in page.
     */
    public void startAuth() {
        if (context instanceof Activity) {
            TencentAuth.instance().tryAuth((Activity) context, this);
        } else {
            callback.onError(context.getString(R.string.qq_health_bind_need_page));
        }
    }

    public void startBind() {
        startAuth();
    }

    public void bind() {
        startAuth();
    }

    // QQ sign-in
    @Override
    public void onSuccess() {
        String openId = TencentAuth.instance().uid();
        String token = TencentAuth.instance().token();
        Configs.getInstance().saveOpenId(openId);
        Configs.getInstance().saveToken(token);
        Configs.getInstance().setIsTokenOut(false);
        AppInstance.account().tryBindTencent(openId, token, this);
    }

    @Override
    protected int mergeTitle() {
        return R.string.qq_health_merge_title;
    }

    @Override
    protected int mergeFailed() {
        return R.string.qq_health_merge_failed;
    }
}
