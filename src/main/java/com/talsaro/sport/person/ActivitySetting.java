/*
 * Shows the sports app's settings screen as one RecyclerView of cells and turns each user action
 * into a change in stored configuration or a jump to another screen. buildSettingItems lists the
 * rows in display order, tagging each with a view type and a cell id. SettingAdapter builds a cell
 * view for each view type and registers this activity as its listener. Click, button, check and
 * segment callbacks then dispatch on the cell id. After a change, a row is updated in place:
 * findItem locates it by id, its data is edited, and refreshItem notifies the adapter. EventBus is
 * registered in setupList and unregistered in onDestroy; bind-state and phone-sync events refresh
 * the account rows while the screen is alive.
 */
package com.talsaro.sport.person;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.openutils.YDOpen;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.bind.PhoneBindingActivity;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.SensorSupport;
import com.talsaro.sport.common.ui.BaseCell;
import com.talsaro.sport.common.ui.ButtonCell;
import com.talsaro.sport.common.ui.CellAdapter;
import com.talsaro.sport.common.ui.CellAdapter.CellItem;
import com.talsaro.sport.common.ui.CellData;
import com.talsaro.sport.common.ui.CheckBoxCell;
import com.talsaro.sport.common.ui.DescCheckCell;
import com.talsaro.sport.common.ui.CheckableCellData;
import com.talsaro.sport.common.ui.ArrowCell;
import com.talsaro.sport.common.ui.GroupHeaderCell;
import com.talsaro.sport.common.ui.GroupHeaderCell.GroupHeaderData;
import com.talsaro.sport.common.ui.JumpCell;
import com.talsaro.sport.common.ui.OnCellCheckedListener;
import com.talsaro.sport.common.ui.RecycleBinCellView;
import com.talsaro.sport.common.ui.SegmentCell;
import com.talsaro.sport.common.ui.SingleButtonCell;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.QQHealthHelper;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.WechatBinder;
import com.talsaro.sport.controller.update.VersionUpdater;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.main.RejoiceApplication;
import com.talsaro.sport.register.EnglishLoginActivity;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.run.RubbishActivity;
import com.talsaro.sport.run.deamon.RemindType;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.sport.widget.OnSegmentControlClickListener;
import com.talsaro.yuebase.account.AccountEvent;
import com.talsaro.yuebase.imodule.IModuleStepDetector;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.module.ActivityModuleStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ActivitySetting extends ActivitySportBase implements BaseCell.OnCellClickListener,
        ButtonCell.OnCellButtonClickListener, SingleButtonCell.OnSingleButtonClickListener,
        OnCellCheckedListener, OnSegmentControlClickListener {
    /**
     * Cell ids are stored in CellData.cellId and matched in onCellClicked, onCellButtonClicked and
     * onCellChecked. findItem returns the first row carrying an id, so each id must be unique
     * within the built list.
     */
    private static final int ITEM_RECYCLE_BIN = 12;
    private static final int ITEM_COMMON_ISSUE = 13;
    private static final int ITEM_ABOUT = 14;
    private static final int ITEM_LOGOUT = 15;
    private static final int ITEM_BIND_QQ = 16;
    private static final int ITEM_BIND_WECHAT = 17;
    private static final int ITEM_BIND_PHONE = 18;
    private static final int ITEM_SPARE_19 = 19;
    private static final int ITEM_STEP_NOTIFICATION = 20;
    private static final int ITEM_LOCKSCREEN_SPORTS_INFO = 21;
    /**
     * This value sits among the cell ids but is used as a CellItem view type. It must not equal
     * any other TYPE_ value, because createView and bindView switch on it.
     */
    private static final int TYPE_CHECK_HINT = 22;
    private static final int ITEM_EXCEPTION_POST = 23;
    private static final int ITEM_CHIP_STEP = 24;
    private static final int ITEM_ANDROID_GUIDE = 25;
    private static final int ITEM_LOCKSCREEN_RUNNING_INFO = 26;

    /**
     * View types are passed to CellItem and switched on in createView and bindView. A new type
     * used in buildSettingItems needs a case in createView; without one it reaches the assertion
     * and no view is returned.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_LINK = 1;
    private static final int TYPE_SWITCH = 2;
    private static final int TYPE_BUTTON = 3;
    private static final int TYPE_SINGLE_BUTTON = 4;
    private static final int TYPE_DAEMON_SWITCH = 5;
    private static final int TYPE_ARROW = 6;
    private static final int TYPE_SEGMENT = 7;

    /**
     * These ids share one numeric space with ITEM_RECYCLE_BIN through
     * ITEM_LOCKSCREEN_RUNNING_INFO, so a new id must avoid every value already used there.
     */
    private static final int ITEM_NEW_MESSAGE = 0;
    private static final int ITEM_CHAT_SETTING = 1;
    private static final int ITEM_VOICE_BROADCAST = 2;
    private static final int ITEM_VOICE_TYPE = 3;
    private static final int ITEM_MAP_TYPE = 4;
    private static final int ITEM_CALCULATE_STEP = 5;
    private static final int ITEM_REMIND_TYPE = 6;
    private static final int ITEM_OFFLINE_MAP = 8;

    private static final int ITEM_CHECK_UPDATE = 10;
    private static final int ITEM_SPARE_11 = 11;

    /**
     * These labels are resolved once, when the class is loaded, through the application context.
     * They keep the language active at that moment and do not follow later locale changes.
     */
    public final static String BINDING_TEXT = ShadowApp.context().getString(R.string.person_binding);
    public final static String BIND_TEXT = ShadowApp.context().getString(R.string.person_bind);
    public final static String UNBIND_TEXT = ShadowApp.context().getString(R.string.person_unbind);
    public final static String CHANGE_BIND_TEXT = ShadowApp.context().getString(
            R.string.person_change_bind);

    /**
     * Created in onCreate and used as the whole content view. There is no layout file behind it.
     */
    protected RecyclerView recyclerView;

    private SettingAdapter adapter;
    /**
     * Written only by updateOfflineMapStatus and read straight after that call, as the subtitle of
     * the offline-map row.
     */
    private String offlineMapStatus;

    /**
     * Counts taps on the navigation title. The sixth tap logs push info; the tenth opens the
     * module status screen and resets the count to 0.
     */
    int navTitleClickCount = 0;

    /**
     * Both binders are created on the first bind attempt and reused by later attempts, so each
     * keeps its callback for the life of the activity.
     */
    private WechatBinder wechatLogin;
    private QQHealthHelper qqLogin = null;

    /**
     * These codes let onActivityResult pick out results from the phone-binding and phone-change
     * screens. Both codes lead to the same refresh of the phone row.
     */
    private final int REQUEST_PHONE_BIND = 28;
    private final int REQUEST_PHONE_CHANGE_BIND = 29;

    private String phoneNum = AppInstance.account().phoneNum();
    /**
     * While true, uploadExceptionData returns at once. This class only ever sets it to true, so it
     * has to be cleared from outside for a later tap to start another upload.
     */
    boolean syncingData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupList needs this view to exist, so the view must be created and set as content
        // before setupList is called.
        recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        setupList();
    }

    @Override
    protected void initNavBar(NavigationBar bar) {
        // The text button on the right of the bar leads to onNavRightBnClicked, which opens
        // feedback.
        bar.setRightBnContent(NavigationBar.textBn(this, R.string.person_feedback1));
    }

    @Override
    public void onNavTitleClicked() {
        // Worked example: taps 1 to 5 do nothing, tap 6 logs push info, taps 7 to 9 do nothing,
        // and tap 10 opens the status screen and resets the count. After the reset, six more taps
        // log again.
        navTitleClickCount += 1;

        if (navTitleClickCount == 6) {
            ModuleHub.modulePush().logPushInfo();
        } else if (navTitleClickCount == 10) {
            navTitleClickCount = 0;
            ActivityModuleStatus.open(this, ActivityModuleStatus.class);
        }
    }

    protected void setupList() {
        // The order matters. The layout manager and adapter must be in place before events arrive,
        // because the event handlers call findItem, which reads the adapter's items.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingAdapter();
        // The adapter supplies the row decoration itself, so separators follow the flags given to
        // each CellData.
        recyclerView.addItemDecoration(adapter.itemDecoration());
        recyclerView.setAdapter(adapter);

        // Registration happens only after the adapter exists. Without it, the onEventMainThread
        // handlers are never called and the bind rows only change through this activity's own
        // actions.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching an activity whose
        // views are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fires on the main thread whenever an account binding changes, including binds finished by
     * the QQ or WeChat callbacks.
     */
    public void onEventMainThread(Account.BindStateChanged event) {
        refreshBindItems();
    }

    /**
     * 同步手机号的eventbus消息
     */
    public void onEventMainThread(Account.SyncStatus status) {
        // The success flag is used as the bound state. A successful sync shows the bound phone
        // number as the subtitle; a failed one shows the bind prompt.
        refreshPhoneItem(status.success);
    }

    /**
     * The phone row is only redrawn from its current data, while the QQ and WeChat subtitles are
     * rewritten from the live bind state. Titles are left as they are. All three rows must exist,
     * because the results of findItem are used without null checks.
     */
    private void refreshBindItems() {
        CellItem phoneItem = findItem(ITEM_BIND_PHONE);
        CellData data = (CellData) phoneItem.data();
        refreshItem(phoneItem);

        CellItem qqItem = findItem(ITEM_BIND_QQ);
        data = (CellData) qqItem.data();
        data.subtitle = AppInstance.account().hasBindQQ() ? UNBIND_TEXT : BINDING_TEXT;
        refreshItem(qqItem);

        CellItem wechatItem = findItem(ITEM_BIND_WECHAT);
        data = (CellData) wechatItem.data();
        data.subtitle = AppInstance.account().hasBindWechat() ? UNBIND_TEXT : BINDING_TEXT;
        refreshItem(wechatItem);
    }

    @Override
    public void onCellClicked(CellData data) {
        // Only rows built with click-capable views reach this method. Switch rows, the logout
        // button and the map segment report through their own callbacks, and any other id falls to
        // the default and is ignored.
        switch (data.cellId) {
            case ITEM_NEW_MESSAGE:
                openNewMsgSetting();
                break;

            case ITEM_CHAT_SETTING:
                openChatSetting();
                break;

            case ITEM_MAP_TYPE:
                openMapTypeDialog();
                break;

            case ITEM_VOICE_TYPE:
                showVoiceTypeDialog();
                break;

            case ITEM_OFFLINE_MAP:
                openOfflineMap();
                break;
            case ITEM_ABOUT:
                openAboutPage();
                break;
            case ITEM_COMMON_ISSUE:
                openFaqPage();
                break;
            case ITEM_CHECK_UPDATE:
                openCheckUpdate();
                break;
            case ITEM_RECYCLE_BIN:
                openRecycleBin();
                break;
            case ITEM_EXCEPTION_POST:
                uploadExceptionData();
                break;
            case ITEM_ANDROID_GUIDE:
                openPhoneSettingWeb();
                break;
            case ITEM_BIND_QQ:
                startQqBind();
                break;
            case ITEM_BIND_WECHAT:
                startWechatBind();
                break;
            case ITEM_BIND_PHONE:
                startPhoneBind();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the recycle-bin screen without waiting for a result, so returning from it does not
     * refresh this list.
     */
    public void openRecycleBin() {
        Intent intent = new Intent();
        intent.setClass(this, RubbishActivity.class);
        startActivity(intent);
    }

    /**
     * There are three outcomes. If the user is not logged in, the need-login dialog is shown. If
     * logged in and not bound, WeChat auth starts. If WeChat is already bound, nothing happens.
     */
    private void startWechatBind() {
        if (!AppInstance.account().hasLogin()) {
            SportsDialog.showNeedLoginDlg(this);
        } else if (!AppInstance.account().hasBindWechat()) {
            if (wechatLogin == null) {
                wechatLogin = new WechatBinder(this, new SettingsBindCallback(this));
            }
            wechatLogin.startWechatAuth();
        }
    }

    /**
     * Uses the change-bind request code, so a RESULT_OK return refreshes the phone row the same
     * way a first bind does.
     */
    private void startPhoneChangeBind() {
        Intent intent = new Intent();
        intent.setClass(this, PhoneChangeBindActivity.class);
        startActivityForResult(intent, REQUEST_PHONE_CHANGE_BIND);
    }

    /**
     * If a phone is already bound, this does nothing. Changing the number goes through
     * startPhoneChangeBind from the button callback instead.
     */
    private void startPhoneBind() {
        if (!AppInstance.account().hasLogin()) {
            SportsDialog.showNeedLoginDlg(this);
        } else if (!AppInstance.account().hasBindPhone()) {
            Intent intent = new Intent();
            intent.setClass(this, PhoneBindingActivity.class);
            startActivityForResult(intent, REQUEST_PHONE_BIND);
        }
    }

    /**
     * Once logged in, an unbound account starts QQ auth, while a bound account opens the QQ
     * binding status screen instead of binding again.
     */
    private void startQqBind() {
        if (AppInstance.account().hasLogin()) {
            if (!AppInstance.account().hasBindQQ()) {
                startQqLogin();
            } else {
                startActivity(new Intent(this, ActivityQQHelathBindStatus.class));
            }
        } else {
            SportsDialog.showNeedLoginDlg(this);
        }
    }

    /**
     * When account().xyy() is null, no auth starts. An AccountEvent is posted on the default bus
     * instead, and the user must tap again afterwards.
     */
    private void startQqLogin() {
        if (AppInstance.account().xyy() == null) {
            EventBus.getDefault().post(new AccountEvent());
        } else {
            if (qqLogin == null) {
                qqLogin = new QQHealthHelper(this, new QqBindCallback(this));
            }
            qqLogin.startAuth();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to YDOpen first, whatever its request code. This lets third-party
        // auth flows started from this screen finish before the phone-binding cases are checked.
        YDOpen.instance().onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_PHONE_BIND:
            case REQUEST_PHONE_CHANGE_BIND:
                if (resultCode == RESULT_OK) {
                    refreshPhoneItem(true);
                }
                break;

            // Other request codes go to the base class and then recompute the offline-map status
            // text. Only the field changes here; the row itself is redrawn by refreshMapItem in
            // onResume, which runs after this method.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                updateOfflineMapStatus();
        }
    }

    /**
     * Requires the map-type row to exist, because the result of findItem is used without a null
     * check. In international mode that row is never built.
     */
    final void refreshMapTypeItem() {
        CellItem mapType = findItem(ITEM_MAP_TYPE);
        CellData data = (CellData) mapType.data();
        data.subtitle = mapTypeText();
        refreshItem(mapType);
    }

    // 根据数据重新刷新当前的行item
    private void refreshItem(CellItem item) {
        // indexOf returns -1 when the item is no longer in the adapter's list, so the item passed
        // in must come from findItem on the current list.
        int position = adapter.items().indexOf(item);

        // 刷新adapter对应的position
        adapter.notifyItemChanged(position);
    }

    /**
     * This is a linear scan in display order and returns the first row whose CellData has the
     * given id. It returns null when no row has that id, for example the bind and map rows in
     * international mode. Only refreshMapItem and refreshCheckItem check for that null.
     */
    private CellItem findItem(int cellId) {
        final ArrayList<CellItem> list = adapter.items();
        for (int i = 0; i != list.size(); ++i) {
            final CellItem item = list.get(i);
            if (((CellData) item.data()).cellId == cellId) {
                return item;
            }
        }
        return null;
    }

    public void openMapTypeDialog() {
        // MapTypeClickListener receives the same array, so it can map the tapped index back to the
        // label shown.
        String[] items = getResources().getStringArray(R.array.map_type);
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_activity_map_type)
                .setItems(items, new MapTypeClickListener(this, items))
                .show();
    }

    // Voice types: 0/1 Cantonese male/female, 2/3 Mandarin male/female
    int parseVoiceType(String voiceType) {
        // Compares the label ignoring case against the four localized voice names. Example: the
        // Cantonese female name gives 1, and any label that matches none of them falls back to 2,
        // the same as the Mandarin male voice.
        int type;
        if (voiceType.equalsIgnoreCase(getString(R.string.setting_activity_chinese_male_voice))) {
            type = 2;
        } else if (voiceType.equalsIgnoreCase(getString(R.string.setting_activity_chinese_female_voice)))
        {
            type = 3;
        } else if (voiceType.equalsIgnoreCase(getString(R.string.setting_activity_cantonese_male_voice)))
        {
            type = 0;
        } else if (voiceType.equalsIgnoreCase(getString(R.string.setting_activity_cantonese_female_voice)))
        {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * This is the inverse of parseVoiceType. Any stored value outside 0 to 3 shows the "unknown"
     * label instead of failing.
     */
    private String voiceTypeName(int type) {
        String voiceType;
        switch (type) {
            case 0:
                voiceType = getString(R.string.setting_activity_cantonese_male_voice);
                break;
            case 1:
                voiceType = getString(R.string.setting_activity_cantonese_female_voice);
                break;
            case 2:
                voiceType = getString(R.string.setting_activity_chinese_male_voice);
                break;
            case 3:
                voiceType = getString(R.string.setting_activity_chinese_female_voice);
                break;
            default:
                voiceType = getString(R.string.setting_activity_unknow);
                break;
        }
        return voiceType;
    }

    private void refreshPhoneItem(boolean hasBindPhone) {
        CellItem item = findItem(ITEM_BIND_PHONE);
        CellData data = (CellData) item.data();
        // The title follows the account's current bind state, while the subtitle follows the
        // argument. The two can disagree if a sync reports failure for an account that is bound.
        data.title = phoneItemText();
        data.subtitle = hasBindPhone ? AppInstance.account().getBindInfo().getPhone_num()
                : BINDING_TEXT;
        refreshItem(item);
    }

    /**
     * Rewrites both the title and the subtitle from the account state. Like the other refresh
     * methods, it needs the WeChat row to be present.
     */
    final void refreshWechatItem() {
        CellItem item = findItem(ITEM_BIND_WECHAT);
        CellData data = (CellData) item.data();
        data.title = wechatAccountText();
        data.subtitle = AppInstance.account().hasBindWechat() ? UNBIND_TEXT : BINDING_TEXT;
        refreshItem(item);
    }

    /**
     * Same as refreshWechatItem but for QQ. The subtitle turns to the unbind label as soon as the
     * account reports QQ bound.
     */
    final void refreshQqItem() {
        CellItem item = findItem(ITEM_BIND_QQ);
        CellData data = (CellData) item.data();
        data.title = qqAccountText();
        data.subtitle = AppInstance.account().hasBindQQ() ? UNBIND_TEXT : BINDING_TEXT;
        refreshItem(item);
    }

    /**
     * Reads the stored voice type each time, so the change a dialog has just saved shows up once
     * this is called.
     */
    final void refreshVoiceTypeItem() {
        CellItem item = findItem(ITEM_VOICE_TYPE);
        CellData data = (CellData) item.data();
        data.subtitle = voiceTypeName(Configs.getInstance().getVoiceType());
        refreshItem(item);
    }

    public void showVoiceTypeDialog() {
        // The dialog lists the voice_type array. VoiceTypeClickListener gets the array so a tapped
        // index can be turned back into its label.
        String[] items = getResources().getStringArray(R.array.voice_type);
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_activity_voice_type)
                .setItems(items, new VoiceTypeClickListener(this, items))
                .show();
    }

    public void openChatSetting() {
        // IM settings open only after the IM login has succeeded. Otherwise a short toast explains
        // why nothing opened.
        if (Configs.getInstance().isHxLoginSuccess()) {
            ModuleHub.moduleIM().toActivityChatSetting(this);
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.no_login_hx_set), Toast.LENGTH_SHORT).show();
        }
    }

    public void openNewMsgSetting() {
        // Same guard as openChatSetting. These rows are built only when the IM login has
        // succeeded, but the login state may change before the user taps.
        if (Configs.getInstance().isHxLoginSuccess()) {
            ModuleHub.moduleIM().toActivityNewMsgSetting(this);
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.no_login_hx_set), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Recomputes the status first, so the subtitle reflects the current map provider. The null
     * checks let this run in international mode, where the offline-map row is not built.
     */
    private void refreshMapItem() {
        updateOfflineMapStatus();

        CellItem mapItem = findItem(ITEM_OFFLINE_MAP);
        if (mapItem != null) {
            final CellData data = (CellData) mapItem.data();
            if (data != null) {
                data.subtitle = offlineMapStatus;
                refreshItem(mapItem);
            }
        }
    }

    /**
     * For provider 0 or 1, the status is chosen in order. If the provider's flag is set, only the
     * "downloaded" label is shown. Otherwise a stored count of 0 gives "not downloaded", and a
     * count such as 3 gives the download label, then "3", then the per-city label. Any other
     * provider hits the assertion and leaves the previous text unchanged.
     */
    private void updateOfflineMapStatus() {
        switch (ModuleHub.moduleMain().userConfig().locMapType()) {
            case 0:
                if (Configs.getInstance().getBooleanData("baidu_map_gaiyao", false)) {
                    offlineMapStatus = getString(R.string.setting_activity_download);
                } else {
                    int count = Configs.getInstance().getIntData("baidu_map_count", 0);
                    if (count == 0) {
                        offlineMapStatus = getString(R.string.setting_activity_no_download);
                    } else {
                        offlineMapStatus = getString(R.string.setting_activity_download) + count
                                + getString(R.string.person_per_city);
                    }
                }
                break;

            case 1:
                if (Configs.getInstance().getBooleanData("gaode_map_gaiyao", false)) {
                    offlineMapStatus = getString(R.string.setting_activity_download);
                } else {
                    int count = Configs.getInstance().getIntData("gaode_map_count", 0);
                    if (count == 0) {
                        offlineMapStatus = getString(R.string.setting_activity_no_download);
                    } else {
                        offlineMapStatus = getString(R.string.setting_activity_download) + count
                                + getString(R.string.person_per_city);
                    }
                }
                break;

            default:
                YDAssert.assertTrue(false);
        }
    }

    private void applyRemindType(boolean checked) {
        // The switch only chooses between Popup and None. Notify is never set from this screen,
        // although remindTypeText can report it.
        if (checked) {
            Configs.getInstance().setRemindType(RemindType.Popup);
        } else {
            Configs.getInstance().setRemindType(RemindType.None);
        }
    }

    private void applyDaemonRecord(boolean checked) {
        // Without an accelerometer, only an informational dialog is shown and the stored setting
        // is left unchanged. The dialog is shown before its text and buttons are set.
        if (!SensorSupport.hasAccelerometer(this)) {
            final SportsDialog dialog = new SportsDialog(this);
            dialog.show();
            dialog.setMessage(getString(R.string.auto_run_hint_no_sensor));
            dialog.setNotitle();
            dialog.setLeftButHide();
            dialog.setRightButText(getString(R.string.setting_activty_ok_right_btn));
        } else {

            if (checked) {
                SportUserConfig.getInstance().turnOnDeamonRecord();
            } else {
                SportUserConfig.getInstance().turnOffDeamonRecord();
            }

            // Marks the daemon setting as changed after either turn-on or turn-off. It is set only
            // on devices that have the sensor.
            Configs.getInstance().setDeamonFresh(true);
        }
    }

    private void applyVoice(boolean checked) {
        if (checked) {
            // Stores the switch state as given: checked turns voice announcements on and unchecked
            // turns them off.
            Configs.getInstance().switchVoice(true);
        } else {
            Configs.getInstance().switchVoice(false);
        }
    }

    @Override
    public void onSingleButtonClicked(final CellData data) {
        // When logged in, this button logs out. When not logged in, it opens the login screen, in
        // its English version for international builds. Either way this activity finishes, so the
        // settings list is rebuilt the next time it opens.
        if(AppInstance.account().hasLogin())
        {
            RejoiceApplication.getInstance().logout2();
        } else if(AppInstance.isInternational())
        {
            ActivityBase.open(this, EnglishLoginActivity.class);
        } else {
            ActivityBase.open(this, LoginActivity.class);
        }

        finish();
    }

    @Override
    public void onCellButtonClicked(CellData data) {
        // The QQ and WeChat buttons toggle between binding and a confirmed unbind. The phone
        // button never unbinds; a bound number leads to the change-bind screen.
        switch (data.cellId) {
            case ITEM_BIND_QQ:
                if (AppInstance.account().hasBindQQ()) {
                    confirmUnbindQq();
                } else {
                    startQqBind();
                }
                break;
            case ITEM_BIND_WECHAT:
                if (AppInstance.account().hasBindWechat()) {
                    confirmUnbindWechat();
                } else {
                    startWechatBind();
                }
                break;
            case ITEM_BIND_PHONE:
                if (!AppInstance.account().hasBindPhone()) {
                    startPhoneBind();
                } else {
                    startPhoneChangeBind();
                }
                break;
        }
    }

    private void confirmUnbindQq() {
        // Refuses to remove QQ when neither WeChat nor a phone is bound, so the account always
        // keeps at least one binding. In that case a toast is shown and no dialog opens.
        if (!AppInstance.account().hasBindWechat() && !AppInstance.account().hasBindPhone()) {
            Toast.makeText(this, R.string.setting_activity_unbind_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        final SportsDialog dialog = new SportsDialog(this);
        // The dialog is shown before its text is set and cannot be dismissed by back or outside
        // taps, so the user must pick unbind or cancel. The listener carries out the unbind.
        dialog.show();
        dialog.setTitle(getString(R.string.setting_activity_confirm_unbind));
        dialog.setMessage(getString(R.string.setting_activity_after_unbind_tips));
        dialog.setRightButText(getString(R.string.setting_activity_unbind));
        dialog.setLeftButText(getString(R.string.setting_activity_cancel));
        dialog.setCancelable(false);

        dialog.setOnDialogClick(new UnbindQqDialogListener(this));
    }

    private void confirmUnbindWechat() {
        // The mirror of the QQ rule: WeChat can be unbound only while QQ or a phone stays bound.
        if (!AppInstance.account().hasBindQQ() && !AppInstance.account().hasBindPhone()) {
            Toast.makeText(this, getString(R.string.setting_activity_unbind_tips), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        final SportsDialog dialog = new SportsDialog(this);
        dialog.show();
        dialog.setTitle(getString(R.string.setting_activity_confirm_unbind));
        dialog.setMessage(getString(R.string.setting_activity_after_unbind_tips));
        dialog.setRightButText(getString(R.string.setting_activity_unbind));
        // Same confirmation flow as for QQ, except the cancel label comes from the general cancel
        // string.
        dialog.setLeftButText(getString(R.string.cancel));
        dialog.setCancelable(false);

        dialog.setOnDialogClick(new UnbindWechatDialogListener(this));
    }

    public boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // on Wi-Fi.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null)
            return false;
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private String remindTypeText() {
        // Returns null for None, so a caller must handle a missing subtitle. Notify gets its own
        // text, and every other type, Popup included, gets the lock-screen text.
        final RemindType type = Configs.getInstance().getRemindType();
        if (type == RemindType.None) {
            return null;
        } else if (type == RemindType.Notify) {
            return getString(R.string.setting_activity_notification_remind);
        } else {
            return getString(R.string.setting_activity_lock_screen_remind);
        }
    }

    private String mapTypeText() {
        // Provider 0 and provider 1 each have a label. Any other value fails the assertion and
        // then falls through to the fixed fallback text.
        switch (ModuleHub.moduleMain().userConfig().locMapType()) {
            case 0:
                return getString(R.string.setting_activity_baidu_map);
            case 1:
                return getString(R.string.setting_activity_gaode_map);

            default:
                YDAssert.assertTrue(false);
        }
        return "error map";
    }

    private String wechatAccountText() {
        return getString(R.string.setting_activity_weixin_account);
    }

    private String qqAccountText() {
        return getResources().getString(R.string.setting_activity_qq_account);
    }

    private String phoneItemText() {
        // The label follows the bind state: a bound phone offers to change the number, and an
        // unbound one shows the phone-number label.
        return AppInstance.account().hasBindPhone() ? getString(R.string.setting_activity_change_phone)
                : getResources().getString(R.string.setting_activity_phone_number);
    }

    /**
     * 生成设置界面的内容
     */
    public void buildSettingItems(ArrayList<CellItem> out) {
        // The order of adds is the order of rows on screen, split into four groups that each start
        // with a header. International builds leave out the three account-bind rows and both map
        // rows. The IM rows appear only if the IM login had succeeded when the list was built.
        boolean bIsInternational = AppInstance.isInternational();
        int groupTopPadding = getResources().getDimensionPixelSize(R.dimen.common_list_group_space);
        int headerTextColor = getResources().getColor(R.color.person_text_color);

        Account account = AppInstance.account();
        boolean voiceOn = Configs.getInstance().isVoiceOn();

        out.add(new CellItem(TYPE_HEADER, new GroupHeaderData(getString(R.string.setting_activity_account_bind),
                headerTextColor)));
        {
            if (!bIsInternational) {
                // The subtitle shows the unbind label when WeChat is bound and the bind prompt
                // otherwise. The same pattern is used for QQ below.
                out.add(new CellItem(TYPE_BUTTON, new CellData.Builder(ITEM_BIND_WECHAT,
                        wechatAccountText(), headerTextColor).withSubtitle(
                        account.hasBindWechat() ? UNBIND_TEXT : BINDING_TEXT).build()));
                out.add(new CellItem(TYPE_BUTTON, new CellData.Builder(ITEM_BIND_QQ,
                        qqAccountText(), headerTextColor).withSubtitle(
                        account.hasBindQQ() ? UNBIND_TEXT : BINDING_TEXT).build()));
                // A bound phone shows its number as the subtitle. This requires getBindInfo to be
                // present whenever hasBindPhone is true.
                out.add(new CellItem(TYPE_BUTTON, new CellData.Builder(ITEM_BIND_PHONE, phoneItemText(),
                        headerTextColor).withSubtitle(
                        account.hasBindPhone() ? AppInstance.account().getBindInfo().getPhone_num()
                                : BINDING_TEXT).build()));
            }

            if (Configs.getInstance().isHxLoginSuccess()) {
                out.add(new CellItem(TYPE_LINK, new CellData.Builder(ITEM_NEW_MESSAGE,
                        getString(R.string.setting_activity_new_message),
                        headerTextColor, CellData.bottomSeparatorFlag).build()));
                out.add(new CellItem(TYPE_LINK, new CellData.Builder(ITEM_CHAT_SETTING,
                        getString(R.string.setting_activity_chart_setting),
                        headerTextColor, CellData.bottomSeparatorFlag).build()));
            }

            // The step-notification switch starts from the stored flag. Toggling it saves the new
            // value and sends a broadcast in onCellChecked.
            boolean checked = SportUserConfig.getInstance().isShowStepNotification();
            out.add(new CellItem(TYPE_SWITCH, new CheckableCellData.CheckableBuilder(
                    ITEM_STEP_NOTIFICATION, getString(R.string.notification_set_show),
                    CellData.bottomSeparatorFlag, checked).build2()));

            // This switch starts from the screen-tip flag, not the run lock-screen flag. onResume
            // corrects it to getRunLockScreen as soon as the screen is shown.
            out.add(new CellItem(TYPE_SWITCH, new CheckableCellData.CheckableBuilder(ITEM_LOCKSCREEN_RUNNING_INFO,
                    getString(R.string.setting_activity_lock_screen_show_running_info), CellData.bottomSeparatorFlag,
                    Configs.getInstance().getScreenTip()).build2()));

            boolean screen = Configs.getInstance().getScreenTip();
            // Built with TYPE_CHECK_HINT, so it is shown as a DescCheckCell with an explanatory
            // subtitle under the switch. Its separator flag is 0.
            out.add(new CellItem(TYPE_CHECK_HINT, new CheckableCellData.CheckableBuilder(
                    ITEM_LOCKSCREEN_SPORTS_INFO, getString(R.string.setting_activity_lockscreen_show_sports_info),
                    0, screen).buildWithSubtitle(
                    getString(R.string.setting_activity_solve_lockscreen_no_calculator_issue))));

        }

        out.add(new CellItem(TYPE_HEADER, new GroupHeaderData(getString(R.string.setting_activity_run_set),
                headerTextColor)));
        {
            out.add(new CellItem(TYPE_SWITCH, new CheckableCellData.CheckableBuilder(ITEM_VOICE_BROADCAST,
                    getString(R.string.setting_activity_voice_broadcast),
                    CellData.bottomSeparatorFlag, voiceOn).build2()));
            out.add(new CellItem(TYPE_ARROW, new CellData.Builder(ITEM_VOICE_TYPE,
                    getString(R.string.setting_activity_voice_type),
                    headerTextColor).withSubtitle(
                    voiceTypeName(Configs.getInstance().getVoiceType())).build()));
            if (!bIsInternational) {
                // The subtitle is empty because the segment control itself shows the chosen
                // provider. Its taps arrive in onSegmentControlClick.
                out.add(new CellItem(TYPE_SEGMENT, new CellData.Builder(ITEM_MAP_TYPE,
                        getString(R.string.setting_activity_map), CellData.bottomSeparatorFlag)
                        .withSubtitle("").build()));
                // Must run before the next add, which reads offlineMapStatus as the offline-map
                // subtitle.
                updateOfflineMapStatus();
                out.add(new CellItem(TYPE_LINK, new CellData.Builder(ITEM_OFFLINE_MAP,
                        getString(R.string.jd_offline_map), headerTextColor).withSubtitle(
                        offlineMapStatus).build()));
            }
        }

        out.add(new CellItem(TYPE_HEADER, new GroupHeaderData(getString(R.string.setting_activity_calculate_set),
                headerTextColor)));
        {
            boolean isChecked = SportUserConfig.getInstance().isDeamonRecordSwitch();
            out.add(new CellItem(TYPE_SWITCH, new CheckableCellData.CheckableBuilder(
                    ITEM_CALCULATE_STEP,
                    getString(R.string.setting_activity_auto_calculate_step),
                    CellData.bottomSeparatorFlag, isChecked).build2()));

            // The chip-step row is added only when hardware step detection is supported, so
            // ITEM_CHIP_STEP may be missing from the list.
            IModuleStepDetector moduleStepDetector = ModuleHub.moduleStepDetector();
            if (moduleStepDetector.supportHardwareStepDetect()) {
                isChecked = moduleStepDetector.isHardwareStepDetectorEnable();
                out.add(new CellItem(TYPE_CHECK_HINT, new CheckableCellData.CheckableBuilder(
                        ITEM_CHIP_STEP, getString(R.string.setting_activity_use_chip_calculate),
                        CellData.bottomSeparatorFlag, isChecked)
                        .buildWithSubtitle(getString(R.string.setting_activity_no_chip_save_default))));
            }
        }

        out.add(new CellItem(TYPE_HEADER, new GroupHeaderData(getString(R.string.setting_activity_more),
                headerTextColor)));
        {
            out.add(new CellItem(TYPE_ARROW, new CellData.Builder(ITEM_ANDROID_GUIDE,
                    getString(R.string.setting_activity_android_guide),
                    headerTextColor, CellData.bottomSeparatorFlag).build()));
            String version = "";
            Configs.getInstance();
            // A test server base URL labels the build as a test version
            if ("http://api.fitness.example/sport/".indexOf("test") != -1) {
                // The version subtitle is a localized label followed by NetWork.version.
                version = getString(R.string.setting_activity_test_version) + NetWork.version;
            } else {
                version = getString(R.string.setting_activity_current_version) + NetWork.version;
            }

            out.add(new CellItem(TYPE_ARROW, new CellData.Builder(ITEM_CHECK_UPDATE,
                    getString(R.string.setting_activity_check_update),
                    headerTextColor, CellData.bottomSeparatorFlag).withSubtitle(version).build()));
            out.add(new CellItem(TYPE_ARROW, new CellData.Builder(ITEM_EXCEPTION_POST,
                    getString(R.string.setting_activity_exception_post),
                    headerTextColor, CellData.bottomSeparatorFlag).build()));

            // TYPE_DAEMON_SWITCH maps to RecycleBinCellView with a click listener, so a tap
            // reaches onCellClicked and opens the recycle bin. Its text is drawn in the dimmed
            // color set here.
            out.add(new CellItem(TYPE_DAEMON_SWITCH, new CellData.Builder(
                    ITEM_RECYCLE_BIN, getString(R.string.setting_activity_data_recycle_bin),
                    CellData.bottomSeparatorFlag)
                    .withSubtitle(getString(R.string.setting_activity_lose_data))
                    .withTextColor(getResources().getColor(R.color.black50)).build()));
            out.add(new CellItem(TYPE_ARROW, new CellData.Builder(ITEM_COMMON_ISSUE,
                    getString(R.string.setting_activity_common_issue),
                    headerTextColor, CellData.bottomSeparatorFlag).build()));
            // A flag of 0 leaves this last row of the group without a bottom separator.
            out.add(new CellItem(TYPE_ARROW, new CellData.Builder(ITEM_ABOUT,
                    getString(R.string.setting_activity_about_talsaro), headerTextColor, 0).build()));
            String logoutLabel;
            if (AppInstance.account().hasLogin()) {
                logoutLabel = getString(R.string.login_out_hint);
            } else {
                logoutLabel = getString(R.string.auto_run_hint_go_login);
            }

            // The only row that takes extra padding values; it is spaced apart by the group gap
            // above and below. Its label reflects the login state at build time.
            out.add(new CellItem(TYPE_SINGLE_BUTTON, new CellData.Builder(
                    ITEM_LOGOUT, logoutLabel, 0).build(), groupTopPadding, groupTopPadding));

        }

    }

    /**
     * Supplies the rows through buildSettingItems and maps each view type to a cell class. Every
     * interactive cell gets this activity as its listener.
     */
    private class SettingAdapter extends CellAdapter {
        @Override
        protected void buildItems(ArrayList<CellItem> out) {
            buildSettingItems(out);
        }

        @Override
        protected View createView(int viewType) {
            BaseCell view = null;
            // An unknown view type fails the assertion and returns null, so every type used in
            // buildSettingItems needs a case here.
            switch (viewType) {
                case TYPE_HEADER:
                    view = new GroupHeaderCell(ActivitySetting.this);
                    break;
                case TYPE_LINK:
                    view = new JumpCell(ActivitySetting.this);
                    ((JumpCell) view).setOnCellClickedListener(ActivitySetting.this);
                    break;
                case TYPE_ARROW:
                    view = new ArrowCell(ActivitySetting.this);
                    ((ArrowCell) view).setOnCellClickedListener(ActivitySetting.this);
                    break;
                case TYPE_SWITCH:
                    view = new CheckBoxCell(ActivitySetting.this);
                    ((CheckBoxCell) view).setOnCellCheckedListener(ActivitySetting.this);
                    break;
                case TYPE_BUTTON:
                    view = new ButtonCell(ActivitySetting.this);
                    ((ButtonCell) view).setOnCellBnClickedListener(ActivitySetting.this);
                    break;
                case TYPE_CHECK_HINT:
                    view = new DescCheckCell(ActivitySetting.this);
                    ((DescCheckCell) view).setOnCellCheckedListener(ActivitySetting.this);
                    break;
                case TYPE_SINGLE_BUTTON:
                    view = new SingleButtonCell(ActivitySetting.this);
                    ((SingleButtonCell) view).setOnCellSingleBnClickedListener(ActivitySetting.this);
                    break;
                case TYPE_SEGMENT:
                    view = new SegmentCell(ActivitySetting.this);
                    ((SegmentCell) view).setOnSegmentClickedListener(ActivitySetting.this);
                    break;
                case TYPE_DAEMON_SWITCH:
                    view = new RecycleBinCellView(ActivitySetting.this);
                    ((RecycleBinCellView) view).setOnCellClickedListener(ActivitySetting.this);
                    break;
                default:
                    YDAssert.assertTrue(false);
            }
            return view;
        }

        @Override
        protected void bindView(View view, CellItem item) {
            // Check-type rows are bound with CheckableCellData; all other rows with plain
            // CellData. A row marked with the phone or WeChat id under the arrow type stops being
            // clickable once that account is bound. Every other row is made clickable, which
            // undoes any state a recycled view carried.
            switch (item.type()) {
                case TYPE_CHECK_HINT:
                    ((DescCheckCell) view).setItemData((CheckableCellData) item.data());
                    break;
                case TYPE_SWITCH:
                    ((CheckBoxCell) view).setItemData((CheckableCellData) item.data());
                    break;

                case TYPE_ARROW:
                    ((BaseCell) view).setItemData((CellData) item.data());
                    final int cellId = ((CellData) item.data()).cellId;
                    if (cellId == ITEM_BIND_PHONE) {
                        view.setClickable(!AppInstance.account().hasBindPhone());
                    } else if (cellId == ITEM_BIND_WECHAT) {
                        view.setClickable(AppInstance.account().hasBindWechat() ? false : true);
                    } else {
                        view.setClickable(true);
                    }
                    break;

                default:
                    ((BaseCell) view).setItemData((CellData) item.data());
                    view.setClickable(true);
                    break;

            }
        }
    }

    @Override
    public void onCellChecked(int cellId, boolean checked) {
        // Dispatches on the id of a switch row. Ids that are not switches end in the default case
        // and change nothing.
        switch (cellId) {
            case ITEM_VOICE_BROADCAST:
                applyVoice(checked);
                break;
            case ITEM_CALCULATE_STEP:
                applyDaemonRecord(checked);
                break;
            case ITEM_LOCKSCREEN_SPORTS_INFO:
                // Only the stored flag changes. No row is redrawn, because the cell already shows
                // the state the user set.
                Configs.getInstance().setScreenTip(checked);
                break;
            case ITEM_LOCKSCREEN_RUNNING_INFO:
                Configs.getInstance().setRunLockScreen(checked);
                // falls through: the remind type follows this switch too
            case ITEM_REMIND_TYPE:
                applyRemindType(checked);
                break;
            case ITEM_CHIP_STEP:
                // The detector module stores the choice itself; this screen keeps no copy of it.
                ModuleHub.moduleStepDetector().setHardwareStepDetectorEnable(checked);
                break;
            case ITEM_STEP_NOTIFICATION:
                // Saves the flag first, then broadcasts an open or close action. Whatever shows
                // the step notification reacts to the broadcast, so both steps are needed.
                ModuleHub.moduleMain().userConfig().setIsShowStepNotification(checked);
                Intent it;
                if (checked) {
                    it = new Intent("action_open_step_notification");
                } else {
                    it = new Intent("action_close_custom_notification");
                }
                sendBroadcast(it);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSegmentControlClick(int index) {
        // map type 1 is Gaode, 0 is Baidu
        if (index == 0) {
            // Example: tapping segment 0 stores map type 1, and any other segment stores 0.
            // refreshMapItem then recomputes the offline-map status for the newly chosen provider.
            SportUserConfig.getInstance().setMapType(1);
        } else {
            SportUserConfig.getInstance().setMapType(0);
        }
        refreshMapItem();
    }

    public void openAboutPage() {
        // The web screen reads the page address from the "open_url" extra.
        Intent intent = new Intent(this, WebActivityDetail_.class);
        intent.putExtra("open_url", "http://d.fitness.example/about.html?");
        startActivity(intent);
    }

    public void openFaqPage() {
        Intent intent = new Intent(this, WebActivityDetail_.class);
        intent.putExtra("open_url", "https://circle.fitness.example/faq");
        startActivity(intent);
    }

    public void openCheckUpdate() {
        VersionUpdater versionUpdater = VersionUpdater.getInstance();
        // The step service restart is started right after the update check is handed to
        // VersionCheckCallback, without waiting for its result.
        versionUpdater.checkUpdate(new VersionCheckCallback(this));
        restartStepService();
    }

    private void openOfflineMap() {
        try {
            // Any error or exception from opening the offline-map screen is caught and dropped, so
            // a failure leaves the user on this screen with no message.
            ModuleHub.moduleLocation().toOfflineMapActivity(this);
        } catch (Throwable e) {
            // ignored
        }
    }

    public void uploadExceptionData() {
        // The flag is checked and then set on the main thread. A second tap during an upload
        // returns silently, without a toast.
        if (syncingData)
            return;
        syncingData = true;
        showToast2(getString(R.string.setting_activity_check_upload_data));
        // The upload runs asynchronously and reports to ReportUploadCallback. The step service
        // restart below does not wait for the upload to finish.
        ModuleHub.moduleMain().asyncUploadDb(this, new ReportUploadCallback(this));
        restartStepService();
    }

    public void showToast2(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads both lock-screen flags and the offline-map status on every resume. This picks
        // up changes made on other screens and the initial mismatch of the running-info switch.
        refreshCheckItem(ITEM_LOCKSCREEN_SPORTS_INFO, Configs.getInstance().getScreenTip());
        refreshCheckItem(ITEM_LOCKSCREEN_RUNNING_INFO, Configs.getInstance().getRunLockScreen());
        refreshMapItem();
    }

    /**
     * Does nothing when the row is absent. It redraws only when the stored state differs from the
     * shown state, which avoids a redraw on every resume.
     */
    private void refreshCheckItem(int id, boolean checkState) {
        CellItem item = findItem(id);
        if (item != null) {
            CheckableCellData data = (CheckableCellData) item.data();
            if (data.isChecked() != checkState) {
                data.setChecked(!data.isChecked());
                refreshItem(item);
            }
        }

    }

    public void openFeedback() {
        ModuleHub.moduleMain().toFeedback();
    }

    @Override
    public void onNavRightBnClicked() {
        openFeedback();
    }

    protected void openPhoneSettingWeb() {
        // Opens the phone-setting guide page in the web detail screen through its launch helper.
        WebActivityDetail_.launch(this,
                "https://sslcircle.fitness.example/app/phone_setting");
    }

    /**
     * Any error or exception from restarting the step service is caught and dropped, so callers
     * continue regardless of whether the restart worked.
     */
    private void restartStepService() {
        try {
            ModuleHub.moduleSport().iStepService().tryRestart(ShadowApp.context());
        } catch (Throwable e) {
            // ignored
        }
    }

}
