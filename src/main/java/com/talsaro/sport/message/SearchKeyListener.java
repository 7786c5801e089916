/*
 * Runs a friend search with the field's text when Enter is pressed; if the field is empty, a toast
 * asks for input instead.
 */
package com.talsaro.sport.message;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SearchKeyListener implements View.OnKeyListener {
    final InviteCircleFriend friend;
    final EditText searchEdit;

    SearchKeyListener(InviteCircleFriend friend, EditText searchEdit){
        this.friend = friend;
        this.searchEdit = searchEdit;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the key-down event of Enter counts, so a single press searches once instead of on
        // both the down and up events.
        if (i == KeyEvent.KEYCODE_ENTER &&
                keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (searchEdit.getText().toString().isEmpty()) {
                Toast.makeText(friend,"请输入昵称或乐跑星ID",Toast.LENGTH_SHORT).show();
            } else {
                friend.searchFriends(searchEdit.getText().toString());
            }
        }
        // Returning false leaves the key event unconsumed, so the field still handles it normally.
        return false;
    }
}
