/*
 * Builds the profile tab as a vertical RecyclerView: a header showing the signed-in user, then a
 * list of tappable menu rows that open pages or start login, binding or authorization flows. The
 * constructor snapshots the banner menu and calls init, which inflates the layout, finds the list
 * and runs setup to attach an ItemAdapter and register with EventBus. Each row's CellData carries
 * an id, and onCellClicked routes on it: fixed ACTION_* ids go to an open* method, and ids from
 * ITEM_CLICK_OFFSET up index back into menuItems. The header view exists only once the adapter has
 * created it, so every later header update checks it for null first.
 */
package com.talsaro.sport.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.LoginPromptDialog;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.common.ui.BaseCell.OnCellClickListener;
import com.talsaro.sport.common.ui.ButtonCell;
import com.talsaro.sport.common.ui.CellAdapter;
import com.talsaro.sport.common.ui.CellAdapter.CellItem;
import com.talsaro.sport.common.ui.CellData;
import com.talsaro.sport.common.ui.JumpCell;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.QQHealthHelper;
import com.talsaro.sport.controller.WechatBinder;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.banner.BannerList;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.main.domain.PersonViewInfo;
import com.talsaro.sport.message.SearchUserActivity;
import com.talsaro.sport.person.ActivityQQHelathBindStatus;
import com.talsaro.sport.person.ActivitySetting;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.run.NewWeekHealthActivity;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TabPersonView extends LinearLayout implements ReleaseAble, OnCellClickListener {
    /**
     * Request code for startActivityForResult, so the hosting activity can match the authorization
     * result returned to it.
     */
    public static final int QQ_AUTH_REQUEST_CODE = 5331;
    /**
     * Fixed row ids checked by the switch in onCellClicked; they all stay below ITEM_CLICK_OFFSET,
     * so they can never collide with banner-menu ids.
     */
    private static final int ACTION_MALL = 1;
    private static final int ACTION_WEEK_REPORT = 2;
    private static final int ACTION_HONOR = 3;
    private static final int ACTION_INVITE = 4;
    private static final int ACTION_PLUG = 5;
    private static final int ACTION_MONEY = 6;
    private static final int ACTION_QQ_HEALTH = 7;
    private static final int ACTION_SETTING = 8;
    private static final int ACTION_FAQ = 9;
    private static final int ACTION_QQ_RANK = 10;
    private static final int ACTION_QQ_PK = 11;
    private static final int ACTION_MINE_RANK = 12;
    private static final int ACTION_QQ_AUTH = 13;
    private static final int ACTION_HONOR_INFO = 14;
    private static final int ACTION_EXTRA = 15;
    /**
     * Banner-menu rows get ids of 100 plus their index in menuItems, so any id of 100 or more is
     * decoded as a menu position rather than an action.
     */
    private static final int ITEM_CLICK_OFFSET = 100;
    /**
     * Row kinds that createView and bindView switch on; the header is always item 0.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CELL = 1;
    private static final int VIEW_TYPE_DIVIDER = 2;
    private static final String WEEK_REPORT_KEY = "week_report";
    /**
     * Created on the first bindQq call and then reused by later calls.
     */
    private QQHealthHelper qqAuthHelper;
    /**
     * Passed to AfterBindCallback so the right page opens once binding finishes.
     */
    enum AfterBindDo {
        kToQQPk,
        kToQQRank,
        kToQQHealth
    }

    protected RecyclerView personList;
    /**
     * Null until the adapter creates the header row; openInvite, refreshUnreadCount, refreshHeader
     * and the user event handler all skip it while null.
     */
    private PersonHeaderView headerView;
    protected ItemAdapter adapter;
    private String pageName = "personView";
    private BannerList menu;
    /**
     * Private copy of the banner data; click ids are positions in this list, so it must keep the
     * order used when the rows were built.
     */
    private ArrayList<BannerList.BannerItem> menuItems;

    /**
     * Order matters: getViews must find personList before setup gives it a layout manager and
     * adapter.
     */
    public void init(Context context) {
        inflate(context, R.layout.tab_person_view, this);
        getViews();
        setup();
    }

    private void getViews() {
        personList = (RecyclerView) findViewById(R.id.listPerson);
    }

    @Override
    public void onCellClicked(CellData data) {
        int id = data.cellId;
        // Banner-menu branch: clear any notify badge, mark the item read, hand its action to
        // JumpControl, and return before the switch.
        if (id >= ITEM_CLICK_OFFSET) {
            // Clearing the flag only changes the data, so refreshItem is needed to redraw that one
            // row without the badge.
            if (data.notifyFlag) {
                data.withNotifyFlag(false);
                adapter.refreshItem(id);
            }
            // Example: id 102 maps to menuItems.get(2), the third banner row built in
            // addMenuItems.
            BannerList.BannerItem item = menuItems.get(id - ITEM_CLICK_OFFSET);
            menu.markItemRead(item);
            JumpControl.jumpAction(getContext(), item.action);
            return;
        }
        // Ids without a case, and ACTION_EXTRA, fall to default and do nothing.
        switch (id) {
            case ACTION_WEEK_REPORT:
                openWeekReport();
                break;
            case ACTION_HONOR:
                openHonor();
                break;
            case ACTION_MALL:
                openMall();
                break;
            case ACTION_INVITE:
                openInvite();
                break;
            case ACTION_PLUG:
                openPlugList();
                break;
            case ACTION_SETTING:
                openSettings();
                break;
            case ACTION_FAQ:
                openFaq();
                break;
            case ACTION_QQ_HEALTH:
                openQqHealth();
                break;
            case ACTION_QQ_RANK:
                openQqRank();
                break;
            case ACTION_QQ_PK:
                openQqPk();
                break;
            case ACTION_MINE_RANK:
                openMineRank();
                break;
            case ACTION_MONEY:
                openMoneyPage();
                break;
            case ACTION_QQ_AUTH:
                openQqAuthDialog();
                break;
            case ACTION_HONOR_INFO:
                openHonorInfo();
                break;
            default:
                break;
        }
    }

    private void openHonorInfo() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url", "http://circle.fitapp.example/html/honor_info.html");
        getContext().startActivity(intent);
    }

    /**
     * Logged-in users go to the bind-or-authorize flow; everyone else gets the need-login dialog.
     */
    public void openMineRank() {
        if (AppInstance.account().hasLogin()) {
            MobclickAgent.onEvent(ShadowApp.context(), "wechat_jump_to", "mine_rank");
            WechatBinder.bindOrAuthorize(getContext());
        } else {
            SportsDialog.showNeedLoginDlg(getContext());
        }
    }

    final void openQqHealthBind() {
        Intent intent = new Intent(getContext(), ActivityQQHelathBindStatus.class);
        getContext().startActivity(intent);
    }

    /**
     * Three gates in order: logged in, account bound, and an auth token that is neither expired
     * nor empty; only when all pass does the bind-status page open.
     */
    private void openQqHealth() {
        if (AppInstance.account().hasLogin()) {
            if (!AppInstance.account().hasBindQQ()) {
                bindQq(AfterBindDo.kToQQHealth);
            } else {
                if (Configs.getInstance().getIsTokenOut() || Configs.getInstance().getIsTokenEmpty()) {
                    openQqAuthDialog();
                } else {
                    if (!showAuthIfTokenEmpty()) {
                        openQqHealthBind();
                    }
                }
            }
        } else {
            SportsDialog.showNeedLoginDlg(getContext());
        }
    }

    // 弹出QQ授权窗口
    private void openQqAuthDialog() {
        // The context is cast to Activity so the result comes back to that activity under
        // QQ_AUTH_REQUEST_CODE; a non-Activity context would throw ClassCastException here.
        Intent intent = new Intent();
        intent.setClass(getContext(), QqAuthDialogActivity.class);
        intent.putExtra("qqHealth", true);
        ((Activity) getContext()).startActivityForResult(intent, QQ_AUTH_REQUEST_CODE);
    }

    // 如果QQ健康token为空，需要重新授权
    private boolean showAuthIfTokenEmpty() {
        // Returns true when it launched the auth dialog, so callers skip opening their page; false
        // means the caller may go on.
        if (Configs.getInstance().getIsTokenEmpty()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), QqAuthDialogActivity.class);
            ((Activity) getContext()).startActivityForResult(intent, QQ_AUTH_REQUEST_CODE);
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // Undoes the EventBus.register made in setup; without it the bus keeps a reference to this
        // view and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts binding; the AfterBindDo value decides which page the callback opens when binding
     * succeeds.
     */
    private void bindQq(AfterBindDo afterBindDo) {
        if (qqAuthHelper == null) {
            qqAuthHelper = new QQHealthHelper(getContext(), new AfterBindCallback(this, afterBindDo));
        }
        qqAuthHelper.startBind();
    }

    /**
     * Same gates as openQqPk: need login, then a bound account, then a non-empty token, or else
     * start binding with the matching follow-up.
     */
    private void openQqRank() {
        if (AppInstance.account().hasLogin()) {
            if (AppInstance.account().hasBindQQ()) {
                if (!showAuthIfTokenEmpty())
                    QQHealthHelper.openQQRank(getContext());
            } else {
                bindQq(AfterBindDo.kToQQRank);
            }
        } else {
            SportsDialog.showNeedLoginDlg(getContext());
        }
    }

    private void openQqPk() {
        if (AppInstance.account().hasLogin()) {
            if (AppInstance.account().hasBindQQ()) {
                if (!showAuthIfTokenEmpty()) {
                    QQHealthHelper.openQQPk(getContext());
                }
            } else {
                bindQq(AfterBindDo.kToQQPk);
            }
        } else {
            SportsDialog.showNeedLoginDlg(getContext());
        }
    }

    /**
     * Called for the header row on every bind: logged-in users get their profile and a rank
     * refresh, and logged-out users get a null user so the header shows its empty state.
     */
    private void bindHeaderUser() {
        if (AppInstance.account().hasLogin()) {
            headerView.bindUser(AppInstance.account().getUserObject());
            headerView.refreshRank();
        } else {
            headerView.bindUser((UserObject) null);
        }
    }

    /**
     * Builds the row list once in buildItems and maps each CellItem type to a view; row ids come
     * from CellData.cellId.
     */
    private class ItemAdapter extends CellAdapter {
        @Override
        protected void buildItems(ArrayList<CellItem> items) {
            // The header row has no data, so refreshItem's null check skips it.
            items.add(new CellItem(VIEW_TYPE_HEADER, null));
            // International builds show only the header; domestic builds add the menu rows below
            // it.
            if (!AppInstance.isInternational())
                addMenuItems(items);
        }

        private void addMenuItems(ArrayList<CellItem> items) {
            int listDistance = getResources().getDimensionPixelSize(R.dimen.common_list_group_space);
            int itemColor = Color.parseColor("#4c4c4c");
            int inviteTextColor = Color.parseColor("#FF6966");

            // Invite row with a fixed highlight text colour and a side note; the first spacing
            // argument, listDistance, separates it from the header.
            items.add(new CellItem(VIEW_TYPE_CELL, new CellData(ACTION_INVITE,
                    getResources().getString(R.string.tabpersonview_item_invite),
                    inviteTextColor,
                    R.drawable.mine_tab_ic_luckymoney, CellData.bottomSeparatorFlag,
                    "最多100元", R.color.color_666666), listDistance, 0));

            // each menu item gets its own id so a click can find it again in menuItems
            int index = 0;
            // Banner rows have no drawable (-1) and load their image from the item's image URI;
            // firstGuide sets the badge that onCellClicked clears.
            for (BannerList.BannerItem item : menuItems) {
                items.add(new CellItem(VIEW_TYPE_CELL, new CellData(ITEM_CLICK_OFFSET + index++, item.title, itemColor, -1, CellData.bottomSeparatorFlag, item.guideText)
                        .withImageUri(item.image).withNotifyFlag(item.firstGuide), 0, 0));
            }

            // Device-specific row, added only when the build product name starts with "PLK".
            if (Build.PRODUCT != null && Build.PRODUCT.startsWith("PLK")) {
                items.add(new CellItem(VIEW_TYPE_CELL, new CellData(ACTION_HONOR_INFO,
                        "智灵功能", itemColor, R.drawable.ic_honor_info, CellData.fullWidthSeparatorFlag), 0, 0));
            }

            // Settings and FAQ close the list, with listDistance passed as spacing before Settings
            // and after FAQ.
            items.add(new CellItem(VIEW_TYPE_CELL, new CellData(ACTION_SETTING, "设置", itemColor, R.drawable.person_setting, CellData.bottomSeparatorFlag), listDistance, 0));
            items.add(new CellItem(VIEW_TYPE_CELL, new CellData(ACTION_FAQ, "常见问题", itemColor, R.drawable.person_qna, CellData.fullWidthSeparatorFlag), 0, listDistance));
        }

        @Override
        protected View createView(int type) {
            // The header is kept in headerView as it is created, so the outer class can update it
            // directly; cells report their clicks back to this view.
            View view = null;
            if (type == VIEW_TYPE_HEADER) {
                headerView = new PersonHeaderView(getContext(), null);
                view = headerView;
            } else if (type == VIEW_TYPE_CELL) {
                JumpCell cell = new JumpCell(getContext());
                cell.setOnCellClickedListener(TabPersonView.this);
                view = cell;
            } else if (type == VIEW_TYPE_DIVIDER) {
                view = new ButtonCell(getContext());
            }
            return view;
        }

        @Override
        protected void bindView(View view, CellItem item) {
            // Header binding ignores the passed view and works through headerView; divider rows
            // get no data.
            switch (item.getType()) {
                case VIEW_TYPE_HEADER:
                    bindHeaderUser();
                    break;
                case VIEW_TYPE_CELL:
                    ((JumpCell) view).setItemData((CellData) item.getData());
                    break;
                default:
                    break;
            }
        }

        /**
         * Finds the first row whose CellData.cellId matches and redraws just that row; if no row
         * matches, nothing is redrawn.
         */
        private void refreshItem(int actionId) {
            ArrayList<CellItem> items = TabPersonView.this.adapter.getItems();
            for (int i = 0; i != items.size(); ++i) {
                CellData data = (CellData) items.get(i).getData();
                if (data != null && data.cellId == actionId) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Wires the list and then registers for EventBus events, which onEventMainThread receives
     * until release is called.
     */
    public void setup() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        personList.setLayoutManager(manager);
        adapter = new ItemAdapter();
        personList.addItemDecoration(adapter.createItemDecoration());
        personList.setAdapter(adapter);

        Configs.getInstance().setPersonInfo(false);
        EventBus.getDefault().register(this);

        refreshUnreadCount();
    }

    /**
     * The banner list must be non-null because its data is copied at once; the menu fields must be
     * set before init, since building the adapter reads menuItems.
     */
    public TabPersonView(Context context, BannerList bannerList) {
        super(context);
        menu = bannerList;
        menuItems = new ArrayList<>(bannerList.data());
        init(context);
    }

    /**
     * Records the click with the analytics agent first, then opens the web page for logged-in
     * users or shows the login prompt.
     */
    public void openMoneyPage() {
        MobclickAgent.onEvent(getContext(), pageName, "moneyClick");
        if (AppInstance.account().hasLogin()) {
            WebActivityDetail_.launch(getContext(), "https://sslcircle.fitapp.example/index");
        } else {
            new LoginPromptDialog(getContext()).showLoginPrompt();
        }
    }

    /**
     * Replaces the adapter so buildItems runs again, picking up current login state and banner
     * rows, and a new header view is created.
     */
    public void resetAdapter() {
        adapter = new ItemAdapter();
        personList.addItemDecoration(adapter.createItemDecoration());
        personList.setAdapter(adapter);
    }

    public void openWeekReport() {
        // Reports the entry before opening the weekly health page.
        Report.reportData("week_report", "enter_week_report=onclick");
        Intent intent = new Intent(getContext(), NewWeekHealthActivity.class);
        getContext().startActivity(intent);
    }

    public void openHonor() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        // The current uid is appended as a query parameter so the web page shows this user's
        // honors.
        intent.putExtra("open_url", "https://sslsharecircle.fitapp.example/userHonor?user_id=" + AppInstance.uid());
        getContext().startActivity(intent);
    }

    /**
     * Logged-out users are sent to the login screen instead of the hardware module's list.
     */
    public void openPlugList() {
        if (!AppInstance.account().hasLogin())
            ActivityBase.open(getContext(), LoginActivity.class);
        else
            ModuleHub.moduleHardwareOpen().toActivityPlugList(getContext());
    }

    public void openMall() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url", "https://mall.fitapp.example/exchange/index");
        getContext().startActivity(intent);
    }

    private void openSettings() {
        MobclickAgent.onEvent(getContext(), pageName, "setting");
        Intent intent = new Intent(getContext(), ActivitySetting.class);
        getContext().startActivity(intent);
    }

    private void openFaq() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url", "https://circle.fitapp.example/faq");
        getContext().startActivity(intent);
    }

    public void openInvite() {
        // International builds share the app through the header when it exists; other builds open
        // user search. The report is sent either way.
        if (AppInstance.isInternational()) {
            if (headerView != null) {
                headerView.shareApp();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), SearchUserActivity.class);
            getContext().startActivity(intent);
        }
        Report.reportMsg("invite_enter_cmd", "invite_enter_cmd");
    }

    /**
     * EventBus calls this on the main thread when the account posts a new user object; the header
     * is rebound only if it already exists.
     */
    public void onEventMainThread(Account.UserObjectHolder holder) {
        if (headerView != null) {
            headerView.bindUser(holder.getUserObject2());
        }
    }

    /**
     * Reads the unread count only after the IM login has succeeded, and shows it only when the
     * header exists.
     */
    public void refreshUnreadCount() {
        if (Configs.getInstance().isHxLoginSuccess()) {
            int count = ModuleHub.moduleIM().imMgr().unreadMsgCount();
            if (headerView != null) {
                headerView.updateMsgCount(PersonViewInfo.ITEM_TYPE_MSG, count);
            }
        }
    }

    /**
     * Safe to call at any time; it does nothing until the header row has been created.
     */
    public void refreshHeader() {
        if (headerView != null) {
            headerView.refreshRank();
        }
    }
}
