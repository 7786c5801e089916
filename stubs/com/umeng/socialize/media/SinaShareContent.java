// Stand-in for Umeng social's SinaShareContent: what a share to Sina Weibo carries.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
