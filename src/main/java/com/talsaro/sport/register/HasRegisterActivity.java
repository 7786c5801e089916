/*
 * Tells the user that the phone number passed in PHONE_EXTRA is already registered. The go-login
 * button is handled by HasRegisterClickListener. finishWithRegistered logs the event and returns
 * RESULT_OK, and a BaseActivity caller using request code 1 then finishes as well.
 */
package com.talsaro.sport.register;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.rejoice.huawei.R;

public class HasRegisterActivity extends BaseActivity{

    public static final String PHONE_EXTRA = "phone";

    protected TextView phoneView = null;

    private Button goLoginButton;
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.has_register_layout);

        bindViews();

        showPhone();

        HasRegisterClickListener clickListener = new HasRegisterClickListener(this);

        goLoginButton.setOnClickListener(clickListener);
    }

    private void bindViews(){

        phoneView = ((TextView) findViewById(R.id.has_register_phone));

        goLoginButton = (Button) findViewById(R.id.has_register_go_login);
    }

    public void showPhone() {
        // If the extra is missing, phone becomes null.
        phone = getIntent().getStringExtra(PHONE_EXTRA);

        phoneView.setText(phone);
    }

    /**
     * Lets InputPhoneActivity, which starts this screen with request code 1, close itself along
     * with this screen.
     */
    public void finishWithRegistered(){
        MobclickAgent.onEvent(this, "hasRegister");
        setResult(Activity.RESULT_OK);
        finish();
    }
}
