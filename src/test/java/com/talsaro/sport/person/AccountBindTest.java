/*
 * Covers account binding from the settings screen and the phone-binding screens, using static
 * steps that sign in, open activities, tap settings rows, read dialogs and fetch SMS codes from
 * the test server. Each test first builds its account on the server, then drives the screens in
 * the order a user would, taking each next screen from the intent the previous one started. Both
 * the server state and the local account read through AppInstance are checked, so every change is
 * confirmed on both sides. The @After hook settles outstanding requests so that one test's calls
 * do not spill into the next.
 */
package com.talsaro.sport.person;

import static com.talsaro.testing.AccountSteps.app;
import static com.talsaro.testing.AccountSteps.settle;
import static com.talsaro.testing.AccountSteps.clickRight;
import static com.talsaro.testing.AccountSteps.dialogText;
import static com.talsaro.testing.AccountSteps.open;
import static com.talsaro.testing.AccountSteps.phoneLogin;
import static com.talsaro.testing.AccountSteps.rowValue;
import static com.talsaro.testing.ProfileSteps.register;
import static com.talsaro.testing.AccountSteps.smsCode;
import static com.talsaro.testing.AccountSteps.sportsDialog;
import static com.talsaro.testing.AccountSteps.started;
import static com.talsaro.testing.AccountSteps.tapRow;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bind.PhoneAffirmActivity;
import com.talsaro.sport.bind.PhoneBindCheckActivity;
import com.talsaro.sport.bind.PhoneBindingActivity;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.testing.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** WeChat/QQ bind and unbind, phone binding, changing the bound phone. */
public class AccountBindTest extends AppTestBase {

