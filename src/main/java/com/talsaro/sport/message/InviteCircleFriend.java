/*
 * Shows a screen for inviting friends into a circle, given by the intent's circle id: share
 * buttons for WeChat, QQ, WeChat Moments and QZone through the Umeng social service, a paged
 * friend list, keyword search and a per-friend invite request. All three network requests report
 * back to onNetFinished. They share the loading flag and requestType: requestType tells the
 * callback how to read the reply, and loading refuses a new request until that reply arrives.
 * Replies fill friendsList or searchResultList, and rebuildItems then builds the shown items list
 * again for the adapter. initViews must run before loadFriends, which uses the adapter initViews
 * creates.
 */
package com.talsaro.sport.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.message.adapter.InviteNickSubmitter;
import com.talsaro.sport.message.domain.InviteFriend;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteCircleFriend extends ActivitySportBase implements View.OnClickListener, YDNetWorkBase.YDNetCallBack,InviteNickSubmitter.InviteActionListener {
    private InviteNickSubmitter adapter;
    private InviteNickSubmitter secondaryAdapter;
    protected RecyclerView recyclerView;
    private List<InviteFriend> loadedFriends;
    private List<InviteFriend> searchedFriends;
    private Call requestCall;
    private int circleId = 0; //圈子id
    public String tag = getClass().getSimpleName();

    private EditText searchEdit = null;//搜索关键字
    boolean loading = false;
    /**
     * Paging window sent with each list request: the first page asks for 0 to 20, and each load
     * reply moves beginCnt to the server's next_begin_cnt and sets endCnt 20 past it.
     */
    private int beginCnt = 0;
    private int endCnt = 20;
    private int requestType = 0; //1 加载数据 2 搜索数据 3 邀请好友加入圈子
    public static final String EXTRA_CIRCLE_ID = "circleid";
    public static final String EXTRA_STATE = "state";
    /**
     * Local row types 1 to 3, used for the header, friend rows and the divider above the loaded
     * friends.
     */
    private final int viewTypeTitle = 1;
    private final int viewTypeFriend = 2;
    private final int viewTypeDivider = 3;

    private int pendingPosition;//要操作的item的位置

    boolean hasMore = true; //是否有更多好友
    private boolean hasSearchResult = false; //是否有搜索结果
    /**
     * Fixed rows reused on every rebuild; only their type is set, in initViews.
     */
    private InviteNickSubmitter.ListItem headerItem = new InviteNickSubmitter.ListItem();
    private InviteNickSubmitter.ListItem friendsTitleItem = new InviteNickSubmitter.ListItem();
    private InviteNickSubmitter.ListItem searchTitleItem = new InviteNickSubmitter.ListItem();
    private InviteNickSubmitter.ListItem loadingItem = new InviteNickSubmitter.ListItem();
    private InviteNickSubmitter.ListItem footerItem = new InviteNickSubmitter.ListItem();
    /**
     * Rows handed to the adapter; rebuildItems clears and refills it, so other code should not
     * keep its own copies of positions across a reply.
     */
    private List<InviteNickSubmitter.ListItem> items = new ArrayList<>();
    private List<InviteNickSubmitter.ListItem> friendsList = new ArrayList<>();//加载的好友列表
    private List<InviteNickSubmitter.ListItem> searchResultList = new ArrayList<>();//搜索出来的好友列表
    private int state = 1;
    /**
     * Defaults only; initViews replaces the URL, title and content, and recomputes shareTargetUrl,
     * which is first copied from this default at construction.
     */
    String invitePageUrl = "http://d.sportapp.example";
    String shareTitle = "跑步社区";
    String shareContent = "快来加入我们的圈子";
    String shareTargetUrl = invitePageUrl;
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // The list is built in code, with no layout file.
        recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        // Views and the adapter must exist before loadFriends adds the loading row to them.
        initViews();
        loadFriends();
	}

    @Override
    public void onClick(View v) {
        // Each known view id maps to one action; any other id does nothing.
        switch (v.getId())
        {
            case R.id.invite_user_friend:
                openSearchUser();
                break;
            case R.id.attent_addr_book_friends:
                openAddressBook();
                break;
            case R.id.invite_weixin_friends:
                shareWeixin();
                break;
            case R.id.invite_qq_friends:
                shareQq();
                break;
            case R.id.invite_weixin_circle:
                shareWeixinCircle();
                break;
            case R.id.invite_qzone_friends:
                shareQzone();
                break;
            case R.id.search_but_search:
                searchFriends(searchEdit.getText().toString());
                break;
        }
    }

    private void openAddressBook()
    {
        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), AddressBook.class);
        // The id defaults to 0 when the intent gave none, so the extra is only passed for a real
        // circle.
        if (circleId > 0)
            intent.putExtra("circleId", circleId);
        startActivity(intent);
    }

    private void shareWeixin()
    {
        // init must run before getmController so the controller is set up for this activity.
        SocialShare.getInstance().init(this);
        UMSocialService mController = SocialShare.getInstance().getmController();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTargetUrl(shareTargetUrl);
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(shareContent);
        weixinContent.setShareImage(new UMImage(this.getApplicationContext(), R.drawable.share_logo));
        mController.setShareMedia(weixinContent);
        // Clears listeners on the controller config before posting; of the four share methods,
        // only the WeChat one does this.
        mController.getConfig().cleanListeners();
        // No listener is passed, so the share result is not reported back here.
        mController.postShare(this, SHARE_MEDIA.WEIXIN, null);
    }

    private void shareQq()
    {
        SocialShare.getInstance().init(this);
        UMSocialService mController = SocialShare.getInstance().getmController();
        //设置分享内容
        QQShareContent qqShareContent = new QQShareContent();
        // The QQ share links to invitePageUrl, without the "&type=2" suffix that shareTargetUrl
        // carries.
        qqShareContent.setTargetUrl(invitePageUrl);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setShareImage(new UMImage(this.getApplicationContext(), R.drawable.share_logo));
        mController.setShareMedia(qqShareContent);
        mController.postShare(this, SHARE_MEDIA.QQ, null);
    }

    private void shareWeixinCircle()
    {
        SocialShare.getInstance().init(this);
        UMSocialService mController = SocialShare.getInstance().getmController();
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setTargetUrl(shareTargetUrl);
        circleShareContent.setTitle(shareTitle);
        circleShareContent.setShareContent(shareContent);
        circleShareContent.setShareImage(new UMImage(this.getApplicationContext(), R.drawable.share_logo));
        mController.setShareMedia(circleShareContent);
        mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    private void shareQzone()
    {
        SocialShare.getInstance().init(this);
        UMSocialService mController = SocialShare.getInstance().getmController();
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTargetUrl(invitePageUrl);
        qzone.setTitle(shareTitle);
        qzone.setShareContent(shareContent);
        // The QZone share uses the loading_bg image, while the other shares use share_logo.
        qzone.setShareImage(new UMImage(this.getApplicationContext(), R.drawable.loading_bg));
        mController.setShareMedia(qzone);
        mController.postShare(this, SHARE_MEDIA.QZONE, null);
    }

    private void openSearchUser()
    {
        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), SearchUserActivity.class);
        startActivity(intent);
    }

    /**
     * 加载好友
     */
    public void loadFriends() {
        // Skips the call while any load, search or invite is in flight.
        if (!loading) {
            loading = true;
            // The loading row goes at the end of the list while the page loads; rebuildItems
            // clears items, so the next rebuild drops it.
            items.add(loadingItem);
            adapter.setItems(items);
            requestType = 1;
            // On the first call the window is begin 0, end 20; later calls send the window the
            // previous reply moved forward.
            YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "circle_id", circleId, "oper_type", "list",
                    "begin_cnt", beginCnt, "end_cnt", endCnt);
            requestCall = NetWork.netWork().asyncPostInternal("http://api.sportapp.example/invite/get_invite_friend_circle", params, this);
        }
    }

    protected void initViews() {
        // state defaults to 1 and circleId to 0 when the intent has no such extras.
        state = getIntent().getIntExtra(EXTRA_STATE, 1);
        circleId = getIntent().getIntExtra(EXTRA_CIRCLE_ID, 0);
        setTitle("好友邀请");
        // The Umeng online parameter is a format template filled with the circle id and user id;
        // with the empty default it formats to an empty string.
        invitePageUrl = String.format(Tools.getInstance().getUmengStrParams("invite_circle_url", ""), circleId, AppInstance.uid());
        shareTitle = Configs.getInstance().getUserNick() + "邀请你加入圈子。一起玩吧，有现金大红包";
        shareContent = "一起冲击团队红包赛吧！平时还能跑跑步，聊聊天，拿拿红包~";
        // A null or empty result selects the fallback link below.
        if (!TextUtils.isEmpty(invitePageUrl)) {
            // Both the adapter and shareQq use invitePageUrl; shareTargetUrl adds the type suffix
            // for the other shares.
            shareTargetUrl = invitePageUrl + "&type=2";
        } else {
            shareTargetUrl = String.format("http://circle.sportapp.example/circleIntroInfo?circle_id=%s&tab=2&is_share=true&is_invite=true&member_id=%s", circleId, AppInstance.uid());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteNickSubmitter(this);
        adapter.setCircleId(circleId);
        adapter.setShareUrl(invitePageUrl);
        adapter.setShareTitle(shareTitle);
        adapter.setShareContent(shareContent);
        adapter.setActionListener(this);
        headerItem.type = viewTypeTitle;
        // Until the first reply, only the header and the friends divider are shown.
        items.add(headerItem);
        friendsTitleItem.type = viewTypeDivider;
        items.add(friendsTitleItem);
        adapter.setItems(items);
        // Search title, loading and footer rows use the adapter's types 4, 5 and 6, beside the local
        // types 1 to 3. The adapter must know all six.
        searchTitleItem.type = InviteNickSubmitter.TYPE_SEARCH_HEAD;
        loadingItem.type = InviteNickSubmitter.TYPE_BOTTOM;
        footerItem.type = InviteNickSubmitter.TYPE_LOADING_OVER;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new InviteScrollListener(this));
    }

    private void bindSearchKey(EditText searchEdit)
    {
        searchEdit.setOnKeyListener(new SearchKeyListener(this, searchEdit));
    }

    //查找用户，可以按昵称，用户id进行查找
    final void searchFriends(String keyword) {
        // A search is refused while another request is in flight, without a message.
        if (!loading) {
            String idStr = "" + AppInstance.uid();
            String nickStr = Configs.getInstance().getUserNick();

            //查找自己
            if (keyword.equals(idStr) || keyword.equals(nickStr)) {
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "不能查找自己", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The progress dialog opened here is closed in onNetFinished, which closes it for
                // every reply except list loads.
                showProgress();
                loading = true; // 正在搜索好友
                requestType = 2;
                YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "circle_id", circleId, "oper_type", "search",
                        "search_key", keyword);
                requestCall = NetWork.netWork().asyncPostInternal("http://api.sportapp.example/invite/get_invite_friend_circle", params, this);
            }
        }
    }

    public void cancelRequest() {
        // Nulling the call makes a second cancel do nothing.
        if (null != requestCall) {
            requestCall.cancel();
            requestCall = null;
        }
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            // List and search replies share one shape: an "infos" array of objects with user_id,
            // nick, follow_status and incircle.
            if (1 == requestType || 2 == requestType) {//加载好友
                JSONObject jsonObject = netResult.data();
                try {
                    JSONArray jsonArray = (JSONArray) jsonObject.get("infos");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = (JSONObject) jsonArray.get(i);
                        InviteFriend friend = new InviteFriend();
                        friend.setUser_id(jo.getInt("user_id"));
                        friend.setNick(jo.getString("nick"));
                        friend.setFollow_status(jo.getInt("follow_status"));
                        friend.setIncirlce(jo.getInt("incircle"));
                        InviteNickSubmitter.ListItem item = new InviteNickSubmitter.ListItem();
                        item.type = viewTypeFriend;
                        item.data = friend;
                        if (requestType == 1) {
                            // Paging fields are read only with the first element, so an empty page
                            // leaves beginCnt, endCnt and hasMore as they were. For example,
                            // next_begin_cnt 40 makes the next window 40 to 60.
                            if (i == 0) {
                                beginCnt = jsonObject.getInt("next_begin_cnt");
                                endCnt = beginCnt + 20;
                                if (jsonObject.getInt("has_more") == 1) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                            }
                            // Loaded pages are appended, so the friend list grows page by page.
                            friendsList.add(item);
                        } else if (requestType == 2) {
                            // Earlier results are cleared only when the new search returned at
                            // least one friend; an empty search keeps the previous results on
                            // screen.
                            if (i == 0) {
                                searchResultList.clear();
                            }
                            searchResultList.add(item);
                            hasSearchResult = true;
                        }
                    }
                    // An empty list reply still rebuilds, which removes the loading row. An empty
                    // search shows a message and leaves the list alone.
                    if (jsonArray.length() > 0) {
                        rebuildItems();
                    } else {//没有数据
                        if (requestType == 1) {
                            showToast("亲，好友已经全部加载完了哦~");
                            rebuildItems();
                        } else if (requestType == 2) {
                            showToast("亲，你没有相关好友哦~");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (3 == requestType) { //邀请好友加入圈子

                try {
                    int joinStatus = netResult.data().getInt("join"); // join = 1 表示直接加入，否则为发送邀请
                    if (joinStatus == 1) {
                        showToast("加入圈子成功");

                        // The saved position is checked against the current rows before use.
                        if (pendingPosition >= 0 && pendingPosition < items.size()) {
                            InviteNickSubmitter.ListItem item = items.get(pendingPosition);
                            ((InviteFriend)item.data).setIncirlce(1);
                            items.set(pendingPosition, item);
                            adapter.setItems(items);
                        }
                    } else
                        showToast("发送邀请成功");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A failed list load still rebuilds, so the loading row goes away.
            if (requestType == 1) {
                showToast("加载好友不成功，请稍后再试");
                rebuildItems();
            } else if (requestType == 2) {
                showToast("搜索好友不成功，请稍后再试");
            } else if (requestType == 3) {
                showToast("邀请好友不成功，请稍后再试");
            } else {
                showToast("获取信息失败，请稍后再试");
            }
        }
        // List loads use the loading row, not the progress dialog, so only search and invite
        // replies close it.
        if (requestType != 1) {
            dismissProgress();
        }
        // Cleared after every reply, success or failure, so the next request can start.
        loading = false;
    }

    private void rebuildItems()
    {
        // Row order is the header, the search title if any search has found friends, the search
        // results, the friends divider, the loaded friends, and the end footer once hasMore is
        // false. With 2 hits, 3 friends and no more pages, that is 1+1+2+1+3+1 = 9 rows.
        items.clear();
        items.add(headerItem);
        if (hasSearchResult) {
            items.add(searchTitleItem);
        }
        items.addAll(searchResultList);
        items.add(friendsTitleItem);
        items.addAll(friendsList);
        if (!hasMore)
        {
            items.add(footerItem);
        }
        adapter.setItems(items);
    }

    @Override
    public void onSearch(String keyword) {
        searchFriends(keyword);
    }

    @Override
    public void onFriendAction(int userId, int position) {
        // Refused while another request runs; the position is kept so the reply can update that
        // row.
        if (!loading) {
            loading = true;
            showProgress();
            loading = true;
            requestType = 3;
            pendingPosition = position;
            YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "invited_circle_id", circleId, "invited_user_id", userId);
            requestCall = NetWork.netWork().asyncPostInternal("http://api.sportapp.example/invite/invite_friend_to_circle", params, this);
        }
    }
}
