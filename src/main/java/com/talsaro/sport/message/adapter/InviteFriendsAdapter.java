/*
 * Drives a RecyclerView invite screen built from ListItem rows: the integer type picks a holder in
 * onCreateViewHolder, and onBindViewHolder casts the data payload by that same type. The header
 * holder wires share, address book, rules and invite-code buttons to private methods that start
 * activities or post shares through the SocialShare controller, and most of them call
 * Report.reportMsg. Share settings live in adapter fields: setters supply the QQ and WeChat URLs,
 * the header's radio group sets shareType and inviteShareText, and shareInviteLink combines them.
 * The WeChat circle path fetches the user's avatar with Fresco, renders an offscreen card with a
 * QR code, saves it as a temporary JPEG and hands it to WechatAuth. The banner row stores its
 * RollBanner in a field that BannerClickListener reads on taps.
 */
package com.talsaro.sport.message.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.QrCodeUtil;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.model.RollBanner;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.message.ActivityInviteShare;
import com.talsaro.sport.message.ActivityShowSearchedUser;
import com.talsaro.sport.message.AddressBook;
import com.talsaro.sport.person.domain.InviteRewardItem;
import com.talsaro.sport.person.domain.InviteTopItem;
import com.talsaro.sport.register.InviteActivity;
import com.talsaro.sport.ui.widget.RollBannerScanView;
import com.talsaro.yuebase.permission.PermissionRequestCode;
import com.talsaro.yuebase.permission.PermissionUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @class describe 邀请好友页面列表适配器
 */

