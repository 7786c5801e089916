/*
 * Base listener for the merge page whose onAccountMerge2 moves the session to the merged uid.
 * Subclasses that override it must call super to keep that switch.
 */
package com.talsaro.sport.controller;

import com.talsaro.sport.controller.account.AppInstance;

/**
 * Switches the session to the merged account; subclasses add what their screen does after it.
 */
public abstract class AccountMergeBase implements AccountMergeListener {

    @Override
    public void onAccountMerge2(int uid) {
        AppInstance.account().onAccountMerge(uid);
    }
}
