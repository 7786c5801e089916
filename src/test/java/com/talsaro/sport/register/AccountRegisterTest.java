/*
 * Walks the registration screens from phone entry through SMS code, password, user info and friend
 * suggestions to the main screen, and checks what the fake server stored. It also runs the
 * forgot-password path through the same phone, code and password screens with the reset extra, a
 * reset for a number that has no account, and invite codes. Phone-state and SMS permissions are
 * granted before each test and server requests are settled after it. The screens are linked
 * through the intents each one starts: each step opens the next activity from started(...) and
 * types into its fields.
 */
package com.talsaro.sport.register;

import static com.talsaro.testing.AccountSteps.app;
import static com.talsaro.testing.AccountSteps.settle;
import static com.talsaro.testing.AccountSteps.clickRight;
import static com.talsaro.testing.AccountSteps.dialogText;
import static com.talsaro.testing.AccountSteps.open;
import static com.talsaro.testing.ProfileSteps.register;
import static com.talsaro.testing.AccountSteps.serverLogin;
import static com.talsaro.testing.AccountSteps.smsCode;
import static com.talsaro.testing.AccountSteps.sportsDialog;
import static com.talsaro.testing.AccountSteps.started;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.testing.AppTestBase;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

/** Register by phone, reset the password, enter an invite code. */
public class AccountRegisterTest extends AppTestBase {

    /**
     * Lets outstanding requests finish so they cannot affect the next test.
     */
    @After
    public void settleRequests() throws Exception {
        settle(server);
    }

    /**
     * The phone and code screens use the phone-state and SMS permissions, so both are granted up
     * front.
     */
    @Before
    public void phoneAndSmsAllowed() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Phone screen: number, confirm dialog, then the code screen the app opens. */
    private static PhoneCodeActivity enterPhone(InputPhoneActivity input, String phone) throws Exception {
        type(input, R.id.input_phone_edit, phone);
        input.findViewById(R.id.input_phone_but).performClick();
        SportsDialog confirm = sportsDialog();
        assertEquals(input.getString(R.string.register_alert_message, phone), dialogText(confirm, R.id.sports_dialog_message));
        clickRight(confirm);
        return open(PhoneCodeActivity.class, started(PhoneCodeActivity.class));
    }

    /**
     * Returns a code that is sure to differ from the real one: "0000" gives "1111" and any other
     * code gives "0000".
     */
    private static String wrongCode(String code) {
        return code.equals("0000") ? "1111" : "0000";
    }

