/*
 * Shows and edits the user's height and weight, starting from stored configuration values and then
 * from the account's user object. onCreate finds the two value labels, attaches one shared
 * BodyInfoClickListener to the height row, weight row and done button, and then reads the intent
 * flags and fills the values. The height and weight fields are shared state: fillBodyInfo writes
 * them, the two wheel dialogs start from them, and saveBodyInfo sends them. Saving runs either
 * directly through UserNetImp or, for submitBodyInfo, on a new thread running BandSyncRunnable
 * behind a progress dialog. onModifySuccess closes the screen.
 */
package com.talsaro.sport.person;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.user.UserNetImp;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a.e;

public class BodyInfoActivity extends BaseActivity {

    protected TextView heightText;
    protected TextView weightText;

    /**
     * Starting values. They stay in use when there is no user object, so a dialog opened then
     * starts at height 170 (wheel item 30) or weight 50 (wheel item 20).
     */
    int height = 170;
    /**
     * Set from GUIDE_EXTRA. It shows the skip text in the title, makes leaving the screen save the
     * values, and suppresses the success toast.
     */
    private boolean fromGuide = false;
    boolean fromBracelet = false;
    int weight = 50;
    /**
     * Assigned only when the band type is 3 and the current control is a BraceletControl.
     * Otherwise it stays null.
     */
    BraceletControl braceletDevice;

