package com.talsaro.sport.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.register.session.UserSession;

/**
 * Password step after the SMS code. With "reset" the new password is sent for the user found by
 * the phone step; otherwise it is kept (as MD5, like a phone login keeps it) for the register
 * request and the user info step opens.
 */
public class PasswordActivity extends BaseActivity {
    private static final int MIN_LENGTH = 6;

    private boolean reset = false;

    protected EditText passwordEdit;

    protected EditText confirmEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_layout);
        reset = getIntent().getBooleanExtra("reset", false);
        setTitle(getString(reset ? R.string.activity_phone_input_modificate_password : R.string.register_set_password));
        passwordEdit = (EditText) findViewById(R.id.pass_word_edit);
        confirmEdit = (EditText) findViewById(R.id.pass_word_edit_confirm);
        findViewById(R.id.pass_word_but_next).setOnClickListener(new PasswordClickListener(this));
    }

    public void submitNext() {
        String password = passwordEdit.getText().toString();
        if (password.length() < MIN_LENGTH) {
            showError(getString(R.string.register_password_short));
            return;
        }
        if (!password.equals(confirmEdit.getText().toString())) {
            showError(getString(R.string.register_password_not_same));
            return;
        }
        if (reset) {
            showProgressDialog();
            UserNetImp.modifyPasswd(UserSession.getInstance().getUser().getUserId(), password, new PasswordNetCallback(this));
        } else {
            MobclickAgent.onEvent(this, "login_funnel", "phone_set_pwd");
            Configs.getInstance().saveUserPassword(StrUtil.toMD5Hex(password));
            Intent intent = new Intent();
            intent.setClass(this, InputUserInfoActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    public void finishWithResult() {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), R.string.register_password_reset_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    public void showError(String msg) {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
