/*
 * Account-bind callback that fetches a device ticket through WechatBinder with the application
 * context after a bind attempt. It does this on both success and error, and a skipped bind does
 * nothing.
 */
package com.talsaro.sport.main;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.AccountBindCallback;
import com.talsaro.sport.controller.WechatBinder;

class JsAdCallback implements AccountBindCallback {
    final YDWebJsInterface jsInterface;

    JsAdCallback(YDWebJsInterface YDWebJsInterface) {
        this.jsInterface = YDWebJsInterface;
    }

    @Override
    public void onSuccess() {
        WechatBinder.fetchDeviceTicket(ShadowApp.context());
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onError(String error) {
        WechatBinder.fetchDeviceTicket(ShadowApp.context());
    }
}
