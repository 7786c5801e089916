/*
 * Both payment entry points only forward the order number into ActivityPayResult's intent, and
 * they ignore the amounts, source, return URL and WeChat options.
 */
package com.talsaro.yue.pay;

import android.app.Activity;
import android.content.Intent;

import com.talsaro.yuebase.imodule.IModulePay;

/**
 * The pay module ModuleHub builds by name. No pay service (Alipay, WeChat Pay) is present, so
 * every order comes back unpaid: the caller's onActivityResult gets RESULT_CANCELED under its
 * request code.
 */
public class ModulePay extends IModulePay {

    @Override
    public void toActivityAliPayForResult(Activity activity, int money, String paySource, String orderId,
                                          String reUrl, int reqCode) {
        // startActivityForResult ties the reply to reqCode, so the caller can match the cancel to
        // its order through the order_no extra.
        activity.startActivityForResult(ActivityPayResult.intent(activity, orderId), reqCode);
    }

    @Override
    public void toActivityWxPay(Activity activity, String orderNo, int amount, int payType, String subject,
                                int channel, String extra, boolean showResult, int reqCode) {
        activity.startActivityForResult(ActivityPayResult.intent(activity, orderNo), reqCode);
    }
}
