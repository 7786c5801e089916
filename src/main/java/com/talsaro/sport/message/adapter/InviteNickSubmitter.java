/*
 * Drives the RecyclerView on the invite-friends and search screens. Callers build a flat list of
 * ListItem entries, each a type code plus data, and hand it to setItems. The type code alone picks
 * the view holder and how onBindViewHolder fills it, so friend rows must carry an InviteFriend.
 * The head row wires buttons that share through the Umeng social controller to Weixin, QQ, Weixin
 * circle and QZone, open the address book or search screen, and run a search. Searches and
 * per-friend invite taps are reported through InviteActionListener. The share texts and circle id
 * are read at tap time from fields filled by the setters.
 */
package com.talsaro.sport.message.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.message.AddressBook;
import com.talsaro.sport.message.SearchUserActivity;
import com.talsaro.sport.message.domain.InviteFriend;

import java.util.ArrayList;
import java.util.List;

public class InviteNickSubmitter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the row type codes stored in ListItem.type; other classes use them too, such as
     * the reward callback for its header row.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_FRIEND = 2;
    public static final int TYPE_MY_FRIEND_HEAD = 3;
    public static final int TYPE_SEARCH_HEAD = 4;
    public static final int TYPE_BOTTOM = 5;
    public static final int TYPE_LOADING_OVER = 6;
    /**
     * These instance fields repeat the values of TYPE_FRIEND, TYPE_HEAD and TYPE_MY_FRIEND_HEAD,
     * and onCreateViewHolder mixes them with the static constants.
     */
    public final int friendType = 2;
    public final int headType = 1;
    public final int myFriendHeadType = 3;
    Context context;
    private String shareContent;
    private String shareUrl;
    private String shareTitle;
    private List<InviteFriend> friendList = null;
    /**
     * This field is package-visible so InviteFriendClickListener can call it. While it is null,
     * invite taps and searches are dropped.
     */
    InviteActionListener listener = null;
    /**
     * This is the adapter's own list; setItems replaces its contents, never the reference.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * A value of zero or less means no circleId extra is sent to the address book screen.
     */
    private int circleId;

    public InviteNickSubmitter(Context context) {
        this.context = context;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setActionListener(InviteActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (friendType == viewType) {
            return new FriendHolder(LayoutInflater.from(context).inflate(R.layout.invite_friend_list_item, parent, false));
        } else if (headType == viewType) {
            return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.invite_circle_friend_head, parent, false));
        } else if (TYPE_SEARCH_HEAD == viewType) {
            return new SearchHeadHolder(LayoutInflater.from(context).inflate(R.layout.invite_circle_friend_search_head, parent, false));
        } else if (myFriendHeadType == viewType) {
            return new MyFriendHeadHolder(LayoutInflater.from(context).inflate(R.layout.invite_circle_my_friend_head, parent, false));
        } else if (TYPE_BOTTOM == viewType) {
            return new LoadingHolder(LayoutInflater.from(context).inflate(R.layout.bottom_loading, parent, false));
        } else if (TYPE_LOADING_OVER == viewType) {
            return new LoadingOverHolder(LayoutInflater.from(context).inflate(R.layout.loading_over, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type code, so RecyclerView recycles holders only among
        // rows of the same kind.
        return items.get(position).type;
    }

    /**
     * Copies the given entries and redraws everything; later changes to the caller's list have no
     * effect until setItems runs again.
     */
    public void setItems(List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only friend and loading rows are bound; the head, search-head, my-friend-head and
        // loading-over rows keep their static layouts.
        int type = items.get(position).type;
        if (TYPE_FRIEND == type) {
            FriendHolder holder1 = (FriendHolder) holder;
            final InviteFriend user = (InviteFriend) items.get(position).data;
            holder1.headView.setImageURI(CommFuncs.getPortraitUrl(user.getUser_id()));
            holder1.nameView.setText(user.getNick());

            // Follow status 2, 1 and 3 pick the fan, following and mutual labels; any other value
            // leaves the label unchanged.
            if (user.getFollow_status() == 2) {
                holder1.followView.setText(R.string.invite_circle_friend_adapter_my_fans);
            } else if (user.getFollow_status() == 1) {
                holder1.followView.setText(R.string.invite_circle_friend_adapter_my_attention);
            } else if (user.getFollow_status() == 3) {
                holder1.followView.setText(R.string.invite_circle_friend_adapter_attention_each_other);
            }

            // A friend whose getIncirlce is 1 shows the description instead of the invite button.
            // Everyone else gets the button, bound to this row's user id and position.
            if (user.getIncirlce() == 1) {
                holder1.statusView.setVisibility(View.GONE);
                holder1.descView.setVisibility(View.VISIBLE);
            } else {
                holder1.descView.setVisibility(View.GONE);
                holder1.statusView.setVisibility(View.VISIBLE);
                final int userId = user.getUser_id();
                holder1.statusView.setOnClickListener(new InviteFriendClickListener(this, userId, position));
            }
        } else if (TYPE_BOTTOM == type) {
            LoadingHolder loadingHolder = (LoadingHolder) holder;
            // The animation is read back from the background just set, and start is skipped while
            // it is already running.
            loadingHolder.loadingIcon.setBackgroundResource(R.drawable.list_loading);
            AnimationDrawable loadingAnim = (AnimationDrawable) loadingHolder.loadingIcon.getBackground();
            if (!loadingAnim.isRunning()) {
                loadingAnim.start();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item across setItems.
        return position;
    }

    public void setFriendList(List<InviteFriend> friendList) {
        this.friendList = friendList;
    }

    /**
     * One row: type picks the holder and binding. Data is an InviteFriend for friend rows; binding
     * ignores data for every other type.
     */
    public static class ListItem {
        public int type;
        public Object data;
    }

    public class FriendHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView headView = null;
        public TextView nameView = null;
        public TextView followView = null;
        public TextView statusView = null;
        public TextView descView = null;

        public FriendHolder(View itemView) {
            super(itemView);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            followView = (TextView) itemView.findViewById(R.id.user_follow);
            statusView = (TextView) itemView.findViewById(R.id.invite_status);
            descView = (TextView) itemView.findViewById(R.id.invite_desc);
        }
    }

    public class LoadingHolder extends RecyclerView.ViewHolder {
        public ImageView loadingIcon = null;

        public LoadingHolder(View itemView) {
            super(itemView);
            loadingIcon = (ImageView) itemView.findViewById(R.id.loading_icon);
        }
    }

    public class LoadingOverHolder extends RecyclerView.ViewHolder {
        public LoadingOverHolder(View itemView) {
            super(itemView);
        }
    }

    public class SearchHeadHolder extends RecyclerView.ViewHolder {
        public SearchHeadHolder(View itemView) {
            super(itemView);
        }
    }

    public class MyFriendHeadHolder extends RecyclerView.ViewHolder {
        public MyFriendHeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The head row. Every button routes through its onClick, and the search field also gets a key
     * listener.
     */
    public class HeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditText searchInput = null;

        public HeadHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.attent_addr_book_friends).setOnClickListener(this);
            itemView.findViewById(R.id.invite_weixin_friends).setOnClickListener(this);
            itemView.findViewById(R.id.invite_qq_friends).setOnClickListener(this);
            itemView.findViewById(R.id.invite_weixin_circle).setOnClickListener(this);
            itemView.findViewById(R.id.invite_qzone_friends).setOnClickListener(this);
            itemView.findViewById(R.id.search_but_search).setOnClickListener(this);
            itemView.findViewById(R.id.invite_user_friend).setOnClickListener(this);
            // The key listener receives the adapter and the field itself; searchInput is assigned
            // only afterwards, for the search button.
            bindSearchKeyListener((EditText) itemView.findViewById(R.id.search_user_query));
            searchInput = (EditText) itemView.findViewById(R.id.search_user_query);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.invite_weixin_friends:
                    shareToWeixin();
                    break;
                case R.id.invite_qq_friends:
                    shareToQq();
                    break;
                case R.id.invite_weixin_circle:
                    shareToWeixinCircle();
                    break;
                case R.id.invite_qzone_friends:
                    shareToQzone();
                    break;
                case R.id.attent_addr_book_friends:
                    openAddressBook();
                    break;
                case R.id.search_but_search:
                    // The field is read at tap time, so the query is whatever text is showing
                    // then.
                    String query = searchInput.getText().toString();
                    searchUser(query);
                    break;
                case R.id.invite_user_friend:
                    openSearch();
                    break;
            }
        }
    }

    /**
     * Starts the address book screen from the adapter's context, which is cast to Activity, adding
     * circleId only when it is positive.
     */
    private void openAddressBook() {
        Intent intent = new Intent();
        intent.setClass((Activity) context, AddressBook.class);
        if (circleId > 0) {
            intent.putExtra("circleId", circleId);
        }
        context.startActivity(intent);
    }

    /**
     * Re-initialises the shared SocialShare instance with this context, sets one Weixin content
     * object with the current URL, title, text and share_logo image, then posts it with no
     * callback.
     */
    private void shareToWeixin() {
        SocialShare.getInstance().init((Activity) context);
        UMSocialService controller = SocialShare.getInstance().getmController();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(shareContent);
        weixinContent.setShareImage(new UMImage(context, R.drawable.share_logo));
        controller.setShareMedia(weixinContent);
        controller.postShare((Activity) context, SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Follows the same steps as shareToWeixin, using QQ content and the QQ platform.
     */
    private void shareToQq() {
        SocialShare.getInstance().init((Activity) context);
        UMSocialService controller = SocialShare.getInstance().getmController();
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTargetUrl(shareUrl);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setShareImage(new UMImage(context, R.drawable.share_logo));
        controller.setShareMedia(qqShareContent);
        controller.postShare((Activity) context, SHARE_MEDIA.QQ, null);
    }

    /**
     * The local variable shadows the shareContent field, so this.shareContent is used for the
     * text.
     */
    private void shareToWeixinCircle() {
        SocialShare.getInstance().init((Activity) context);
        UMSocialService controller = SocialShare.getInstance().getmController();
        CircleShareContent shareContent = new CircleShareContent();
        shareContent.setTargetUrl(shareUrl);
        shareContent.setTitle(shareTitle);
        shareContent.setShareContent(this.shareContent);
        shareContent.setShareImage(new UMImage(context, R.drawable.share_logo));
        controller.setShareMedia(shareContent);
        controller.postShare((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    private void shareToQzone() {
        SocialShare.getInstance().init((Activity) context);
        UMSocialService controller = SocialShare.getInstance().getmController();
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTargetUrl(shareUrl);
        qzone.setTitle(shareTitle);
        qzone.setShareContent(this.shareContent);
        // QZone shares use the loading_bg image, unlike the share_logo image the other three
        // platforms get.
        UMImage image = new UMImage(context, R.drawable.loading_bg);
        qzone.setShareImage(image);
        controller.setShareMedia(qzone);
        controller.postShare((Activity) context, SHARE_MEDIA.QZONE, null);
    }

    /**
     * Opens the search screen with no extras.
     */
    private void openSearch() {
        Intent intent = new Intent();
        intent.setClass(context, SearchUserActivity.class);
        context.startActivity(intent);
    }

    private void bindSearchKeyListener(EditText searchInput) {
        // Key events on the search field go to InviteNickKeyListener, built with this adapter and
        // the field.
        searchInput.setOnKeyListener(new InviteNickKeyListener(this, searchInput));
    }

    /**
     * A query equal to the current user's id string or nick is rejected with a toast: an empty
     * match gets the cannot-be-empty message, and any other match gets the cannot-search-yourself
     * message. Every other query goes to listener.onSearch, or nowhere if no listener is set.
     */
    final void searchUser(String query) {
        String myUid = AppInstance.uidStr();
        String mynick = Configs.getInstance().getUserNick();
        if (query.equals(myUid) || query.equals(mynick)) {
            if (TextUtils.isEmpty(query)) {
                Toast.makeText(context, R.string.invite_circle_friend_adapter_cannot_empty,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.invite_circle_friend_adapter_cannot_search_myself,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (listener != null) {
                listener.onSearch(query);
            }
        }
    }

    /**
     * Implemented by the hosting screen. onSearch receives the raw query text, and onFriendAction
     * receives the user id and row position of a tapped invite button.
     */
    public interface InviteActionListener {
        void onSearch(String query);

        void onFriendAction(int userId, int userPos);
    }
}
