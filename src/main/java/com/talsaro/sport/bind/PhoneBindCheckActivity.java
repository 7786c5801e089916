/*
 * Verification-code screen for binding a phone. It shows the number passed as the PHONE_NUM extra,
 * checks the typed code with PhoneApi, and on success binds that number to the current account.
 * VerifyCallback and BindCallback carry each reply back, and success ends the screen with
 * RESULT_OK for PhoneBindingActivity.
 */
package com.talsaro.sport.bind;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.PhoneApi;
import com.talsaro.sport.register.BaseActivity;

public class PhoneBindCheckActivity extends BaseActivity {
    public TextView phoneText;
    public EditText codeEdit;
    public Button codeButton;

    private String phone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bind_check);
        // Views must be looked up before initData and the listener setup use them; otherwise those
        // calls would work on null fields.
        initViews();
        initData();
        CheckClickListener clickListener = new CheckClickListener(PhoneBindCheckActivity.this);
        codeButton.setOnClickListener(clickListener);
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.phone_num_show);
        codeEdit = (EditText) findViewById(R.id.verify_code_edit);
        codeButton = (Button)findViewById(R.id.verify_code_btn);
    }

    public void initData() {
        setTitle(getString(R.string.activity_check_bind_phone_code_verific_in_fill));
        phone = getIntent().getStringExtra("PHONE_NUM");
        phoneText.setText(phone);
        codeEdit.addTextChangedListener(new CodeWatcher(this));
    }

    public void onVerifyClick(){
        String code = codeEdit.getText().toString();
        // An empty code never reaches the server; the user is asked to enter one instead.
        if (code != null && !code.isEmpty()) {
            verifyCode(phone, code);
        } else {
            showToast(getString(R.string.activity_check_bind_phone_code_verific_input));
        }
    }

    public void verifyCode(String phone, String code) {
        PhoneApi.checkPhoneVerifyCode(phone, code, new VerifyCallback(this));
    }

    /**
     * Called from VerifyCallback once the server accepts the code.
     */
    public void bindPhone() {
        AppInstance.account().bindNewPhone(phone, new BindCallback(this));
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    public void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