    @Test
    public void registerByPhoneThroughEveryScreenEndsOnTheMainScreen() throws Exception {
        PhoneLoginActivity login = open(PhoneLoginActivity.class, new Intent(app(), PhoneLoginActivity.class));
        login.findViewById(R.id.register_but_register_now).performClick();
        InputPhoneActivity input = open(InputPhoneActivity.class, started(InputPhoneActivity.class));

        // With an empty phone field the error toast appears and no confirm dialog opens.
        input.findViewById(R.id.input_phone_but).performClick();   // empty phone field
        assertEquals(input.getString(R.string.activity_phone_input_phone_number_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(null, sportsDialog());

        PhoneCodeActivity code = enterPhone(input, "13700000008");
        // The code screen shows the number with the (+86) prefix, and the server was asked whether
        // the number is already registered.
        assertEquals("(+86)13700000008", ((TextView) code.findViewById(R.id.phone_code_phone)).getText().toString());
        assertEquals("13700000008", server.lastRequest("/sport/get_phone_registerd").param("phone"));
        // The code is read back from what the fake server issued for this number.
        String sms = smsCode("13700000008");
        // Typing the code alone triggers the check, with no button press: a wrong code gives the
        // "验证码错误" toast, and the right code opens the password screen.
        type(code, R.id.phone_code_edit, wrongCode(sms));
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(code, R.id.phone_code_edit, sms);
        PasswordActivity password = open(PasswordActivity.class, started(PasswordActivity.class));

        type(password, R.id.pass_word_edit, "run2016");
        // Passwords that differ are refused with a toast before anything else happens.
        type(password, R.id.pass_word_edit_confirm, "run2017");
        password.findViewById(R.id.pass_word_but_next).performClick();
        assertEquals(password.getString(R.string.register_password_not_same), ShadowToast.getTextOfLatestToast());
        type(password, R.id.pass_word_edit_confirm, "run2016");
        password.findViewById(R.id.pass_word_but_next).performClick();
        InputUserInfoActivity info = open(InputUserInfoActivity.class, started(InputUserInfoActivity.class));

        type(info, R.id.input_user_info_edit_nick, "晨跑新人");
        ((RadioButton) info.findViewById(R.id.input_user_info_rb_man)).setChecked(false);
        info.findViewById(R.id.input_user_info_but).performClick();
        AutoFriendActivity friends = open(AutoFriendActivity.class, started(AutoFriendActivity.class));
        friends.findViewById(R.id.auto_friend_but_done).performClick();

        Intent main = started(TabSlimActivity.class);
        assertTrue(main.getBooleanExtra("from_regist", false));
        ServerState.User user = server.state().user(AppInstance.uid());
        assertEquals("晨跑新人", user.nick());
        assertEquals("13700000008", user.info.getString("phone"));
        assertEquals(1, user.info.getInt("sex"));
        // The password goes to /sport/register as the MD5 hex of "run2016", not as plain text, yet
        // the server still accepts the plain password at login.
        assertEquals(StrUtil.toMD5Hex("run2016"), server.lastRequest("/sport/register").param("passwd"));
        assertTrue(serverLogin("13700000008", "run2016"));
        assertTrue(AppInstance.account().hasLogin());
        assertTrue(friends.isFinishing());
    }

    @Test
    public void resetPasswordThroughTheForgotLinkTakesTheNewPassword() throws Exception {
        int uid = register("13700000009", "oldpass9", "跑者九");
        PhoneLoginActivity login = open(PhoneLoginActivity.class, new Intent(app(), PhoneLoginActivity.class));
        login.findViewById(R.id.register_text_forget).performClick();
        Intent toInput = started(InputPhoneActivity.class);
        assertTrue(toInput.getBooleanExtra("reset", false));
        InputPhoneActivity input = open(InputPhoneActivity.class, toInput);
        // In reset mode the phone screen hides textView1.
        assertEquals(View.GONE, input.findViewById(R.id.textView1).getVisibility());

        PhoneCodeActivity code = enterPhone(input, "13700000009");
        type(code, R.id.phone_code_edit, smsCode("13700000009"));
        Intent toPassword = started(PasswordActivity.class);
        // The reset extra is passed from the phone screen through the code screen to the password
        // screen.
        assertTrue(toPassword.getBooleanExtra("reset", false));
        PasswordActivity password = open(PasswordActivity.class, toPassword);
        type(password, R.id.pass_word_edit, "newpass9");
        type(password, R.id.pass_word_edit_confirm, "newpass9");
        password.findViewById(R.id.pass_word_but_next).performClick();

        // Saving in reset mode closes the password screen and shows the success toast. The request
        // to /sport/modify_user_info carries the user's uid.
        until(password::isFinishing);
        assertEquals(password.getString(R.string.register_password_reset_success), ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(uid), server.lastRequest("/sport/modify_user_info").param("user_id"));
        assertTrue(serverLogin("13700000009", "newpass9"));
        // After the reset the new password logs in and the old one no longer does.
        assertFalse(serverLogin("13700000009", "oldpass9"));
    }

    @Test
    public void resetForANumberWithoutAccountSaysSoAndSendsNoCode() throws Exception {
        Intent intent = new Intent(app(), InputPhoneActivity.class).putExtra("reset", true);
        InputPhoneActivity input = open(InputPhoneActivity.class, intent);
        type(input, R.id.input_phone_edit, "13700000010");
        input.findViewById(R.id.input_phone_but).performClick();
        // The confirm dialog still appears. After it is confirmed, the unknown number gets the
        // no-such-user toast, and no verify code is ever requested.
        clickRight(sportsDialog());
        until(() -> input.getString(R.string.activity_phone_input_user_inexistence_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.lastRequest("/sport/send_phone_verify_code"));
    }

    @Test
    public void inviteCodeAfterRegisterShowsSuccessAndASecondCodeIsRefused() throws Exception {
        register("13700000012", "pass1212", "新人");
        // The new user is logged in before the inviter registers, so AppInstance.uid() is the
        // invitee's id when the invite request is checked.
        com.talsaro.testing.AccountSteps.phoneLogin("13700000012", "pass1212");
        int inviter = register("13700000112", "pass112", "邀请人");

        // as InviteFriendsAdapter builds it
        Intent intent = new Intent(app(), InviteActivity.class).putExtra("is_after_register", true).putExtra("source", 4);
        InviteActivity invite = open(InviteActivity.class, intent);
        // An empty code gives a toast and sends no invite request.
        invite.findViewById(R.id.phone_code_but).performClick();     // empty code
        assertEquals(invite.getString(R.string.activity_invite_code_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest("/invite/invite_userid"));

        // The inviter's user id serves as the invite code.
        type(invite, R.id.invite_code_edit, String.valueOf(inviter));
        invite.findViewById(R.id.phone_code_but).performClick();
        until(() -> invite.successLayout.getVisibility() == View.VISIBLE);
        assertEquals("4", server.lastRequest("/invite/invite_userid").param("invite_source"));
        assertEquals(String.valueOf(AppInstance.uid()), server.lastRequest("/invite/invite_userid").param("user_id"));
        invite.findViewById(R.id.btn_invite_success).performClick();
        assertTrue(invite.isFinishing());

        // A second code for the same user is refused with "已经填写过邀请码", and the screen stays open.
        InviteActivity again = open(InviteActivity.class, new Intent(app(), InviteActivity.class));
        type(again, R.id.invite_code_edit, String.valueOf(inviter));
        again.findViewById(R.id.phone_code_but).performClick();
        until(() -> "已经填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
