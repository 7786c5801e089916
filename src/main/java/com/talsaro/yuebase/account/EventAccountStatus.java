/*
 * Carries an account status inside an event object, and logout is the only status.
 */
package com.talsaro.yuebase.account;

/**
 * 账号的状态
 */

public class EventAccountStatus {

    public enum Status {
        kLogout
    }

    public EventAccountStatus(Status s) {
        this.status = s;
    }

    public Status status;
}
