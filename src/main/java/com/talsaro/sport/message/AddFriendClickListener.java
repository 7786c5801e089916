/*
 * Routes taps on the screen's two entry views to the activity, which opens either the address book
 * or the user search.
 */
package com.talsaro.sport.message;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class AddFriendClickListener implements View.OnClickListener {
    final AddFriendActivity activity;

    AddFriendClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The choice is made by the clicked view's id, and taps on views with any other id fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.address_book_entry:
                activity.openAddressBook();
                break;
            case R.id.search_user_entry:
                activity.openSearchUser();
                break;
        }
    }
}
