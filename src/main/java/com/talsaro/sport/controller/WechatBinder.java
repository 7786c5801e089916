/*
 * Two static entry points and one binder instance. bindOrAuthorize either goes straight to
 * fetchDeviceTicket or creates a WechatBinder whose callback calls fetchDeviceTicket once binding
 * succeeds. The instance drives the bind: startWechatAuth begins WeChat sign-in with itself as
 * listener. Its onSuccess passes the sign-in code to AppInstance.account().tryBindWechat, again
 * with itself as the AccountBinder callback. AccountBinder uses mergeTitle and mergeFailed for its
 * merge page.
 */
package com.talsaro.sport.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;

/**
 * Binds the user's WeChat account: WeChat sign-in, then wechat_bind_v2 on the app server; a WeChat
 * account of another user goes to the merge page. With WeChat bound, the user's device ticket
 * opens the app's page in WeChat (the WeChat rank).
 */
public class WechatBinder extends AccountBinder {

    public WechatBinder(Context context, AccountBindCallback callback) {
        super(context, callback);
    }

    /**
     * WeChat bound: opens the page in WeChat; otherwise binds first and opens it after.
     */
    public static void bindOrAuthorize(final Context context) {
        if (AppInstance.account().hasBindWechat()) {
            fetchDeviceTicket(context);
        } else {
            // Errors are shown as a toast. A skip does nothing, so the page is not opened.
            new WechatBinder(context, new AccountBindCallback() {
                @Override
                public void onSuccess() {
                    fetchDeviceTicket(context);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSkip() {
                }
            }).startWechatAuth();
        }
    }

    /**
     * get_user_wx_device_ticket gives the ticket that opens the app's page in WeChat.
     */
    public static void fetchDeviceTicket(final Context context) {
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid());
        NetWork.netWork().asyncPostInternal(Configs.WEIXIN_TOKEN, params, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                if (!result.ok()) {
                    Toast.makeText(context, result.msg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The ticket is URL-encoded so characters such as & or = in it cannot break the
                // query string. A missing ticket field gives an empty ticket.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("weixin://dl/business/?ticket=" + Uri.encode(result.data().optString("ticket"))));
                // NEW_TASK is needed because context may be any Context, and starting an activity
                // from outside an Activity requires it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Throwable e) {
                    Toast.makeText(context, R.string.wechat_open_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void startWechatAuth() {
        // A context that is not an Activity passes null rather than failing the cast.
        WechatAuth.instance().tryAuth(context instanceof Activity ? (Activity) context : null, this);
    }

    // WeChat sign-in
    @Override
    public void onSuccess() {
        // The sign-in code goes on to tryBindWechat, which reports back through this binder's
        // AccountBinder callbacks.
        AppInstance.account().tryBindWechat(WechatAuth.instance().getCode(), this);
    }

    @Override
    protected int mergeTitle() {
        return R.string.wechat_merge_title;
    }

    @Override
    protected int mergeFailed() {
        return R.string.wechat_merge_failed;
    }
}
