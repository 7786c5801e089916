/*
 * Passes the launching intent to the shared WeChat API client, with WechatAuth as the reply
 * handler, then closes immediately.
 */
package com.talsaro.open.wechat;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivityBase extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatAuth.instance().api().handleIntent(getIntent(),WechatAuth.instance());
        finish();
    }
}
