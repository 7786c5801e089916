// Stand-in for Umeng social's SHARE_MEDIA: the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
