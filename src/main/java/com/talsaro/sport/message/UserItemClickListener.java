/*
 * Opens the profile screen for the tapped searched user, passing that user's id as an intent
 * extra.
 */
package com.talsaro.sport.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talsaro.sport.person.PersonInfoDisplayActivity;
import com.talsaro.sport.person.domain.UserFollowInfos;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityShowSearchedUser activity;

    UserItemClickListener(ActivityShowSearchedUser activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long l) {

        // The adapter's item is cast to UserFollowInfos, so this listener only works with an
        // adapter that holds those entries.
        UserFollowInfos selectuser = (UserFollowInfos) adapterView.getAdapter().getItem(position);
        Intent it = new Intent();
        // The application context is used as the intent's package context, while the launch itself
        // goes through the activity.
        it.setClass(activity.getApplicationContext(), PersonInfoDisplayActivity.class);
        it.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, selectuser.getUser_id());
        activity.startActivity(it);
    }
}
