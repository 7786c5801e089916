/*
 * Phone-number entry screen with three modes: registration, password reset (the "reset" extra) and
 * number verification (IS_VERIFY_EXTRA). It prefills the field from the SIM line number.
 * onNextClick validates the number, stores it in the session and Configs, and asks for
 * confirmation through PhoneConfirmDialogListener. sendVerifyCode asks PhoneApi whether the number
 * is registered. The callbacks then lead to onUserIdFetched, checkAccount or goToPhoneCode. Child
 * screens run with request code 1, so a RESULT_OK from them also finishes this screen through
 * BaseActivity.
 */
package com.talsaro.sport.register;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.PhoneApi;
import com.talsaro.sport.register.session.UserSession;
import com.talsaro.yuebase.permission.PermissionRequestCode;

public class InputPhoneActivity extends BaseActivity{

    public static final String IS_VERIFY_EXTRA = "isverify";

    private static final String funnelEvent = "login_funnel";

    private boolean resetPassword = false;

    /**
     * Verification mode changes the texts, disables the protocol link and turns off funnel
     * logging.
     */
    private boolean isVerify = false;

    protected EditText phoneEdit = null;

    /**
     * Set only by onNextClick; the later API calls and child intents all use this value.
     */
    private String phoneNumber = "";

    protected Button nextButton = null;

    protected TextView protocolText = null;

    private String codeKey = "phoneCode";

    private String defaultPhone = "";

