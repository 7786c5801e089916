/*
 * Opens the profile screen for a chat message's sender when the portrait is tapped, passing the
 * sender id as an extra. A tap on one of the current user's own messages does nothing.
 */
package com.talsaro.sport.message.adapter;

import android.content.Intent;
import android.view.View;

import com.talsaro.sport.common.domain.MessageObject;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.person.PersonInfoDisplayActivity;

class OpenProfileClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final MessageObject message;

    OpenProfileClickListener(MessageAdapter adapter, MessageObject message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (AppInstance.uid() != message.getFromUserId()) {
            Intent intent = new Intent();
            // The screen is started from the context the adapter was built with.
            intent.setClass(adapter.context, PersonInfoDisplayActivity.class);
            intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, message.getFromUserId());
            adapter.context.startActivity(intent);
        }
    }
}
