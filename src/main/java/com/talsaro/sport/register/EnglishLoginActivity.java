/*
 * Login entry screen with three routes: Facebook, a device-based default account, and a language
 * picker. Facebook login starts FacebookAuth with this activity as its IOpenAuthListener. On
 * success it connects the Facebook uid and token to the account, and that outcome comes back
 * through one of the Account listener methods. The default-account route calls the account's
 * device login with EnglishLoginCallBack. Each result handler dismisses progress, logs the outcome
 * to Answers, and on success calls onLoginSuccess, which opens the main tab screen in a new task.
 */
package com.talsaro.sport.register;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.open.facebook.FacebookAuth;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.openutils.YDOpen;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.widget.ButtonContainer;

public class EnglishLoginActivity extends ActivitySportBase
        implements  View.OnClickListener,
                    IOpenAuthListener,
                    Account.LoginListener, Account.OpenLoginListener, Account.ConnectListener{
    /**
     * Method labels for Answers login events; successful or failed connect and login results are
     * all logged under loginMethod.
     */
    private static final  String facebookMethod="fb_connect";
    private static final  String twitterMethod="tw_connect";
    private static final  String loginMethod="login";
    protected TextView createDefaultUserButton;
    protected TwitterLoginButton twitterLoginButton;
    protected ButtonContainer facebookButton;
    protected TextView languageChooser;
    private boolean inviteEnabled = false; //控制登录或者登录之后进入应用后是否需要弹出邀请框/
    /**
     * Sent to InviteActivity as the "source" extra.
     */
    private int inviteSource = 1;


    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_login);

        initViews();
    }

    private void initViews() {
        createDefaultUserButton = (TextView) findViewById(R.id.btn_create_default_user);

        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.login_button);
        twitterLoginButton.setCallback(new TwitterLoginCallback(this));
        // The Twitter button keeps its callback and styled label but accepts no taps, and onClick
        // has no case for it.
        twitterLoginButton.setEnabled(false);
        twitterLoginButton.setClickable(false);
        twitterLoginButton.setText(getString(R.string.in_login_with_twitter));
        twitterLoginButton.setBackgroundColor(Color.TRANSPARENT);

        // getDimensionPixelSize already returns pixels, so the size is applied in COMPLEX_UNIT_PX
        // to avoid scaling it a second time.
        twitterLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_bn_text_size));
        twitterLoginButton.setTypeface(Typeface.DEFAULT);

        languageChooser = (TextView) findViewById(R.id.language_choose);

        facebookButton = (ButtonContainer) findViewById(R.id.btn_facebook_connection);

        languageChooser.setOnClickListener(this);
        createDefaultUserButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through with no action.
        switch (v.getId()){
            case R.id.btn_facebook_connection:
                loginWithFacebook();
                break;
            case R.id.btn_create_default_user:
                createDefaultUser();
                break;
            case R.id.language_choose:
                startActivity(new Intent(this,LanguageChooseActivity.class));
                // Finishes after starting the picker, so back from the picker does not return to
                // this screen.
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both the open-auth handler and the Twitter button, whatever the
        // request code.
        YDOpen.instance().onActivityResult(requestCode,resultCode,data);

        // Pass the activity result to the Twitter login button.
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Logs the attempt without a success value before auth starts; onSuccess, onUserCancel and
     * onError log the outcome separately.
     */
    protected void loginWithFacebook() {
        Answers.getInstance().logLogin(new LoginEvent().putMethod(facebookMethod));

        FacebookAuth.instance().tryAuth(this, this);
    }



    /**
     * Shows progress, then deviceLogin2 shows it again using the value returned by deviceLogin.
     */
    protected void createDefaultUser(){
        showProgress();
        deviceLogin2();
    }

    /**
     * Facebook auth was cancelled: a toast is shown and a failed Facebook login is logged.
     */
    @Override
    public void onUserCancel() {
        showToast("user cancel");
        Answers.getInstance().logLogin(new LoginEvent().putMethod(facebookMethod).putSuccess(false));
    }

    /**
     * Facebook auth succeeded; the progress shown here is dismissed by whichever result handler
     * below receives the connect outcome.
     */
    @Override
    public void onSuccess() {
        showProgress();
        Answers.getInstance().logLogin(new LoginEvent().putMethod(facebookMethod).putSuccess(true));
        AppInstance.account().facebookConnect(FacebookAuth.instance().uid(), FacebookAuth.instance().token(), this);
    }

    /**
     * The back button is only shown when the account already has a user.
     */
    @Override
    protected boolean hasNavBackBn() {
        return AppInstance.account().hasUser();
    }

    /**
     * Facebook auth failed: the error text is shown and a failed Facebook login is logged.
     */
    @Override
    public void onError(String s) {
        showToast(s);
        Answers.getInstance().logLogin(new LoginEvent().putMethod(facebookMethod).putSuccess(false));
    }

    /**
     * This and the next two handlers share the same body: dismiss progress, log success or
     * failure, then continue or show the server message.
     */
    @Override
    public void onLoginResult(NetResult result) {
        dismissProgress();
        if(result.ok()){
            Answers.getInstance().logLogin(new LoginEvent().putMethod(loginMethod).putSuccess(true));
            onLoginSuccess();
        }else{
            Answers.getInstance().logLogin(new LoginEvent().putMethod(loginMethod).putSuccess(false));
            showToast(result.msg());
        }
    }

    @Override
    public void onOpenLoginResult(NetResult result) {
        dismissProgress();
        if (result.ok()) {
            Answers.getInstance().logLogin(new LoginEvent().putMethod(loginMethod).putSuccess(true));
            onLoginSuccess();
        } else {
            Answers.getInstance().logLogin(new LoginEvent().putMethod(loginMethod).putSuccess(false));
            showToast(result.msg());
        }
    }

    @Override
    public void onConnectResult(NetResult result) {
        dismissProgress();
        if (result.ok()) {
            Answers.getInstance().logLogin(new LoginEvent().putMethod(loginMethod).putSuccess(true));
            onLoginSuccess();
        } else {
            Answers.getInstance().logLogin(new LoginEvent().putMethod(loginMethod).putSuccess(false));
            showToast(result.msg());
        }
    }

    /**
     * Calls ActivityBase.closeExpect with this activity before it opens the main screen in a new
     * task.
     */
    protected void onLoginSuccess(){

        ActivityBase.closeExpect(this);

        Intent intent = new Intent(getApplicationContext(),TabSlimActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("key","key");

        TabSlimActivity.fillLaunchExtras(intent);

        startActivity(intent);

        showInviteIfNeeded();
    }

    /**
     * Does nothing while inviteEnabled is false; otherwise it opens InviteActivity in a new task
     * with inviteSource as the "source" extra.
     */
    public void showInviteIfNeeded(){
        if(inviteEnabled){
            Intent intent = new Intent();
            intent.setClass(this, InviteActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("source", inviteSource);
            startActivity(intent);
        }
    }


    /**
     * The value returned by deviceLogin is passed to showProgress; the login result arrives later
     * through EnglishLoginCallBack.
     */
    protected void deviceLogin2(){
        showProgress(AppInstance.account().deviceLogin(new EnglishLoginCallBack(this)));
    }


}
