// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): the WeChat app is not installed here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Ignores both arguments, and every call on the link it returns gives false, unlike the
        // WeChat SDK's link, which talks to the installed WeChat app.
        return new NoWeChat();
    }

    /**
     * The link when no WeChat app is present: nothing registers, nothing is sent and no intent
     * carries a WeChat reply.
     */
    private static class NoWeChat implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