    /**
     * Keeps goToPhoneCode from opening PhoneCodeActivity more than once until onResume clears it.
     */
    private boolean codeSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.input_phone_activity_layout);

        bindViews();

        bindClicks();

        initFromIntent();
    }

    private void bindViews(){
        phoneEdit = (EditText) findViewById(R.id.input_phone_edit);
        nextButton = (Button) findViewById(R.id.input_phone_but);
        protocolText = (TextView) findViewById(R.id.textView1);
    }

    private void bindClicks(){
        InputPhoneClickListener clickListener = new InputPhoneClickListener(this);
        findViewById(R.id.input_phone_but).setOnClickListener(clickListener);
        findViewById(R.id.textView1).setOnClickListener(clickListener);
    }

    public void initFromIntent() {
        // The default title is replaced by each matching mode; if both extras are true, the
        // verification title and button text win because they are applied last.
        setTitle(getString(R.string.register_input_phone));

        resetPassword = getIntent().getBooleanExtra("reset", false);
        isVerify = getIntent().getBooleanExtra(IS_VERIFY_EXTRA, false);

        if(resetPassword){
            setTitle(getString(R.string.activity_phone_input_modificate_password));
            nextButton.setText(R.string.activity_phone_input_next_step);
            protocolText.setVisibility(View.GONE);
        }

        if(isVerify){
            setTitle(getString(R.string.activity_phone_input_phone_number_verify));
            nextButton.setText(R.string.activity_phone_input_send_verify_code);
            protocolText.setText(R.string.activity_phone_input_verify_success_tips);
        }

        String phone = "";
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // getLine1Number may return null, which the check below handles.
            phone = telephonyManager.getLine1Number();
        }

        // Added before the prefill, so setting the default number also notifies the watcher.
        phoneEdit.addTextChangedListener(new InputPhoneTextWatcher(this));

        if (phone != null && phone.length() > 0) {
            // Removes every "+86" in the string, so "+8612345" becomes "12345".
            defaultPhone = phone.replace("+86", "");
            phoneEdit.setText(defaultPhone);
        }
    }

    public void onNextClick(){

        phoneNumber= phoneEdit.getText().toString();

        // Both stores happen before the dialog appears, so they are in place even if the user
        // cancels.
        if (StrUtil.checkPhoneNum(phoneNumber)) {
            //保存号码
            UserSession.getInstance().getUser().setPhone(phoneNumber);
            Configs.getInstance().savePhoneId(phoneNumber);

            //弹出注册信息窗口
            SportsDialog dialog = new SportsDialog(this);
            dialog.show();
            dialog.setTitle(getString(R.string.register_alert_title));
            dialog.setMessage(getString(R.string.register_alert_message, phoneEdit.getText().toString()));
            dialog.setLeftButText(getString(R.string.common_btn_cancel));
            dialog.setRightButText(getString(R.string.common_btn_confirm));

            dialog.setOnDialogClick(new PhoneConfirmDialogListener(this));

        } else {
            Toast.makeText(getApplicationContext(), R.string.activity_phone_input_phone_number_incorrect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In reset mode the fetched id is kept on the session user and a code is sent with
     * CheckUserCallBack. Otherwise the number already has an account, so the already-registered
     * screen opens.
     */
    protected void onUserIdFetched(int userId){
        if(resetPassword){
            UserSession.getInstance().getUser().setUserId(userId);
            PhoneApi.sendPhoneVerifyCode(phoneNumber, new CheckUserCallBack(this));
        }else{
            goToHasRegister();
        }
    }

    /**
     * Funnel steps are logged only outside verification mode.
     */
    final void onEvent(String name) {
        if (!isVerify)
            MobclickAgent.onEvent(this, funnelEvent, name);
    }

    /**
     * In reset mode this branch only shows a warning, since a reset needs an existing number; in
     * registration mode it sends the code with SendCodeCallBack.
     */
    protected void checkAccount(){
        if(resetPassword)
            showUserInexistence();
        else
            PhoneApi.sendPhoneVerifyCode(phoneNumber, new SendCodeCallBack(this));
    }

    /**
     * Checks registration status first; VerifyCodeCallBack decides which step follows.
     */
    public void sendVerifyCode() {
        onEvent("phone_try_send_code");
        PhoneApi.getPhoneRegistered(phoneNumber, new VerifyCodeCallBack(this));
    }

    //重置密码的，需要该手机号码是已注册号码,如果不存在该号码则提示
    public void showUserInexistence(){
        Toast.makeText(getApplicationContext(), R.string.activity_phone_input_user_inexistence_tips, Toast.LENGTH_SHORT).show();
    }

    public void goToHasRegister() {
        Intent intent = new Intent();
        intent.setClass(this, HasRegisterActivity.class);
        intent.putExtra(HasRegisterActivity.PHONE_EXTRA, phoneNumber);
        // Request code 1: if the child returns RESULT_OK, BaseActivity finishes this screen too.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onResume(){

        super.onResume();

        // Returning to this screen allows another code to be sent.
        codeSent = false;
    }

    public void goToPhoneCode(){
        if( !codeSent ) {
            onEvent("phone_send_code_succ");

            UserSession.getInstance().getUser().setPhone(phoneNumber);
            Configs.getInstance().savePhoneId(phoneNumber);

            Intent intent = new Intent();
            intent.setClass(this, PhoneCodeActivity.class);
            intent.putExtra("phone", phoneNumber);
            // The reset flag is only put when true, while the verification flag is always passed.
            if(resetPassword){
                intent.putExtra("reset", true);
            }
            intent.putExtra(IS_VERIFY_EXTRA, isVerify);
            startActivityForResult(intent, 1);
            codeSent = true;
        }
    }

    /**
     * Does nothing in verification mode, where that text view shows a tips string instead of the
     * protocol link.
     */
    public void openProtocol() {
        if (!isVerify) {
            Intent i = new Intent();
            i.setClass(this, WebActivityDetail_.class);
            i.putExtra("open_url", "http://docs.example/terms_of_service.html");
            startActivity(i);

            MobclickAgent.onEvent(this, "protocolClick");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted read-SMS request retries onNextClick; an empty or denied result shows a toast,
        // and other request codes go to the superclass.
        if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeReadSms)) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onNextClick();
            } else {
                Toast.makeText(this, getString(R.string.permission_camera_denied), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
