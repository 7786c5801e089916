// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
