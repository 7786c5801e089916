/*
 * Routes taps in the friend list. The first row opens user search when the activity's showAdd flag
 * is set, and any other row opens the profile screen for that row's user id.
 */
package com.talsaro.sport.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talsaro.sport.message.SearchUserActivity;
import com.talsaro.sport.person.domain.UserFollowInfos;

class FriendListItemClickListener implements AdapterView.OnItemClickListener {

    final FriendListActivity activity;

    FriendListItemClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Row 0 is treated as the search entry only while showAdd is true. Otherwise row 0 is a
        // normal user row and takes the profile branch.
        if (pos == 0 && activity.showAdd) {
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), SearchUserActivity.class);
            activity.startActivity(intent);
        } else {
            UserFollowInfos userInfos = (UserFollowInfos) parent.getAdapter().getItem(pos);
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), PersonInfoDisplayActivity.class);
            intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, userInfos.getUser_id());
            activity.startActivity(intent);
        }

    }

}
