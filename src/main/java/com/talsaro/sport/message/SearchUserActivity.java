/*
 * Builds an invite screen as a RecyclerView of typed items shared through the items list. In state
 * 1 the list holds a banner header, a type-5 title, invite-top rows read from a one-day cache or
 * the server, a type-2 item and then reward rows. In state 2 a scroll listener is added and later
 * invite-top pages are appended, and state 3 shows only a type-6 item with no loading. onCreate
 * calls findViews before initData because initData configures those views. loadData and
 * onInviteTopLoaded append to items, and refreshAdapter pushes the list to the adapter and clears
 * the loading flag.
 */
package com.talsaro.sport.message;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.cache.SpCahce;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.model.RollBanner;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.message.adapter.InviteFriendsAdapter;
import com.talsaro.sport.person.domain.InviteRewardItem;
import com.talsaro.sport.person.domain.InviteTopItem;
import com.talsaro.sport.person.domain.InviteTopResult;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.permission.PermissionRequestCode;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends ActivitySportBase implements RollBanner.BannerCallback {

    protected RecyclerView recyclerView;
    protected EditText searchEditText;
    protected TextView hintText;
    /**
     * The type-0 item added first in state 1; onBannersLoaded fills its data later, so it must
     * exist before the banner query is started.
     */
    InviteFriendsAdapter.ListItem headerItem;
    private InviteFriendsAdapter adapter;
    private int circleId = 0;
    public static final String EXTRA_CIRCLE_ID = "circleid";
    public static final String EXTRA_STATE = "state";
    public String tag = getClass().getSimpleName();
    /**
     * Set to false by refreshAdapter after each display.
     */
    boolean loading = false;
    private boolean loadMoreEnabled = false;
    /**
     * Start index of the next invite-top request; onInviteTopLoaded advances it by pageSize only
     * outside state 1.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Set to true once offset reaches the total count reported by the server.
     */
    Boolean noMoreData = false;
    SpCahce<InviteTopResult> cache;
    /**
     * Screen mode read from EXTRA_STATE, which defaults to 1; it decides what loadData,
     * onInviteTopLoaded and initData add.
     */
    int state = 1;

    /**
     * Rows shown by the adapter in insertion order; loadData, onInviteTopLoaded and the reward
     * request all append to this list, so the order in which they run decides the display order.
     */
    List<InviteFriendsAdapter.ListItem> items = new ArrayList<>();
    String inviteUrl;
    String inviteTitle;
    String inviteContent;
    /**
     * Passed to the adapter as its second share URL, with inviteUrl as the first.
     */
    String shareUrl;

    /**
     * Sets default share values, which initData overwrites, and creates the cache for this
     * activity.
     */
    public SearchUserActivity() {
        inviteUrl = "http://app.example";
        inviteTitle = "乐跑星";
        inviteContent = "快来加入我们的圈子";
        shareUrl = inviteUrl;
        cache = new SpCahce<>(this);
    }

    // Lets the reward callback append the loaded reward items to the list.
    static void appendRewardItems(SearchUserActivity activity, List list, List rewardItems) {
        activity.addRewardItems(list, rewardItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_person_view);
        findViews();
        initData();

    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.listPerson);
        searchEditText = (EditText) findViewById(R.id.search_user_query);
        hintText = (TextView) findViewById(R.id.msg_hint_contact);
    }


    /**
     * In state 1 the header item is added and the banner query started first, so the header sits
     * above any invite-top rows. Every state then requests a page starting at offset, passing
     * offset + pageSize as the second argument.
     */
    public void loadData() {
        if (state == 1) {
            headerItem = new InviteFriendsAdapter.ListItem();
            headerItem.type = 0;
            items.add(headerItem);
            RollBanner.queryBanners(RollBanner.BannerLoc.kLocTabInvite, this);
            refreshAdapter();
        }

        requestInviteTop(offset, offset + pageSize);
    }

    /**
     * In state 1 this appends a type-5 title item, the invite-top rows, a type-2 item, then
     * requests reward items. In other states it pages: the title item is added only to an empty
     * list, offset grows by pageSize, and noMoreData is set once offset reaches the total count.
     */
    final void onInviteTopLoaded(InviteTopResult topResult) {
        if (state == 1) {
            InviteFriendsAdapter.ListItem item = new InviteFriendsAdapter.ListItem();
            item.type = 5;
            items.add(item);

            if (topResult != null) {
                List<InviteTopItem> topItems = topResult.getInfos();
                addTopItems(items, topItems);
                item.data = topResult.getTitle();
            }

            {
                InviteFriendsAdapter.ListItem inviteItem = new InviteFriendsAdapter.ListItem();
                inviteItem.type = 2;
                items.add(inviteItem);
            }

            // This branch does not call refreshAdapter itself, so the display is left to the
            // reward request's callback.
            UserNetImp.getInviteReward(0, 2, new InviteRewardCallback(this));
        } else {

            if (items.size() == 0) {
                InviteFriendsAdapter.ListItem item = new InviteFriendsAdapter.ListItem();
                item.type = 5;
                items.add(item);

                if (topResult != null) {
                    item.data = topResult.getTitle();
                }
            }

            // The offset is advanced even when topResult is null. Example: with pageSize 10 and a
            // total count of 25, offsets become 10, 20 and 30, and the third page sets noMoreData
            // because 30 >= 25.
            offset += pageSize;
            if (topResult != null) {
                List<InviteTopItem> topItems = topResult.getInfos();
                addTopItems(items, topItems);
                if (offset >= topResult.getCnt()) {
                    noMoreData = true;
                }
            }

            refreshAdapter();
        }
    }

    /**
     * The cached result is used only in state 1, only for offset 0, and only when its timestamp is
     * less than 3600 * 24 = 86400 seconds before the current time in seconds. Any other case asks
     * the server.
     */
    private void requestInviteTop(int offset, int cnt) {
        InviteTopResult getResult = cache.getSpObject(new InviteTopResult());
        if (getResult != null && (System.currentTimeMillis() / 1000 - getResult.getTimeslamp()) < 3600 * 24 &&
                state == 1
                && offset == 0) {

            onInviteTopLoaded(getResult);
        } else {
            UserNetImp.getInviteTop(offset, cnt, new InviteTopCallback(this));
        }
    }

    /**
     * For the contacts-read request code, a granted first result lets the adapter start the
     * contacts invite and anything else shows a toast. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeReadContact)) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                adapter.inviteFromContacts();
            } else {
                Toast.makeText(this, getString(R.string.permission_camera_denied), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Stores the loaded banner in the header item and redraws; a failed reply or a null banner
     * leaves the header without data.
     */
    @Override
    public void onBannersLoaded(RollBanner banner, NetResult ret) {
        if (ret.ok() && banner != null) {
            headerItem.data = banner;
            refreshAdapter();
        }
    }

    /**
     * Also hides the progress indicator and resets loading, so every completed load both shows the
     * list and allows the next page request.
     */
    public void refreshAdapter() {
        dismissProgress();
        loading = false;
        adapter.setItems(items);
    }

    /**
     * Reads the mode and circle id from the intent, sets up the list and adapter, and picks the
     * invite texts and URLs: one set for a circle when circleId > 0, another for the user alone.
     * It hands them to the adapter, then either shows the type-6 item in state 3 or shows progress
     * and starts loadData.
     */
    protected void initData() {
        state = getIntent().getIntExtra(EXTRA_STATE, 1);

        circleId = getIntent().getIntExtra(EXTRA_CIRCLE_ID, 0);
        setTitle("邀请好友加入");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteFriendsAdapter(this);
        recyclerView.setAdapter(adapter);

        if (state == 2) {
            loadMoreEnabled = true;
        }

        if (loadMoreEnabled) {
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        }

        if (circleId > 0) {
            setTitle("好友邀请");
            // The configured format string is filled with the circle id and the current user id;
            // when that yields an empty string, the second share URL is built from a fixed
            // template instead.
            inviteUrl = String.format(Tools.getInstance().getUmengStrParams("invite_circle_url", ""), circleId, AppInstance.uid());
            inviteTitle = "一起跑步吧，冲击团队奖金";
            inviteContent = "上周有团队拿了200元的红包！加入我的圈子吧，一起跑跑步，聊聊天，拿拿红包~";
            if (inviteUrl != null && !inviteUrl.isEmpty()) {
                // The second share URL is inviteUrl with a type=2 parameter appended.
                shareUrl = inviteUrl + "&type=2";
            } else {
                shareUrl = String.format(
                        "http://group.example/invite/inviteQQFriendCircle?circle_id=%s&invite_member_id=%s&type=2",
                        circleId, AppInstance.uid());
            }
        } else {
            inviteUrl = String.format(
                    Tools.getInstance().getUmengStrParams("invite_url", ""), AppInstance.uid());
            inviteTitle = "和我一起用乐跑星运动吧，健康多多福利多多哦";
            inviteContent = "很棒的跑步软件！现在加入还送红包。先来试试呗，不吃亏。";
            if (inviteUrl != null && !inviteUrl.isEmpty()) {
                shareUrl = inviteUrl + "&type=2";
            } else {
                shareUrl = String.format(
                        "http://group.example/invite/inviteQQUser?invite_member_id=%s&type=2",
                        AppInstance.uid());
            }
        }

        if (adapter != null) {
            adapter.setQqShareUrl(inviteUrl);
            adapter.setShareTitle(inviteTitle);
            adapter.setShareContent(inviteContent);
            adapter.setWeixinShareUrl(shareUrl);
        }

        // State 3 adds only the type-6 item and skips loadData, so no banner, invite-top or reward
        // request is made.
        if (state == 3) {
            InviteFriendsAdapter.ListItem checkItem = new InviteFriendsAdapter.ListItem();
            checkItem.type = 6;
            items.add(checkItem);
            adapter.setItems(items);
        } else {
            showProgress();
            loadData();

        }

    }

    /**
     * Wraps each reward entry in a type-4 item in the given order; a null list adds nothing.
     */
    private void addRewardItems(List<InviteFriendsAdapter.ListItem> items,List<InviteRewardItem> rewardItems){
        if (rewardItems != null){
            for (InviteRewardItem rewardItem : rewardItems){
                InviteFriendsAdapter.ListItem item = new InviteFriendsAdapter.ListItem();
                item.type = 4;
                item.data = rewardItem;
                items.add(item);
            }
        }
    }

    /**
     * Wraps each invite-top entry in a type-1 item in the given order; a null list adds nothing.
     */
    private void addTopItems(List<InviteFriendsAdapter.ListItem> items,List<InviteTopItem> topItems){
        if (topItems != null){
            for (InviteTopItem topItem : topItems){
                InviteFriendsAdapter.ListItem item = new InviteFriendsAdapter.ListItem();
                item.type = 1;
                item.data = topItem;
                items.add(item);
            }
        }
    }
}
