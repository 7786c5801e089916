/*
 * Shows the add-friend screen: a list of suggested users plus two entries that open the address
 * book and user search screens. onCreate binds the views, attaches an empty UserListAdapter and
 * starts the fetch of suggested users, whose callback is built with this activity and can pass the
 * users to showMaybeFriends. One shared AddFriendClickListener serves both entries.
 */
package com.talsaro.sport.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.account.MaybeFriendsFetcher;
import com.talsaro.sport.message.adapter.UserListAdapter;
import com.talsaro.sport.person.BaseActivity;

import java.util.List;

public class AddFriendActivity extends BaseActivity{
    protected ListView maybeFriendList;
    private UserListAdapter friendAdapter;
    private RelativeLayout addressBookEntry,searchUserEntry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_add_friend);
        // bindViews must run first, because setupList and the listener wiring both use the views
        // it finds.
        bindViews();
        setupList();

        AddFriendClickListener clickListener = new AddFriendClickListener(this);
        addressBookEntry.setOnClickListener(clickListener);
        searchUserEntry.setOnClickListener(clickListener);
    }

    private void bindViews() {
        maybeFriendList = (ListView)findViewById(R.id.maybeFriendListView);
        addressBookEntry = (RelativeLayout) findViewById(R.id.address_book_entry);
        searchUserEntry = (RelativeLayout) findViewById(R.id.search_user_entry);
    }


    public void openAddressBook() {
        Intent intent = new Intent();
        intent.setClass(AddFriendActivity.this,AddressBook.class);
        startActivity(intent);
    }

    public void openSearchUser() {
        Intent intent = new Intent();
        intent.setClass(AddFriendActivity.this,SearchUserActivity.class);
        startActivity(intent);
    }

    protected void setupList() {
        friendAdapter = new UserListAdapter(this);
        // The adapter is attached before loadMaybeFriends, so the fetched users have a list to
        // land in.
        maybeFriendList.setAdapter(friendAdapter);
        setTitle(getString(R.string.new_friend_title));
        loadMaybeFriends();
        // The transparent background is set after the fetch starts; it changes only the
        // container's look, not the list data.
        setBgContainerBackground(android.R.color.transparent);
    }

    protected void loadMaybeFriends() {
        MaybeFriendsFetcher.fetchMaybeFriends(new ContactsLoadCallback(this));
    }


    protected void showMaybeFriends(List<UserObject> followers) {
        friendAdapter.replaceUsers(followers);
    }

}
