/*
 * Merge callback that PhoneAffirmActivity hands to ActivityAccountMerge. Cancel and error do
 * nothing. After onAccountMerge2 runs the base handling, it posts Account.SyncStatus(true, 0) on
 * the default EventBus and closes the affirm screen.
 */
package com.talsaro.sport.bind;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.AccountMergeBase;
import com.talsaro.sport.controller.account.Account;

import de.greenrobot.event.EventBus;

class MergeCallback extends AccountMergeBase {

    final PhoneAffirmActivity activity;
    MergeCallback(PhoneAffirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindCancel() {

    }

    @Override
    public void onBindError() {

    }

    @Override
    public void onAccountMerge2(int errCode) {
        super.onAccountMerge2(errCode);
        EventBus.getDefault().post(new Account.SyncStatus(true, 0));
        activity.finish();
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.activity_affirm_phone_account_phone);
    }
}
