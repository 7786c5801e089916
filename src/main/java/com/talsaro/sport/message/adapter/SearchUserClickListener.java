/*
 * Handles the click that launches SearchUserActivity. It uses the activity held by the
 * InviteFriendsAdapter given to the constructor as the starting Context.
 */
package com.talsaro.sport.message.adapter;

import android.content.Intent;
import android.view.View;

import com.talsaro.sport.message.SearchUserActivity;

/**
 * Opens the user search screen from the invite-friends list.
 */
class SearchUserClickListener implements View.OnClickListener {
    final InviteFriendsAdapter.BottomHolder header;
    final InviteFriendsAdapter fragment;

    SearchUserClickListener(InviteFriendsAdapter.BottomHolder header, InviteFriendsAdapter fragment) {
        this.header = header;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // This is an explicit Intent: setClass names the target component, so no action-based
        // resolution is involved.
        Intent intent = new Intent();
        intent.setClass(fragment.activity, SearchUserActivity.class);
        // Passes an integer extra under the key "state" for SearchUserActivity to read.
        intent.putExtra("state", 2);
        fragment.activity.startActivity(intent);
    }

}
