/*
 * Runs the login screens against the fake server: guest login, phone login, the QQ, WeChat and
 * Facebook buttons, language choice, logout, and the prompts that send a user back to login. Most
 * tests start from LoginActivity opened with the guide extra, as the splash screen opens it. They
 * follow each screen to the next through the intent it starts and assert the account state in
 * AppInstance and the requests the server received. The language is saved persistently, so after
 * every test the pending requests are settled and Chinese is restored, which keeps the Chinese
 * login screens in place for the next test.
 */
package com.talsaro.sport.register;

import static com.talsaro.testing.AccountSteps.app;
import static com.talsaro.testing.AccountSteps.settle;
import static com.talsaro.testing.AccountSteps.clickRight;
import static com.talsaro.testing.AccountSteps.dialogText;
import static com.talsaro.testing.AccountSteps.open;
import static com.talsaro.testing.AccountSteps.phoneLogin;
import static com.talsaro.testing.ProfileSteps.register;
import static com.talsaro.testing.AccountSteps.sportsDialog;
import static com.talsaro.testing.AccountSteps.started;
import static com.talsaro.testing.AccountSteps.tapRow;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.main.RejoiceApplication;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.person.ActivitySetting;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

/** The login chooser, phone login, open logins, language, logout and the login prompts. */
public class AccountLoginTest extends AppTestBase {

    /**
     * Adds the guide extra set to true, and phone login passes that extra on, as the phone login
     * test checks.
     */
    private static LoginActivity openLoginFromSplash() {
        // as WelcomeActivity_.openLogin builds it
        return open(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("guide", true));
    }

    /**
     * Settles the server first so no request from this test lands after the language reset or in
     * the next test.
     */
    @After
    public void chineseAgain() throws Exception {
        settle(server);
        AppInstance.saveLanguage(AppInstance.Language.kChinese);
    }

    @Test
    public void guestLoginGetsTheDevicesAccountAndOpensTheMainScreen() throws Exception {
        LoginActivity login = openLoginFromSplash();
        // The no-login button fetches an account tied to the device and opens the main screen.
        login.findViewById(R.id.login_no_login).performClick();

        Intent main = started(TabSlimActivity.class);
        // The main screen receives an extra "key" whose value is the string "key".
        assertEquals("key", main.getStringExtra("key"));
        assertTrue(login.isFinishing());
        // the id the network layer took from the device at start goes with every request
        assertEquals(NetWork.deviceId, server.lastRequest("/sport/get_user_id_by_device").param("device_id"));
        ServerState.User user = server.state().user(AppInstance.uid());
        // A guest account gets the nick "用户" followed by its own id, for example "用户42" for id 42.
        assertEquals("用户" + user.id, user.nick());
        // The guest has a uid but still counts as not logged in.
        assertFalse("a guest is not logged in", AppInstance.account().hasLogin());

        // the same phone comes back to the same account
        openLoginFromSplash().findViewById(R.id.login_no_login).performClick();
        started(TabSlimActivity.class);
        assertEquals(user.id, AppInstance.uid());
    }

    @Test
    public void phoneLoginRefusesAWrongPasswordThenEntersAndRemembersTheNumber() throws Exception {
        final int uid = register("13900000007", "pass777", "跑者七");
        openLoginFromSplash().findViewById(R.id.login_phone).performClick();
        Intent toPhone = started(PhoneLoginActivity.class);
        assertTrue(toPhone.getBooleanExtra("guide", false));
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, toPhone);

        // Tapping login with both fields empty shows a toast and does not contact the server.
        phone.findViewById(R.id.register_but_login).performClick();
        assertEquals(phone.getString(R.string.activity_login_phone_username_or_password_empty_tips),
                ShadowToast.getTextOfLatestToast());

