/*
 * Lets the user enter the SMS code sent to a phone number and check it with the server. onCreate
 * binds the views and calls setupViews, which reads the phone and mode extras, watches the SMS
 * store so a code can be filled into the edit field, and attaches a text watcher. onCodeEntered
 * then triggers verifyCode, whose network callback drives the next step. The resend button and the
 * no-code dialog share resendCode, and openPasswordPage starts the password screen at most once
 * per resume.
 */
package com.talsaro.sport.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.SmsVerifyObserver;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.PhoneApi;

public class PhoneCodeActivity extends BaseActivity {
    private static final String LOGIN_FUNNEL_EVENT = "login_funnel";
    public static final String PHONE_EXTRA = "phone";
    public static final String VERIFY_EXTRA = "isverify";
    /**
     * Set from the intent in setupViews; the same number is used both to verify and to resend the
     * code.
     */
    String phone = "";
    private boolean resetMode = false;
    /**
     * Read in setupViews; when true, analytics are suppressed and the submit button shows the
     * completion text.
     */
    boolean verifyMode = false;
    protected TextView phoneText = null;
    /**
     * Once verifyCode sets it, later calls send no request while it stays true.
     */
    boolean checking = false;
    protected EditText codeEdit = null;
    private String code = "";
    protected Button submitButton;
    /**
     * Stops openPasswordPage from starting a second PasswordActivity; onResume clears it.
     */
    private boolean passwordOpened = false;
    private SmsVerifyObserver smsObserver = null;

    /**
     * Events are dropped in verify mode, which depends on setupViews having read the verify extra.
     */
    final void onEvent(String event) {
        if (!verifyMode) {
            MobclickAgent.onEvent(this, LOGIN_FUNNEL_EVENT, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_code_layout);
        phoneText = (TextView) findViewById(R.id.phone_code_phone);
        codeEdit = (EditText) findViewById(R.id.phone_code_edit);
        submitButton = (Button) findViewById(R.id.phone_code_but);
        setupViews();
        PhoneCodeClickListener listener = new PhoneCodeClickListener(this);
        findViewById(R.id.phone_code_text_resend).setOnClickListener(listener);
        findViewById(R.id.phone_code_but).setOnClickListener(listener);
    }

    public void setupViews() {
        setTitle(getString(R.string.register_phone_code));
        phone = getIntent().getStringExtra(PHONE_EXTRA);
        this.phoneText.setText("(+86)" + phone);
        resetMode = this.getIntent().getBooleanExtra("reset", false);
        verifyMode = this.getIntent().getBooleanExtra(VERIFY_EXTRA, false);

        if (verifyMode) {
            submitButton.setText(R.string.activity_code_phone_complete);
        }
        try {
            // The observer is given the code field so a matching SMS can fill it; smsObserver is
            // assigned only after registration succeeds, so onDestroy unregisters only an observer
            // that was registered.
            SmsVerifyObserver smsverifyobserver = new SmsVerifyObserver(this, new Handler(), codeEdit);
            getContentResolver().registerContentObserver(
                    android.net.Uri.parse("content://sms/"), true,
                    smsverifyobserver);
            smsObserver = smsverifyobserver;
        } catch (Throwable e) {
            // failures registering the SMS observer are ignored
        }

        codeEdit.addTextChangedListener(new PhoneCodeTextWatcher(this));
    }

    public void onCodeEntered() {
        code = codeEdit.getText().toString();
        // An empty field sends nothing; one character or more shows progress and submits, so for
        // example "1234" goes straight to the server check.
        if (code.length() >= 1) {
            showProgressDialog();
            verifyCode();
        }
    }

    public void verifyCode() {
        if (!checking) {
            checking = true;
            onEvent("check_phone_code");
            PhoneApi.checkPhoneVerifyCode(phone, code, new PhoneCodeNetCallback(this));
        }
    }

    /**
     * Called after a phone change succeeds: the caller receives RESULT_OK with the close type
     * extra.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(Configs.TYPE, Configs.CLOSE);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onCodeVerified() {
        dismissProgressDialog();
    }

    public void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is shown before its text and listener are set; its right button leads to
     * resendCode through NoPhoneCodeDialogListener.
     */
    public void showNoCodeDialog() {
        SportsDialog dlg = new SportsDialog(this);
        dlg.show();
        dlg.setMessage(getString(R.string.register_no_phone_code));
        dlg.setLeftButText(getString(R.string.register_no_phone_left));
        dlg.setNotitle();
        dlg.setRightButText(getString(R.string.register_no_phone_right));
        dlg.setOnDialogClick(new NoPhoneCodeDialogListener(this));
    }

    public void resendCode() {
        PhoneApi.sendPhoneVerifyCode(phone, new ResendCodeCallBack(this));
    }

    public void onCodeResent() {
        Toast.makeText(this, R.string.activity_code_phone_send_success, Toast.LENGTH_LONG).show();
    }

    public void onContinue() {
        openPasswordPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from PasswordActivity, lets openPasswordPage run
        // again.
        passwordOpened = false;
    }

    @Override
    protected void onDestroy() {
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        super.onDestroy();
    }

    public void openPasswordPage() {
        if (!passwordOpened) {
            Intent intent = new Intent();
            intent.setClass(this, PasswordActivity.class);
            if (resetMode) {
                intent.putExtra("reset", true);
            }
            // The reset extra is forwarded only in reset mode, and request code 1 identifies this
            // launch in its result.
            this.startActivityForResult(intent, 1);
            passwordOpened = true;
        }
    }
}
