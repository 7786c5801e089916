/*
 * WeChat SDK callback activity; all handling is inherited from WXEntryActivityBase.
 */
package com.talsaro.sport.wxapi;

import com.talsaro.open.wechat.WXEntryActivityBase;

public class WXEntryActivity extends WXEntryActivityBase {
}
