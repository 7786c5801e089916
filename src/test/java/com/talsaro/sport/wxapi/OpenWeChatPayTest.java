/*
 * Hands pay replies straight to WXPayEntryActivity.onResp and records the app's broadcasts with
 * one receiver for both actions. A reply with errCode 0 must broadcast paySuccess, limited to the
 * app's package and carrying the prepay id, and must finish the screen. A reply with errCode -2
 * must broadcast payFailed without that extra. Both halves share the received list, so the failure
 * is read at index 1.
 */
package com.talsaro.sport.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's pay reply reaches WXPayEntryActivity (the SDK stand-in has no WeChat app,
 * so the test hands the reply as the SDK would); success broadcasts "paySuccess" with the prepay
 * id, a failure "payFailed"; the screen closes. The WeChat login callback (WXEntryActivity) gets no
 * reply without the WeChat app.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenWeChatPayTest {

    @Test
    public void payReplyIsBroadcastAsSuccessOrFailure() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter("paySuccess");
        filter.addAction("payFailed");
        // Collects matching broadcasts in delivery order; the indexes below rely on success being
        // sent first.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter);

        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp ok = new PayResp();
        ok.errCode = 0;
        ok.prepayId = "wx2017prepay";
        paid.onResp(ok);
        // Broadcasts are delivered through the main looper, so it is idled before got is read.
        ShadowLooper.idleMainLooper();
        assertTrue(paid.isFinishing());
        assertEquals("paySuccess", got.get(0).getAction());
        assertEquals("wx2017prepay", got.get(0).getStringExtra("prepayId"));
        assertEquals(app.getPackageName(), got.get(0).getPackage());

        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        failed.onResp(cancelled);
        ShadowLooper.idleMainLooper();
        // Exactly two: the success is not delivered again, and the failure adds one.
        assertEquals(2, got.size());
        assertEquals("payFailed", got.get(1).getAction());
        assertFalse(got.get(1).hasExtra("prepayId"));
        assertTrue(failed.isFinishing());
    }
}
