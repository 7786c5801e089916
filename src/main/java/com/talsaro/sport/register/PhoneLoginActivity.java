/*
 * Phone number and password login screen with links to registration and password reset. onCreate
 * binds the views, wires one PhoneLoginClickListener to the three actions, fills the name field's
 * suggestions from stored account names and logs an entry event. login validates the input before
 * sending the request, whose PhoneLoginCallBack calls onLoginSuccess to open the main tabs. Reset
 * and register are gated by a phone-state permission, and pendingAction records which one was
 * tapped so onRequestPermissionsResult can run it after a grant.
 */
package com.talsaro.sport.register;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.register.RegisterStorage.RegisterSession;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.permission.PermissionRequestCode;

public class PhoneLoginActivity extends ActivitySportBase {
    public static final String GUIDE_EXTRA = "guide";
    private static final String LOGIN_FUNNEL_EVENT = "login_funnel";
    /**
     * Replaced, opened and closed on each loadAccountHistory call.
     */
    private RegisterSession historyHelper;
    public String className = getClass().getSimpleName();
    protected AutoCompleteTextView nameEdit = null;
    protected EditText passwordEdit = null;
    protected Button loginButton = null;
    protected TextView registerText = null;
    protected TextView forgetText = null;

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the content view is set, because window features cannot be requested
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.phone_login_activity);
        bindViews();
        setLoginTitle();
        loadAccountHistory();
        MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "login_phone");
    }

    private void bindViews() {
        nameEdit = (AutoCompleteTextView) findViewById(R.id.register_edit_name);
        passwordEdit = (EditText) findViewById(R.id.register_edit_pass);
        loginButton = (Button) findViewById(R.id.register_but_login);
        registerText = (TextView) findViewById(R.id.register_but_register_now);
        forgetText = (TextView) findViewById(R.id.register_text_forget);
        bindClickListeners();
    }

    private void bindClickListeners() {
        PhoneLoginClickListener listener = new PhoneLoginClickListener(this);
        this.findViewById(R.id.register_text_forget).setOnClickListener(listener);
        this.findViewById(R.id.register_but_login)
                .setOnClickListener(listener);
        this.findViewById(R.id.register_but_register_now)
                .setOnClickListener(listener);
    }

    public void setLoginTitle() {
        this.setTitle(getString(R.string.activity_login_phone_phone_login));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in hasNavBackBn, see the new
        // extras, and the name suggestions are then reloaded.
        setIntent(intent);
        loadAccountHistory();
    }

    @Override
    protected boolean hasNavBackBn() {
        // Launched with the guide extra true, the back button is hidden; it shows when the extra
        // is absent.
        return !getIntent().getBooleanExtra(GUIDE_EXTRA, false);
    }

    public void loadAccountHistory() {
        // A threshold of 1 shows suggestions after the first typed character.
        nameEdit.setThreshold(1);
        historyHelper = new RegisterSession(this.getApplicationContext());
        // A failure opening or reading the history is printed and leaves the previous adapter in
        // place; close still runs afterwards because the catch takes every Throwable.
        try {
            historyHelper.open();
            String[] users = historyHelper.getHistoryNames();
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    R.layout.auto_edittext_item, R.id.textContent, users);
            nameEdit.setAdapter(adapter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        historyHelper.close();

    }

    public void openResetPassword() {
        Intent intent = new Intent();
        intent.setClass(this, InputPhoneActivity.class);
        intent.putExtra("reset", true);
        // Request code 2 marks this launch, and the reset extra is passed to InputPhoneActivity.
        startActivityForResult(intent, 2);
        MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "phone_forget_pwd");
    }

    public void login() {
        // Checks run in order: an empty name or password gives one toast, then a name failing
        // StrUtil.checkPhoneNum gives another; both log the same error event and return before any
        // request.
        if (nameEdit.getText().toString().length() < 1
                || passwordEdit.getText().toString().length() < 1) {
            Toast.makeText(PhoneLoginActivity.this,
                    R.string.activity_login_phone_username_or_password_empty_tips,
                    Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "phone_login_error_input");
            return;
        }
        if (!StrUtil.checkPhoneNum(nameEdit.getText().toString())) {
            MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "phone_login_error_input");
            Toast.makeText(PhoneLoginActivity.this,
                    R.string.activity_login_phone_phonenumber_illegal_tips,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "phone_login_do");
        // Login way 0 is saved before the request; openRegister saves the same value.
        Configs.getInstance().saveLoginWay(0);
        // showProgress receives the return value of phoneLogin, and PhoneLoginCallBack dismisses
        // the progress when the reply arrives.
        showProgress(getString(R.string.activity_login_phone_login_tips),
                AppInstance.account().phoneLogin(nameEdit.getText().toString(), passwordEdit.getText().toString(), new PhoneLoginCallBack(this)));
    }

    protected void onLoginSuccess() {
        enterMain();
    }

    public void enterMain() {
        // closeExpect runs before the tab screen starts, and TabSlimActivity.fillLaunchExtras adds
        // its launch extras to the intent.
        ActivityBase.closeExpect(this);
        Intent intent = new Intent();
        intent.setClass(PhoneLoginActivity.this, TabSlimActivity.class);
        TabSlimActivity.fillLaunchExtras(intent);
        startActivity(intent);
    }

    public void openRegister() {
        MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, "phone_register");
        Intent intent = new Intent();
        intent.setClass(PhoneLoginActivity.this, InputPhoneActivity.class);
        startActivityForResult(intent, 1);
        Configs.getInstance().saveLoginWay(0);
    }

    /**
     * 0 means nothing is pending; PhoneLoginClickListener sets 1 for reset or 2 for register
     * before the permission check, and a grant runs the matching action.
     */
    int pendingAction = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodePhone)) {
            // Only the first result is checked, and a null or empty array counts as a denial; a
            // grant while pendingAction is 0 does nothing.
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (pendingAction){
                    case 1: {
                        openResetPassword();
                        break;
                    }
                    case 2: {
                        openRegister();
                        break;
                    }
                }
            } else {
                this.showToast(getString(R.string.permission_camera_denied));
            }
        } else {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