public class InviteFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type ids returned by getItemViewType; the banner header uses 0 and the rule row uses 6
     * as literals rather than constants.
     */
    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_BOTTOM = 2;
    private static final int TYPE_SHOP_HEAD = 3;
    private static final int TYPE_SHOP_ITEM = 4;
    private static final int TYPE_REWARD_HEAD = 5;

    /**
     * Host activity used for inflating, strings, toasts and starting activities; it is
     * package-private so the listener classes can reach it.
     */
    Activity activity;
    /**
     * Adapter-owned copy of the rows; setItems replaces its contents instead of keeping the
     * caller's list.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Passed to the address book only when positive; the default of 0 leaves the extra out.
     */
    private int circleId;
    /**
     * Derived in shareInviteLink from qqShareUrl plus a text_type parameter; weixinShareUrlTyped
     * is the WeChat counterpart.
     */
    private String qqShareUrlTyped;
    private String weixinShareUrl;
    private String weixinShareUrlTyped;
    private String qqShareUrl;

    /**
     * Set when the header row binds and read by BannerClickListener, so a banner tap indexes the
     * same RollBanner whose images were loaded.
     */
    RollBanner banner;
    /**
     * One listener shared by every bind; it reads the banner field at tap time instead of
     * capturing it.
     */
    private RollBannerScanView.OnViewPagerClickListener bannerClickListener = new BannerClickListener(this);
    /**
     * Gives two decimal places and at least one integer digit: 1234 / 100 shows as 12.34 and 5 /
     * 100 as 0.05.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");
    /**
     * Text handed to the invite share screen; the header sets it to the first option on creation,
     * and the radio group changes it.
     */
    private String inviteShareText;
    /**
     * Selected text option from 1 to 5, copied into the text_type parameter by shareInviteLink; it
     * starts at 1 to match the button checked by default.
     */
    private int shareType = 1;

    public InviteFriendsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the address book directly, without the READ_CONTACTS check that the header button
     * performs first.
     */
    public void inviteFromContacts() {
        openAddressBook();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Clears before adding so the adapter shows exactly the new rows, then redraws all of them.
     */
    public void setItems(List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each row type to its layout and holder: 0 is the header (a HeaderHolder, which is
        // also a BannerHolder), 1 a friend row, 2 the bottom row, 3 and 5 section titles, 4 a
        // reward item and 6 the rule row.
        return viewType == 0 ? new HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.header_invite_friends, parent, false)) :
                (viewType == TYPE_FRIEND ? new FriendHolder(LayoutInflater.from(activity).inflate(R.layout.reward_person_item, parent, false)) :
                        (viewType == TYPE_BOTTOM ? new BottomHolder(LayoutInflater.from(activity).inflate(R.layout.reward_person_item_bottom, parent, false)) :
                                (viewType == TYPE_SHOP_HEAD ? new ShopHeadHolder(LayoutInflater.from(activity).inflate(R.layout.shop_head, parent, false)) :
                                        (viewType == TYPE_SHOP_ITEM ? new ShopItemHolder(LayoutInflater.from(activity).inflate(R.layout.shop_item, parent, false)) :
                                                (viewType == TYPE_REWARD_HEAD ? new RewardHeadHolder(LayoutInflater.from(activity).inflate(R.layout.reward_person_head, parent, false)) :
                                                        (viewType == 6 ? new RuleHolder(LayoutInflater.from(activity).inflate(R.layout.reward_rule, parent, false)) : null))))));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type read here must match the one used to create the holder, because each branch
        // casts both the holder and the data to that type's classes.
        int viewType = items.get(position).type;

        if (viewType == 0) {
            // Storing the banner here is what makes later banner taps resolve to the matching
            // entry.
            banner = (RollBanner) items.get(position).data;
            ArrayList<String> imgUrlInfoList = bannerImageUrls(banner);

            // The banner list may be empty, which keeps the banner hidden.
            if (!imgUrlInfoList.isEmpty()) {
                ((BannerHolder) holder).banner.setImageUrls(imgUrlInfoList, false, bannerClickListener);
                ((BannerHolder) holder).banner.startBannerTransmit();
                ((BannerHolder) holder).banner.setVisibility(View.VISIBLE);
            }
        } else if (viewType == TYPE_FRIEND) {
            // The data must be an InviteTopItem. Its money value is divided by 100 and formatted
            // by moneyFormat, and the rank string goes through Html.fromHtml to become styled
            // text. The user id is stored as an Integer tag on the row, which PersonClickListener
            // reads when the row is tapped.
            InviteTopItem topItem = (InviteTopItem) items.get(position).data;

            ((FriendHolder) holder).nameText.setText(topItem.getNick());
            ((FriendHolder) holder).avatar.setImageURI(CommFuncs.getPortraitUrl(topItem.getUser_id()));
            ((FriendHolder) holder).friendCountText.setText(String.format(activity.getString(R.string.search_user_adapter_invite_friends_num), topItem.getPeople_cnt()));
            ((FriendHolder) holder).rewardText.setText(String.format(activity.getString(R.string.search_user_adapter_get_red_packet), moneyFormat.format(((float) topItem.getMoney()) / 100)));
            ((FriendHolder) holder).rankText.setText(Html.fromHtml(String.format(activity.getString(R.string.search_user_adapter_rank), topItem.getRank())), TextView.BufferType.SPANNABLE);
            ((FriendHolder) holder).itemLayout.setTag(Integer.valueOf(topItem.getUser_id()));
            ((FriendHolder) holder).itemLayout.setOnClickListener(new PersonClickListener(this));
        } else if (viewType == TYPE_SHOP_HEAD) {
            ((ShopHeadHolder) holder).titleText.setText((String) items.get(position).data);
        } else if (viewType == TYPE_SHOP_ITEM) {
            // Reward rows carry an InviteRewardItem: the title may contain HTML markup and is
            // shown spanned, the content is plain text, and the URL loads the head image.
            InviteRewardItem rewardItem = (InviteRewardItem) items.get(position).data;
            ((ShopItemHolder) holder).titleText.setText(Html.fromHtml(rewardItem.getTitle()), TextView.BufferType.SPANNABLE);
            ((ShopItemHolder) holder).contentText.setText(rewardItem.getContent());
            ((ShopItemHolder) holder).headImage.setImageURI(rewardItem.getUrl());
        } else if (viewType == TYPE_REWARD_HEAD) {
            // Both section-title types carry a plain String as data; bottom and rule rows have
            // nothing to bind.
            String title = (String) items.get(position).data;
            ((RewardHeadHolder) holder).titleText.setText(title);
        }
    }

    /**
     * Holder for the banner header with share and invite buttons; the header holder extends it.
     */
    public class BannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Filled with image URLs and started in onBindViewHolder, and made visible only then.
         */
        RollBannerScanView banner;

        public BannerHolder(View v) {
            super(v);

            // The holder itself is registered as the listener. In a HeaderHolder, clicks reach
            // HeaderHolder.onClick first, which falls back to this class's onClick for these ids.
            v.findViewById(R.id.attent_addr_book_friends).setOnClickListener(this);
            v.findViewById(R.id.invite_weixin_friends).setOnClickListener(this);
            v.findViewById(R.id.invite_qq_friends).setOnClickListener(this);
            v.findViewById(R.id.invite_weixin_circle).setOnClickListener(this);
            v.findViewById(R.id.invite_qzone_friends).setOnClickListener(this);
            v.findViewById(R.id.layout_input_invite_code).setOnClickListener(this);
            v.findViewById(R.id.btn_invite_detail).setOnClickListener(this);
            banner = (RollBannerScanView) v.findViewById(R.id.layout_invite_banner);
        }

        @Override
        public void onClick(View v) {
            // Each id maps to one action. The address book opens only when
            // PermissionUtil.hasPermission reports READ_CONTACTS as granted; otherwise this tap
            // opens nothing.
            switch (v.getId()) {
                case R.id.attent_addr_book_friends: {
                    if (PermissionUtil.hasPermission(activity, Manifest.permission.READ_CONTACTS,
                            PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeReadContact))) {
                        openAddressBook();
                    }
                }
                break;
                case R.id.invite_weixin_friends: {
                    shareToWeixin();
                }
                break;
                case R.id.invite_qq_friends: {
                    shareToQq();
                }
                break;
                case R.id.invite_weixin_circle: {
                    // The circle button shares the rendered image card rather than a link.
                    shareImageToWeixinCircle();
                }
                break;
                case R.id.invite_qzone_friends: {
                    shareToQzone();
                }
                break;
                case R.id.btn_invite_detail: {
                    openInviteRules();
                }
                break;
                case R.id.layout_input_invite_code: {
                    openInviteCodePage();
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds the typed share URLs from the chosen text option, then opens the invite share screen
     * with the chosen text. For example, shareType 3 and a qqShareUrl ending in ?uid=7 give
     * ...?uid=7&text_type=3; any value outside 1 to 5 falls back to text_type=1. The appended
     * parameter starts with &, so the base URLs must already contain a query.
     */
    private void shareInviteLink() {
        switch (shareType) {
            case 1:
                qqShareUrlTyped = qqShareUrl + "&text_type=1";
                weixinShareUrlTyped = weixinShareUrl + "&text_type=1";
                break;
            case 2:
                qqShareUrlTyped = qqShareUrl + "&text_type=2";
                weixinShareUrlTyped = weixinShareUrl + "&text_type=2";
                break;
            case 3:
                qqShareUrlTyped = qqShareUrl + "&text_type=3";
                weixinShareUrlTyped = weixinShareUrl + "&text_type=3";
                break;
            case 4:
                qqShareUrlTyped = qqShareUrl + "&text_type=4";
                weixinShareUrlTyped = weixinShareUrl + "&text_type=4";
                break;
            case 5:
                qqShareUrlTyped = qqShareUrl + "&text_type=5";
                weixinShareUrlTyped = weixinShareUrl + "&text_type=5";
                break;
            default:
                qqShareUrlTyped = qqShareUrl + "&text_type=1";
                weixinShareUrlTyped = weixinShareUrl + "&text_type=1";
                break;
        }
        // Both typed URLs are recomputed on every tap, so a changed radio choice takes effect on
        // the next share.
        ActivityInviteShare.launch(activity, inviteShareText, qqShareUrlTyped, weixinShareUrlTyped);
    }

    /**
     * Header holder for share-text choice, the invite button and the invite-code entry, on top of
     * the banner and share buttons.
     */
    public class HeaderHolder extends BannerHolder implements RadioGroup.OnCheckedChangeListener {
        /**
         * Views of the share-text chooser; the five radio buttons map one-to-one onto shareType 1
         * to 5.
         */
        private TextView shareRulesLink;
        private RadioGroup shareTypeGroup;
        private RadioButton shareTypeButton1;
        private RadioButton shareTypeButton2;
        private RadioButton shareTypeButton3;
        private RadioButton shareTypeButton4;
        private RadioButton shareTypeButton5;
        private Button inviteButton;
        private LinearLayout inviteCodeLayout;
        private SimpleDraweeView inviteImage;

        public HeaderHolder(View v) {
            super(v);

            // The order matters: views must be found before listeners attach, and listeners attach
            // before initDefaults checks the first button, so the radio group callback also sees
            // that initial selection.
            bindViews(v);
            bindListeners();
            initDefaults();
        }

        /**
         * Sets the first text option both by checking its button and directly, so inviteShareText
         * holds the first content string from construction on.
         */
        private void initDefaults() {
            inviteImage.getHierarchy().setPlaceholderImage(R.mipmap.icon_arrow_right_invite_friends);
            shareTypeButton1.setChecked(true);
            inviteShareText = activity.getResources().getString(R.string.invite_friends_share_content1);
        }

        private void bindViews(View v) {
            shareRulesLink = (TextView) v.findViewById(R.id.invite_friends_check_rules);
            shareTypeGroup = (RadioGroup) v.findViewById(R.id.invite_friends_radio_group);
            shareTypeButton1 = (RadioButton) v.findViewById(R.id.invite_friends_radio_btn1);
            shareTypeButton2 = (RadioButton) v.findViewById(R.id.invite_friends_radio_btn2);
            shareTypeButton3 = (RadioButton) v.findViewById(R.id.invite_friends_radio_btn3);
            shareTypeButton4 = (RadioButton) v.findViewById(R.id.invite_friends_radio_btn4);
            shareTypeButton5 = (RadioButton) v.findViewById(R.id.invite_friends_radio_btn5);
            inviteButton = (Button) v.findViewById(R.id.invite_friends_invite_btn);
            inviteCodeLayout = (LinearLayout) v.findViewById(R.id.invite_friends_fill_invite_code);
            inviteImage = (SimpleDraweeView) v.findViewById(R.id.invite_friends_fill_invite_code_image);
        }

        private void bindListeners() {
            shareRulesLink.setOnClickListener(this);
            inviteButton.setOnClickListener(this);
            inviteCodeLayout.setOnClickListener(this);
            shareTypeGroup.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            // Handles the three header-only controls and passes every other id to
            // BannerHolder.onClick, which covers the share and invite buttons registered in the
            // base constructor.
            switch (v.getId()) {
                case R.id.invite_friends_check_rules:
                    openInviteRules();
                    break;

                case R.id.invite_friends_invite_btn:
                    shareInviteLink();
                    break;

                case R.id.invite_friends_fill_invite_code:
                    openInviteCodePage();
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Keeps inviteShareText and shareType in step; an unknown id changes neither and
            // leaves the previous choice in place.
            switch (checkedId) {
                case R.id.invite_friends_radio_btn1:
                    inviteShareText = activity.getResources().getString(R.string.invite_friends_share_content1);
                    shareType = 1;
                    break;
                case R.id.invite_friends_radio_btn2:
                    inviteShareText = activity.getResources().getString(R.string.invite_friends_share_content2);
                    shareType = 2;
                    break;
                case R.id.invite_friends_radio_btn3:
                    inviteShareText = activity.getResources().getString(R.string.invite_friends_share_content3);
                    shareType = 3;
                    break;
                case R.id.invite_friends_radio_btn4:
                    inviteShareText = activity.getResources().getString(R.string.invite_friends_share_content4);
                    shareType = 4;
                    break;
                case R.id.invite_friends_radio_btn5:
                    inviteShareText = activity.getResources().getString(R.string.invite_friends_share_content5);
                    shareType = 5;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Row for one friend entry, filled from an InviteTopItem with name, avatar, friend count,
     * reward and rank.
     */
    public class FriendHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView friendCountText;
        TextView rewardText;
        TextView rankText;
        SimpleDraweeView avatar;
        /**
         * Whole-row layout that carries the user id tag and the click listener.
         */
        RelativeLayout itemLayout;

        public FriendHolder(View v) {
            super(v);
            avatar = (SimpleDraweeView) v.findViewById(R.id.item_head);
            nameText = (TextView) v.findViewById(R.id.item_name);
            friendCountText = (TextView) v.findViewById(R.id.item_friend_count);
            rewardText = (TextView) v.findViewById(R.id.item_friend_reward);
            rankText = (TextView) v.findViewById(R.id.item_friend_rank);
            itemLayout = (RelativeLayout) v.findViewById(R.id.rlt_person_item);
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View v) {
            super(v);
            // The listener is set once per holder, so recycled bottom rows keep it without
            // rebinding.
            v.setOnClickListener(new SearchUserClickListener(this, InviteFriendsAdapter.this));
        }
    }

    public class ShopHeadHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public ShopHeadHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.shop_item_head_tx);
        }
    }

    public class ShopItemHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView headImage;
        TextView titleText;
        TextView contentText;

        public ShopItemHolder(View v) {
            super(v);
            headImage = (SimpleDraweeView) v.findViewById(R.id.shop_item_head);
            titleText = (TextView) v.findViewById(R.id.shop_item_title);
            contentText = (TextView) v.findViewById(R.id.shop_item_content);
        }
    }

    public class RewardHeadHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public RewardHeadHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.person_reward_head_title);
        }
    }


    /**
     * Row model: type selects the holder in onCreateViewHolder, and data must be the payload class
     * that onBindViewHolder casts for that type.
     */
    public static class ListItem {
        public int type;
        public Object data;
        public String content;
    }

    /**
     * Static rule row, shown as inflated with nothing bound.
     */
    public class RuleHolder extends RecyclerView.ViewHolder {
        public RuleHolder(View v) {
            super(v);
        }
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void setWeixinShareUrl(String weixinShareUrl) {
        this.weixinShareUrl = weixinShareUrl;
    }

    /**
     * A title and content set here are replaced by the fixed text in shareToWeixin, shareToQq and
     * shareToQzone; the image share uses whatever values the fields hold at that moment.
     */
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    private String shareTitle;
    private String shareContent;

    public void setQqShareUrl(String qqShareUrl) {
        this.qqShareUrl = qqShareUrl;
    }

    /**
     * Starts AddressBook, adding circleId only when positive, then reports the phone-friends
     * invite event.
     */
    private void openAddressBook() {

        Intent intent = new Intent();
        intent.setClass(activity, AddressBook.class);
        if (circleId > 0) {
            intent.putExtra("circleId", circleId);
        }
        activity.startActivity(intent);
        Report.reportMsg("invite_share_cmd", "invite_phone_friends");
    }

    /**
     * Opens InviteActivity with is_after_register set to true and source set to 4.
     */
    private void openInviteCodePage() {
        Intent intent = new Intent();
        intent.setClass(activity, InviteActivity.class);
        intent.putExtra("is_after_register", true);
        intent.putExtra("source", 4);
        activity.startActivity(intent);
    }

    /**
     * Opens a fixed rules page in WebActivityDetail_ through the open_url extra.
     */
    private void openInviteRules() {
        Intent intent = new Intent();
        intent.setClass(activity, WebActivityDetail_.class);
        intent.putExtra("open_url", "https://rules.app.example/rules");
        activity.startActivity(intent);
    }

    /**
     * Writes a fixed title and content into the shared fields, builds a WeChat share with the
     * WeChat URL and the share logo, and posts it through the SocialShare controller with no
     * result listener.
     */
    private void shareToWeixin() {

        shareTitle = "要运动，找星步！推荐这个走路就能每天领红包的App给你~";
        shareContent = "就是星步社区让我爱上了运动，你也快来吧~";

        SocialShare.getInstance().init(activity);
        UMSocialService controller = SocialShare.getInstance().getmController();
        WeiXinShareContent weXinShareContent = new WeiXinShareContent();
        weXinShareContent.setTargetUrl(weixinShareUrl);
        weXinShareContent.setTitle(shareTitle);
        weXinShareContent.setShareContent(shareContent);
        weXinShareContent.setShareImage(new UMImage(activity, R.drawable.share_logo));
        controller.setShareMedia(weXinShareContent);
        // The controller config's listeners are cleared before the WeChat post; the QQ and QZone
        // shares post without this step.
        controller.getConfig().cleanListeners();
        controller.postShare(activity, SHARE_MEDIA.WEIXIN, null);
        Report.reportMsg("invite_share_cmd", "invite_wechat_friends");
    }


    /**
     * Follows the same steps as the WeChat share, but with QQ text and qqShareUrl, and posts to
     * SHARE_MEDIA.QQ.
     */
    private void shareToQq() {

        shareTitle = "推荐一个每天都能领红包的App";
        shareContent = "要运动，找星步！你也快来吧~";

        SocialShare.getInstance().init(activity);
        UMSocialService controller = SocialShare.getInstance().getmController();
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTargetUrl(qqShareUrl);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setShareImage(new UMImage(activity, R.drawable.share_logo));
        controller.setShareMedia(qqShareContent);
        controller.postShare(activity, SHARE_MEDIA.QQ, null);

        Report.reportMsg("invite_share_cmd", "invite_qq_friends");
    }

    private void shareToWeixinCircle() {


        SocialShare.getInstance().init(activity);
        final UMSocialService controller = SocialShare.getInstance().getmController();


        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setTargetUrl(weixinShareUrl);
        circleShareContent.setTitle(shareTitle);
        circleShareContent.setShareContent(shareContent);
        circleShareContent.setShareImage(new UMImage(activity, R.drawable.share_logo));
        controller.setShareMedia(circleShareContent);
        controller.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    private File shareImageFile;
    private Bitmap shareBitmap;
    private Bitmap shareAvatar;

    /**
     * Reports the circle invite first, then loads the current user's avatar through Fresco's
     * decode pipeline. Success and failure both end in shareCardImage, so the card is shared with
     * or without the avatar.
     */
    private void shareImageToWeixinCircle() {
        Report.reportMsg("invite_share_cmd", "invite_wechat_circle_friends");

        ImageRequest avatarRequest = ImageRequest.fromUri(Uri.parse(CommFuncs.getPortraitUrl(AppInstance.uid())));
        DataSource<CloseableReference<CloseableImage>> avatarSource =
                Fresco.getImagePipeline().fetchDecodedImage(avatarRequest, activity);
        // The subscriber runs on the UI-thread executor because buildShareBitmap inflates and
        // draws views.
        avatarSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The avatar is exposed through shareAvatar only while shareCardImage runs,
                // because Fresco releases the bitmap once this callback returns. Clearing the
                // field afterwards keeps a later share from drawing a released bitmap.
                shareAvatar = bitmap;
                shareCardImage();
                shareAvatar = null;
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Leaves shareAvatar unset, so buildShareBitmap keeps the layout's default header
                // image.
                shareCardImage();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Renders the card and writes it as a JPEG at quality 80 to a temporary file. It decodes the
     * file back and passes the bitmap through ImageUtil.rotateAndScale with 0 and 600. It then
     * hands the file path, that bitmap, the current title and content, and a ShareCallbackListener
     * to WechatAuth.
     */
    private void shareCardImage() {
        try {
            shareImageFile = PathMgr.tmpImageFile();
            ImageUtil.saveBitmap2file(buildShareBitmap(), shareImageFile, Bitmap.CompressFormat.JPEG, 80);
            shareBitmap = BitmapFactory.decodeFile(shareImageFile.getAbsolutePath());
            shareBitmap = ImageUtil.rotateAndScale(shareBitmap, 0, 600.0F);
            WechatAuth.instance().share(shareImageFile.getAbsolutePath(), new NEBitmap(shareBitmap), shareTitle, shareContent, true,
                    new ShareCallbackListener(this));
        } catch (Throwable e) {
            // Any failure along the way, including file or decode errors, is only printed and ends
            // the share with no message to the user.
            e.printStackTrace();
        }
    }

    /**
     * Builds the card offscreen: the layout is inflated without a parent and given the avatar when
     * one was loaded, the user's nickname and a QR code. It is then measured and laid out, and
     * drawn into its drawing cache, which is returned.
     */
    private Bitmap buildShareBitmap() {
        View contentView = LayoutInflater.from(activity).
                inflate(R.layout.layout_invite_wechat_circle_friends, null);
        SimpleDraweeView img = (SimpleDraweeView) contentView.findViewById(R.id.invite_header);
        if (shareAvatar != null) {
            img.setImageBitmap(shareAvatar);
        }

        TextView nickTextView = (TextView) contentView.findViewById(R.id.invite_nick);
        nickTextView.setText(Configs.getInstance().getUserNick());

        ImageView codeImageView = (ImageView) contentView.findViewById(R.id.logo_yodo_code_icon);
        codeImageView.setImageBitmap(buildQrCodeBitmap());

        // EXACTLY specs fix the card at 640 by 1112 pixels whatever the screen size, so the saved
        // image keeps that size.
        int specWidth = View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(1112, View.MeasureSpec.EXACTLY);
        contentView.measure(specWidth, specHeight);
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        contentView.buildDrawingCache();
        return contentView.getDrawingCache();
    }

    /**
     * Encodes a fixed join URL, with the current user id as member_id, into a QR bitmap through
     * QrCodeUtil.
     */
    private Bitmap buildQrCodeBitmap() {
        String url = "https://code.app.example/join?member_id="
                + AppInstance.uid();

        return QrCodeUtil.createQrCode(url);
    }


    /**
     * Uses qqShareUrl like the QQ share, but with its own fixed text and the loading_bg image
     * instead of the share logo.
     */
    private void shareToQzone() {

        shareTitle = "推荐一个每天都能领红包的App";
        shareContent = "要运动，找星步！走路就能每天领红包，你也快来吧~";

        SocialShare.getInstance().init(activity);
        final UMSocialService controller = SocialShare.getInstance().getmController();

        QZoneShareContent qzoneShareContent = new QZoneShareContent();
        qzoneShareContent.setTargetUrl(qqShareUrl);
        qzoneShareContent.setTitle(shareTitle);
        qzoneShareContent.setShareContent(shareContent);
        qzoneShareContent.setShareImage(new UMImage(activity, R.drawable.loading_bg));
        controller.setShareMedia(qzoneShareContent);
        controller.postShare(activity, SHARE_MEDIA.QZONE, null);
        Report.reportMsg("invite_share_cmd", "invite_qzone_friends");
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    private void bindSearchKeyListener(EditText editText) {
        editText.setOnKeyListener(new SearchUserKeyListener(this, editText));
    }

    /**
     * Refuses a search for the user's own uid or phone id with a toast; any other input opens
     * ActivityShowSearchedUser with the input under KEY_WORD.
     */
    final void searchUser(String inputStr) {

        // The uid is turned into a String so that equals compares text with the input.
        String uid = "" + AppInstance.uid();
        String phoneid = Configs.getInstance().getPhoneId();

        // 不是本人或手机号
        if (!inputStr.equals(uid) && !inputStr.equals(phoneid)) {
            Intent intent = new Intent();
            intent.setClass(activity, ActivityShowSearchedUser.class);
            intent.putExtra("KEY_WORD", inputStr);
            activity.startActivity(intent);
        } else {
            // Empty input gets its own message; otherwise the input matched the user's own
            // account.
            if (TextUtils.isEmpty(inputStr)) {
                Toast.makeText(activity, R.string.search_user_adapter_cant_be_empty, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.search_user_adapter_cant_search_own, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the image URLs in the same order as banner.banners, so banner position i in the view
     * matches the entry i that BannerClickListener opens. A null or empty banner gives an empty
     * list.
     */
    private ArrayList<String> bannerImageUrls(RollBanner banner) {
        ArrayList<String> bannerImages = new ArrayList<>();

        if (banner == null || banner.banners.size() == 0) {
            return bannerImages;
        }
        int sz = banner.banners.size();
        for (int i = 0; i < sz; ++i) {
            bannerImages.add(banner.banners.get(i).getImageUrl());
        }

        return bannerImages;
    }
}
