/*
 * Forwards clicks on the search-query button to the friend list activity's search. Clicks from any
 * other view id fall through the switch and are ignored.
 */
package com.talsaro.sport.person;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class FriendListSearchClickListener implements View.OnClickListener {

    final FriendListActivity activity;

    FriendListSearchClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_search_user_query:
                activity.searchUser();
                break;
        }
    }

}