    @After
    public void settleRequests() throws Exception {
        settle(server);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ActivitySetting openSettings() {
        return open(ActivitySetting.class, new Intent(app(), ActivitySetting.class));
    }

    private static void guestLogin() throws Exception {
        // A one-element array lets the lambda store the callback's result, because a lambda can
        // only capture effectively final locals.
        final NetResult[] result = new NetResult[1];
        AppInstance.account().deviceLogin(r -> result[0] = r);
        // Polls until the callback has fired before checking the result.
        until(() -> result[0] != null);
        assertTrue(result[0].ok());
    }

    @Test
    public void wechatAndQqBindingReachTheirSignInAndShowTheRefusal() throws Exception {
        register("13600000034", "pass3434", "绑定者");
        phoneLogin("13600000034", "pass3434");
        ActivitySetting setting = openSettings();

        // The dialog reports that WeChat is not installed, so tapping the row shows a refusal
        // instead of reaching WeChat's sign-in.
        tapRow(setting, setting.getString(R.string.setting_activity_weixin_account));
        SportsDialog refusal = sportsDialog();
        assertEquals(setting.getString(R.string.setting_activity_account_bind_issue), dialogText(refusal, R.id.sports_dialog_title));
        assertEquals(setting.getString(R.string.error_wechat_un_install), dialogText(refusal, R.id.sports_dialog_message));
        refusal.dismiss();

        tapRow(setting, setting.getString(R.string.setting_activity_qq_account));
        // The QQ refusal appears asynchronously, so it is awaited instead of being read at once.
        until(() -> sportsDialog() != null && "未安装QQ".equals(dialogText(sportsDialog(), R.id.sports_dialog_message)));
        // Neither bind endpoint may have been called, since both refusals stop before any request.
        assertEquals(null, server.lastRequest("/yd_auth/wechat_bind_v2"));
        assertEquals(null, server.lastRequest("/yd_auth/qq_bind_v2"));
    }

    @Test
    public void unbindingWechatIsDoneOnTheServerAndTheRowOffersBindingAgain() throws Exception {
        int uid = register("13600000134", "pass134", "微信用户");
        synchronized (server.state()) {
            server.state().user(uid).info.put("weixin_openid", "wx-open-134");   // bound earlier on a phone with WeChat
        }
        phoneLogin("13600000134", "pass134");
        // Waits until login has loaded the account's WeChat binding, so the settings row shows it
        // when the screen opens.
        until(() -> AppInstance.account().hasBindWechat());
        ActivitySetting setting = openSettings();
        String wechat = setting.getString(R.string.setting_activity_weixin_account);
        assertEquals(ActivitySetting.UNBIND_TEXT, rowValue(setting, wechat));
        assertEquals("13600000134", rowValue(setting, setting.getString(R.string.setting_activity_change_phone)));

        tapRow(setting, wechat);
        SportsDialog confirm = sportsDialog();
        assertEquals(setting.getString(R.string.setting_activity_confirm_unbind), dialogText(confirm, R.id.sports_dialog_title));
        // clickRight presses the dialog's confirm button; the unbind starts only after that.
        clickRight(confirm);
        until(() -> setting.getString(R.string.setting_activity_unbind_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unbind_wx", server.lastRequest("/bind/unbind_qqwx").param("oper_type"));
        // Checks that the server removed the openid, then that the row has switched from
        // UNBIND_TEXT to BINDING_TEXT.
        assertFalse(server.state().user(uid).info.has("weixin_openid"));
        assertEquals(ActivitySetting.BINDING_TEXT, rowValue(setting, wechat));
    }

    @Test
    public void phoneBindingThroughItsScreensBindsTheNumberAfterTheRightCode() throws Exception {
        guestLogin();
        PhoneBindingActivity binding = open(PhoneBindingActivity.class, new Intent(app(), PhoneBindingActivity.class));
        // A seven-digit number is rejected on the device with a toast, before any dialog or
        // request.
        type(binding, R.id.phone_bind_edit, "1360000");
        binding.findViewById(R.id.phone_bind_btn).performClick();
        assertEquals(binding.getString(R.string.activity_binding_phone_error_num_phone), ShadowToast.getTextOfLatestToast());

        type(binding, R.id.phone_bind_edit, "13600000234");
        binding.findViewById(R.id.phone_bind_btn).performClick();
        SportsDialog confirm = sportsDialog();
        // The confirm dialog shows the prompt text followed by the typed number.
        assertEquals(binding.getString(R.string.activity_binding_phone_num_phone_confirm) + "13600000234",
                dialogText(confirm, R.id.sports_dialog_message));
        clickRight(confirm);
        Intent toCheck = started(PhoneBindCheckActivity.class);
        PhoneBindCheckActivity check = open(PhoneBindCheckActivity.class, toCheck);
        assertEquals("13600000234", text(check, R.id.phone_num_show));

        String code = smsCode("13600000234");
        // Types a code that surely differs from the real one: 1111 if the real code is 0000,
        // otherwise 0000.
        type(check, R.id.verify_code_edit, code.equals("0000") ? "1111" : "0000");
        check.findViewById(R.id.verify_code_btn).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(check, R.id.verify_code_edit, code);
        check.findViewById(R.id.verify_code_btn).performClick();
        // The check screen finishes with RESULT_OK after the right code, and the phone is then
        // stored both on the server and in the local account.
        until(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("13600000234", server.state().user(AppInstance.uid()).info.getString("phone"));
        assertEquals("13600000234", AppInstance.account().phoneNum());

        // Robolectric does not pass results between activities by itself, so the test hands the
        // check screen's result back to the binding screen, which then finishes and returns the
        // phone.
        shadowOf(binding).receiveResult(toCheck, Activity.RESULT_OK, null);
        assertTrue(binding.isFinishing());
        assertEquals("13600000234", shadowOf(binding).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void aNumberOfAnotherAccountGoesThroughThePasswordToTheMergePage() throws Exception {
        // The number already belongs to another account, so binding it to the guest leads to
        // password confirmation and the merge page.
        int other = register("13600000334", "otherpw3", "另一个账号");
        guestLogin();
        PhoneBindingActivity binding = open(PhoneBindingActivity.class, new Intent(app(), PhoneBindingActivity.class));
        type(binding, R.id.phone_bind_edit, "13600000334");
        binding.findViewById(R.id.phone_bind_btn).performClick();
        clickRight(sportsDialog());
        PhoneAffirmActivity affirm = open(PhoneAffirmActivity.class, started(PhoneAffirmActivity.class));
        assertEquals("13600000334", text(affirm, R.id.affirm_phone_num));

        type(affirm, R.id.affirm_password_edit, "otherpw3");
        affirm.findViewById(R.id.affirm_btn).performClick();
        Intent merge = started(ActivityAccountMerge.class);
        // check_bind names the current guest as user_id_a and the owner of the number as
        // user_id_b; the merge page URL carries the owner's id as bind_user_id_2.
        assertEquals(String.valueOf(other), server.lastRequest("/bind/check_bind").param("user_id_b"));
        assertEquals(String.valueOf(AppInstance.uid()), server.lastRequest("/bind/check_bind").param("user_id_a"));
        assertTrue(merge.getStringExtra("url").contains("bind_user_id_2=" + other));
    }

    @Test
    public void changingTheBoundPhoneVerifiesBothNumbersAndBindsTheNewOne() throws Exception {
        int uid = register("13600000035", "pass3535", "换号者");
        phoneLogin("13600000035", "pass3535");
        until(() -> AppInstance.account().hasBindPhone());
        ActivitySetting setting = openSettings();
        String phoneRow = setting.getString(R.string.setting_activity_change_phone);
        tapRow(setting, phoneRow);
        Intent toChange = started(PhoneChangeBindActivity.class);
        PhoneChangeBindActivity change = open(PhoneChangeBindActivity.class, toChange);

        // With the old-phone field still empty, sending a code shows the input-phone toast.
        change.findViewById(R.id.btn_send_code).performClick();     // empty phone field
        assertEquals(change.getString(R.string.change_bind_phone_input_phone_num), ShadowToast.getTextOfLatestToast());
        assertTrue(change.findViewById(R.id.et_old_phone).isShown());               // the first step's own field
        type(change, R.id.et_old_phone, "1360");
        change.findViewById(R.id.btn_send_code).performClick();                     // a wrong number leaves no progress
        assertEquals(change.getString(R.string.activity_phone_input_phone_number_incorrect), ShadowToast.getTextOfLatestToast());
        // A malformed number is refused without showing progress, so no request was started.
        assertFalse(change.isShowingProgress());
        type(change, R.id.et_old_phone, "13600000035");
        change.findViewById(R.id.btn_send_code).performClick();
        until(() -> change.inputPhoneAndCodeLayout.getVisibility() == View.VISIBLE);
        assertFalse(change.newPhoneLayout.isShown());                               // step 2: only the code field
        // The number is masked as its first three and last four digits with four stars between, 3
        // + 4 + 4 = 11 characters.
        assertEquals("136****0035", text(change, R.id.tv_user_phone));
        type(change, R.id.et_code, smsCode("13600000035"));
        change.findViewById(R.id.btn_next).performClick();
        // step counts the stages of the flow: 2 once the old phone's code is accepted and 3 once
        // the new phone is entered, each stage showing its own layout.
        until(() -> change.step == 2 && change.newPhoneLayout.getVisibility() == View.VISIBLE);

        type(change, R.id.et_new_phone, "13600000135");
        change.findViewById(R.id.btn_next).performClick();
        until(() -> change.step == 3 && change.codeLayout.getVisibility() == View.VISIBLE);
        // The new number gets its own code, read from the server for that number.
        type(change, R.id.et_code, smsCode("13600000135"));
        change.findViewById(R.id.btn_next).performClick();

        until(change::isFinishing);
        assertEquals(change.getString(R.string.change_bind_phone_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("13600000135", server.state().user(uid).info.getString("phone"));
        assertEquals("13600000135", AppInstance.account().phoneNum());
        // The settings screen updates its phone row from the result, which the test delivers by
        // hand; idling the main looper runs the work posted for it.
        shadowOf(setting).receiveResult(toChange, Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("13600000135", rowValue(setting, phoneRow));
    }
}
