/*
 * Changes the bound phone number in three steps held in step. First a code is sent to the old
 * number and verified. Then a new number is entered and sent a code, and finally that code is
 * verified. Two TextWatchers mirror the old-number and code fields into oldPhone and verifyCode,
 * while newPhone is read from its field when Next is pressed. Each successful send restarts a
 * 60-second CodeCountdownTimer and registers an SmsVerifyObserver on the SMS provider, which is
 * given codeEdit; onDestroy removes the observer.
 */
package com.talsaro.sport.person;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.SmsVerifyObserver;
import com.talsaro.sport.common.widget.YDialog;
import com.talsaro.sport.controller.account.PhoneApi;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.controller.tools.CountdownTimer;
import com.talsaro.yuebase.imodule.ModuleHub;

/**
 * @Description 更换绑定手机号
 */
public class PhoneChangeBindActivity extends ActivitySportBase implements View.OnClickListener  {
    /**
     * sendCodeLayout shows first and is swapped for inputPhoneAndCodeLayout after a successful
     * send. codeLayout and newPhoneLayout are then toggled as the steps advance.
     */
    LinearLayout sendCodeLayout;
    LinearLayout inputPhoneAndCodeLayout;
    LinearLayout codeLayout;
    LinearLayout newPhoneLayout;

    TextView userPhoneText;
    TextView resendCodeText;

    private EditText codeEdit;
    private EditText oldPhoneEdit;
    private EditText newPhoneEdit;

    private CodeCountdownTimer countdownTimer; // 倒计时

    private SmsVerifyObserver smsVerifyObserver;

    /**
     * Mirrors codeEdit through its watcher. It is nulled after the old number is verified, so Next
     * on the new-number step cannot reuse it.
     */
    String verifyCode;
    /**
     * Mirrors oldPhoneEdit through its watcher. newPhone, by contrast, is read only when Next is
     * pressed on step 2.
     */
    String oldPhone;
    String newPhone;

