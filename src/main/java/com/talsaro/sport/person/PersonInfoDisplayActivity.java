/*
 * Shows a user's profile page: basic info, follow, fan and post counts, distance and workout
 * totals, honors, photo thumbnails and joined circles, for either the signed-in user or another
 * user chosen by intent extras. onCreate binds every view and click listener, then initPage
 * resolves the target id, sets isOtherUser and calls loadUserData. For each section, the signed-in
 * user's own page first draws any locally stored copy, and then a UserNetImp request is sent whose
 * reply goes to a separate callback object built with this activity. Those callbacks can reach the
 * page through the static access$ entries and the package-private show and update methods. The
 * message and follow controls read hxFlag, officeNoResp and attentionState, and the international
 * build skips the honor, photo and circle loads and hides several sections.
 */
package com.talsaro.sport.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.create.ImageViewPager;
import com.talsaro.sport.activity.create.cache.CreateActivityCache;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.cache.SpCahce;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.LoginPromptDialog;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.domain.PhotoObject;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.message.MessageActivity;
import com.talsaro.sport.person.adapter.CircleAdapter;
import com.talsaro.sport.person.domain.DynamicInfoPackage;
import com.talsaro.sport.person.domain.RewardHonorResult;
import com.talsaro.sport.person.domain.RewardResult;
import com.talsaro.sport.person.domain.UserCircleList;
import com.talsaro.sport.person.domain.UserFollowList;
import com.talsaro.sport.person.domain.UserRelativeNumInfo;
import com.talsaro.sport.person.domain.UserThumb;
import com.talsaro.sport.run.outer.OtherRunRecordActivity;
import com.talsaro.sport.run.outer.listenner.KindId;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.yuebase.imodule.ModuleHub;

import java.text.DecimalFormat;
import java.util.List;

public class PersonInfoDisplayActivity extends ActivitySportBase implements AdapterView.OnItemClickListener {
    /**
     * Request code for the edit screen opened from the navigation bar's right button;
     * onActivityResult matches on it to reload the page.
     */
    private static final int REQUEST_MODIFY_INFO = 29;
    /**
     * Int extra holding the profile owner's id. start writes the same key as a literal, so the two
     * must keep the same value.
     */
    public static String EXTRA_USER_ID = "user_id";
    /**
     * String form of the id. initPage reads it only when the int extra is absent or equals the
     * signed-in uid.
     */
    public static String EXTRA_STR_USER_ID = "str_user_id";
    static final String TAG = PersonInfoDisplayActivity.class.getSimpleName();
    protected TextView bestWalkCountText;
    protected TextView bestFitnessCountText;
    protected View bicycleLayout;
    protected View fitnessLayout;
    protected LinearLayout thumbContainer;
    protected TextView thumbHintText;
    /**
     * Stays null until showPolicy-free showPhotos first builds a thumb view; onResume checks it
     * before refreshing.
     */
    PhotoThumbView thumbView;
    protected TextView sexText;
    protected TextView signText;
    protected TextView sportText;
    protected TextView cityText;
    protected TextView numberText;
    protected TextView nameText;
    protected RelativeLayout sportHintLayout;
    protected RelativeLayout signHintLayout;
    /**
     * Id of the profile being shown. It is -1 until initPage sets it, and every fetch and every
     * opened screen uses it.
     */
    int userId = -1;
    /**
     * Name handed to the chat screen; showUserInfo stores the real nick here.
     */
    private String nickName = "";
    /**
     * Copied from the user info: 1 sends the message button to the chat module, and any other
     * value opens MessageActivity.
     */
    private int hxFlag = 0;
    /**
     * Copied from the user info; only 0 lets updateOtherPersonView show the follow and message bar
     * and start the follow check.
     */
    private int officeNoResp = 0;
    protected SimpleDraweeView headImage = null;
    protected LinearLayout otherPersonLayout = null;
    protected LinearLayout sendMsgLayout;
    protected LinearLayout addAttentionLayout;
    protected View divideLine = null;
    protected TextView attentionHintText;
    protected TextView followNumText;
    protected TextView fansNumText;
    protected TextView dynamicNumText;
    protected ListView circleListView;
    protected RelativeLayout circleLayout = null;
    protected TextView rewardNumberText;
    protected RelativeLayout honorLayout;
    protected RelativeLayout cityLayout;
    /**
     * True when the resolved userId differs from the signed-in uid. It switches off the cache
     * reads and the edit button, and it makes loadUserInfo fetch from the network.
     */
    protected boolean isOtherUser = false;
    protected View dynamicLine;
    protected RelativeLayout photoThumbLayout;
    protected LinearLayout dynamicLayout;
    protected TextView runCountText;
    protected TextView walkCountText;
    protected TextView bicycleCountText;
    protected TextView fitnessCountText;
    protected TextView bestBicycleCountText;
    protected TextView bestRunCountText;
    private int myUid;
    /**
     * Category passed with each click-tracking event; the label argument tells the clicks apart.
     */
    private String eventId = "personInfodisplay";
    /**
     * Follow, fan and post counts. It must be non-null before showRelativeNum runs, because that
     * method reads it without a check.
     */
    UserRelativeNumInfo relativeNumInfo = null;
    UserFollowList followList = null;
    private DynamicInfoPackage dynamicInfoPackage = null;
    /**
     * Defaults to 0, which onAttentionClick treats as not following.
     */
    int attentionState = 0;
    /** The reply callbacks write fresh data to the caches unless this is set; nothing sets it. */
    boolean fromCache = false;
    /**
     * On one's own page, holds the account's stored user object; loadUserInfo leaves it unchanged
     * for other users.
     */
    UserObject userObject = null;
    /**
     * Shared-preference stores, one per section type. Each getSpObject call is given a fresh empty
     * instance of that type, and the loaders treat a null result as nothing stored yet.
     */
    SpCahce<RewardResult> rewardCache = new SpCahce<>(this);
    private CircleAdapter circleAdapter = null;
    SpCahce<UserCircleList> circleCache = new SpCahce<>(this);
    SpCahce<RewardHonorResult> honorCache = new SpCahce<>(this);
    SpCahce<UserThumb> thumbCache = new SpCahce<>(this);