        ((EditText) phone.findViewById(R.id.register_edit_name)).setText("13900000007");
        ((EditText) phone.findViewById(R.id.register_edit_pass)).setText("wrong77");
        phone.findViewById(R.id.register_but_login).performClick();
        // The wrong password gets the server's refusal as a toast, and the account stays logged
        // out.
        until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppInstance.account().hasLogin());

        ((EditText) phone.findViewById(R.id.register_edit_pass)).setText("pass777");
        phone.findViewById(R.id.register_but_login).performClick();
        started(TabSlimActivity.class);
        assertEquals(uid, AppInstance.uid());
        assertTrue(AppInstance.account().hasLogin());

        // A fresh phone login screen offers the number that just logged in as its only suggestion.
        PhoneLoginActivity again = open(PhoneLoginActivity.class, new Intent(app(), PhoneLoginActivity.class));
        AutoCompleteTextView name = (AutoCompleteTextView) again.findViewById(R.id.register_edit_name);
        assertEquals(1, name.getAdapter().getCount());
        assertEquals("13900000007", name.getAdapter().getItem(0));
    }

    @Test
    public void qqAndWechatButtonsShowTheSignInRefusal() throws Exception {
        LoginActivity login = openLoginFromSplash();
        // The WeChat refusal toast appears at once, while the QQ refusal needs a wait.
        login.findViewById(R.id.login_weixin).performClick();
        assertEquals(login.getString(R.string.error_wechat_un_install), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.login_qq).performClick();
        until(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        // loginType stays 0 and no connect request reaches the server for either service.
        assertEquals(0, login.loginType);
        assertEquals(null, server.lastRequest("/yd_auth/qq_connect_v2"));
        assertEquals(null, server.lastRequest("/yd_auth/wechat_connect_v2"));
    }

    @Test
    public void facebookButtonOfTheInternationalLoginShowsTheRefusal() throws Exception {
        AppInstance.saveLanguage(AppInstance.Language.kEnglish);
        EnglishLoginActivity login = open(EnglishLoginActivity.class, new Intent(app(), EnglishLoginActivity.class));
        // The twitter button is disabled on the international login screen.
        assertFalse("twitter is switched off", login.findViewById(R.id.login_button).isEnabled());
        // The toast text from before the tap is kept, so any new toast can be told apart from an
        // older one.
        final String before = ShadowToast.getTextOfLatestToast();
        login.findViewById(R.id.btn_facebook_connection).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before));
        assertEquals(null, server.lastRequest("/v2/user/facebook_connect"));
    }

    @Test
    public void choosingEnglishSavesItAndOpensTheInternationalLogin() throws Exception {
        openLoginFromSplash().findViewById(R.id.tv_language_choose).performClick();
        LanguageChooseActivity choose = open(LanguageChooseActivity.class, started(LanguageChooseActivity.class));
        ListView list = (ListView) choose.findViewById(R.id.language_choose_list);
        // The list has one row per Language value, and the saved Chinese row is the checked one.
        assertEquals(AppInstance.Language.values().length, list.getAdapter().getCount());
        assertEquals(AppInstance.Language.kChinese.ordinal(), list.getCheckedItemPosition());

        int english = AppInstance.Language.kEnglish.ordinal();
        // The click is made on the row view built by the adapter at English's position.
        list.performItemClick(list.getAdapter().getView(english, null, list), english, english);
        started(EnglishLoginActivity.class);
        assertTrue(choose.isFinishing());
        // After choosing English, the language is saved, the international login opens and the
        // chooser closes.
        assertEquals(AppInstance.Language.kEnglish, AppInstance.getLanguage());
        assertTrue(AppInstance.isInternational());
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndOpensLogin() throws Exception {
        register("13900000013", "pass1313", "跑者十三");
        phoneLogin("13900000013", "pass1313");
        assertTrue(AppInstance.account().hasLogin());

        ActivitySetting setting = open(ActivitySetting.class, new Intent(app(), ActivitySetting.class));
        // The logout row is found by its label text.
        tapRow(setting, setting.getString(R.string.login_out_hint));

        Intent login = started(LoginActivity.class);
        // The login intent carries FLAG_ACTIVITY_CLEAR_TASK, so the back stack is cleared. After
        // logout the uid is -1.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AppInstance.account().hasLogin());
        assertEquals(-1, AppInstance.uid());
    }

    @Test
    public void loginPromptsOpenLoginAndALostSessionAsksToLogInAgain() throws Exception {
        // a guest taps WeChat binding in settings
        ActivitySetting setting = open(ActivitySetting.class, new Intent(app(), ActivitySetting.class));
        // A guest tapping the WeChat binding row gets the not-logged-in dialog, and its right
        // button opens login.
        tapRow(setting, setting.getString(R.string.setting_activity_weixin_account));
        SportsDialog prompt = sportsDialog();
        assertEquals(setting.getString(R.string.person_not_login_hint), dialogText(prompt, R.id.sports_dialog_message));
        clickRight(prompt);
        started(LoginActivity.class);

        // the server no longer knows a logged-in user's session
        register("13900000014", "pass1414", "跑者十四");
        phoneLogin("13900000014", "pass1414");
        open(TabSlimActivity.class, new Intent(app(), TabSlimActivity.class));
        // Posting an AccountEvent on the default bus while the main screen is open brings up the
        // session-invalid dialog. Confirming it logs the user out and opens login.
        EventBus.getDefault().post(new AccountEvent());
        until(() -> sportsDialog() != null && dialogText(sportsDialog(), R.id.sports_dialog_message)
                .equals(app().getString(R.string.sport_main_RejoiceApplication_session_invalid)));
        clickRight(sportsDialog());
        started(LoginActivity.class);
        assertFalse(AppInstance.account().hasLogin());
        assertTrue(RejoiceApplication.getInstance() != null);
    }
}