    private static final int STEP_VERIFY_OLD = 1; // step 1
    private static final int STEP_BIND_NEW = 2; // step 2
    private static final int STEP_VERIFY_NEW = 3; // step 3
    /**
     * Advances 1 to 2 only after the old code is verified, and 2 to 3 only after the new number's
     * code is sent.
     */
    int step = STEP_VERIFY_OLD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_change_bind);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops the SMS observer from outliving the activity and
        // writing into its code field.
        unregisterSmsObserver();
        super.onDestroy();
    }

    private void initViews() {
        sendCodeLayout = (LinearLayout) findViewById(R.id.layout_send_code);
        inputPhoneAndCodeLayout = (LinearLayout) findViewById(R.id.layout_input_phone_and_code);
        codeLayout = (LinearLayout) findViewById(R.id.layout_code);
        newPhoneLayout = (LinearLayout) findViewById(R.id.layout_new_phone);

        userPhoneText = (TextView) findViewById(R.id.tv_user_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        oldPhoneEdit = (EditText) findViewById(R.id.et_old_phone);
        newPhoneEdit = (EditText) findViewById(R.id.et_new_phone);
        resendCodeText = (TextView) findViewById(R.id.tv_resend_code);

        resendCodeText.setOnClickListener(this);
        findViewById(R.id.btn_send_code).setOnClickListener(this);
        findViewById(R.id.tv_try_youmeng).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        // Only the number-entry screen shows until the first code is sent.
        inputPhoneAndCodeLayout.setVisibility(View.GONE);
        sendCodeLayout.setVisibility(View.VISIBLE);


        oldPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                oldPhone = s.toString();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString();
            }
        });


    }

    private void initData() {
        setTitle(getString(R.string.change_bind_phone_send_cord));
        // The timer must exist before startCountdown, which any successful send calls.
        countdownTimer = new CodeCountdownTimer();
    }

    /**
     * Keeps the first three characters and everything from index 7 on, for example 12345678901
     * becomes 123****8901 and 1234567 becomes 123****. Strings under 7 characters are returned
     * unmasked. A null argument throws, but the caller checks for empty first.
     */
    final String maskPhoneNumber(String originNum) {
        // 号码过短时不做遮挡
        if (originNum.length() < 7) {
            return originNum;
        }
        return originNum.substring(0, 3) + "****" + originNum.substring(7, originNum.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code: {
                // The masked number is shown before the request, so it appears on the code screen
                // once the send succeeds.
                if (TextUtils.isEmpty(oldPhone)) {
                    showToast(getString(R.string.change_bind_phone_input_phone_num));
                } else {
                    String maskedPhone = maskPhoneNumber(oldPhone);
                    userPhoneText.setText(maskedPhone);
                    sendVerifyCode(oldPhone);
                }
                break;
            }
            case R.id.tv_try_youmeng: {
                ModuleHub.moduleMain().toFeedback();
                break;
            }
            case R.id.tv_resend_code:
                // Step 1 resends to the old number; later steps resend to newPhone.
                if (step == STEP_VERIFY_OLD) {
                    sendVerifyCode(oldPhone);
                } else {
                    sendVerifyCode(newPhone);
                }
                break;
            case R.id.btn_next: {
                // One Next button serves all three steps, and step decides what it does.
                if (step == STEP_VERIFY_OLD) {
                    verifyOldPhone();
                } else if (step == STEP_BIND_NEW){
                    newPhone = newPhoneEdit.getText().toString();
                    if (TextUtils.isEmpty(newPhone)) {
                        showToast(getString(R.string.change_bind_phone_input_phone_num));
                    } else {
                        sendNewPhoneCode();
                    }
                } else if (step == STEP_VERIFY_NEW){
                    verifyNewPhone();
                }
                break;
            }
            default:
                break;
        }
    }

    final void startCountdown() {
        // Restarts from 60 each time, so a resend replaces any running countdown.
        countdownTimer.reset(60);
        countdownTimer.start();
    }

    private void sendVerifyCode(String phone) {
        // The format check runs before any request; a rejected number only shows a toast.
        if (StrUtil.checkPhoneNum(phone)) {
            showProgress();
            PhoneApi.sendPhoneVerifyCode(phone, new YDNetWorkBase.YDNetCallBack() {
                @Override
                public void onNetFinished(NetResult result) {
                    dismissProgress();
                    // Swapping the layouts matters only on the first send; on a resend they are
                    // already in this state.
                    if (result.ok()) {
                        inputPhoneAndCodeLayout.setVisibility(View.VISIBLE);
                        sendCodeLayout.setVisibility(View.GONE);

                        startCountdown();
                        // A new observer is registered on every successful send; it replaces
                        // any earlier one, so repeated sends do not stack observers on the same
                        // codeEdit.
                        registerSmsObserver();
                    } else {
                        showToast(result.msg());
                    }
                }
            });
        } else {
            showToast(R.string.activity_phone_input_phone_number_incorrect);
        }

    }

    private void verifyOldPhone() {
        // An empty code does nothing and shows no message.
        if (!TextUtils.isEmpty(verifyCode)) {
            showProgress();
            PhoneApi.checkPhoneVerifyCode(oldPhone, verifyCode, new YDNetWorkBase.YDNetCallBack() {
                @Override
                public void onNetFinished(NetResult result) {
                    dismissProgress();
                    if (result.ok()) {

                        codeLayout.setVisibility(View.GONE);
                        newPhoneLayout.setVisibility(View.VISIBLE);

                        // Moves to step 2 and clears the code so it cannot be resubmitted for the
                        // new number.
                        step = STEP_BIND_NEW;
                        verifyCode = null;

                        // Clears the code field, restores the clickable green resend link and
                        // stops the timer, so step 2 starts without a running countdown.
                        resetResendState();
                    } else {
                        showToast(result.msg());
                    }
                }
            });
        }
    }

    final void resetResendState() {
        codeEdit.setText("");
        resendCodeText.setText(getString(R.string.change_bind_phone_get_code_again));
        resendCodeText.setTextColor(getResources().getColor(R.color.green));
        resendCodeText.setClickable(true);
        countdownTimer.stop();
    }

    private void sendNewPhoneCode() {
        if (StrUtil.checkPhoneNum(newPhone)) {
            showProgress();
            PhoneApi.sendPhoneVerifyCode(newPhone, new YDNetWorkBase.YDNetCallBack() {
                @Override
                public void onNetFinished(NetResult result) {
                    dismissProgress();
                    // On success the code entry returns for the new number, the step moves to 3
                    // and the countdown and SMS observer restart.
                    if (result.ok()) {
                        codeLayout.setVisibility(View.VISIBLE);
                        newPhoneLayout.setVisibility(View.GONE);

                        step = STEP_VERIFY_NEW;
                        startCountdown();
                        registerSmsObserver();
                    } else {
                        showToast(result.msg());
                    }
                }
            });

        } else {
            showToast(R.string.activity_phone_input_phone_number_incorrect);
        }

    }

    private void verifyNewPhone() {
        if (!TextUtils.isEmpty(verifyCode)) {
            showProgress();
            // The result goes to BindNewPhoneCallback, which receives this activity.
            PhoneApi.checkPhoneVerifyCode(newPhone, verifyCode, new BindNewPhoneCallback(this));
        }
    }

    private void unregisterSmsObserver() {
        // Nulling the field makes repeated calls harmless, as in onDestroy after a failed
        // registration.
        if (smsVerifyObserver != null) {
            getContentResolver().unregisterContentObserver(smsVerifyObserver);
            smsVerifyObserver = null;
        }
    }

    final void registerSmsObserver() {
        try {
            unregisterSmsObserver();
            smsVerifyObserver = new SmsVerifyObserver(PhoneChangeBindActivity.this, new Handler(), codeEdit);
            getContentResolver().
                    registerContentObserver(Uri.parse("content://sms/"), true, smsVerifyObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showMessageDialog(String title, String msg) {
        new YDialog(this, title, msg, true)
                .show();
    }

    /**
     * Each tick shows the remaining seconds in grey. When the value drops below 0, the same call
     * overwrites that text with the green, clickable resend link and stops the timer.
     */
    private class CodeCountdownTimer extends CountdownTimer {

        @Override
        protected void onCountdown(long second) {
            resendCodeText.setText(String.valueOf(second) + "s");
            resendCodeText.setTextColor(getResources().getColor(R.color.color_999999));

            if (second < 0) {
                resendCodeText.setText(getString(R.string.change_bind_phone_get_code_again));
                resendCodeText.setClickable(true);
                resendCodeText.setTextColor(getResources().getColor(R.color.green));
                stop();
            }
        }
    }
}
