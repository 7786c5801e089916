/*
 * Shows the users that match a search keyword passed in the Intent and lets the viewer follow or
 * unfollow each one from the list. initViews shows progress, attaches a FollowAdapter that reports
 * button taps back here, and starts the search. Results and follow replies arrive through callback
 * objects built with this activity. showResults, markFollowed and markUnfollowed then apply them
 * to the adapter's rows in place.
 */
package com.talsaro.sport.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.person.adapter.FollowAdapter;
import com.talsaro.sport.person.domain.UserFollowInfos;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.List;

public class ActivityShowSearchedUser extends ActivitySportBase implements FollowAdapter.FollowActionListener{
    /**
     * One page spans offset to offset + pageSize, which is 0 to 10 with these values.
     */
    private final int pageSize = 10;
    private int offset = 0;
    private ListView listView;

    private FollowAdapter userAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_list);
        initViews();
    }

    private void initViews() {
        //去掉查找好友和查找微信好友的入口
        findViewById(R.id.layout_find_friends).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.friendListView);

        setTitle(getString(R.string.show_search_user_title));
        showProgress();
        userAdapter = new FollowAdapter(this);
        listView.setAdapter(userAdapter);
        userAdapter.setListener(this);

        listView.setOnItemClickListener(new UserItemClickListener(this));
        String key = getIntent().getStringExtra("KEY_WORD");
        searchUsers(key);
    }

    protected void searchUsers(String key){
        // A null or blank keyword sends no request, so the progress shown in initViews stays
        // visible.
        if(key == null || key.trim().length() == 0)
            return;
        UserNetImp.searchUser(key,offset,offset + pageSize,new SearchResultCallback(this));
    }

    private static final String TAG = "ActivityShowSearchedUser";

    void loadFollowStatus(String userId) {
        UserNetImp.getFollowStatus(userId, new FollowStatusCallback(this));
    }

    protected void showResults(List<UserFollowInfos> list) {
        dismissProgress();
        userAdapter.addFollows(list);
    }

    @Override
    public void onAddClick(int position) {
        // position is the adapter index of the tapped row; the item is read first so its user id
        // can be sent.
        UserFollowInfos infos = (UserFollowInfos) userAdapter.getItem(position);
        attentionUser(infos.getUser_id(),position);
    }

    private void attentionUser(int userId,int position) {
        //关注
        UserNetImp.addAttention(userId, new AddFollowCallback(this,position));
    }

    final void markFollowed(int position) {
        UserFollowInfos infos = (UserFollowInfos) userAdapter.getItem(position);
        // Status 2 becomes 3 and any other value becomes 1. markUnfollowed reverses this, so 2
        // goes to 3 and back to 2, and 0 goes to 1 and back to 0.
        if(infos.getStatus() == 2)
            infos.setStatus(3);
        else
            infos.setStatus(1);
        userAdapter.notifyDataSetChanged();
        // The result is set to OK for the caller once any user is followed; unfollowing leaves the
        // result untouched.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onCancelClick(int position) {
        UserFollowInfos infos = (UserFollowInfos) userAdapter.getItem(position);
        unfollowUser(infos.getUser_id(),position);
    }

    private void unfollowUser(int userId,int position) {
        //取消关注
        UserNetImp.cancelFollow(userId, new CancelFollowCallback(this,position));
    }

    final void markUnfollowed(int position) {
        UserFollowInfos infos = (UserFollowInfos) userAdapter.getItem(position);
        if(infos.getStatus() == 3)
            infos.setStatus(2);
        else
            infos.setStatus(0);
        userAdapter.notifyDataSetChanged();
    }
}