    /**
     * Each access$ method below is static and takes the activity as its first argument, so code
     * holding only that reference can reach the matching show or update method.
     */
    static void access$6700(com.talsaro.sport.person.PersonInfoDisplayActivity activity, RewardResult result) {
        activity.showRunStats(result);
    }

    static void access$6800(com.talsaro.sport.person.PersonInfoDisplayActivity activity, UserCircleList circleList) {
        activity.showCircleList(circleList);
    }

    static void access$6900(com.talsaro.sport.person.PersonInfoDisplayActivity activity, List list) {
        activity.updateOtherPersonView(list);
    }

    static void access$7000(com.talsaro.sport.person.PersonInfoDisplayActivity activity, boolean following) {
        activity.updateAttentionButton(following);
    }

    static void access$7200(com.talsaro.sport.person.PersonInfoDisplayActivity activity, UserObject user) {
        activity.showUserInfo(user);
    }

    static void access$7300(com.talsaro.sport.person.PersonInfoDisplayActivity activity, List list) {
        activity.showPhotos(list);
    }

    /**
     * The callback receives the target id as well as this activity.
     */
    private void addAttention(int targetUserId) {
        UserNetImp.addAttention(targetUserId, new com.talsaro.sport.person.PersonInfoAttentionCallback(this, targetUserId));
    }

    /**
     * Unlike addAttention, this callback receives only the activity.
     */
    private void cancelAttention(int targetUserId) {
        UserNetImp.cancelFollow(targetUserId, new com.talsaro.sport.person.PersonInfoCancelAttentionCallback(this));
    }

    public void doNothing() {
    }

    /**
     * Stored data first, then the network: one's own page draws the stored circle list at once,
     * and the fetch runs in every case. Another user's page stays empty until the reply.
     */
    private void loadCircleData() {
        if (!this.isOtherUser) {
            UserCircleList localUserCircleList = this.circleCache.getSpObject(new UserCircleList());
            if (localUserCircleList != null)
                showCircleList(localUserCircleList);
        }
        fetchCircleList();
    }

    private void fetchCircleList() {
        // The scope string "my" is sent for every userId, whether the page is one's own or another
        // user's.
        UserNetImp.getUserCircleList(this.userId, "my", new com.talsaro.sport.person.PersonInfoCircleCallback(this));
    }

