// Stand-in for Umeng social's SocializeConfig: the share service's settings.
package com.umeng.socialize.bean;

public class SocializeConfig {
    /** No listener is ever registered on the config here, so there is none to drop. */
    public void cleanListeners() {
    }
}
