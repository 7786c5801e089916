/*
 * Shows a paged list of follow relations for one user, with user search and follow or unfollow
 * buttons on each row. onCreate runs initViews, bindListeners and loadArguments. loadArguments
 * reads the intent and calls setupList, which sets the title, creates the adapter, requests the
 * first page and wires the list. Pages arrive through FriendListLoadCallback into
 * onFollowListLoaded, which appends them and clears the loading flag. Scroll callbacks record the
 * visible count and scroll state, and a change to idle can request the next page. A search result
 * returned with RESULT_OK clears the list and reloads it from offset 0.
 */
package com.talsaro.sport.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.message.ActivityShowSearchedUser;
import com.talsaro.sport.message.SearchUserActivity;
import com.talsaro.sport.person.adapter.FollowAdapter;
import com.talsaro.sport.person.domain.UserFollowInfos;
import com.talsaro.sport.person.domain.UserFollowList;
import com.talsaro.sport.ui.base.ActivitySportBase;

public class FriendListActivity extends ActivitySportBase implements View.OnClickListener, View.OnKeyListener, AbsListView.OnScrollListener, FollowAdapter.FollowActionListener {

    public static final String OPERATION_EXTRA = "operation";
    public static final String USER_ID_EXTRA = "user_id";
    public static final String SHOW_SEARCH_EXTRA = "show_search";
    public static final String SHOW_ADD_EXTRA = "showAdd";

    protected ListView listView;
    private FollowAdapter followAdapter;
    protected TextView noDataHint;
    protected RelativeLayout findFriendsLayout;
    protected EditText searchEdit;
    protected ImageButton searchButton;
    protected LinearLayout inviteLayout;
    protected SimpleDraweeView inviteImage;

    /**
     * Replaced by the intent extra in loadArguments. The value "get_follow" (any case) picks the
     * attention title and hint keys; any other value picks the fans ones.
     */
    private String operation = "get_followed";
    private int userId;

    private boolean showSearch = true;
    boolean showAdd = false;

    /**
     * More pages are requested only while the adapter holds fewer than totalLimit entries. With
     * both at 20, once 20 entries are loaded no further page is requested.
     */
    private int pageSize = 20;
    int totalLimit = 20;

