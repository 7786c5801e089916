/*
 * Handles Enter in a nickname field for an InviteNickSubmitter. On key down, empty text shows a
 * toast asking for a nickname, and any other text goes to the owner's searchUser.
 */
package com.talsaro.sport.message.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;

class InviteNickKeyListener implements View.OnKeyListener {

    final InviteNickSubmitter owner;
    final EditText input;

    InviteNickKeyListener(InviteNickSubmitter owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {


        // Only the down event of Enter acts, so one press submits once rather than again on key
        // up.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            if (input.getText().toString().isEmpty()) {
                Toast.makeText(owner.context, R.string.invite_circle_friend_adapter_input_nick_name, Toast.LENGTH_SHORT).show();
            } else {
                owner.searchUser(input.getText().toString());
            }
        }
        // Returning false leaves every key event unconsumed, so the field still handles it.
        return false;
    }
}
