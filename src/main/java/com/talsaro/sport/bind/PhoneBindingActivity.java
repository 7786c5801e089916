/*
 * First screen of phone binding, where the user types a number. After the number passes
 * StrUtil.checkPhoneNum and is confirmed in a dialog, the screen asks PhoneApi which account owns
 * it. A found account leads to PhoneAffirmActivity; otherwise the number is verified, either by
 * matching the device's own number or by an SMS code checked in PhoneBindCheckActivity. The phone
 * field holds the number from the latest bind click.
 */
package com.talsaro.sport.bind;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.register.BaseActivity;

public class PhoneBindingActivity extends BaseActivity {

    public EditText phoneEdit;
    public Button bindButton;
    /**
     * Set on each bind click. SendCodeCallback and onActivityResult read it later, so they see the
     * number from the latest click.
     */
    String phone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bind);
        initViews();
        initListeners();
        BindClickListener listener = new BindClickListener(PhoneBindingActivity.this);
        bindButton.setOnClickListener(listener);
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_bind_edit);
        bindButton = (Button) findViewById(R.id.phone_bind_btn);
    }

    public void initListeners() {
        setTitle(getString(R.string.activity_binding_phone_num_phone_bind));
        phoneEdit.addTextChangedListener(new PhoneWatcher(this));
    }

    public void onBindClick() {
        phone = phoneEdit.getText().toString();
        if (StrUtil.checkPhoneNum(phone)) {
            SportsDialog dialog = new SportsDialog(this);
            dialog.show();
            dialog.setMessage(getString(R.string.register_alert_message, phone));
            dialog.setNotitle();
            dialog.setMessage(getString(R.string.activity_binding_phone_num_phone_confirm)+phone);
            dialog.setLeftButText(getString(R.string.activity_binding_phone__cancel));
            dialog.setRightButText(getString(R.string.activity_binding_phone_confirm));
            dialog.setOnDialogClick(new DialogClickHandler(this));
        } else {
            Toast.makeText(PhoneBindingActivity.this,
                    R.string.activity_binding_phone_error_num_phone, Toast.LENGTH_SHORT).show();
        }

    }

    // 查询该手机号对应的帐号
    public void sendVerifyCode() {
        com.talsaro.sport.controller.account.PhoneApi.getPhoneRegistered(phone, new VerifyCodeCallback(this));
    }

    /**
     * Reached when the account lookup fails. If the device reports the typed number, the affirm
     * page opens with uid -1 and no sid, which PhoneAffirmActivity treats as a direct bind.
     * Otherwise an SMS code is requested.
     */
    final void verifyPhone() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (manager != null) {
            // getLine1Number can throw, for example a SecurityException without phone-state
            // permission, so errors are logged and the SMS path is used instead.
            try {
                // 与本机号码一致时不需要短信验证
                String deviceNumber = manager.getLine1Number();
                if (deviceNumber != null && deviceNumber.equalsIgnoreCase(phone)) {
                    openAffirmPage(-1, null);
                    return;
                }
            } catch (Throwable t) {
                t.printStackTrace();
                YDLog.e("PhoneBindingActivity", "toSendPhoneVerifyCode", t);
            }
        }
        com.talsaro.sport.controller.account.PhoneApi.sendPhoneVerifyCode(phone, new SendCodeCallback(this));
    }

    public void openCheckPage(String phoneNum) {
        Intent intent = new Intent();
        intent.setClass(this, PhoneBindCheckActivity.class);
        intent.putExtra("PHONE_NUM", phoneNum);
        // Request code 0 marks a return from the code-check page in onActivityResult.
        startActivityForResult(intent, 0);
    }

    public void openAffirmPage(int uid, String xyy) {
        PhoneAffirmActivity.start(this, uid, xyy, phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request code 0 (the check page) and request code 1 (the affirm page, from
        // PhoneAffirmActivity.start) hand the phone back on success. Whatever the result, this
        // screen then finishes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Intent i = new Intent();
            i.putExtra("phone", phone);
            setResult(RESULT_OK, i);
        }
        if(requestCode == 1 && resultCode == RESULT_OK) {
            Intent i = new Intent();
            i.putExtra("phone", phone);
            setResult(RESULT_OK, i);
        }
        finish();
    }

}
