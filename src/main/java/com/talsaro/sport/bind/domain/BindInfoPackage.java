/*
 * Serializable holder for the phone number and the two open ids, read and written only through
 * plain accessors with no checks, so null or empty values pass through unchanged.
 */
package com.talsaro.sport.bind.domain;

import java.io.Serializable;

/**
 * The account's bindings (bind info of the account refresh): bound phone number and the QQ and
 * WeChat open ids; an empty value means not bound.
 */
public class BindInfoPackage implements Serializable {
    /**
     * The fixed value lets streams written before a compatible field change still load; changing
     * it makes those older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String phone_num;
    private String qq_openid;
    private String weixin_openid;

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String getWeixin_openid() {
        return weixin_openid;
    }

    public void setWeixin_openid(String weixin_openid) {
        this.weixin_openid = weixin_openid;
    }
}
