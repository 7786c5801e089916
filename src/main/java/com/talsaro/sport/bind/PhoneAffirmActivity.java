/*
 * Confirm screen of the phone-binding flow, opened with a phone number and optionally a uid and
 * sid. With no uid it binds the phone to the current account directly. With a uid it logs in to
 * that phone's account using the typed password, checks the two accounts, and opens the
 * account-merge dialog. Each network step replies through a callback class that calls back into
 * this activity, and the package-visible sid and uid fields carry values between those steps.
 */
package com.talsaro.sport.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.person.ActivityAccountMerge;
import com.talsaro.sport.register.BaseActivity;

/**
 * 帐号关联 手机确认界面
 */
public class PhoneAffirmActivity extends BaseActivity {

    public TextView phoneView;
    public TextView hintView;
    public EditText passwordEdit;

    private final static String PHONE_KEY = "phone";
    private final static String UID_KEY = "uid";
    private final static String SID_KEY = "sid";
    private String phone;
    /**
     * LoginCallback overwrites this with the login reply, so checkUserBind and CheckBindCallback
     * use the new value rather than the one from the intent.
     */
    String sid;
    int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_affirm);
        passwordEdit = (EditText) findViewById(R.id.affirm_password_edit);
        hintView = (TextView) findViewById(R.id.affirm_hint);
        phoneView = (TextView) findViewById(R.id.affirm_phone_num);
        findViewById(R.id.affirm_btn).setOnClickListener(new PhoneAffirmClickListener(this));
        initData();
    }

    /**
     * uid and sid are added only when sid is non-null, so a call with a null sid always arrives
     * with uid read as 0. When started from an Activity it uses request code 1, so the caller
     * receives the result.
     */
    public static void start(Context context, int uid, String sid, String phone){
        Intent intent = new Intent(context, PhoneAffirmActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        if(sid != null) {
            intent.putExtra(UID_KEY, uid);
            intent.putExtra(SID_KEY, sid);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1);
        } else {
            context.startActivity(intent);
        }
    }

    // 初始化phoneView视图
    public void initData() {
        setTitle(getString(R.string.activity_affirm_phone_number_phone_bind));
        phone = getIntent().getStringExtra(PHONE_KEY);
        uid = getIntent().getIntExtra(UID_KEY, 0);
        sid = getIntent().getStringExtra(SID_KEY);
        phoneView.setText(phone);
        // 0 is the default when no uid extra was sent and means "bind directly", so only then is
        // the hint text replaced.
        if(uid == 0) {
            hintView.setText(R.string.activity_affirm_phone_account_talsaro_bind_phone_confirm);
        }
    }

    /**
     * Branches on the uid set by initData. For example, openAffirmPage(-1, null) sends no uid
     * extra, so uid is 0 and bindNewPhone2 runs; any other value logs in first.
     */
    public void submit() {
        if(uid == 0)
            bindNewPhone2();
        else
            loginWithPassword();
    }

    // 绑定！
    public void bindNewPhone2() {
        AppInstance.account().bindNewPhone(phone, new BindResultCallback(this));
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    public void loginWithPassword() {
        UserNetImp.tryLogin(phone, passwordEdit.getText().toString(), new LoginCallback(this));
    }

    public void checkUserBind() {
        // Passes the current account's uid from AppInstance together with the uid received from
        // the intent.
        UserNetImp.checkUserBind(AppInstance.uid(), uid, new CheckBindCallback(this));
    }

    public void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // 弹出合并帐号框, 并预备合并后的回调.
    public void openAccountMerge(final String sid, final int uid) {
        ActivityAccountMerge.start(this, new MergeCallback(this), sid,uid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
