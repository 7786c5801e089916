/*
 * Handles Enter in the user-search field. On key down, empty text shows a toast asking for input,
 * and any other text goes to the adapter's searchUser, which rejects the user's own ids.
 */
package com.talsaro.sport.message.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;

class SearchUserKeyListener implements View.OnKeyListener {

    final InviteFriendsAdapter adapter;
    final EditText input;

    SearchUserKeyListener(InviteFriendsAdapter adapter, EditText input) {

        this.adapter = adapter;
        this.input = input;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the down event of Enter acts, so one press searches once rather than again on key
        // up.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            if (input.getText().toString().isEmpty()) {
                Toast.makeText(adapter.activity, R.string.search_user_adapter_input_number, Toast.LENGTH_SHORT).show();
            } else {
                adapter.searchUser(input.getText().toString());
            }
        }
        // Returning false leaves every key event unconsumed, so the field still handles it.
        return false;
    }
}
