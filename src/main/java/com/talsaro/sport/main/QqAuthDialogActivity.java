/*
 * A page without a navigation bar that only hosts a SportsDialog, and the extra picks the message
 * text. tryQqAuth, bindTencentAccount and showToastAndClose are package-visible steps for the
 * listener objects it creates. bindTencentAccount stores the QQ credentials in Configs before
 * asking the server to bind. showToastAndClose sets the page result from whether a token is
 * stored.
 */
package com.talsaro.sport.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talsaro.open.tencent.TencentAuth;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * Asks the user to authorize QQ (for QQ Health sync, or again when the stored QQ token is empty):
 * a dialog; "authorize" runs the QQ sign-in, then connects the QQ account to this user on the app
 * server and stores the QQ open id and token for QQ Health. Closing the dialog, a refusal or the
 * end of the bind closes the page (RESULT_OK once a token is stored).
 */
public class QqAuthDialogActivity extends ActivitySportBase {
    /** Opened from the mine tab's QQ Health entry. */
    public static final String kQqHealthExtra = "qqHealth";

    private boolean forQqHealth;

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forQqHealth = getIntent().getBooleanExtra(kQqHealthExtra, false);
        SportsDialog dialog = new SportsDialog(this);
        // show() comes before the setters, so the texts and buttons are applied to a dialog
        // already showing.
        dialog.show();
        dialog.setTitle(getString(R.string.qq_auth_dialog_title));
        dialog.setMessage(getString(forQqHealth ? R.string.qq_auth_dialog_message_health : R.string.qq_auth_dialog_message));
        dialog.setLeftButText(getString(R.string.qq_auth_dialog_cancel));
        dialog.setRightButText(getString(R.string.qq_auth_dialog_ok));
        dialog.setOnDialogClick(new QqAuthClickListener(this));
        dialog.setOnDismissListener(new QqAuthDismissListener(this));
    }

    /** QQ sign-in; the outcome reaches QqAuthListener. */
    void tryQqAuth() {
        TencentAuth.instance().tryAuth(this, new QqAuthListener(this));
    }

    /** After the QQ sign-in: keeps the QQ token for QQ Health and connects the QQ account. */
    void bindTencentAccount() {
        String openId = TencentAuth.instance().uid();
        String token = TencentAuth.instance().token();
        // The open id and token are stored, and the token marked valid, before the server bind is
        // requested.
        Configs.getInstance().saveOpenId(openId);
        Configs.getInstance().saveToken(token);
        Configs.getInstance().setIsTokenOut(false);
        AppInstance.account().tencentConnect(openId, token, new QqBindCallback(this));
    }

    /** Shows msg (if any) and closes the page. */
    void showToastAndClose(String msg) {
        dismissProgress();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // The result depends only on whether Configs holds a non-empty token, not on the bind
        // outcome. A stored token gives RESULT_OK even when an error message was shown.
        setResult(TextUtils.isEmpty(Configs.getInstance().getToken()) ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
