/*
 * Turns the events of a third-party sign-in and of the server bind into AccountBindCallback calls.
 * A subclass starts the sign-in and, when it succeeds, asks the account to try a bind with this
 * object as the listener. onBindResult then starts an account refresh and reports success, or
 * reports the server's message. When the account belongs to another user, the merge page opens
 * with a listener whose cancel, error and merge become onSkip, onError with the subclass's failure
 * text, and onSuccess.
 */
package com.talsaro.sport.controller;

import android.content.Context;

import com.talsaro.common.net.NetResult;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.person.ActivityAccountMerge;

/**
 * What the QQ and WeChat binders share after the sign-in: the bind on the app server, or the merge
 * page when the account already belongs to another user. The callback hears how it ended.
 */
public abstract class AccountBinder implements IOpenAuthListener, Account.TryBindListener {

    protected final Context context;
    protected final AccountBindCallback callback;

    protected AccountBinder(Context context, AccountBindCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The merge page's title and the text of a failed merge (string resources). */
    protected abstract int mergeTitle();

    protected abstract int mergeFailed();

    @Override
    public void onUserCancel() {
        callback.onSkip();
    }

    @Override
    public void onError(String msg) {
        callback.onError(msg);
    }

    // bind on the app server
    @Override
    public void onBindResult(NetResult result) {
        if (result.ok()) {
            AppInstance.account().refreshAccountInfo(true, null);
            callback.onSuccess();
        } else {
            callback.onError(result.msg());
        }
    }

    /**
     * The account belongs to user uid (session sid): the merge page offers to join the two.
     */
    @Override
    public void onBindCheckFailed(int uid, String sid) {
        ActivityAccountMerge.start(context, new AccountMergeBase() {
            @Override
            public String getTitle() {
                // Resolved from the subclass's resource on each call, so every binder titles the
                // shared merge page itself.
                return context.getString(mergeTitle());
            }

            @Override
            public void onBindCancel() {
                callback.onSkip();
            }

            @Override
            public void onBindError() {
                callback.onError(context.getString(mergeFailed()));
            }

            @Override
            public void onAccountMerge2(int mergedUid) {
                // super moves the session to the merged uid first, so the callback's onSuccess
                // runs with the merged account already in place.
                super.onAccountMerge2(mergedUid);
                callback.onSuccess();
            }
        }, sid, uid);
    }
}
