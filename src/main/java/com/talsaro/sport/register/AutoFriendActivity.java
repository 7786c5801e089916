/*
 * Final registration screen: two checkboxes write notify and sync flags into UserSession and log
 * analytics events, and a done button is wired to AutoFriendClickListener. finishAutoRegister
 * shows a progress message and submits the account through PhoneApi.register, using values stored
 * earlier in Configs and the session user. The callback receives this activity, so it can reach
 * showToast, hideProgress and goToMain. goToMain starts ContactService and the main tab screen,
 * then closes this screen with RESULT_OK.
 */
package com.talsaro.sport.register;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.account.PhoneApi;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.register.session.UserSession;
import com.talsaro.sport.service.ContactService;

public class AutoFriendActivity extends BaseActivity {

    /**
     * Analytics event id for registration funnel steps; the step name is passed as the event
     * label.
     */
    private static final String funnelEvent = "login_funnel";

    /**
     * Columns requested for each phone-number row: display name, number, photo id and owning
     * contact id.
     */
    private static final String[] contactProjection =  {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };

    /**
     * Guards against double submission; nothing in this class clears it, so only the first
     * submitRegistration call on an instance reaches PhoneApi.register.
     */
    boolean submitting = false;
    /**
     * Read once when the activity is constructed; submitRegistration takes nick and sex from it.
     */
    UserObject user = UserSession.getInstance().getUser();

    /**
     * Protected entry point that shows the "registering" tip and then submits; the dialog stays up
     * until hideProgress or goToMain dismisses it.
     */
    protected void finishAutoRegister(){
        showProgressMessage(getString(R.string.activity_friend_auto_done_regist_tips));
        submitRegistration();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_friend_layout);
        // Must follow setContentView, because BaseActivity inflates this layout into its container
        // and the ids cannot be found before that.
        bindListeners();
        loadContacts();
    }

    private void bindListeners(){
        AutoFriendClickListener clickListener = new AutoFriendClickListener(this);
        findViewById(R.id.auto_friend_but_done).setOnClickListener(clickListener);

        CheckBox checkBox = (CheckBox) findViewById(R.id.auto_friend_check_box);
        checkBox.setOnCheckedChangeListener(new AutoFriendCheckChangeListener(this));

        CheckBox checkBoxme = (CheckBox) findViewById(R.id.auto_friend_me_check_box);
        checkBoxme.setOnCheckedChangeListener(new AutoFriendOtherCheckChangeListener(this));
    }

    public void loadContacts() {
        queryContacts();
    }

    public void submitRegistration() {
        if( !submitting ) {
            submitting = true;

            MobclickAgent.onEvent(this, funnelEvent, "phone_register_submit");
            // Sex is turned into a string by concatenating it with an empty string; the callback
            // gets this activity so it can report the outcome back.
            PhoneApi.register(Configs.getInstance().getPhoneId(), Configs.getInstance().getUserPassword(),
                    user.getNick(), "" + user.getSex(), Configs.getInstance().getInviteUserId(),
                    new AutoFriendRegisterCallBack(this));
        }
    }

    public void showToast(String msg){
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void hideProgress(){
        dismissProgressDialog();
    }

    /**
     * Order matters: the contact flag is saved before ContactService starts, and the progress
     * dialog is dismissed before returnResult finishes this activity.
     */
    public void goToMain(){

        Configs.getInstance().saveContact(true);

        Intent contactIntent = new Intent();
        contactIntent.setClass(this, ContactService.class);
        startService(contactIntent);

        Intent intent = new Intent();
        intent.setClass(this, TabSlimActivity.class);
        intent.putExtra("from_regist",true);
        // If TabSlimActivity is already in the task, the activities above it are cleared and the
        // existing instance receives this intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TabSlimActivity.fillLaunchExtras(intent);
        startActivity(intent);

        hideProgress();

        returnResult();
    }

    /**
     * Checkbox handler: stores the checked state as the session's notify flag and logs the toggle.
     */
    public void onAutoFriendChecked(CompoundButton buttonView, boolean isChecked) {
        UserSession.getInstance().setNotifyEnabled(isChecked);
        MobclickAgent.onEvent(this, "autoFriend");
    }

    /**
     * Checkbox handler: stores the checked state as the session's sync flag and logs the toggle.
     */
    public void onAutoMeFriendChecked(CompoundButton buttonView, boolean isChecked){
        UserSession.getInstance().setSyncEnabled(isChecked);
        MobclickAgent.onEvent(this, "autoMeFriend");
    }

    /**
     * A caller that extends BaseActivity and started this screen with request code 1 also finishes
     * when it gets RESULT_OK, so the registration screens close one after another.
     */
    public void returnResult(){
        Intent i = new Intent();
        i.putExtra("type", 0);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * Opens a cursor over phone contacts and closes it straight away; any exception just ends the
     * method, so onCreate still completes.
     */
    private void queryContacts() {
        try{
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    contactProjection, null, null, null);
            if (phones != null) {
                phones.close();
            }
        }catch(Exception e){
            return;
        }
    }
}
