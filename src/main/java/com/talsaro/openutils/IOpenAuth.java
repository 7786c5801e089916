/*
 * Base for an outside sign-in: tryAuth starts it from an activity and reports to the listener, and
 * clearSession drops the held session.
 */
package com.talsaro.openutils;

import android.app.Activity;

/**
 * Sign-in with an outside platform (QQ, WeChat, Facebook).
 */
public abstract class IOpenAuth {

    /**
     * Whether a usable session is held.
     */
    public abstract boolean valid();

    public abstract void tryAuth(Activity activity, IOpenAuthListener listener);

    public abstract void clearSession();
}
