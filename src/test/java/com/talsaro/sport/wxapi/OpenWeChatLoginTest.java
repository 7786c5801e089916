/*
 * Checks the WeChat login callback without a WeChat app. The alias component under the app's
 * package must resolve to WXEntryActivity and be exported, and creating it must finish it at once.
 * A login reply handed straight to WechatAuth, with no request pending, must leave no code and an
 * invalid state.
 */
package com.talsaro.sport.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.talsaro.open.wechat.WechatAuth;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat calls back <package>.wxapi.WXEntryActivity; the manifest alias leads to
 * WXEntryActivity, which hands the intent to WechatAuth and closes. The SDK stand-in has no WeChat
 * app, so no login request is ever pending: a login reply arriving anyway is dropped and no code
 * is handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenWeChatLoginTest {

    @Test
    public void theCallbackClosesAndAReplyWithoutARequestIsDropped() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The alias is looked up by its name; its targetActivity shows which class receives the
        // callback.
        ActivityInfo alias = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new android.content.ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"), PackageManager.GET_META_DATA);
        assertEquals(WXEntryActivity.class.getName(), alias.targetActivity);
        // Must be exported, because WeChat, another app, starts it.
        assertTrue(alias.exported);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().setClassName(pkg, WXEntryActivity.class.getName())).create().get();
        assertTrue(entry.isFinishing());

        SendAuth.Resp reply = new SendAuth.Resp();
        reply.errCode = BaseResp.ErrCode.ERR_OK;
        reply.code = "wx-code-1";
        // The reply is ERR_OK and carries a code, so only the missing request explains the null
        // code and invalid state below.
        WechatAuth.instance().onResp(reply);
        assertNull(WechatAuth.instance().getCode());
        assertFalse(WechatAuth.instance().valid());
    }
}
