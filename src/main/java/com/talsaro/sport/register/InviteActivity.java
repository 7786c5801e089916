package com.talsaro.sport.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * Enter the invite code (the inviter's user id) and send it; "is_after_register" shows a success
 * layout instead of closing, and "source" goes with the request.
 */
public class InviteActivity extends ActivitySportBase {
    boolean afterRegister = false;
    View successLayout;
    protected EditText codeEdit;
    private int source = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_activity_layout);
        setTitle(getString(R.string.activity_invite_title));
        afterRegister = getIntent().getBooleanExtra("is_after_register", false);
        source = getIntent().getIntExtra("source", 1);
        codeEdit = (EditText) findViewById(R.id.invite_code_edit);
        successLayout = findViewById(R.id.invite_success_layout);
        InviteClickListener listener = new InviteClickListener(this);
        findViewById(R.id.phone_code_but).setOnClickListener(listener);
        findViewById(R.id.btn_invite_success).setOnClickListener(listener);
    }

    public void sendInvite() {
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
            showToast(R.string.activity_invite_code_empty);
            return;
        }
        showProgress(UserNetImp.inviteUserById(code, source, new InviteCallBack(this)));
    }
}
