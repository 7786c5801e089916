/*
 * Callbacks from the merge page: the title to show, cancel, error, and the merge together with the
 * uid that remains.
 */
package com.talsaro.sport.controller;

/**
 * The account merge page (person.ActivityAccountMerge) reports through this; the accounts are
 * merged into the one whose id onAccountMerge2 receives.
 */
public interface AccountMergeListener {
    String getTitle();

    void onBindCancel();

    void onBindError();

    void onAccountMerge2(int uid);
}