    /**
     * Written by the two scroll callbacks and read together in loadMoreIfNeeded.
     */
    private int visibleCount = 0;
    private int scrollState = 0;
    /**
     * Set in loadMoreIfNeeded and cleared in onFollowListLoaded, so only one scroll-triggered load
     * passes the check at a time.
     */
    boolean loading = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_list);

        initViews();
        bindListeners();
        loadArguments();
    }

    private void initViews() {
        listView = (ListView)findViewById(R.id.friendListView);
        noDataHint = (TextView)findViewById(R.id.no_data_hint);
        findFriendsLayout = (RelativeLayout)findViewById(R.id.layout_find_friends);
        searchEdit = (EditText)findViewById(R.id.et_search_user_query);
        searchButton = (ImageButton)findViewById(R.id.but_search_user_query);
        inviteLayout =(LinearLayout)findViewById(R.id.friend_list_invite);
        if (!AppInstance.isInternational()) {
            inviteLayout.setVisibility(View.VISIBLE);
        }
        inviteImage = (SimpleDraweeView)findViewById(R.id.friend_list_invite_image);

        inviteImage.getHierarchy().setPlaceholderImage(R.mipmap.icon_arrow_right_friend_list);

    }

    private void bindListeners() {
        FriendListSearchClickListener searchClickListener = new FriendListSearchClickListener(this);
        findViewById(R.id.but_search_user_query).setOnClickListener(searchClickListener);

        inviteLayout.setOnClickListener(this);
    }

    public void loadArguments() {
        operation = getIntent().getStringExtra(OPERATION_EXTRA);
        showSearch = getIntent().getBooleanExtra(SHOW_SEARCH_EXTRA, true);
        // With no user id extra, the list is the current user's own.
        userId = getIntent().getIntExtra(USER_ID_EXTRA, AppInstance.uid());
        showAdd = getIntent().getBooleanExtra(SHOW_ADD_EXTRA, false);
        setupList();
    }

    public void setupList() {
        // Keeps the soft keyboard hidden when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (showSearch) {
            findFriendsLayout.setVisibility(View.VISIBLE);
            searchEdit.setOnKeyListener(this);
        } else {
            findFriendsLayout.setVisibility(View.GONE);
        }

        // Uses equalsIgnoreCase on operation, so the operation extra must be present.
        if (operation.equalsIgnoreCase("get_follow")) {
            setTitle(getString(R.string.activity_list_friend_attention));
        } else {
            setTitle(getString(R.string.activity_list_friend_fans));
        }

        followAdapter = new FollowAdapter(this);
        showProgress();
        // The first page is requested before the adapter is attached. The callback appends into
        // the same adapter, so the order does not matter for the data.
        loadFollowList(0,pageSize);
        if(showAdd) {
            // The header is added before setAdapter because older platform versions reject header
            // views added after an adapter is set.
            listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.friend_list_headview,null));
        }
        listView.setAdapter(followAdapter);
        followAdapter.setListener(this);

        listView.setOnItemClickListener(new FriendListItemClickListener(this));
        listView.setOnScrollListener(this);
    }

    /**
     * An empty query gets a toast. A query equal to the current user's id string gets a different
     * toast and stops. Any other query opens the search result screen for REQUEST_SEARCH.
     */
    public void searchUser() {
        String key_word = searchEdit.getText().toString();


        String uid = AppInstance.uidStr();


        if (TextUtils.isEmpty(key_word)) {
            Toast.makeText(FriendListActivity.this,R.string.search_user_adapter_cant_be_empty,Toast.LENGTH_SHORT).show();
        } else {

            if(key_word.equals(uid)){
                Toast.makeText(FriendListActivity.this,R.string.search_user_adapter_cant_search_own,Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent();
            intent.setClass(FriendListActivity.this, ActivityShowSearchedUser.class);
            intent.putExtra("KEY_WORD", key_word);
            startActivityForResult(intent, REQUEST_SEARCH);
        }
    }

    /**
     * Request code matched in onActivityResult to recognise the return from the search screen.
     */
    private static final int REQUEST_SEARCH = 27;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            showProgress();
            // Loaded pages are appended, so the existing entries are cleared first. Otherwise the
            // reloaded first page would be added after the old ones.
            followAdapter.getFollows().clear();
            followAdapter.notifyDataSetChanged();
            loadFollowList(0, pageSize);
        }
    }

    public void loadFollowList(int offset, int limit) {
        UserNetImp.getUserFollow(operation, userId, offset, limit, new FriendListLoadCallback(this));
    }

    /**
     * When the result has no infos, nothing is appended but the loading flag and progress are
     * still cleared.
     */
    public void onFollowListLoaded(UserFollowList result) {
        dismissProgress();
        loading = false;
        if (result.getInfos() != null) {
            followAdapter.addFollows(result.getInfos());
        }
    }

    /**
     * Picks a hint key from two choices: whether the list belongs to the current user, and whether
     * the operation is "get_follow". For example, the user's own list with "get_follow" looks up
     * "attent_none_hint". Each lookup defaults to an empty string.
     */
    public void updateEmptyHint(){
        boolean isUnRead = false;
        String hint = "";
        if(operation.equalsIgnoreCase("get_follow")) {
            isUnRead = true;
        }
        if(userId == AppInstance.uid()){
            if(isUnRead){
                hint = Tools.getInstance().getUmengStrParams("attent_none_hint", "");
            }else{
                hint = Tools.getInstance().getUmengStrParams("fans_none_hint", "");
            }
        }else{
            if(isUnRead){
                hint = Tools.getInstance().getUmengStrParams("other_attention_none", "");
            }else{
                hint = Tools.getInstance().getUmengStrParams("other_fans_none", "");
            }
        }

        //国际化用通用提示
        if(AppInstance.isInternational()) {
            hint = "Have no friends,can be added by Runvio ID";
        }
        noDataHint.setText(hint);
    }


    @Override
    public void onAddClick(int position) {
        // position indexes the adapter, not the list view, so a header row does not shift it.
        final UserFollowInfos info = (UserFollowInfos)followAdapter.getItem(position);
        follow(AppInstance.uid(), info.getUser_id(), position);
    }

    /**
     * Only targetId is sent; FriendListFollowCallback keeps the position so the matching row can
     * be updated.
     */
    public void follow(int uid, int targetId, int position) {
        UserNetImp.addAttention(targetId, new FriendListFollowCallback(this, position));
    }

    /**
     * On follow, status 2 becomes 3 and any other status becomes 1. The adapter is then refreshed.
     */
    public void onFollowSuccess(int position) {
        UserFollowInfos info = (UserFollowInfos)followAdapter.getItem(position);
        if (info.getStatus() == 2) {
            info.setStatus(3);
        } else {
            info.setStatus(1);
        }
        followAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelClick(int position) {
        final UserFollowInfos info = (UserFollowInfos)followAdapter.getItem(position);
        unfollow(AppInstance.uid(), info.getUser_id(), position);
    }

    public void unfollow(int uid, int targetId, int position) {
        UserNetImp.cancelFollow(targetId, new FriendListUnfollowCallback(this, position));
    }

    /**
     * Reverses onFollowSuccess: status 3 becomes 2 and any other status becomes 0.
     */
    public void onUnfollowSuccess(int position) {
        UserFollowInfos info = (UserFollowInfos)followAdapter.getItem(position);
        if (info.getStatus() == 3) {
            info.setStatus(2);
        } else {
            info.setStatus(0);
        }
        followAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the visible count is kept. loadMoreIfNeeded uses it to skip loads while the list
        // shows nothing.
        visibleCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        loadMoreIfNeeded();
    }

    /**
     * This needs visible rows, an idle scroll state and no load in progress. The loading flag is
     * set before the count check. The offset is the current count and the second argument is count
     * plus pageSize, so 12 entries requests (12, 32).
     */
    private void loadMoreIfNeeded() {
        if (visibleCount > 0 && scrollState == SCROLL_STATE_IDLE) {
            if (!loading) {
                loading = true;
                if (followAdapter.getCount() < totalLimit) {
                    loadFollowList(followAdapter.getCount() , followAdapter.getCount() + pageSize);
                }
            }
        }
    }

    /**
     * Acts only on the Enter key's down event. Returning false lets the key event continue to its
     * default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (searchEdit.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.search_user_adapter_input_number, Toast.LENGTH_SHORT).show();
            } else {
                searchUser();
            }
        }
        return false;
    }

    /**
     * Only the invite row is handled here; the search button uses its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_list_invite:
                SearchUserActivity.open(this, SearchUserActivity.class);
                break;
            default:
                break;
        }
    }
}