    /**
     * The stored honor result is drawn through showReward, which accepts it because
     * RewardHonorResult must be a RewardResult for this call to compile.
     */
    private void loadHonorData() {
        if (!this.isOtherUser) {
            RewardHonorResult localRewardHonorResult = this.honorCache.getSpObject(new RewardHonorResult());
            if (localRewardHonorResult != null)
                showReward(localRewardHonorResult);
        }
        fetchHonor();
    }

    /**
     * Unlike the other loaders, a hit on the account's stored counts returns early and skips the
     * network. Only a miss, or another user's page, reaches fetchUserNum.
     */
    public void loadRelativeNum() {
        if (!this.isOtherUser) {
            this.relativeNumInfo = AppInstance.account().getRelativeNumInfo();
            if (this.relativeNumInfo != null) {
                showRelativeNum();
                return;
            }
        }
        fetchUserNum();
    }

    /**
     * Same pattern as the circle loader: draw stored run totals for one's own page, then always
     * fetch.
     */
    private void loadRewardData() {
        if (!this.isOtherUser) {
            RewardResult localRewardResult = this.rewardCache.getSpObject(new RewardResult());
            if (localRewardResult != null)
                showRunStats(localRewardResult);
        }
        fetchRunData();
    }

    /**
     * The stored UserThumb is unwrapped with getInfo; showPhotos hides the section if that list is
     * null or empty.
     */
    private void loadThumbData() {
        if (!this.isOtherUser) {
            UserThumb localUserThumb = this.thumbCache.getSpObject(new UserThumb());
            if (localUserThumb != null)
                showPhotos(localUserThumb.getInfo());
        }
        fetchPhotos();
    }

    /**
     * Another user's info comes only from the network. One's own comes only from the account
     * object, with no request; if that object is null, showUserInfo and its dismissProgress are
     * not called here.
     */
    private void loadUserInfo() {
        if (this.isOtherUser) {
            UserNetImp.getUsersInfo(String.valueOf(this.userId), new com.talsaro.sport.person.PersonInfoUserCallback(this));
        } else {
            this.userObject = AppInstance.account().getUserObject();
            if (this.userObject != null)
                showUserInfo(this.userObject);
        }
    }

