/*
 * Binds one friend row's invite button to the user id and row position captured at bind time. It
 * forwards both to the adapter's action listener when one is set.
 */
package com.talsaro.sport.message.adapter;

import android.view.View;

class InviteFriendClickListener implements View.OnClickListener {
    final InviteNickSubmitter adapter;
    final int userId;
    final int position;

    InviteFriendClickListener(InviteNickSubmitter adapter, int userId, int position) {
        this.adapter = adapter;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onFriendAction(userId, position);
        }
    }
}
