/*
 * Builds a settings screen as one RecyclerView whose rows come from SettingAdapter: a group
 * header, two switches (voice broadcast and automatic step counting), three tappable rows (voice
 * type, update check, error report upload) and a login/logout button. Each row carries a cell id
 * and a view type. onCreateCellView registers this activity as the listener of each interactive
 * cell, so user input comes back through onCellChecked, onCellClicked or onSingleButtonClicked,
 * which dispatch on the id. Switch changes go straight to Configs or SportUserConfig. The upload,
 * update check and voice type choice are handed to callback objects built with this activity.
 */
package com.talsaro.sport.person;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.SensorSupport;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.common.ui.BaseCell;
import com.talsaro.sport.common.ui.CellAdapter;
import com.talsaro.sport.common.ui.CellData;
import com.talsaro.sport.common.ui.CheckBoxCell;
import com.talsaro.sport.common.ui.CheckableCellData;
import com.talsaro.sport.common.ui.GroupHeaderCell;
import com.talsaro.sport.common.ui.ArrowCell;
import com.talsaro.sport.common.ui.OnCellCheckedListener;
import com.talsaro.sport.common.ui.SingleButtonCell;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.VoicePrefs;
import com.talsaro.sport.controller.VoiceType;
import com.talsaro.sport.controller.update.VersionUpdater;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.main.RejoiceApplication;
import com.talsaro.sport.register.EnglishLoginActivity;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.dlg.DlgAlertHelper;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ActivitySettingInternational extends ActivitySportBase implements BaseCell.OnCellClickListener, SingleButtonCell.OnSingleButtonClickListener, OnCellCheckedListener {

    /**
     * View types given to each CellItem; onCreateCellView and onBindCellView switch on them, and
     * each value selects one cell class.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_SWITCH = 2;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_BUTTON = 4;

    /**
     * Action id of the cancel entry that showVoiceTypeDialog adds after the voice type entries.
     */
    private static final int ID_CANCEL = -100;

    /**
     * Cell ids carried by each row's data, which the three listener callbacks switch on to pick an
     * action. ID_LOGIN has no case there because the button cell reports through
     * onSingleButtonClicked instead.
     */
    private static final int ID_VOICE_BROADCAST = 101; //语音播报
    private static final int ID_AUTO_CALCULATE = 102; //自动计步
    private static final int ID_VOICE_TYPE = 103; //语音播报方式
    private static final int ID_LOGIN = 104;
    private static final int ID_REPORT_EXCEPTION = 105;
    private static final int ID_CHECK_UPDATE = 106;

    /**
     * Read once from VoicePrefs in onCreate.
     */
    private VoiceType voiceType;


    private RecyclerView recyclerView;
    private SettingAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        voiceType = VoicePrefs.getVoiceType();
        // The list is the whole content view, with no layout resource inflated; row spacing comes
        // from the adapter's item decoration.
        recyclerView = new RecyclerView(this);
        adapter = new SettingAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(adapter.getItemDecoration());
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        setTitle(getString(R.string.setting));
    }

    @Override
    public void onCellChecked(int itemid, boolean bChecked) {
        switch (itemid) {
            case ID_VOICE_BROADCAST:
                setVoiceBroadcast(bChecked);
                break;
            case ID_AUTO_CALCULATE:
                setAutoCalculate(bChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the new switch state straight to Configs.switchVoice; the two branches differ only in
     * the argument.
     */
    private void setVoiceBroadcast(boolean status) {
        if (status) {
            Configs.getInstance().switchVoice(true);
        } else {
            Configs.getInstance().switchVoice(false);
        }
    }

    /**
     * Without an accelerometer nothing is stored, and a dialog explains why; the switch cell's
     * checked state is not changed by this method. With one, the daemon record flag is turned on
     * or off, and Configs.setDeamonFresh(true) is then called after either branch.
     */
    private void setAutoCalculate(boolean status) {
        if (!SensorSupport.hasAccelerometer(this)) {
            // The dialog hides its title and left button, leaving a single button labelled with
            // the OK text.
            SportsDialog dlg = new SportsDialog(this);
            dlg.show();
            dlg.setMessage(getString(R.string.auto_run_hint_no_sensor));
            dlg.setNotitle();
            dlg.setLeftButHide();
            dlg.setRightButText(getString(R.string.setting_activty_ok_right_btn));
        } else {
            if (status) {
                SportUserConfig.getInstance().turnOnDeamonRecord();
            } else {
                SportUserConfig.getInstance().turnOffDeamonRecord();
            }
            Configs.getInstance().setDeamonFresh(true);
        }
    }

    @Override
    public void onSingleButtonClicked(CellData baseCellData) {
        if (AppInstance.account().hasLogin()) {
            RejoiceApplication.getInstance().logout2();
        } else {
            if (AppInstance.isInternational()) {
                ActivityBase.open(this, EnglishLoginActivity.class);
            } else {
                ActivityBase.open(this, LoginActivity.class);
            }
        }

        finish();
    }

    @Override
    public void onCellClicked(CellData baseCellData) {
        switch (baseCellData.cellId) {
            case ID_REPORT_EXCEPTION:
                uploadDatabase();
                break;
            case ID_CHECK_UPDATE:
                checkUpdate();
                break;
            case ID_VOICE_TYPE:
                showVoiceTypeDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Makes uploadDatabase start an upload only while this is false; within this class it is only
     * ever set to true, never back to false.
     */
    boolean uploading = false;

    private void uploadDatabase() {

        if (!uploading) {
            uploading = true;
            showToast(R.string.setting_activity_check_upload_data);
            // The toast is shown first, then the upload runs asynchronously and reports to a
            // callback that holds this activity.
            ModuleHub.moduleMain().asyncUploadDb(this, new InternationalReportUploadCallback(this));
        }

    }

    private void checkUpdate() {
        // The outcome of the check goes to InternationalVersionCheckCallback, built with this
        // activity.
        VersionUpdater.getInstance().checkUpdate(new InternationalVersionCheckCallback(this));
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The action sheet gets one entry per VoiceType, using toInt() as the action id and
     * showNameRes() as the label, then a cancel entry with ID_CANCEL. The chosen id is delivered
     * to VoiceTypeAlertListener.
     */
    private void showVoiceTypeDialog() {
        DlgAlertHelper dlgAlertHelper = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, new VoiceTypeAlertListener(this));

        for (VoiceType type : VoiceType.values()) {
            dlgAlertHelper.addAction(type.toInt(), type.showNameRes());
        }

        dlgAlertHelper.addAction(ID_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);

        dlgAlertHelper.show();
    }

    final void doNothing() {
    }


    /**
     * Supplies the rows to CellAdapter. onBuildItems fills the list in screen order,
     * onCreateCellView makes one cell per view type and sets the activity as its listener, and
     * onBindCellView pushes each row's data into its cell.
     */
    private class SettingAdapter extends CellAdapter {

        @Override
        protected void onBuildItems(ArrayList<CellAdapter.CellItem> cellItemList) {
            buildSettingItems(cellItemList);
        }

        @Override
        protected View onCreateCellView(int viewType) {
            // Button, switch and arrow cells report to the activity through their listeners;
            // header cells get no listener. An unknown view type returns null.
            BaseCell cell;
            switch (viewType) {
                case TYPE_BUTTON:
                    cell = new SingleButtonCell(ActivitySettingInternational.this);
                    ((SingleButtonCell) cell).setOnCellSingleBnClickedListener(ActivitySettingInternational.this);
                    break;

                case TYPE_HEADER:
                    cell = new GroupHeaderCell(ActivitySettingInternational.this);
                    break;

                case TYPE_SWITCH:
                    cell = new CheckBoxCell(ActivitySettingInternational.this);
                    ((CheckBoxCell) cell).setOnCellCheckedListener(ActivitySettingInternational.this);
                    break;

                case TYPE_ITEM:
                    cell = new ArrowCell(ActivitySettingInternational.this);
                    ((ArrowCell) cell).setOnCellClickedListener(ActivitySettingInternational.this);
                    break;

                default:
                    cell = null;
                    assert (false);
                    break;
            }

            return cell;
        }

        @Override
        protected void onBindCellView(View view, CellAdapter.CellItem item) {
            // Switch rows are bound with CheckableCellData, arrow rows with plain CellData. Header
            // and button rows fall to the default branch, which also makes the view clickable.
            switch (item.getViewType()) {
                case TYPE_SWITCH:
                    CheckBoxCell switchCell = (CheckBoxCell) view;
                    switchCell.setItemData((CheckableCellData) item.getData());
                    break;
                case TYPE_ITEM:
                    BaseCell item_view = (BaseCell) view;
                    item_view.setItemData((CellData) item.getData());
                    break;
                default:
                    BaseCell baseCell = (BaseCell) view;
                    baseCell.setItemData((CellData) item.getData());
                    baseCell.setClickable(true);
                    break;
            }


        }


        private void buildSettingItems(ArrayList<CellAdapter.CellItem> cellItemList) {
            //运动设置

            int headerBottomSpace = getResources().getDimensionPixelSize(R.dimen.common_list_group_space);
            // headerTextColor colours the group header and is also the third builder argument of
            // the voice type and error report rows.
            int headerTextColor = getResources().getColor(R.color.person_text_color);

            cellItemList.add(
                    new CellAdapter.CellItem(
                            TYPE_HEADER,
                            new GroupHeaderCell.GroupHeaderData(getString(R.string.setting_activity_run_set), headerTextColor)
                    ));

            //语音播报开关
            boolean isVoiceOn = Configs.getInstance().isVoiceOn();
            // The switch starts from the stored Configs value, so its state matches the setting at
            // the moment the list is built.
            cellItemList.add(
                    new CellAdapter.CellItem(
                            TYPE_SWITCH,
                            new CheckableCellData.CheckableBuilder(
                                    ID_VOICE_BROADCAST,
                                    getString(R.string.setting_activity_voice_broadcast),
                                    CellData.bottomSeparatorFlag,
                                    isVoiceOn
                            ).build2()
                    ));


            //自动计算开关
            boolean isDemonRecordSwitchOn = SportUserConfig.getInstance().isDeamonRecordSwitch();
            // Starts from the daemon record switch stored in SportUserConfig, which is the same
            // flag setAutoCalculate turns on or off.
            cellItemList.add(
                    new CellAdapter.CellItem(
                            TYPE_SWITCH,
                            new CheckableCellData.CheckableBuilder(
                                    ID_AUTO_CALCULATE,
                                    getString(R.string.setting_activity_auto_calculate_step),
                                    CellData.bottomSeparatorFlag,
                                    isDemonRecordSwitchOn
                            ).build2()
                    ));


            // The subtitle is always the English language string, whatever voiceType holds. Its
            // cellId, ID_VOICE_TYPE, is handled in onCellClicked, so tapping this cell opens the
            // voice type dialog.
            cellItemList.add(
                    new CellAdapter.CellItem(
                            TYPE_ITEM,
                            new CellData.Builder(
                                    ID_VOICE_TYPE,
                                    getString(R.string.setting_activity_voice_type),
                                    headerTextColor
                            )
                                    .withSubtitle(getString(R.string.language_english))
                                    .build()
                    ));

            //检查更新
            Configs.getInstance();
            String currentVersion = "";
            // The literal URL tested here contains no "test", so the current-version label is
            // chosen; either way NetWork.version is appended to the label.
            if ("http://api.sport.example/sport/".indexOf("test") != -1) {
                currentVersion = getString(R.string.setting_activity_test_version) + NetWork.version;
            } else {
                currentVersion = getString(R.string.setting_activity_current_version) + NetWork.version;
            }

            // The version text built above becomes the subtitle of the update row, whose id
            // ID_CHECK_UPDATE leads to checkUpdate when tapped.
            cellItemList.add(
                    new CellAdapter.CellItem(
                            TYPE_ITEM,
                            new CellData.Builder(
                                    ID_CHECK_UPDATE,
                                    getString(R.string.setting_activity_check_update),
                                    CellData.bottomSeparatorFlag
                            )
                                    .withSubtitle(currentVersion)
                                    .build()
                    ));


            //上报错误日志
            cellItemList.add(
                    new CellAdapter.CellItem(
                            TYPE_ITEM,
                            new CellData.Builder(
                                    ID_REPORT_EXCEPTION,
                                    getString(R.string.setting_activity_report_exception),
                                    headerTextColor
                            )
                                    .withSubtitle("")
                                    .build()
                    ));

            //登录按钮
            String loginText = AppInstance.account().hasLogin() ? getString(R.string.in_logout) : getString(R.string.in_login);
            // The label is fixed when the list is built. Unlike the other rows, this CellItem
            // takes two extra int arguments, both set to headerBottomSpace, the
            // common_list_group_space dimension.
            cellItemList.add(
                    new CellAdapter.CellItem(
                            TYPE_BUTTON,
                            new CellData.Builder(ID_LOGIN, loginText, 0).build(),
                            headerBottomSpace,
                            headerBottomSpace
                    ));

        }

    }


}