    /**
     * Status 1 or 3 (as the check callback reads them) means following, so this click cancels the
     * follow; any other value adds one. A user who is not signed in gets a login prompt instead.
     */
    public void onAttentionClick() {
        // The tracking event fires before the login check, so clicks by signed-out users are
        // counted too.
        MobclickAgent.onEvent(this, this.eventId, "personAddAttention");
        if (AppInstance.account().hasLogin()) {
            // For example, a state of 3 cancels the follow, while a state of 2 adds a follow.
            if (this.attentionState != 1 && this.attentionState != 3) {
                addAttention(this.userId);
            } else {
                cancelAttention(this.userId);
            }
        } else {
            new LoginPromptDialog(this).showLoginPrompt();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // circleAdapter is assigned together with setAdapter in showCircleList, so a row can only
        // be clicked once it exists. No header views are added to this list, so the position maps
        // straight to a row.
        this.circleAdapter.openCircle(position);
    }

    /**
     * Once the user is signed in, there are three outcomes. A message status of 1 from Configs
     * blocks chat with a toast. An hxFlag of 1 opens the IM module's chat with nickName. Any other
     * flag opens MessageActivity with the user id.
     */
    public void onMessageClick() {
        MobclickAgent.onEvent(this, this.eventId, "personMsg");
        if (AppInstance.account().hasLogin()) {
            if (Configs.getInstance().getMsgStatus() == 1) {
                Toast.makeText(this, R.string.activity_display_info_person_advertisement_user_chat_tips, Toast.LENGTH_LONG).show();
            } else if (1 == this.hxFlag) {
                ModuleHub.moduleIM().toActivityChat(this, this.userId, this.nickName, false);
            } else {
                Intent localIntent = new Intent();
                localIntent.setClass(this, MessageActivity.class);
                localIntent.putExtra("fromUserId", this.userId);
                startActivity(localIntent);
            }
        } else {
            new LoginPromptDialog(this).showLoginPrompt();
        }
    }

    @Override
    public void onNavRightBnClicked() {
        // The right button is added only on one's own page, in initPage, and the result returns
        // under REQUEST_MODIFY_INFO.
        Intent localIntent = new Intent();
        localIntent.setClass(this, PersonModifyActivity.class);
        startActivityForResult(localIntent, REQUEST_MODIFY_INFO);
    }

    /**
     * No kind id extra is sent, unlike the bicycle and deamon variants, so the record screen gets
     * only the user id.
     */
    public void openAllRecord() {
        Intent localIntent = new Intent();
        localIntent.setClass(this, OtherRunRecordActivity.class);
        localIntent.putExtra("user_id", this.userId);
        startActivity(localIntent);
    }

    public void openBicycleRecord() {
        Intent localIntent = new Intent();
        localIntent.setClass(this, OtherRunRecordActivity.class);
        localIntent.putExtra("user_id", this.userId);
        // The enum's ordinal is what is sent, so reordering KindId changes the value the record
        // screen receives.
        localIntent.putExtra("kindid", KindId.bicycle.ordinal());
        startActivity(localIntent);
    }

    /**
     * Opens the same record screen as openBicycleRecord, but with the deamon kind's ordinal.
     */
    public void openDeamonRecord() {
        Intent localIntent = new Intent();
        localIntent.setClass(this, OtherRunRecordActivity.class);
        localIntent.putExtra("kindid", KindId.deamon.ordinal());
        localIntent.putExtra("user_id", this.userId);
        startActivity(localIntent);
    }

    public void openFeed() {
        Intent localIntent = new Intent();
        localIntent.setClass(this, WebActivityDetail_.class);
        // The feed page address ends with this profile's user id, so the page shows that user's
        // feed.
        localIntent.putExtra("open_url", "https://feed.sportapp.example/feed/feedFlowV2?feed_type=my&is_coach=true&user_id=" + this.userId);
        startActivity(localIntent);
    }

    /**
     * The two list openers differ only in the operation extra, "get_follow" or "get_followed";
     * search is turned off for both.
     */
    public void openFollowList() {
        Intent localIntent = new Intent();
        localIntent.setClass(this, FriendListActivity.class);
        localIntent.putExtra("user_id", this.userId);
        localIntent.putExtra("show_search", false);
        localIntent.putExtra("operation", "get_follow");
        startActivity(localIntent);
    }

    public void openFollowedList() {
        Intent localIntent = new Intent();
        localIntent.setClass(this, FriendListActivity.class);
        localIntent.putExtra("user_id", this.userId);
        localIntent.putExtra("show_search", false);
        localIntent.putExtra("operation", "get_followed");
        startActivity(localIntent);
    }

    /**
     * The portrait is handed to the viewer by adding a PhotoObject with small and large portrait
     * URLs to the shared CreateActivityCache photo list, not through an extra. Only the "dispaly"
     * flag goes in the intent.
     */
    public void openHeadPhoto() {
        MobclickAgent.onEvent(this, this.eventId, "personHead");
        Intent localIntent = new Intent();
        localIntent.setClass(this, ImageViewPager.class);
        PhotoObject localPhotoObject = new PhotoObject();
        localPhotoObject.setThumbUrl(CommFuncs.getPortraitUrl(this.userId));
        localPhotoObject.setOrigUrl(CommFuncs.getBigPortraitUrl(this.userId));
        CreateActivityCache.getInstance().getPhotos().add(localPhotoObject);
        localIntent.putExtra("dispaly", true);
        startActivity(localIntent);
    }

    /**
     * After a successful edit, the info and the portrait are reloaded, and OK is passed on to the
     * caller. Other request codes go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MODIFY_INFO) {
            if (resultCode == RESULT_OK) {
                loadUserInfo();
                // The portrait is set again here because loadUserInfo and showUserInfo only
                // refresh text fields.
                this.headImage.setImageURI(CommFuncs.getPortraitUrl(this.userId));
                setResult(RESULT_OK);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_display_layout);
        // Every view field is bound before initPage, because the loaders can draw stored data
        // synchronously during that call.
        this.headImage = ((SimpleDraweeView) findViewById(R.id.person_head));
        this.sexText = ((TextView) findViewById(R.id.person_sex));
        this.signText = ((TextView) findViewById(R.id.person_sign));
        this.sportText = ((TextView) findViewById(R.id.person_sport));
        this.cityText = ((TextView) findViewById(R.id.person_city));
        this.numberText = ((TextView) findViewById(R.id.person_number));
        this.nameText = ((TextView) findViewById(R.id.person_name));
        this.sportHintLayout = ((RelativeLayout) findViewById(R.id.rl_person_sport_hint));
        this.signHintLayout = ((RelativeLayout) findViewById(R.id.rl_person_sign_hint));
        this.otherPersonLayout = ((LinearLayout) findViewById(R.id.person_info_other_person));
        this.sendMsgLayout = ((LinearLayout) findViewById(R.id.person_info_send_msg));
        this.addAttentionLayout = ((LinearLayout) findViewById(R.id.person_info_add));
        this.divideLine = findViewById(R.id.divilint);
        this.attentionHintText = ((TextView) findViewById(R.id.person_info_tx_hint));
        this.followNumText = ((TextView) findViewById(R.id.attention_num_show));
        this.fansNumText = ((TextView) findViewById(R.id.fans_num_show));
        this.dynamicNumText = ((TextView) findViewById(R.id.txt_dynamic_num));
        this.circleListView = ((ListView) findViewById(R.id.circle_list));
        this.circleLayout = ((RelativeLayout) findViewById(R.id.user_info_circle));
        this.rewardNumberText = ((TextView) findViewById(R.id.person_reward_number));
        this.honorLayout = ((RelativeLayout) findViewById(R.id.layout_person_honor));
        this.cityLayout = ((RelativeLayout) findViewById(R.id.layout_person_city));
        this.dynamicLine = findViewById(R.id.dynamic_line);
        this.photoThumbLayout = ((RelativeLayout) findViewById(R.id.rlt_photo_thum));
        this.dynamicLayout = ((LinearLayout) findViewById(R.id.person_dynamic));
        this.runCountText = ((TextView) findViewById(R.id.person_run_count));
        this.walkCountText = ((TextView) findViewById(R.id.person_walk_count));
        this.bicycleCountText = ((TextView) findViewById(R.id.person_bicycle_count));
        this.fitnessCountText = ((TextView) findViewById(R.id.person_fitness_count));
        this.bestBicycleCountText = ((TextView) findViewById(R.id.person_best_bicycle_count));
        this.bestRunCountText = ((TextView) findViewById(R.id.person_best_run_count));
        this.bestWalkCountText = ((TextView) findViewById(R.id.person_best_walk_count));
        this.bestFitnessCountText = ((TextView) findViewById(R.id.person_best_fitness_count));
        this.bicycleLayout = findViewById(R.id.person_bicycle_rl);
        this.fitnessLayout = findViewById(R.id.person_fitness_rl);
        this.thumbContainer = ((LinearLayout) findViewById(R.id.thum_person_llt));
        this.thumbHintText = ((TextView) findViewById(R.id.thum_person_hint));
        // Circle rows go to onItemClick. All other tappable areas share one listener object that
        // is given this activity.
        this.circleListView.setOnItemClickListener(this);
        PersonInfoDisplayClickListener localPersonInfoDisplayClickListener = new PersonInfoDisplayClickListener(this);
        findViewById(R.id.person_head).setOnClickListener(localPersonInfoDisplayClickListener);
        findViewById(R.id.person_bicycle_rl).setOnClickListener(localPersonInfoDisplayClickListener);
        findViewById(R.id.person_fitness_rl).setOnClickListener(localPersonInfoDisplayClickListener);
        findViewById(R.id.person_dynamic).setOnClickListener(localPersonInfoDisplayClickListener);
        findViewById(R.id.person_info_send_msg).setOnClickListener(localPersonInfoDisplayClickListener);
        findViewById(R.id.person_info_add).setOnClickListener(localPersonInfoDisplayClickListener);
        findViewById(R.id.person_walk_rl).setOnClickListener(localPersonInfoDisplayClickListener);
        findViewById(R.id.person_run_rl).setOnClickListener(localPersonInfoDisplayClickListener);
        findViewById(R.id.person_attention).setOnClickListener(localPersonInfoDisplayClickListener);
        findViewById(R.id.person_fans).setOnClickListener(localPersonInfoDisplayClickListener);
        // initPage must come after the bindings above, since its loaders and hideForInternational
        // touch these views.
        initPage();
    }

    // Sizes the list so that all rows show inside the scrolling page.
    public void fixListHeight(ListView listView, ListAdapter adapter) {
        // A null adapter leaves the list's layout height as it was.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int position = 0; ; position++) {
            if (position >= adapter.getCount()) {
                android.view.ViewGroup.LayoutParams localLayoutParams = listView.getLayoutParams();
                // One divider is counted per row, including the last. For example, three rows of
                // 120 px with a 2 px divider give 360 + 6 = 366 px.
                localLayoutParams.height = (totalHeight + listView.getDividerHeight() * adapter.getCount());
                listView.setLayoutParams(localLayoutParams);
                break;
            }
            // Each row is built fresh, with no recycled view, just to be measured.
            View localView = adapter.getView(position, null, listView);
            // measure(0, 0) passes the UNSPECIFIED spec for both sides, so each row reports its
            // natural height.
            localView.measure(0, 0);
            totalHeight += localView.getMeasuredHeight();
        }
    }

    /**
     * The int extra defaults to the signed-in uid, and the string extra is tried only when the
     * resolved id still equals that uid.
     */
    public void initPage() {
        setTitle(getString(R.string.person_info));
        this.myUid = AppInstance.uid();
        this.userId = getIntent().getIntExtra(EXTRA_USER_ID, this.myUid);
        if (this.userId == this.myUid) {
            String strUserId = getIntent().getStringExtra(EXTRA_STR_USER_ID);
            // A non-empty string overrides the id, and one that fails to parse falls back to the
            // own uid. An absent or empty string is logged as an error and keeps the own uid, so
            // opening with no extras shows one's own page plus a log line.
            if ((strUserId != null) && (!strUserId.equalsIgnoreCase(""))) {
                try {
                    this.userId = Integer.parseInt(strUserId);
                } catch (Exception localException) {
                    this.userId = this.myUid;
                }
            } else {
                YDLog.e(TAG, "strUserId error ");
            }
        }
        // isOtherUser must be settled before loadUserData, since every loader branches on it.
        if (this.userId != this.myUid)
            this.isOtherUser = true;
        // showProgress here is matched by the dismissProgress call in showUserInfo.
        showProgress();
        loadUserData();
        if (!this.isOtherUser)
            navigationBar().setRightBnContent(NavigationBar.textBn(this, R.string.person_info_modify));
        this.nickName = String.valueOf(this.userId);
        this.headImage.setImageURI(CommFuncs.getPortraitUrl(this.userId));
        hideForInternational();
    }

    /**
     * Info, counts and run totals load in every build. The international build returns before
     * honors, photos and circles, and hideForInternational hides the honor and photo layouts too.
     */
    private void loadUserData() {
        loadUserInfo();
        loadRelativeNum();
        loadRewardData();
        if (AppInstance.isInternational())
            return;
        loadHonorData();
        loadThumbData();
        loadCircleData();
    }

    /**
     * Runs last in initPage, after the loaders, so it overrides any visibility that a synchronous
     * stored-data draw has just set, such as the sport hint row or the photo section.
     */
    private void hideForInternational() {
        if (AppInstance.isInternational()) {
            fitnessLayout.setVisibility(View.GONE);
            dynamicLayout.setVisibility(View.GONE);
            dynamicLine.setVisibility(View.GONE);
            photoThumbLayout.setVisibility(View.GONE);
            sportHintLayout.setVisibility(View.GONE);
            honorLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            sendMsgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A userId of 0 or below adds no extra, so initPage falls back to the signed-in uid and one's
     * own page opens.
     */
    public static void start(Context context, int userId) {
        Intent localIntent = new Intent(context, PersonInfoDisplayActivity.class);
        if (userId > 0)
            localIntent.putExtra("user_id", userId);
        context.startActivity(localIntent);
    }

    private void fetchHonor() {
        UserNetImp.getUserHonor(this.userId, new com.talsaro.sport.person.PersonInfoRewardHonorCallback(this));
    }

    private void fetchRunData() {
        UserNetImp.getRunDataInfo(this.userId, new com.talsaro.sport.person.PersonInfoRunDataCallback(this));
    }

    private void fetchUserNum() {
        UserNetImp.getUserNum(this.userId, new com.talsaro.sport.person.PersonInfoRelativeNumCallback(this));
    }

    /**
     * A count of 0 hides the section and leaves any earlier adapter attached. Otherwise, a new
     * adapter is built on every call and the list is resized to fit all rows. The international
     * check runs last, so it hides the section even when circles exist.
     */
    void showCircleList(UserCircleList info) {
        if (info.getCircle_num() == 0) {
            this.circleLayout.setVisibility(View.GONE);
        } else {
            this.circleLayout.setVisibility(View.VISIBLE);
            this.circleAdapter = new CircleAdapter(this, info.getInfos());
            this.circleListView.setAdapter(this.circleAdapter);
            fixListHeight(this.circleListView, this.circleAdapter);
        }
        if (AppInstance.isInternational()) {
            circleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both states set the text, colour and left icon together. The icon gets explicit bounds from
     * its minimum size because setCompoundDrawables draws a drawable only within bounds already
     * set on it.
     */
    void updateAttentionButton(boolean following) {
        int textRes = R.string.activity_display_info_person_attention;
        int colorRes = R.color.person_text_color;
        int iconRes = R.drawable.ic_followed;
        if (!following) {
            textRes = R.string.activity_display_info_person_add_attention;
            colorRes = R.color.green;
            iconRes = R.drawable.ic_follow;
        }
        this.attentionHintText.setText(textRes);
        this.attentionHintText.setTextColor(getResources().getColor(colorRes));
        Drawable localDrawable = getResources().getDrawable(iconRes);
        localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
        this.attentionHintText.setCompoundDrawables(localDrawable, null, null, null);
    }

    /**
     * On another user's page with officeNoResp 0, the bar is shown and the follow check starts;
     * any other officeNoResp leaves the bar's visibility as it was. On one's own page, the bar is
     * hidden.
     */
    void updateOtherPersonView(List<Integer> list) {
        if (this.isOtherUser) {
            if (this.officeNoResp == 0) {
                this.otherPersonLayout.setVisibility(View.VISIBLE);
                checkFollow();
            }
            return;
        }
        this.otherPersonLayout.setVisibility(View.GONE);
    }

    /**
     * Sex 0 picks the male level label and any other value picks the female one, each followed by
     * the rank. An empty sports or signature value hides its row. It also stores nick, hxFlag and
     * officeNoResp for the message and follow controls.
     */
    void showUserInfo(UserObject user) {
        int signVisibility = View.GONE;
        dismissProgress();
        if (user.getSex() == 0) {
            this.sexText.setText(getString(R.string.activity_display_info_person_male_level) + user.getRank());
        } else {
            this.sexText.setText(getString(R.string.activity_display_info_person_female_level) + user.getRank());
        }
        int sportVisibility;
        if (TextUtils.isEmpty(user.getLoveSports())) {
            sportVisibility = View.GONE;
        } else {
            this.sportText.setText(user.getLoveSports());
            sportVisibility = View.VISIBLE;
        }
        this.sportHintLayout.setVisibility(sportVisibility);
        String signature = user.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            this.signText.setText(signature);
            signVisibility = View.VISIBLE;
        }
        this.signHintLayout.setVisibility(signVisibility);
        this.cityText.setText(user.getCity());
        this.numberText.setText(user.getId());
        this.nameText.setText(user.getNick());
        this.nickName = user.getNick();
        this.hxFlag = user.getHx_flag();
        this.officeNoResp = user.getYd_office_noresp();
    }

    public void showReward(RewardResult result) {
        TextView localTextView = this.rewardNumberText;
        // The template's three placeholders are filled in order with the reward, honor and
        // certificate counts.
        String template = getString(R.string.activity_display_info_person_person_reward_data);
        Object[] formatArgs = new Object[3];
        formatArgs[0] = Integer.valueOf(result.getReward_cnt());
        formatArgs[1] = Integer.valueOf(result.getHonor_cnt());
        formatArgs[2] = Integer.valueOf(result.getCert_cnt());
        localTextView.setText(String.format(template, formatArgs));
    }

    private void fetchPhotos() {
        UserNetImp.getUserPhoto(this.userId, 0, 200, new com.talsaro.sport.person.PersonInfoPhotoCallback(this));
    }

    /**
     * The container is emptied first, so calling this again does not stack views. An empty or null
     * list hides the whole photo section, and a non-empty list shows it again. Edit controls are
     * enabled only when the page belongs to the signed-in user.
     */
    void showPhotos(List<PhotoObject> list) {
        this.thumbContainer.removeAllViews();
        if ((list == null) || (list.size() == 0)) {
            photoThumbLayout.setVisibility(View.GONE);
            return;
        }
        photoThumbLayout.setVisibility(View.VISIBLE);
        this.thumbView = new PhotoThumbView(this);
        this.thumbContainer.addView(this.thumbView);
        this.thumbView.setPhotos(list, this.userId == this.myUid);
        // The hint shows the size of the list just passed in; for example, a list of 5 puts 5 into
        // the template.
        this.thumbHintText.setText(String.format(getString(R.string.activity_display_info_person_thum_person_hint), new Object[]{Integer.valueOf(list.size())}));
    }

    @Override
    protected void onResume() {
        // Acts only after showPhotos has built a thumb view. It refreshes the thumbnails and takes
        // the count from the view's current list, not from the list first given to showPhotos.
        super.onResume();
        if (this.thumbView != null) {
            this.thumbView.refreshThumbs();
            this.thumbHintText.setText(String.format(getString(R.string.activity_display_info_person_thum_person_hint), new Object[]{Integer.valueOf(this.thumbView.getAllInfo().size())}));
        }
    }

    private void checkFollow() {
        // Passes the signed-in uid and then the profile's userId.
        UserNetImp.checkFollow(AppInstance.uid(), this.userId, new com.talsaro.sport.person.PersonInfoFollowStatusCallback(this));
    }

    public void showRelativeNum() {
        // Concatenating with "" turns each count into text, so setText receives a string rather
        // than an int, which would be read as a resource id.
        this.followNumText.setText("" + this.relativeNumInfo.getFollow_num());
        this.fansNumText.setText("" + this.relativeNumInfo.getFollowed_num());
        this.dynamicNumText.setText("" + this.relativeNumInfo.getDynamic_num());
    }

    /**
     * Distances arrive in metres and are shown in kilometres: one decimal place, or none once a
     * value is above 10000 m. For example, 8500 shows as "8.5" and 12345 shows as "12". The total,
     * walk and ride distances each pick their own format; the weekly figures use whatever format
     * is in force before them and never switch back to a decimal.
     */
    void showRunStats(RewardResult result) {
        DecimalFormat localDecimalFormat = new DecimalFormat("#0.0");
        if (result.getTotal_distance() > 10000)
            localDecimalFormat = new DecimalFormat("#0");
        this.runCountText.setText(localDecimalFormat.format(result.getTotal_distance() / 1000.0F));
        localDecimalFormat = new DecimalFormat(result.getAutorecord_distance() > 10000 ? "#0" : "#0.0");
        this.walkCountText.setText(localDecimalFormat.format(result.getAutorecord_distance() / 1000.0F));
        localDecimalFormat = new DecimalFormat(result.getRide_distance() > 10000 ? "#0" : "#0.0");
        this.bicycleCountText.setText(localDecimalFormat.format(result.getRide_distance() / 1000.0F));
        // Integer division by 60 drops the remainder; for example, 150 shows as "2".
        this.fitnessCountText.setText(Long.toString(result.body_all_cost_time / 60L));
        if (result.getWeek_distance() > 10000)
            localDecimalFormat = new DecimalFormat("#0");
        // A ride distance of 0 or less hides the bicycle row, and a positive one shows it.
        if (this.bicycleLayout != null) {
            if (result.getRide_distance() > 0) {
                this.bicycleLayout.setVisibility(View.VISIBLE);
            } else {
                this.bicycleLayout.setVisibility(View.GONE);
            }
        }
        this.bestRunCountText.setText(localDecimalFormat.format(result.getWeek_distance() / 1000.0F));
        this.bestBicycleCountText.setText(localDecimalFormat.format(result.getWeek_ride() / 1000.0F));
        // The best walk figure is the highest daily step count, shown as a plain integer rather
        // than a distance.
        this.bestWalkCountText.setText("" + result.getDay_max_step());
        this.bestFitnessCountText.setText(Long.toString(result.body_week_cost_time / 60L));
    }
}
