/*
 * Lists the device's phone-book and SIM contacts, links their numbers to registered users, and
 * lets the viewer follow those users or send others an SMS invite. Contacts are first read locally
 * into allContacts and into contactsByNumber, which is keyed by number, and shown at once. The
 * numbers then go to the server, and fetchUsersInfo records each matched number's user id in
 * userIdByNumber, which the adapter receives. Typing filters the list by name. Follow taps send
 * addAttention, and invite taps fetch text that sendSmsInvite puts into an SMS.
 */
package com.talsaro.sport.message;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.message.adapter.ContactAdapter;
import com.talsaro.sport.message.domain.ContactInfo;
import com.talsaro.sport.person.domain.UserFriend;
import com.talsaro.sport.message.domain.PhoneUser;
import com.talsaro.sport.person.BaseActivity;
import com.talsaro.sport.person.domain.UserFollowInfos;
import com.talsaro.sport.person.domain.UserRelativeNumInfo;
import com.talsaro.yuebase.imodule.IModulePinyin;
import com.talsaro.yuebase.imodule.ModuleHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddressBook extends BaseActivity implements
        TextWatcher,ContactAdapter.ContactActionListener{
    /**
     * Intent extra holding a circle id; when it is missing the value is 0, which sendInvite still
     * passes to genInviteInfo.
     */
    public final static String EXTRA_CIRCLE_ID ="circleId";

    private List<UserFriend> friends = new ArrayList<>();
    List<UserFollowInfos> followInfos = new ArrayList<>();
    private final String TAG = AddressBook.class.getSimpleName();
    private int circleId = 0;

    private ArrayList<ContactInfo> filteredContacts =  new ArrayList<>();
    protected EditText searchEdit = null;
    protected ListView contactList;
    protected View loadingView;
    private List<ContactInfo> allContacts = new ArrayList<>();
    private ContactAdapter contactAdapter;
    /**
     * Keys are numbers as stored in each ContactInfo: spaces are removed for phone-book rows and
     * kept for SIM rows. A repeated number keeps only the last contact read.
     */
    HashMap<String,ContactInfo> contactsByNumber = new HashMap<>();
    /**
     * Maps a number to a user id and is filled by fetchUsersInfo; only numbers the server matched
     * to a user get an entry.
     */
    HashMap<String,Integer> userIdByNumber = new HashMap<>();

    /**
     * Columns are read by index, so the order is fixed: 0 name, 1 number, 2 photo id, 3 contact
     * id. display_name and data1 are the display name and number columns of the contacts phone
     * table.
     */
    private final static String[] CONTACT_PROJECTION = new String[]{
            "display_name",    // name
            "data1",           // number
            "photo_id",
            "contact_id"       // contact id
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_address_book);
        bindViews();
        setupViews();
    }

    private void bindViews() {
        searchEdit = (EditText)findViewById(R.id.search_user_query);
        contactList = (ListView)findViewById(R.id.contact_list);
        loadingView = findViewById(R.id.group_run_net_control);
    }

    protected void setupViews(){
        // Keeps the keyboard hidden on entry even though the screen opens with a search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        circleId = getIntent().getIntExtra(EXTRA_CIRCLE_ID, 0);
        setTitle(getString(R.string.address_book_entry_title));
        setBgContainerBackground(android.R.color.transparent);
        showProgressDialog();
        searchEdit.addTextChangedListener(this);

        searchEdit.setOnFocusChangeListener(new HideKeyboardFocusListener(this));
        contactList.setFastScrollEnabled(true);
        // The adapter is given userIdByNumber, the map that fetchUsersInfo fills after the server
        // answers.
        contactAdapter = new ContactAdapter(this,userIdByNumber);
        contactList.setAdapter(contactAdapter);
        contactAdapter.setListener(this);
        //优先加载本地联系人列表
        loadContacts();
        if(circleId > 0){
        }

    }

    protected void loadContacts() {
        //加载电话本通讯录
        try {
            loadPhoneContacts();
        } catch (Exception e) {
        }
        //加载Sim卡通讯录
        try {
            loadSimContacts();
        } catch (Exception e) {
        }
        // Local contacts show before any network call; loadPhoneUsers then sends every number
        // collected in contactsByNumber.
        showContacts(allContacts);
        loadPhoneUsers();
        loadFollowList();
    }

    protected void refreshList(){
        // Hides the inline loading view that has been shown since setupViews.
        dismissProgressDialog();
        contactAdapter.notifyDataSetChanged();
    }

    private void loadPhoneContacts() {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                CONTACT_PROJECTION,null,null,null);
        if (cursor != null) {
            while (cursor.moveToNext()){
                ContactInfo contactInfo = new ContactInfo();
                final String number = cursor.getString(1);
                if(TextUtils.isEmpty(number))
                    continue;
                // Spaces are removed so formatted and unformatted forms give the same key, for
                // example "12 34" becomes "1234".
                String uniankey = number.replace(" ","");
                final String name = cursor.getString(0);
                final Long contactid = cursor.getLong(3);
                final Long photoid = cursor.getLong(2);
                contactInfo.setUserName(name);
                contactInfo.setNumber(uniankey);
                // The contact is added to the list even when its number repeats; the map below
                // keeps only the latest contact for that number.
                allContacts.add(contactInfo);
                contactsByNumber.put(uniankey,contactInfo);
            }
            cursor.close();
        }
    }

    private void loadSimContacts() {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(Uri.parse("content://icc/adn"),CONTACT_PROJECTION, null, null, null);
        IModulePinyin modulePinyin = ModuleHub.modulePinyin();
        if (cursor != null) {
            while (cursor.moveToNext()){
                ContactInfo contactInfo = new ContactInfo();
                final String number = cursor.getString(1);
                if(TextUtils.isEmpty(number))
                    continue;

                final String name = cursor.getString(0);
                final Long contactid = cursor.getLong(3);
                final Long photoid = cursor.getLong(2);
                contactInfo.setUserName(name);
                contactInfo.setNumber(number);
                // SIM rows without a name are dropped here, after the setters but before the add,
                // so they never reach the list or the map; phone-book rows keep empty names.
                if(name == null || name.length() < 1)
                    continue;
                // Only the first character of the name is converted to pinyin; phone-book rows get
                // no pinyin at all.
                String nameKey = String.valueOf(name.charAt(0));

                String pinyin = modulePinyin.getPingYin(nameKey);
                contactInfo.setNamePingyin(pinyin);
                allContacts.add(contactInfo);
                contactsByNumber.put(number,contactInfo);
            }
            cursor.close();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the box itself rather than s and trims it, so leading or trailing spaces do not
        // change the filter.
        filterContacts(searchEdit.getText().toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void filterContacts(String keyword){
        // filteredContacts is one reused list that is cleared before each filter pass.
        filteredContacts.clear();
        if(!TextUtils.isEmpty(keyword)) {
            for (ContactInfo contactInfo : allContacts) {
                if(contactInfo.getUserName() == null || contactInfo.getNumber() == null)
                    continue;
                // Case-insensitive substring match on the name only: the keyword "an" matches
                // "Dan" and "ANNA" but never matches a number.
                if ((contactInfo.getUserName().toUpperCase()).indexOf(keyword.toUpperCase()) > -1) {
                    filteredContacts.add(contactInfo);
                }
            }
            showContacts(filteredContacts);
        }
        else {
            // An empty keyword, after trimming, restores the full list.
            showContacts(allContacts);
        }
    }

    public void showContacts(List<ContactInfo> contacts){
        contactAdapter.replaceContacts(contacts);
    }

    @Override
    public void showProgressDialog() {
        // Shows the inline loading view in place of a dialog; the null check covers calls made
        // before bindViews.
        if(loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressDialog() {
        if(loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    protected void fetchUsersInfo(List<PhoneUser> phoneUsers){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phoneUsers.size();i++){
            PhoneUser phoneUser = phoneUsers.get(i);
            // Ids are joined with a trailing comma, so users 7 and 9 give "7,9,", and an empty
            // list sends an empty string.
            sb.append(phoneUser.getUser_id()).append(",");
            userIdByNumber.put(phoneUser.getPhone(),phoneUser.getUser_id());
        }
        UserNetImp.getUsersInfo(sb.toString(), new SaveUsersCallback(this));
    }

    protected void loadPhoneUsers(){
        // Sends an iterator over each distinct number; duplicates already collapsed by the map are
        // sent only once.
        UserNetImp.getPhonesUser(contactsByNumber.keySet().iterator(), new PhoneUsersCallback(this));
    }

    protected void loadFollowList(){
        int uid = AppInstance.uid();
        UserRelativeNumInfo info = AppInstance.account().getRelativeNumInfo();
        if(info != null){
            // Asks for follows from index 0 up to the account's follow count, so the whole list
            // comes in one request; with no relative-number info on the account, no request is
            // made.
            UserNetImp.getUserFollow("get_follow",uid,0,info.getFollow_num(), new FollowListCallback(this));
        }
    }

    final void updateStatus(int userId,int newStatus){
        // The scan goes by value, since the map is keyed by number. It stops at the first number
        // with this user id, so a user stored under two numbers updates only one contact.
        Set<Map.Entry<String,Integer>> entries = userIdByNumber.entrySet();
        for(Iterator<Map.Entry<String,Integer>> iterator = entries.iterator();iterator.hasNext();){
            Map.Entry<String,Integer> entry = iterator.next();
            // entry.getValue() is unboxed to int here, so ids compare by value.
            if(userId == entry.getValue()){
                String number = entry.getKey();
                ContactInfo contactInfo = contactsByNumber.get(number);
                // Status 0 clears the follow mark, 1 and 3 set it, and 2 leaves the current status
                // unchanged.
                switch (newStatus){
                    case AddressBook.STATUS_NONE:
                        contactInfo.setStatus("STATUS_NOT_ATTENTION");
                        break;
                    case AddressBook.STATUS_ATTENTION:
                        contactInfo.setStatus("STATUS_IS_ATTENTION");
                        break;
                    case AddressBook.STATUS_FOLLOW_BACK:
                        break;
                    case AddressBook.STATUS_MUTUAL:
                        contactInfo.setStatus("STATUS_IS_ATTENTION");
                        break;
                }
                break;
            }
        }
    }

    private void loadUsersInfo(String number) {
        // Requests user info for one number; the answer goes to ContactStatusCallback.
        UserNetImp.getUsersInfo(number, new ContactStatusCallback(this));
    }

    @Override
    public void onAttentionClicked(int position) {
        ContactInfo contactInfo = (ContactInfo)contactAdapter.getItem(position);
        String number = contactInfo.getNumber();
        // The tapped row must belong to a number that fetchUsersInfo mapped, because the id is
        // unboxed on the next line.
        Integer userId = userIdByNumber.get(number);
        attentionUser(userId.intValue(),position);
    }

    public void attentionUser(int userId,int position) {
        UserNetImp.addAttention(userId,new ContactRefreshCallback(this,position));
    }

    /**
     * Sets the followed mark but does not notify the adapter; refreshList redraws the list.
     */
    public void setAttentionStatus(int postion) {
        ContactInfo contactInfo = (ContactInfo)contactAdapter.getItem(postion);
        contactInfo.setStatus("STATUS_IS_ATTENTION");
    }

    /**
     * Undoes the followed state the tap showed at once, when the follow request failed.
     */
    public void clearAttentionStatus(int position) {
        ContactInfo contactInfo = (ContactInfo)contactAdapter.getItem(position);
        contactInfo.setStatus("STATUS_NOT_ATTENTION");
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInviteClicked(String number) {
        // The loading view stays up until sendSmsInvite hides it.
        showProgressDialog();
        sendInvite(number);
    }

    public void sendInvite(String number){
        if(number != null)
            number = number.trim().replace(" ","");
        UserNetImp.genInviteInfo(number,circleId,new StringResultCallback(this,number));
    }

    public void sendSmsInvite(String message,String number){
        dismissProgressDialog();//dismiss
        // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to the number, with sms_body
        // as the prefilled text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+number));

        intent.putExtra("sms_body",message);
        // Any failure to start the SMS app, such as no app handling the intent, is printed and the
        // screen stays open.
        try{
            startActivity(intent);
        }
        catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Status codes that updateStatus maps onto ContactInfo status strings.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_ATTENTION = 1;
    private static final int STATUS_FOLLOW_BACK = 2;
    private static final int STATUS_MUTUAL = 3;
}
