/*
 * Builds the personal-page header: a profile row (nickname, id, avatar, rank progress), three
 * counters for dynamics, fans and follows, and a three-column grid of entries made from
 * PersonViewInfo records. The constructor wires clicks and fills the grid from the caller's list,
 * or from getDefaultInfos when none is given; that method's output depends on
 * AppInstance.isInternational(). bindUser then picks the logged-in or not-logged-in layout, and
 * the logged-in path also fills the rank display. A grid click first checks whether the entry
 * needs login, then opens the hardware plugin list, starts an activity from the entry's intent URI
 * string, or runs a native method through handleNativeMethod. Any click on the header itself sends
 * a logged-out user to the login screen.
 */
package com.talsaro.sport.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.open.facebook.FacebookAuth;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.LoginPromptDialog;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.common.widget.DividerGridItemDecoration;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.WechatBinder;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.main.domain.PersonViewInfo;
import com.talsaro.sport.person.FriendListActivity;
import com.talsaro.sport.person.PersonInfoDisplayActivity;
import com.talsaro.sport.register.EnglishLoginActivity;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.ui.rank.ActivityUserRankDetails;
import com.talsaro.yuebase.controller.account.rank.UserRank;
import com.talsaro.yuebase.imodule.ModuleHub;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class PersonHeaderView extends LinearLayout implements View.OnClickListener {
    protected TextView sportText;
    protected TextView nameText;
    protected TextView idText;
    protected TextView fansNum;
    protected TextView attentionNum;
    protected TextView dynamicNum;
    protected TextView modifyArrow;
    protected TextView scoreText;
    protected TextView headRankText;
    protected TextView needScoreText;
    protected ProgressBar rankProgress;
    protected TextView rankTitle;
    private TextView newFansNum;
    protected SimpleDraweeView headIcon;
    protected RecyclerView headRecyclerView;
    /**
     * Last user passed to bindUser; showLoggedInState reads its nick and id and is reached only
     * when it is non-null.
     */
    private UserObject user;
    private PersonGridAdapter adapter;
    /**
     * Backing list for the grid, shared by reference with the adapter, so changing an entry and
     * then notifying the adapter updates the cell.
     */
    private List<PersonViewInfo> infos;
    private Context context;
    /**
     * Hex colour given to every default entry; bindItem passes it to Color.parseColor, so it must
     * stay in a format that method accepts.
     */
    private String defaultTextColor = "#4c4c4c";
    private String accentColor = "#EF3F2F";
    protected RelativeLayout rankLayout;
    protected String tag;
    protected View hasLoginLayout;
    protected View notLoginLayout;

    /**
     * Inflates the header layout into this view (attachToRoot is true), wires click handling and
     * builds the grid. The id and nickname set here come from AppInstance and Configs and stay
     * until bindUser replaces them.
     */
    public PersonHeaderView(Context context, List<PersonViewInfo> infos) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cell_person_header, this, true);

        findViewById(R.id.person_dynamic).setOnClickListener(this);
        findViewById(R.id.person_fans).setOnClickListener(this);
        findViewById(R.id.person_attention).setOnClickListener(this);

        scoreText = (TextView) findViewById(R.id.head_tv_score);
        needScoreText = (TextView) findViewById(R.id.head_tv_need_score);
        rankProgress = (ProgressBar) findViewById(R.id.head_pb_rank);
        rankTitle = (TextView) findViewById(R.id.head_tv_rank_title);
        modifyArrow = (TextView) findViewById(R.id.person_modify_arrow);
        modifyArrow.setOnClickListener(this);
        newFansNum = (TextView) findViewById(R.id.new_fans_num);
        dynamicNum = (TextView) findViewById(R.id.txt_dynamic_num);
        attentionNum = (TextView) findViewById(R.id.txt_attention_num);
        fansNum = (TextView) findViewById(R.id.txt_fans_num);
        nameText = (TextView) findViewById(R.id.person_name);
        idText = (TextView) findViewById(R.id.person_id);
        idText.setText(AppInstance.uidStr());
        nameText.setText(Configs.getInstance().getUserNick());

        headIcon = (SimpleDraweeView) findViewById(R.id.person_head);
        sportText = (TextView) findViewById(R.id.person_sport);
        headRankText = (TextView) findViewById(R.id.head_person_rank);
        rankLayout = (RelativeLayout) findViewById(R.id.layout_rank);
        hasLoginLayout = findViewById(R.id.person_has_login_layout);
        notLoginLayout = findViewById(R.id.person_not_login_layout);
        headRecyclerView = (RecyclerView)findViewById(R.id.cell_person_header_recycleview);
        notLoginLayout.setOnClickListener(this);
        // Only non-international builds show the rank row and make the logged-in profile area
        // clickable; otherwise the rank layout keeps its inflated visibility and that area has no
        // click listener.
        if(!AppInstance.isInternational()) {
            rankLayout.setVisibility(View.VISIBLE);
            hasLoginLayout.setOnClickListener(this);
        }
        // The field is still null during construction, so this creates the empty list that
        // getDefaultInfos appends to; it has to run before that call, or the first add would
        // throw.
        if (this.infos == null) {
            this.infos = new ArrayList<>();
        } else {
            this.infos.clear();
        }

        // A caller-supplied list replaces the field outright. Otherwise the defaults are appended
        // to the empty list built above, and getDefaultInfos returns that same list.
        if (infos != null) {
            this.infos = infos;
        } else {
            this.infos = getDefaultInfos();
        }

        // In the constructor the adapter is always null, so this branch builds it; the adapter's
        // constructor also sets the RecyclerView height from the item count.
        if (adapter == null) {
            adapter = new PersonGridAdapter(this.infos);
            headRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            headRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0));
            headRecyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(this.infos);
        }
        // Seeds the entry of item type 0 with the IM unread count, but only after the chat login
        // has succeeded. updateMsgCount changes only the first entry with that type and does
        // nothing if no entry has it.
        if (Configs.getInstance().isHxLoginSuccess()) {
            updateMsgCount(0, ModuleHub.moduleIM().imMgr().unreadMsgCount());
        }
    }

    /**
     * Appends the built-in entries to the infos field and returns that same list, so a second call
     * adds every entry again. Domestic builds first get message, WeChat, mall, medal, fitness,
     * hardware and weekly report; every build then gets wallet and friends; international builds
     * also get invite, feedback and settings. That gives 9 entries for a domestic build and 5 for
     * an international one.
     */
    public List<PersonViewInfo> getDefaultInfos() {
        if (!AppInstance.isInternational()) {
            // The message entry has no intent string, so a click routes ITEM_NATIVE_MSG through
            // handleNativeMethod. MSG_TYPE_COUNT makes its badge show a number.
            PersonViewInfo personViewInfo = new PersonViewInfo();
            personViewInfo.setItemIconUrl(null);
            personViewInfo.setItemDrawable(R.drawable.mine_tab_ic_msg);
            personViewInfo.setItemMsgCount(0);
            personViewInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_COUNT);
            personViewInfo.setItemIsNeedLogin(PersonViewInfo.NEED_LOGIN);
            personViewInfo.setItemTextColor(defaultTextColor);
            personViewInfo.setItemName(context.getString(R.string.tabpersonview_item_msg));
            personViewInfo.setItemNativeMethod(PersonViewInfo.ITEM_NATIVE_MSG);
            personViewInfo.setItemType(PersonViewInfo.ITEM_TYPE_MSG);
            personViewInfo.setItemIntent(null);
            infos.add(personViewInfo);

            // With no intent string, a click passes ITEM_NATIVE_WECHAT to handleNativeMethod,
            // which calls openRankPage.
            PersonViewInfo wechatInfo = new PersonViewInfo();
            wechatInfo.setItemIconUrl(null);
            wechatInfo.setItemDrawable(R.drawable.mine_tab_ic_wechat);
            wechatInfo.setItemMsgCount(0);
            wechatInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_TIP);
            wechatInfo.setItemIsNeedLogin(PersonViewInfo.NEED_LOGIN);
            wechatInfo.setItemTextColor(defaultTextColor);
            wechatInfo.setItemName(context.getString(R.string.tabpersonview_item_wechat));
            wechatInfo.setItemType(PersonViewInfo.ITEM_TYPE_WECHAT);
            wechatInfo.setItemNativeMethod(PersonViewInfo.ITEM_NATIVE_WECHAT);
            wechatInfo.setItemIntent(null);
            infos.add(wechatInfo);

            PersonViewInfo mallInfo = new PersonViewInfo();
            mallInfo.setItemIconUrl(null);
            mallInfo.setItemDrawable(R.drawable.mine_tab_ic_mall);
            mallInfo.setItemMsgCount(0);
            mallInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_TIP);
            // NO_LOGIN lets the adapter's click handler open this entry without a login prompt.
            mallInfo.setItemIsNeedLogin(PersonViewInfo.NO_LOGIN);
            mallInfo.setItemTextColor(defaultTextColor);
            mallInfo.setItemName(context.getString(R.string.tabpersonview_item_mall));
            mallInfo.setItemType(PersonViewInfo.ITEM_TYPE_MALL);
            // Intent URI in the "#Intent;...;end" form that Intent.parseUri reads on click. The
            // component part names the target activity, and "S.open_url=" adds a String extra
            // named open_url holding the page address.
            StringBuilder mallStringBuilder = new StringBuilder();
            mallStringBuilder.append("#Intent;");
            mallStringBuilder.append("component=com.talsaro.rejoice.huawei/com.talsaro.sport.activity.list.WebActivityDetail_;");
            mallStringBuilder.append("S.open_url=");
            mallStringBuilder.append("https://mall.sport-app.example/exchange/index");
            mallStringBuilder.append(";end");
            mallInfo.setItemIntent(mallStringBuilder.toString());
            infos.add(mallInfo);

            PersonViewInfo medalsInfo = new PersonViewInfo();
            medalsInfo.setItemIconUrl(null);
            medalsInfo.setItemDrawable(R.drawable.mine_tab_ic_honor);
            medalsInfo.setItemMsgCount(0);
            medalsInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_TIP);
            medalsInfo.setItemIsNeedLogin(PersonViewInfo.NEED_LOGIN);
            medalsInfo.setItemTextColor(defaultTextColor);
            medalsInfo.setItemName(context.getString(R.string.tabpersonview_item_medal));
            medalsInfo.setItemType(PersonViewInfo.ITEM_TYPE_MEDAL);
            StringBuilder medalStringBuilder = new StringBuilder();
            medalStringBuilder.append("#Intent;");
            medalStringBuilder.append("component=com.talsaro.rejoice.huawei/com.talsaro.sport.person.ActivityMedal;");
            medalStringBuilder.append("end");
            medalsInfo.setItemIntent(medalStringBuilder.toString());
            infos.add(medalsInfo);

            PersonViewInfo distributionInfo = new PersonViewInfo();
            distributionInfo.setItemIconUrl(null);
            distributionInfo.setItemDrawable(R.drawable.item_icon_fitness);
            distributionInfo.setItemMsgCount(0);
            distributionInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_TIP);
            distributionInfo.setItemIsNeedLogin(PersonViewInfo.NEED_LOGIN);
            distributionInfo.setItemTextColor(defaultTextColor);
            distributionInfo.setItemName(context.getString(R.string.tabpersonview_item_fitness));
            distributionInfo.setItemType(PersonViewInfo.ITEM_TYPE_FITNESS_PLAN);
            StringBuilder desriStrBuilder = new StringBuilder();
            desriStrBuilder.append("#Intent;");
            desriStrBuilder.append("component=com.talsaro.rejoice.huawei/com.talsaro.sport.ui.fitness.ActivityFitnessPlanType;");
            desriStrBuilder.append("end");
            distributionInfo.setItemIntent(desriStrBuilder.toString());
            infos.add(distributionInfo);

            // The hardware entry has neither an intent string nor a native method; the click
            // handler recognizes ITEM_TYPE_HARDWARE and opens the hardware plugin list instead.
            PersonViewInfo hardWareConnectInfo = new PersonViewInfo();
            hardWareConnectInfo.setItemIconUrl(null);
            hardWareConnectInfo.setItemDrawable(R.drawable.mine_tab_ic_hardware);
            hardWareConnectInfo.setItemMsgCount(0);
            hardWareConnectInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_TIP);
            hardWareConnectInfo.setItemIsNeedLogin(PersonViewInfo.NEED_LOGIN);
            hardWareConnectInfo.setItemTextColor(defaultTextColor);
            hardWareConnectInfo.setItemName(context.getString(R.string.tabpersonview_item_hardware));
            hardWareConnectInfo.setItemType(PersonViewInfo.ITEM_TYPE_HARDWARE);
            infos.add(hardWareConnectInfo);

            PersonViewInfo healthReportInfo = new PersonViewInfo();
            healthReportInfo.setItemIconUrl(null);
            healthReportInfo.setItemDrawable(R.drawable.mine_tab_ic_report);
            healthReportInfo.setItemMsgCount(0);
            healthReportInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_TIP);
            // The weekly report is one of the entries that opens without login (NO_LOGIN).
            healthReportInfo.setItemIsNeedLogin(PersonViewInfo.NO_LOGIN);
            healthReportInfo.setItemTextColor(defaultTextColor);
            healthReportInfo.setItemName(context.getString(R.string.tabpersonview_item_weekhealth));
            healthReportInfo.setItemType(PersonViewInfo.ITEM_TYPE_WEEKHEALTH);
            StringBuilder healthStringBuilder = new StringBuilder();
            healthStringBuilder.append("#Intent;");
            healthStringBuilder.append("component=com.talsaro.rejoice.huawei/com.talsaro.sport.run.NewWeekHealthActivity;");
            healthStringBuilder.append("end");
            healthReportInfo.setItemIntent(healthStringBuilder.toString());
            infos.add(healthReportInfo);
        }

        // Wallet and friends are added in every build, after any domestic-only entries.
        PersonViewInfo walletInfo = new PersonViewInfo();
        walletInfo.setItemIconUrl(null);
        walletInfo.setItemDrawable(R.drawable.mine_tab_ic_wallet);
        walletInfo.setItemMsgCount(0);
        walletInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_TIP);
        walletInfo.setItemIsNeedLogin(PersonViewInfo.NEED_LOGIN);
        walletInfo.setItemTextColor(defaultTextColor);
        walletInfo.setItemName(context.getString(R.string.tabpersonview_item_wallet));
        walletInfo.setItemType(PersonViewInfo.ITEM_TYPE_WALLET);
        StringBuilder walletStringBuilder = new StringBuilder();
        walletStringBuilder.append("#Intent;");
        walletStringBuilder.append("component=com.talsaro.rejoice.huawei/com.talsaro.sport.activity.list.WebActivityDetail_;");
        // The extra key is written here, and both branches then append "=", the build-specific
        // wallet address and ";end". Each branch therefore yields a complete "S.open_url=...;end"
        // intent URI.
        walletStringBuilder.append("S.open_url");
        if (AppInstance.isInternational()) {
            walletStringBuilder.append("=");
            walletStringBuilder.append("https://circle.sport-app-intl.example/wallet/index");
            walletStringBuilder.append(";end");
        } else {
            walletStringBuilder.append("=");
            walletStringBuilder.append("https://sslcircle.sport-app.example/wallet/index");
            walletStringBuilder.append(";end");
        }

        walletInfo.setItemIntent(walletStringBuilder.toString());
        infos.add(walletInfo);

        PersonViewInfo friendInfo = new PersonViewInfo();
        friendInfo.setItemIconUrl(null);
        friendInfo.setItemDrawable(R.drawable.mine_tab_ic_friend);
        friendInfo.setItemMsgCount(0);
        friendInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_COUNT);
        friendInfo.setItemIsNeedLogin(PersonViewInfo.NEED_LOGIN);
        friendInfo.setItemTextColor(defaultTextColor);
        friendInfo.setItemName(context.getString(R.string.tabpersonview_item_friend));
        friendInfo.setItemType(PersonViewInfo.ITEM_TYPE_FRIEND);
        StringBuilder friendStringBuilder = new StringBuilder();
        friendStringBuilder.append("#Intent;");
        friendStringBuilder.append("component=com.talsaro.rejoice.huawei/com.talsaro.sport.person.FriendListActivity;");
        // Gives FriendListActivity the same operation extra that openFollowFriends uses, but
        // without the showAdd flag.
        friendStringBuilder.append("S.operation=get_follow;");
        friendStringBuilder.append("end");
        friendInfo.setItemIntent(friendStringBuilder.toString());
        infos.add(friendInfo);

        if(AppInstance.isInternational()) {
            // The international invite entry has no intent string, so a click reaches shareApp
            // through ITEM_NATIVE_FACEBOOK.
            PersonViewInfo inviteInfo = new PersonViewInfo();
            inviteInfo.setItemIconUrl(null);
            inviteInfo.setItemDrawable(R.drawable.mine_tab_ic_luckymoney);
            inviteInfo.setItemMsgCount(0);
            inviteInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_COUNT);
            inviteInfo.setItemIsNeedLogin(PersonViewInfo.NEED_LOGIN);
            inviteInfo.setItemTextColor(defaultTextColor);
            inviteInfo.setItemName(context.getString(R.string.tabpersonview_item_invite));
            inviteInfo.setItemType(PersonViewInfo.ITEM_TYPE_INTERNATIONAL_INVITE);
            inviteInfo.setItemNativeMethod(PersonViewInfo.ITEM_NATIVE_FACEBOOK);
            inviteInfo.setItemIntent(null);
            infos.add(inviteInfo);

            PersonViewInfo qnaInfo = new PersonViewInfo();
            qnaInfo.setItemIconUrl(null);
            qnaInfo.setItemDrawable(R.drawable.person_qna);
            qnaInfo.setItemMsgCount(0);
            qnaInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_COUNT);
            qnaInfo.setItemIsNeedLogin(PersonViewInfo.NEED_LOGIN);
            qnaInfo.setItemTextColor(defaultTextColor);
            qnaInfo.setItemName(context.getString(R.string.person_feedback));
            qnaInfo.setItemType(PersonViewInfo.ITEM_TYPE_FEEDBACK);
            StringBuilder qnaStringBuilder = new StringBuilder();
            qnaStringBuilder.append("#Intent;");
            qnaStringBuilder.append("component=com.talsaro.rejoice.huawei/com.talsaro.sport.person.ActivityFeedback;");
            qnaStringBuilder.append("end");
            qnaInfo.setItemIntent(qnaStringBuilder.toString());
            infos.add(qnaInfo);

            PersonViewInfo settingInfo = new PersonViewInfo();
            settingInfo.setItemIconUrl(null);
            settingInfo.setItemDrawable(R.drawable.person_setting);
            settingInfo.setItemMsgCount(0);
            settingInfo.setItemMsgType(PersonViewInfo.MSG_TYPE_COUNT);
            // Settings is the only international-only entry that opens without login.
            settingInfo.setItemIsNeedLogin(PersonViewInfo.NO_LOGIN);
            settingInfo.setItemTextColor(defaultTextColor);
            settingInfo.setItemName(context.getString(R.string.setting));
            settingInfo.setItemType(PersonViewInfo.ITEM_TYPE_SETTING);
            StringBuilder settingStringBuilder = new StringBuilder();
            settingStringBuilder.append("#Intent;");
            settingStringBuilder.append("component=com.talsaro.rejoice.huawei/com.talsaro.sport.person.ActivitySettingInternational;");
            settingStringBuilder.append("end");
            settingInfo.setItemIntent(settingStringBuilder.toString());
            infos.add(settingInfo);
        }
        return infos;
    }

    /**
     * A null user or a logged-out account goes to showLoginState. That method checks hasLogin
     * again, so a null user on a logged-in account gets the logged-in layout with fixed values
     * instead of the login prompt.
     */
    public void bindUser(UserObject user) {
        this.user = user;
        if (this.user == null || !AppInstance.account().hasLogin())
            showLoginState();
        else
            showLoggedInState();
    }

    /**
     * Shows the user's nick and formatted id. The avatar URL is built from AppInstance.uid(), not
     * from the bound user, and refreshRank then fills in the rank display.
     */
    private void showLoggedInState() {
        notLoginLayout.setVisibility(GONE);
        hasLoginLayout.setVisibility(View.VISIBLE);
        nameText.setText(user.getNick());
        idText.setText(getContext().getString(R.string.person_id, user.getUserId()));
        headIcon.setImageURI(Uri.parse(CommFuncs.getPortraitUrl(AppInstance.uid())));
        refreshRank();
    }

    /**
     * 显示用户等级
     */
    public void refreshRank() {
        // Reads the rank record held by UserInstance, so calling this again after that record
        // changes refreshes the display without rebinding the user.
        setUserRank(UserInstance.rankInstance());
    }

    /**
     * 展示用户等级数据
     */
    private void setUserRank(UserRank userRank) {
        // Progress is the percentage of the span between getCurrentRank and getNextRank that the
        // current score has covered. It multiplies by 100 before the integer division to keep
        // precision. Example: current 100, next 300, score 150 gives total 200, current 50,
        // progress 50*100/200 = 25. A span of zero or less shows 0, which also avoids dividing by
        // zero.
        rankTitle.setText(userRank.getRankTitle());
        int scale_total = userRank.getNextRank() - userRank.getCurrentRank();
        int scale_current = (userRank.getCurrentScore() - userRank.getCurrentRank());
        if (scale_total > 0) {
            rankProgress.setProgress(scale_current * 100 / scale_total);
        } else {
            rankProgress.setProgress(0);
        }

        scoreText.setText(getResources().getString(R.string.rank_point, userRank.getCurrentScore()));
        needScoreText.setText(getResources().getString(R.string.rank_need_score_to_next_rank, userRank.getNeedScore()));
        headRankText.setText("Lv." + userRank.getRank());
    }

    /**
     * Logged in without a user object: shows the logged-in layout with an empty name, id 10000 and
     * level text "Lv0", and leaves the rank views untouched. Logged out: shows only the
     * not-logged-in layout.
     */
    private void showLoginState() {
        if (AppInstance.account().hasLogin()) {
            notLoginLayout.setVisibility(View.GONE);
            hasLoginLayout.setVisibility(View.VISIBLE);
            nameText.setText("");
            idText.setText(getContext().getString(R.string.person_id, 10000));
            headRankText.setText("Lv0");
        } else {
            hasLoginLayout.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every header click opens the login screen while logged out. That includes the
        // not-logged-in layout, so its case below runs only when the account reports logged in at
        // the time of the click.
        if (!AppInstance.account().hasLogin()) {
            openLogin();
            return;
        }
        switch (view.getId()) {
            case R.id.person_attention:
                openFollowFriends();
                break;
            case R.id.person_modify_arrow:
                openPersonInfo();
                break;
            case R.id.person_not_login_layout:
                openPersonInfo();
                break;
            // The logged-in area has a click listener only in non-international builds. A click
            // opens the rank details screen and reports the visit.
            case R.id.person_has_login_layout:
                Intent intent = new Intent(context, ActivityUserRankDetails.class);
                context.startActivity(intent);
                Report.reportData("rank_detail_activity", "person_view");
                break;
            case R.id.person_fans:
                openFollowedFriends();
                break;
            case R.id.person_dynamic:
                openDynamicFeed();
                break;
            default:
                break;
        }
    }

    private void openPersonInfo() {
        // Logs an analytics event before opening the profile screen.
        MobclickAgent.onEvent(getContext(), "personView", "modifyInfo");
        Intent intent = new Intent(getContext(), PersonInfoDisplayActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * International builds use the English login screen; every other build uses the standard one.
     */
    private void openLogin() {
        Intent intent = new Intent();
        if(AppInstance.isInternational()) {
            intent.setClass(context, EnglishLoginActivity.class);
        } else {
            intent.setClass(context, LoginActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * 打开朋友圈
     */
    public void openDynamicFeed() {
        // Opens the user's own feed in the web activity through the open_url extra, the same key
        // the grid's intent URIs use.
        Intent intent = new Intent(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url", "https://feed.sport-app.example/feed/feedFlowV2?feed_type=my&is_coach=true");
        getContext().startActivity(intent);
    }

    /**
     * 粉丝列表
     */
    public void openFollowedFriends() {
        // Hides the new-fans indicator as the follower list opens. Nothing here shows it again.
        newFansNum.setVisibility(GONE);
        Intent intent = new Intent(getContext(), FriendListActivity.class);
        intent.putExtra("operation", "get_followed");
        getContext().startActivity(intent);
    }

    /**
     * 关注列表
     */
    public void openFollowFriends() {
        Intent intent = new Intent(getContext(), FriendListActivity.class);
        intent.putExtra("operation", "get_follow");
        // Unlike the friends grid entry, this follow list also receives showAdd=true.
        intent.putExtra("showAdd", true);
        getContext().startActivity(intent);
    }

    /**
     * 刷新单项
     *
     * @param info PersonViewInfo
     */
    public void refreshItem(PersonViewInfo info) {
        // Before the adapter exists this does nothing. Otherwise the adapter finds the entry with
        // indexOf, so the argument must equal an entry in the list.
        if (adapter != null) {
            adapter.notifyItem(info);
        }
    }

    /**
     * Relies on the adapter the constructor always creates. Only the first entry whose type
     * matches is updated.
     */
    public void updateMsgCount(int itemType, int msgCount) {
        adapter.updateMsgCount(itemType, msgCount);
    }

    /**
     * Native method codes other than the three handled here are ignored.
     */
    public void handleNativeMethod(int nativeMethod) {

        switch (nativeMethod) {
            case PersonViewInfo.ITEM_NATIVE_MSG:
                openMsgHome();
                break;
            case PersonViewInfo.ITEM_NATIVE_WECHAT:
                openRankPage();
                break;
            case PersonViewInfo.ITEM_NATIVE_FACEBOOK:
                shareApp();
                break;
            default:
                break;
        }
    }

    public void openMsgHome() {
        // A message status of 1 shows a toast instead of opening the message screen.
        if(Configs.getInstance().getMsgStatus() == 1){
            Toast.makeText(getContext(),getContext().getResources().getString(R.string.ad_user_chat_tips),Toast.LENGTH_LONG).show();
            return;
        }
        // Any Throwable from opening the IM screen is printed and swallowed, so a click never
        // crashes the view.
        try {
            ModuleHub.moduleIM().toActivityMsgHome(getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void openRankPage() {
        // A logged-in user triggers an analytics event and WechatBinder.bindOrAuthorize; a
        // logged-out user gets the need-login dialog.
        if (AppInstance.account().hasLogin()) {
            MobclickAgent.onEvent(ShadowApp.context(), "wechat_jump_to", "mine_rank");
            WechatBinder.bindOrAuthorize(getContext());
        } else {
            SportsDialog.showNeedLoginDlg(context);
        }
    }

    public void shareApp(){
        String url = "https://fb.me/YOUR_APP_LINK_ID";
        // Casts the view's context to Activity, so the header must be built with an Activity
        // context or this throws ClassCastException.
        FacebookAuth.instance().toShareApp((Activity)context, url, "");
    }

    /**
     * Grid adapter over the shared entry list. It resizes the RecyclerView to fit its rows and
     * handles every cell click.
     */
    public class PersonGridAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        List<PersonViewInfo> items = new ArrayList<>();

        public PersonGridAdapter(List<PersonViewInfo> infos) {
            items = infos;
            updateGridHeight();
        }

        public void setItems(List<PersonViewInfo> infos) {
            items = infos;
            notifyDataSetChanged();
            updateGridHeight();
        }

        /**
         * The height is set explicitly from the row count. rowNum = ceil(n / 3), and each row is
         * (screenWidth / 3, integer division) * 0.75 plus 5.5dp. Example: 9 entries on a
         * 1080px-wide screen gives 3 rows of 360*0.75 = 270px plus 5.5dp each; 5 entries give 2
         * rows.
         */
        private void updateGridHeight() {
            if(items == null) return;
            int rowNum = (int) Math.ceil(items.size() * 1.0 / 3);
            int height = Utils.getScreenWidth(context) ;
            int itemHeight = (int)(height / 3 * 0.75 + Utils.dip2px(context, 5.5f));
            ViewGroup.LayoutParams params = headRecyclerView.getLayoutParams();
            params.height = rowNum * itemHeight;
            headRecyclerView.setLayoutParams(params);
        }

        public void notifyItem(PersonViewInfo info) {
            notifyItemChanged(items.indexOf(info));
        }

        /**
         * Stops at the first entry whose type matches, so later entries of the same type keep
         * their old count.
         */
        public void updateMsgCount(int itemType, int msgCount) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getItemType() == itemType) {
                    items.get(i).setItemMsgCount(msgCount);
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder recyHolder, int i) {
            bindItem((PersonItemHolder) recyHolder, i);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * The holder is stored as the tag of the click target, so onClick can recover the entry
         * currently bound to that cell.
         */
        public PersonItemHolder createItemHolder(ViewGroup parent, int viewType) {
            PersonItemHolder holder = new PersonItemHolder(LayoutInflater.from(context).inflate(R.layout.tab_person_grid_item, parent, false));
            holder.iconLayout.setOnClickListener(this);
            holder.iconLayout.setTag(holder);
            return holder;
        }

        public void bindItem(PersonItemHolder holder, int index) {
            PersonViewInfo info = items.get(index);
            holder.info = info;
            if (TextUtils.isEmpty(info.getItemIconUrl())) {
                holder.icon.setImageURI(Uri.parse("res:///" + info.getItemDrawable()));
            } else {
                holder.icon.setImageURI(Uri.parse(info.getItemIconUrl()));
            }
            holder.iconLayout.setContentDescription(info.getItemName());
            holder.text.setText(info.getItemName());
            holder.text.setTextColor(Color.parseColor(info.getItemTextColor()));
            // For MSG_TYPE_COUNT, 0 hides the badge, 1 to 99 shows the number, and 100 or more
            // shows "99+" (for example 150 shows "99+"). For MSG_TYPE_TIP, any positive count
            // shows a red dot with no text. Other message types leave the badge as it was.
            switch (info.getItemMsgType()) {
                case PersonViewInfo.MSG_TYPE_COUNT:
                    if (info.getItemMsgCount() == 0) {
                        holder.msgBadge.setVisibility(GONE);
                    } else if (info.getItemMsgCount() > 0 && info.getItemMsgCount() < 100) {
                        holder.msgBadge.setVisibility(VISIBLE);
                        holder.msgBadge.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.msg_red_circle));
                        holder.msgBadge.setText("" + info.getItemMsgCount());
                    } else {
                        holder.msgBadge.setVisibility(VISIBLE);
                        holder.msgBadge.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.msg_red_circle));
                        holder.msgBadge.setText("99+");
                    }
                    break;
                case PersonViewInfo.MSG_TYPE_TIP:
                    if (info.getItemMsgCount() > 0) {
                        holder.msgBadge.setVisibility(VISIBLE);
                        holder.msgBadge.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.msg_red_circle));
                        holder.msgBadge.setText("");
                    } else {
                        holder.msgBadge.setVisibility(GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * The info field is set on every bind, so after recycling the click handler reads the
         * entry now shown, not the one the holder was created for.
         */
        class PersonItemHolder extends RecyclerView.ViewHolder {
            LinearLayout iconLayout;
            SimpleDraweeView icon;
            TextView text;
            TextView msgBadge;
            PersonViewInfo info;

            public PersonItemHolder(View itemView) {
                super(itemView);
                iconLayout = (LinearLayout) itemView.findViewById(R.id.person_item_icon_layout);
                icon = (SimpleDraweeView) itemView.findViewById(R.id.person_item_icon);
                text = (TextView) itemView.findViewById(R.id.person_item_text);
                msgBadge = (TextView) itemView.findViewById(R.id.person_item_msg);
            }
        }

        @Override
        public void onClick(View view) {
            PersonItemHolder holder = (PersonItemHolder) view.getTag();
            PersonViewInfo info = holder.info;
            // An entry needing login while logged out only shows the login prompt. Otherwise the
            // hardware entry goes to the plugin list, an empty intent string falls back to the
            // native method, and anything else is parsed and started.
            if (info.getItemIsNeedLogin() == PersonViewInfo.NEED_LOGIN && !AppInstance.account().hasLogin()) {
                new LoginPromptDialog(context).showLoginPrompt();
            } else {
                if (info.getItemType() == PersonViewInfo.ITEM_TYPE_HARDWARE) {
                    ModuleHub.moduleHardwareOpen().toActivityPlugList(getContext());
                } else {
                    if (TextUtils.isEmpty(info.getItemIntent())) {
                        handleNativeMethod(info.getItemNativeMethod());
                    } else {
                        try {
                            context.startActivity(Intent.parseUri(info.getItemIntent(), 0));
                        } catch (URISyntaxException e) {
                            // A malformed intent string is printed and ignored, so the click does
                            // nothing.
                            e.printStackTrace();
                        }
                    }
                    // After a tip-style entry has been opened, its dot is cleared by zeroing the
                    // count on the shared entry and redrawing that cell. Hardware clicks never
                    // reach this step.
                    if (info.getItemMsgType() == PersonViewInfo.MSG_TYPE_TIP && info.getItemMsgCount() > 0) {
                        info.setItemMsgCount(0);
                        refreshItem(info);
                    }
                }
            }
        }
    }
}
