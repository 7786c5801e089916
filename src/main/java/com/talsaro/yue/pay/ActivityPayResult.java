/*
 * Builds its own launch intent and answers in onCreate, with no layout and no waiting for the
 * user.
 */
package com.talsaro.yue.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers a pay request as not paid (RESULT_CANCELED, the order number in "order_no") and closes.
 */
public class ActivityPayResult extends Activity {
    static final String kKeyOrderNo = "order_no";

    /**
     * The order number travels in the launch intent under kKeyOrderNo and is copied unchanged into
     * the reply, so a missing extra comes back as null.
     */
    static Intent intent(Context context, String orderNo) {
        return new Intent(context, ActivityPayResult.class).putExtra(kKeyOrderNo, orderNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(kKeyOrderNo, getIntent().getStringExtra(kKeyOrderNo));
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
