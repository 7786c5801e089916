/*
 * Opens PersonInfoDisplayActivity for the user whose id is stored as the tapped view's tag.
 */
package com.talsaro.sport.message.adapter;

import android.content.Intent;
import android.view.View;

import com.talsaro.sport.person.PersonInfoDisplayActivity;

class PersonClickListener implements View.OnClickListener {

    final InviteFriendsAdapter adapter;

    PersonClickListener(InviteFriendsAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; the adapter sets it from the friend's user id when it binds
        // each row.
        int uid = ((Integer) view.getTag()).intValue();
        Intent intent = new Intent();
        intent.setClass(adapter.activity, PersonInfoDisplayActivity.class);
        intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, uid);
        adapter.activity.startActivity(intent);
    }
}
