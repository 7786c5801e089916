/*
 * An abstract type, so callers work through it while a pay module supplies the real code.
 */
package com.talsaro.yuebase.imodule;

import android.app.Activity;

/**
 * Pay module: opens the pay screens; the result comes back to the activity under reqCode.
 */
public abstract class IModulePay {
    /**
     * money is a plain int whose unit is not fixed here; reUrl and orderId pass through to the
     * implementation.
     */
    public abstract void toActivityAliPayForResult(Activity activity, int money, String paySource,
                                                   String orderId, String reUrl, int reqCode);

    /**
     * showResult is handed to the implementation; amount is a plain int, like money in the other
     * method.
     */
    public abstract void toActivityWxPay(Activity activity, String orderNo, int amount, int payType,
                                         String subject, int channel, String extra,
                                         boolean showResult, int reqCode);
}
