/*
 * Sends a friend request for one row's user when its button is tapped. It passes itself to the
 * callback so the response can be shown in the adapter's Context.
 */
package com.talsaro.sport.message.adapter;

import android.view.View;

import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.user.UserNetImp;

class AddFriendClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final UserObject user;
    AddFriendClickListener(UserListAdapter adapter, UserObject user) {
        this.adapter = adapter;
        this.user    = user;
    }
    
    @Override
    public void onClick(View v) {
        UserNetImp.applyAddFriend(user.getUserId(), new AddFriendCallback(this));
    }
    
}
