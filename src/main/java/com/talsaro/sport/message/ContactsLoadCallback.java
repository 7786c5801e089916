/*
 * Passes a fetched list of users to the add-friend screen so it can display them.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.account.MaybeFriendsFetcher;

import java.util.List;

class ContactsLoadCallback implements MaybeFriendsFetcher.UserListCallback {
    final AddFriendActivity activity;

    ContactsLoadCallback(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserList(NetResult ret, List<UserObject> infos) {

        // The result must be successful and the list non-null; otherwise the screen is left
        // unchanged and no error is shown.
        if (ret.ok() && infos != null) {
            activity.showMaybeFriends(infos);
        }
    }


}