    public static final String GUIDE_EXTRA = "guide";
    public static final String BRACELET_EXTRA = "bracelet";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_height_layout);

        // Views must be looked up before initData writes text into them.
        initViews();
        bindClickListeners();
        initData();
    }

    private void initViews() {
        heightText = (TextView)findViewById(R.id.textView2);
        weightText = (TextView)findViewById(R.id.textView4);
    }

    private void bindClickListeners() {
        BodyInfoClickListener clickListener = new BodyInfoClickListener(this);
        findViewById(R.id.set_height).setOnClickListener(clickListener);
        findViewById(R.id.set_weight_llt).setOnClickListener(clickListener);
        findViewById(R.id.set_user_done).setOnClickListener(clickListener);
    }

    public void initData(){
        fromGuide = getIntent().getBooleanExtra(GUIDE_EXTRA, false);
        if (fromGuide) {
            setTitleRightText(getString(R.string.activity_info_body_skip));
        }
        fromBracelet = getIntent().getBooleanExtra(BRACELET_EXTRA, false);


        RunUtils.setRoboLight(this.getApplicationContext(), heightText);
        RunUtils.setRoboLight(this.getApplicationContext(), weightText);

        setTitle(getString(R.string.activity_info_body_fill_in_height_weight));


        // The stored values are shown only when the stored weight is nonzero. loadUserInfo runs
        // afterwards and overwrites both labels whenever a user object exists.
        if (Configs.getInstance().getWeight() != 0) {
            heightText.setText("" + Configs.getInstance().getHeight());
            weightText.setText("" + Configs.getInstance().getWeight());
        }

        // The instanceof test guards the cast below. Any other control type leaves braceletDevice
        // null.
        if (Configs.getInstance().getBandType() == 3 && BraceletControlManager.getInstance().getControl() instanceof BraceletControl) {
            braceletDevice = (BraceletControl) BraceletControlManager.getInstance().getControl();
        }
        loadUserInfo();

    }

    /**
     * After the base behaviour, this goes through onBackPressed, so in guide mode the skip action
     * still saves before the screen closes.
     */
    @Override
    public void showTitleRightText() {
        super.showTitleRightText();
        onBackPressed();
    }

    /**
     * Does not call super. It finishes directly, and in guide mode it first issues the save
     * request with the current field values.
     */
    @Override
    public void onBackPressed() {
        if (fromGuide) {
            saveBodyInfo();
        }
        finish();
    }

    public void loadUserInfo() {
        UserObject user = AppInstance.account().getUserObject();
        fillBodyInfo(user);
    }

    /**
     * Defaults are chosen by sex and applied to each field on its own. For sex 0 a zero value
     * becomes 70 kg or 170 cm; for any other sex it becomes 45 kg or 156 cm. For example, sex 1
     * with weight 0 and height 160 gives 45 and 160. A null user leaves the fields and labels
     * unchanged.
     */
    public void fillBodyInfo(UserObject user) {
        if (user != null) {
            if (user.getSex() == 0) {
                if (user.getWeight() == 0) {
                    weight = 70;
                } else {
                    weight = user.getWeight();
                }

                if (user.getHeight() == 0) {
                    height = 170;
                } else {
                    height = user.getHeight();
                }

            } else {
                if (user.getWeight() == 0) {
                    weight = 45;
                } else {
                    weight = user.getWeight();
                }

                if (user.getHeight() == 0) {
                    height = 156;
                } else {
                    height = user.getHeight();
                }
            }
            // The labels are rewritten from the fields so the display matches what the dialogs and
            // save will use.
            weightText.setText("" + weight);
            heightText.setText("" + height);
        }
    }

    public void showHeightDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.user_height_dialog);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Window wmWindow = dialog.getWindow();
        // Dialog width is 80% of the display width, for example 1080 px gives 864. The
        // multiplication happens before the integer division.
        wmWindow.setLayout(wm.getDefaultDisplay().getWidth() * 8 / 10,LayoutParams.WRAP_CONTENT);

        TextView titleTxt = (TextView) dialog.findViewById(R.id.dialog_title);
        final WheelView wvHeight = (WheelView) dialog.findViewById(R.id.dialog_wheel);
        TextView unitText = (TextView) dialog.findViewById(R.id.dialog_unit);
        TextView okButton = (TextView) dialog.findViewById(R.id.dialog_ok);

        titleTxt.setText(getString(R.string.person_body_height));
        unitText.setText("cm");
        okButton.setOnClickListener(new HeightPickListener(this,dialog,wvHeight));

        wvHeight.setWheelBackground(R.drawable.wheel_bg_holo);
        wvHeight.setWheelForeground(R.drawable.wheel_val_holo);
        wvHeight.a(0xff000000, 0x88000000, 0);
        wvHeight.setDrawShadows(false);

        // The wheel index is the value minus the 140 passed here, so height 175 selects item 35.
        e adapter = new e(this, 140, 220);
        adapter.b(getResources().getColor(R.color.black_60));
        wvHeight.setViewAdapter(adapter);
        wvHeight.setCurrentItem(height - 140);
        dialog.show();
    }

    public void showWeightDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.user_height_dialog);

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Window wmWindow = dialog.getWindow();
        wmWindow.setLayout(wm.getDefaultDisplay().getWidth() * 8 / 10,LayoutParams.WRAP_CONTENT);

        TextView titleTxt = (TextView) dialog.findViewById(R.id.dialog_title);
        final WheelView wvWeight = (WheelView) dialog.findViewById(R.id.dialog_wheel);
        TextView unitText = (TextView) dialog.findViewById(R.id.dialog_unit);

        TextView okButton = (TextView) dialog.findViewById(R.id.dialog_ok);
        titleTxt.setText(getString(R.string.person_body_weight));
        unitText.setText("kg");
        okButton.setOnClickListener(new WeightPickerListener(this,dialog,wvWeight));

        wvWeight.setWheelBackground(R.drawable.wheel_bg_holo);
        wvWeight.setWheelForeground(R.drawable.wheel_val_holo);
        wvWeight.a(0xff000000, 0x88000000, 0);
        wvWeight.setDrawShadows(false);

        // The weight wheel is offset by 30, so weight 62 selects item 32.
        e adapter = new e(this, 30, 150);
        adapter.b(getResources().getColor(R.color.black_90));
        wvWeight.setViewAdapter(adapter);
        wvWeight.setCurrentItem(weight - 30);

        dialog.show();
    }

    /**
     * The progress dialog is shown before the background thread starts. BandSyncRunnable receives
     * this activity.
     */
    public void submitBodyInfo() {
        showProgressDialog();

        new Thread(new BandSyncRunnable(this)).start();
    }

    /**
     * Sends the current weight and height fields, not the label text.
     */
    public void saveBodyInfo() {
        UserNetImp.modifyUserBodyInfo(weight, height, new UserInfoSaveCallback(this));
    }

    /**
     * The progress dialog is dismissed before finish.
     */
    public void onModifySuccess() {
        if (!fromGuide) {
            Toast.makeText(BodyInfoActivity.this, R.string.activity_info_body_modify_success, Toast.LENGTH_SHORT).show();
        }
        dismissProgressDialog();
        finish();
    }

}
