/*
 * Holds the app's fixed settings (service endpoints, intent and preference key names, request and
 * error codes, defaults) and acts as a singleton front for values stored in SessionStore. The
 * typed helpers such as saveIntData and getIntData turn each value into a string and write it
 * through saveDbKeyValue; they read it back through getDbKeyValue and parse it, returning a
 * default when the text is missing or does not parse. Some keys are made per account by appending
 * AppInstance.uid(), and others per bracelet by appending getBindAddress(), so changing the bound
 * address switches to a different set of stored values. A few flags live only in instance fields
 * and reset when the process restarts. setContext must be called before any store or cache-path
 * method, because those methods pass mContext to SessionStore or the platform.
 */
package com.talsaro.sport.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.session.SessionStore;
import com.talsaro.sport.run.deamon.RemindType;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only one instance exists. It is built lazily by InstanceHolder, and the private constructor
 * keeps other code from creating more, so the non-static key fields below are reached only through
 * getInstance().
 */
public class Configs {
    /**
     * Used as the log tag by setBeginTime; it is an instance field, so it exists once, on the
     * singleton.
     */
    private final String TAG = "Configs";

    // 是否开发模式
    public static final boolean DEVELOPER_MODE = false;
    public static final boolean NET_DATA_TEST_MODE = false;

    // 若测试，设定为true，正常是false
    public static final boolean CLOUD_TEST = false;
    // 测试版账号
    public static final String CLOUD_TEST_ACCOUNT = "10000000000";
    public static final String CLOUD_TEST_PASSWORD = "PASSWORD_PLACEHOLDER";
    private static final int CLOUD_TEST_USER_ID = 11073;

    /**
     * getHostUrl picks YODO_HOST for international accounts and this host otherwise, based on
     * AppInstance.isInternational().
     */
    public static final String HTTP_HOST = "https://api.fitapp.example";
    public static final String YODO_HOST = "https://api.fitapp-intl.example";
    public static final String TEST_HTTP_HOST = "http://test-api.fitapp.example";
    public static final String TEST_CIRCLE_DOMAIN = "http://test-circle4.fitapp.example";
    public static final String TEST_YUEBI_HOST = "http://test-circle4.fitapp.example/wallet/yue_index";
    public static final String YUEBI_HOST = "http://circle.fitapp.example/wallet/yue_index";

    /**
     * Stays fixed; callers that must follow a host switch use getApiBaseUrl(), which returns the
     * mutable API_BASE_URL_INTERNAL that setApiBaseUrl replaces.
     */
    public static final String API_BASE_URL = "https://api.fitapp.example/sport/";
    // 多endpoint情况下，使用此变量
    private static String API_BASE_URL_INTERNAL = "https://api.fitapp.example/sport/";
    public static final String API_BIND_URL = "https://api.fitapp.example/bind/";
    public static final String API_PAY_URL = "https://api.fitapp.example/pay/";
    public static final String API_HX_URL = "https://api.fitapp.example/huanxing/";
    // 动感
    public static final String API_DYNAMIC_URL = "https://api.fitapp.example/dynamic/";
    // 圈子
    public static final String API_CIRCLE_URL = "https://api.fitapp.example/circle/";
    public static final String API_MALL_URL = "https://api.fitapp.example/mall/";
    public static final String API_PARTNER_APK_URL = "https://api.fitapp.example/3app/";
    // 邀请
    public static final String API_INVITE_URL = "https://api.fitapp.example/invite/";
    public static final String API_NOTIFY_URL = "https://api.fitapp.example/notify/";
    // 阿里pay
    public static final String ALIPAY = "https://payapi.fitapp.example/ali_pay/app/return_url.php";
    public static final String WANDOUJIA_URL = "https://api.fitapp.example/wandoujia/";
    public static final String YD_REPORT_URL = "https://report.fitapp.example/sport/report";
    public static final String FACEBOOK_CONNECT = "https://api.fitapp-intl.example/v2/user/facebook_connect";
    public static final String TWITTER_CONNECT = "https://api.fitapp-intl.example/v2/app/account/twitter_connect";

    public static final String CIRCLE_DOMAIN = "https://sslsharecircle.fitapp.example/";
    public static final String GROUP_DOMAIN = "https://sslgrouprun.fitapp.example/";
    public static final String MALL_DOMAIN = "https://mall.fitapp.example/";
    public static final String MALL_EXCHANGE_DOMAIN = "https://mall.fitapp.example/exchange/index";
    public static final String WEB_DYNAMIC_URL = "https://sslsharecircle.fitapp.example/notice/getFeedNotify";

    public static final String FEED_DOMAIN = "https://feed.fitapp.example/feed/feedFlowV2";
    /**
     * Each variant below is FEED_DOMAIN plus a feed_type query parameter; only the "my" variant
     * also adds is_coach=true.
     */
    public static final String FEED_DOMAIN_ALL = "https://feed.fitapp.example/feed/feedFlowV2?feed_type=all";
    public static final String FEED_DOMAIN_CHALLENGE = "https://feed.fitapp.example/feed/feedFlowV2?feed_type=challenge";
    public static final String FEED_DOMAIN_CIRCLE = "https://feed.fitapp.example/feed/feedFlowV2?feed_type=circle";
    public static final String FEED_DOMAIN_FRIENDS = "https://feed.fitapp.example/feed/feedFlowV2?feed_type=friends";
    public static final String FEED_DOMAIN_MY = "https://feed.fitapp.example/feed/feedFlowV2?feed_type=my&is_coach=true";
    public static final String FEED_DOMAIN_NEARBY = "https://feed.fitapp.example/feed/feedFlowV2?feed_type=nearby";

    /**
     * These four hold only path segments, with a leading and trailing slash and no host, so they
     * must be joined to a host before use.
     */
    public static final String FINESS_COURSE_SHARE_URL = "/share/";
    public static final String FITNESS_COURSE_URL = "/ydbody/";
    public static final String FITNESS_PLAN_URL = "/fitness/";
    public static final String RANK_URL = "/ranklist/";

    public static final String WEIXIN_TOKEN
            = "http://api.fitapp.example/sport/get_user_wx_device_ticket";

    public static final String WEIXIN_SYNC_URL
            = "http://api.fitapp.example/upload_step_info_wx/";

    /**
     * getPortraitUrlPrefix1 returns this prefix only for non-international accounts; otherwise it
     * builds the same get_head?user_id= path on YODO_HOST, and the caller appends the user id.
     */
    public static final String PORTRAIT_URL_PREFIX_1 = "http://api.fitapp.example/sport/get_head?user_id=";
    public static final String PORTRAIT_URL_PREFIX_2 = "/head_";
    /**
     * The small, medium and big suffixes differ only in the number before .jpg: 80, 120 and 160.
     */
    public static final String PORTRAIT_URL_SUFFIX_SMALL = "_80.jpg";
    public static final String PORTRAIT_URL_SUFFIX_MEDIUM = "_120.jpg";
    public static final String PORTRAIT_URL_SUFFIX_BIG = "_160.jpg";

    public static final String KIND_POSTER_URL_PREFFIX = "http://api.fitapp.example/sport_static/kind/kind_";
    public static final String KIND_POSTER_URL_SUFFIX_SMALL = "_80.jpg";
    public static final String KIND_POSTER_URL_SUFFIX_MEDIUM = "_120.jpg";
    public static final String KIND_POSTER_URL_SUFFIX_BIG = "_160.jpg";

    /**
     * Static cache filled by getVersionCode; once it is non-empty it is returned as is and never
     * looked up again for the life of the process.
     */
    private static String mVersionCode;

    public static int FILECHOOSER_RESULTCODE = 1000;

    public static String appid = "APP_ID_PLACEHOLDER";

    public static final String APP_KEY_OPEN_FROM = "app_key_open_from";
    public static final String APP_KEY_OPEN_SPORT = "app_key_open_sport";
    public static final String APP_KEY_OPEN_TO_TAB = "app_key_open_to_tab";
    public static final String APP_KEY_OPEN_TO_TAB_PARAM = "app_key_open_to_tab_param";
    public static final String APP_KEY_SPORT_OPREATE = "app_key_sport_opreate";

    public static final String APP_TAB_FOOTPOINT = "0";
    public static final String APP_TAB_CHALLENGE = "1";
    public static final String APP_TAB_DYNAMIC = "2";
    public static final String APP_TAB_CRICLE = "3";
    public static final String APP_TAB_ME = "4";

    /**
     * These mutable statics are shared by the whole process and are not read or written by any
     * method in this class after initialization.
     */
    public static int g_mTabId = Integer.MIN_VALUE;
    public static int g_mTabParam = Integer.MIN_VALUE;
    public static int g_mTabOpenSport = Integer.MAX_VALUE;
    public static String g_mstrDestTabParam = "";
    public static String g_mStrOperateParam = "";
    public static int resID = -1;
    public static int fuser_id = -1;
    public static String msg = "";

    public static int CLOSE = 0;
    public static int NOCLOSE = 1;
    public static String TYPE = "type";

    public static int CROP_WIDTH = 300;
    public static int CROP_HEIGHT = 300;
    public static int step = 0;

    /**
     * Evaluated once, when the class is initialized, so it carries whatever AppInstance.uid()
     * returned then (uid 42 gives "shared_pref42") and does not follow a later account change.
     */
    public static final String kAccountSharedPref = "shared_pref" + AppInstance.uid();

    /**
     * Pairs with HTTP_RESP_SUCCESS_CODE_KEY: a response counts as successful when its "code" field
     * holds 0.
     */
    public static final int HTTP_RESP_SUCCESS_CODE_VALUE = 0;
    public static final String HTTP_RESP_SUCCESS_CODE_KEY = "code";
    public static final String ERROR_MSG_UNKOWN = "unkown error";
    public static final String ERROR_MSG_JSON_PARSE_FAIL = "json parse fail";
    public static final String ERROR_MSG_NOT_NET = "网络连接异常，请稍后重试";
    public static final String ERROR_MSG_NONE = "";
    public static final String ERROR_MSG_RESP_CODE_EXCEPTION_KEY = "msg";
    public static final String ERROR_MSG_RESP_CODE_EXCEPTION_VALUE = "访问异常，稍候片刻，马上回来";

    public static final String ERROR_MSG_REQ_PARAMS_ERROR = "参数错误";


    public static final int ERROR_CODE_UNKOWN = -2001;
    public static final int ERROR_CODE_JSON_PARSE_FAIL = -2002;
    public static final int ERROR_CODE_REQ_PARAMS_ERROR = -2002;

    public static final int ERROR_CODE_NONE = -2000;
    // 网络连接异常
    public static final int ERROR_CODE_NOT_NET = 2001;
    public static final int ERROR_CODE_VIEW_FLAG = 2000;


//-------------权限验证错误返回码---------------
    //wsid failure
    public static final int kCodeSidFailure = 4004;

    /**
     * Starts true and is set to false by loginOut; as an AtomicBoolean, its value set on one
     * thread is seen by others without extra locking.
     */
    public static final AtomicBoolean isServicingRunning
            = new AtomicBoolean(true);// 运动服务是否在运行

    /**
     * Written only by saveHxInitSuccess and kept in memory, unlike the login flag, which is
     * stored; it returns to false whenever the process restarts.
     */
    private boolean m_bHxInit = false;

    public static final long mYDStartTime = 1396281600;// 1396281600 2014-04-01
    // 00:00 对应的时间戳

    public static final String DATE_SPLIT_FLAG = "-";
    public static final String TIME_SPLIT_FALG = ":";

    public static final String RUNTAG = "runtag";


    // 数据库
    public static final String DATABASE_NAME = "fitapp.db";
    public static final int DATABASE_VERSION = 1;

    public static final int ACTIVITY_DETAIL_DICUSSION_MSG_PRE_PAGE_COUNT = 25;
    public static final int DISCUSSION_TREE_ROOT_ID = 0;

    public static final int LOAD_IMG_DISK_CACHE_MAX_FILE_COUNT = 100;
    public static final int LOAD_IMG_DISK_CACHE_MEMORY = 50000000;

    public static final int SYSTEM_CAMERA_RESULT_CODE = 1000;
    public static final int CROP_CAPTUREDIMAGE_CODE = 1001;
    public static final int SYSTEM_PICTURE_BOOK_CODE = 1002;
    public static final int YDWEB_UPLOAD_PIC_BOOK_CODE = 1003;
    public static final int YDWEB_UPLOAD_CAMERA_CODE = 1004;
    public static final int YDWEB_UPLOAD_CAMERA_CODE_NEW = 1005;
    public static final int YDWEB_UPLOAD_PIC_BOOK_CODE_NEW = 1006;
    public static final int SYSTEM_PHONE_BOOK_REQUEST_CODE = 2000;

    public static final String REGIST_TOPIC_PIC_FILE_NAME = "topic_pic.jpg";
    public static final String REGIST_USER_PORTRAIT_FILE_NAME = "user_portrait.jpg";

    public static final String AUTO_START = "auto_start";
    public static final String BAIDUCOUNT = "baidu_map_count";
    public static final String BAIDUGAIYAO = "baidu_map_gaiyao";
    public static final String GAODECOUNT = "gaode_map_count";
    public static final String GAODEGAIYAO = "gaode_map_gaiyao";
    public static final String BANDV1 = "V1";
    public static final String BANDY1 = "Y1";
    public static final String CONTACT_UPLOAD_FLAG = "CONTACT_UPLOAD_FLAG";
    public static final String DAY_FITNESS_DETAIL_DAY_INDEX = "day_fitness_detail_day_index";
    public static final String DAY_FITNESS_DETAIL_FITNESS_ID = "day_fitness_detail_fitness_id";
    public static final String FIRST_WALLET_ACTIVITY = "first_wallet_in";
    public static final String FITNESS_ID = "fitness_id";
    public static final String FITNESS_IS_MY_PLAN = "fitness_is_my_plan";
    public static final String FITNESS_MAIN_TITLE = "fitness_main_titla";
    public static final int FOOTPOINT_VAL_FOOT = 0;
    public static final int FOOTPOINT_VAL_RUN = 1;
    public static final int FOOTPOINT_VAL_CYCLING = 2;
    public static final String MEDAL_GRID_INFO = "person_grid_info";
    public static final String MEDAL_GRID_TIME = "person_grid_time";
    public static final String NOW_TIME = "now_time";
    public static final String PACKAGENAME_RIDING = "com.talsaro.riding";
    public static final String SAVE_TREASURE_HUNT_STATUS_KEY = "treasure_hunt_status";
    public static final String SENSOR_BEGIN_RUN = "prefs_begin_run";
    public static final String SENSOR_END_RUN = "prefs_end_run";
    public static final String SPORT_INFO_LIST = "sport_info_list";
    public static final String STEP_CHECK = "step_check";
    public static final long STEP_CHECK_REPORT_VAL = -1L;
    public static final String SYN_WALK_DATA = "syn_walk_data";
    public static final String WX_RANK_TIPS_SHOW = "wx_rank_tips_show";

    public static final int RUN_MODE_INNER = 1;
    public static final int RUN_MODE_OUT = 2;

    public static final int STATUS_ALERT_TO_SELECT = 0;
    public static final int STATUS_JUMP_TO_RIDE = 1;
    public static final int STATUS_NOT_JUMP_TP_RIDE = 2;

    private static final String PREFS_NAME = "common_data_prefs";
    private static final String PREFS_CREATE_ADMIN_DB = "common_data_prefs_create_admin_db";
    private static final String PREFS_UPLOAD_CONTACT_IFNO = "common_data_prefs_upload_cantact_info";
    /**
     * The user id key that isClearRunData compares against and that loginOut clears.
     */
    private static final String PREFS_USER_INFO_USER_ID = "common_data_prefs_user_info_id";
    private static final String PREFS_USER_INFO_USER_PASSWORD = "common_data_prefs_user_info_password";
    private static final String PREFS_USER_INFO_USER_PHONE_ID = "common_data_prefs_user_info_phone_id";
    private static final String PREFS_USER_INFO_USER_SEX = "prefs_user_info_user_sex";

    private static final String PREFS_HX_MSG_RUN_VI_SOUND = "prefs_hx_msg_run_vi_sound";
    private static final String PREFS_HX_MSG_SOUND = "prefs_hx_msg_sound";
    private static final String PREFS_HX_MSG_VIBRATE = "prefs_hx_msg_vibrate";
    private static final String PREFS_HX_MSG_VI_SOUND = "prefs_hx_msg_vi_sound";
    public static final String PREFS_HX_INIT_SUCCESS = "prefs_hx_init_success";

    public static final String PREFS_AUTO_RECORD_CLOSE = "prefs_auto_record_close";
    public static final String PREFS_AUTO_RECOVERY = "prefs_auto_recovery";
    public static final String PREFS_CONTACT_UP = "prefs_contact_up";
    public static final String PREFS_CORRECT_VALUE = "prefs_correct_value";
    public static final String PREFS_INDEX_FRESH = "prefs_index_fresh";
    public static final String PREFS_INVITE_USER_ID = "prefs_invite_user_id";
    public static final String PREFS_MAIN_VIEW_TAB_INDEX = "prefs_main_view_tab_index";
    public static final String PREFS_NOTIFY_SETTING = "prefs_notify_setting";
    public static final String PREFS_OAUTH_ACCESS_TOKEN = "prefs_oauth_access_token";
    public static final String PREFS_OAUTH_OPENID = "prefs_oauth_openid";
    public static final String PREFS_PERSON_FRIEND_CHANGE = "prefs_person_friend_change";
    public static final String PREFS_PERSON_LOGIN_WAY = "prefs_person_login_way";
    public static final String PREFS_RUN_TRAIN_SPEED = "prefs_run_train_speed";
    public static final String PREFS_SHOW_CUSTOM_NOTIFIC_ID = "prefs_show_custom_notific_id";
    public static final String PREFS_STEP_DETECTOR_NO_SENSOR_CNT = "prefs_step_detector_no_sensor_cnt";
    public static final String PREFS_STEP_DETECTOR_NO_SENSOR_RECORD_STEP = "prefs_step_detector_no_sensor_record_step";
    public static final String PREFS_STEP_DETECTOR_NO_SENSOR_RECORD_TIME = "prefs_step_detector_no_sensor_record_time";
    public static final String PREFS_STEP_DETECTOR_NO_SENSOR_SCREEN_OFF = "prefs_step_detector_no_sensor_screen_off";
    public static final String PREFS_TIP_RUN_TYPE = "prefs_tip_run_type";
    public static final String PREFS_VOICE_TYPE = "prefs_voice_type";

    /**
     * Builds a File under the external storage root for crash output each time it is called; it
     * does not create the directory, so writers must call mkdirs themselves.
     */
    public static File catch_dir()
    {
        return new File(Environment.getExternalStorageDirectory(),
                "/fitapp/crash/");
    }

    public static int PIC_THUMB_MAX_SIDE = 1024;

    public static int RUN_REVIEW_MAP_BG = 0x66000000;

    /**
     * Key names declared without static can be used only on the singleton; several are suffixed
     * with getBindAddress() when used, so each bound bracelet gets its own entry.
     */
    public final String PREFS_DEVICE_CONNECT = "prefs_device_connect";
    public final String PREFS_BLE_CALL_SATUS_NOTIFY = "prefs_ble_call_status_notify";
    public final String PREFS_BLE_SMS_SATUS_NOTIFY = "prefs_ble_sms_status_notify";
    public final String DEVICE_SLEEP_MINUTE = "device_sleep_minute";
    public final String DEVICE_SLEEP_MINUTE_BEGIN_TIME = "device_sleep_minute_begin_time";
    public final String PREFS_DEVIECE_INFO_NAME = "prefs_deviece_info_name";
    public final String PREFS_DEVIECE_INFO_ROM = "prefs_deviece_info_rom";
    public final String PREFS_DEVIECE_INFO_PRODUCE = "prefs_deviece_info_produce";
    public final String PREFS_DEVIECE_INFO_ID = "prefs_deviece_info_id";
    public final String PREFS_DEVICE_INFO_BEGIN_TIME = "prefs_device_info_begin_time";
    public final String PREFS_BLE_SETTING_HEIGHT = "prefs_ble_setting_height";
    public final String PREFS_BLE_SETTING_WEIGHT = "prefs_ble_setting_weight";
    public final String PREFS_BLE_DEVICE_UUID = "prefs_ble_device_uuid";
    public final String PREFS_BLE_DEVICE_SEQ = "prefs_ble_device_seq";
    public final String PREFS_LANGUAGE_CONFIG = "prefs_language_config";

    public final String PREFS_ROOT_VERSION = "prefs_root_version";

    private final String PREFS_USER_INFO_IS_BINDED = "common_data_prefs_user_info_is_binded";
    private final String PREFS_USER_INFO_BIND_ADDRESS = "common_data_prefs_user_info_bind_address";
    private final String PREFS_USER_INFO_BIND_TYPE = "common_data_prefs_user_info_bind_type";

    private final String PREFS_BRACELET_SYNC_DATA_TS = "prefs_bracelet_sync_data_ts";
    private final String PREFS_BRACELET_SET_NAME = "prefs_bracelet_set_name";

    /**
     * Connection state kept only in memory and toggled by turnOnDeviceConnect and
     * turnOffDeviceConnect; after a process restart it is false until set again.
     */
    private boolean isDeviceConnected = false;

    //手环设备的电量 -1代表设备连接断开
    private int mBraceletDeviceBatteryVal = -1;

    private final String PREFS_REWARD_NEW_PERSON = "prefs_reward_new_person";
    private final String QQHEALTH_TOKEN_OUT = "qqhealth_token_out";
    private final String QQHEALTH_UP_STEP = "qqhealth_up_step";
    private final String QQHEALTH_UP_RUN = "qqhealth_up_run";
    private final String QQHEALTH_UP_RIDE = "qqhealth_up_ride";
    public final String PREFS_HUAWEI_BACK = "prefs_huawei_back";
    public final String PREFS_RUN_COUNT = "prefs_run_count";
    public final String PREFS_MSG_USER_STATUS = "prefs_msg_user_status";
    private static final String TRICK_COUNT = "trick_count";
    /**
     * Mirrors the last value passed to setCount, which also stores it under "test_test" for
     * getCurrentId to read back.
     */
    private int count = 1;
    private static final String WEB_DOWNLOAD_FILE_NAME = "web_download_file_name";
    private static final String WEB_DOWNLOAD_FILE_ID = "web_download_file_id";
    private static final String LAST_RUN_MODE = "last_run_mode";
    public final String PREFS_BIND_CIRCLE_TIP = "prefs_bind_circle_tip";
    public final String PREFS_OFFLINE_MAP_BAIDU_LOAD_STAUS = "prefs_offline_baidu_map_load_status";
    public final String PREFS_OFFLINE_MAP_GAODE_LOAD_STATUS = "prefs_offline_map_gaode_load_status";

    /**
     * In-memory copies of the stored open id and token, set by saveOpenId and saveToken, filled
     * lazily by getIsTokenEmpty and set back to null by loginOut.
     */
    private String mOpenId = null;
    private String mTokenId = null;

    public final String OAUTHTIMEDIALOG = "oauthtimedialog";
    public final String PREFS_APP_RUNNGIN_STATUS = "prefs_app_running_status";

    private int aspectX = 1;
    private int aspectY = 1;

    private final String PREFS_NEWNOTIFYCATIONNUM = "prefs_NewNotifycationNum";

    /**
     * A public flag that no method in this class reads or writes; other code uses it directly.
     */
    public boolean mbNeedFreshUIData = false;

    public static final String WALLET_MONEY = "walletmoney";
    public static final String WALLET_CASH_MONEY = "wallet_cash_money";

    /**
     * Private so that the only instance is the one InstanceHolder creates.
     */
    private Configs() {
    }

    /**
     * Puts the new text in front of what is already stored for the current uid, with no separator:
     * stored "a" plus a call with "b" leaves "ba", and a second call with "c" leaves "cba".
     */
    public void setDrawReward(String packages) {
        packages += getStringData(PREFS_REWARD_NEW_PERSON + AppInstance.uid(), "");
        saveStringData(PREFS_REWARD_NEW_PERSON + AppInstance.uid(), packages);
    }

    /**
     * The key includes AppInstance.uid(), so each account sees only its own accumulated string,
     * and "" if nothing has been stored.
     */
    public String getDrawReward() {
        return getStringData(PREFS_REWARD_NEW_PERSON + AppInstance.uid(), "");
    }

    public void setIsTokenOut(boolean flag)
    {
        saveBooleanData(QQHEALTH_TOKEN_OUT, flag);
    }

    public boolean getIsTokenOut()
    {
        return getBooleanData(QQHEALTH_TOKEN_OUT, false);
    }

    /**
     * 判断是否有QQ健康 的token
     */
    public boolean getIsTokenEmpty(){
        // Fills the cached ids from the store only when they are empty, so later calls skip the
        // store read once both are known; saveOpenId and saveToken keep the cache current.
        if(TextUtils.isEmpty(mOpenId)){
            mOpenId = Configs.getInstance().getOpenId();
        }

        if(TextUtils.isEmpty(mTokenId)){
            mTokenId = Configs.getInstance().getToken();
        }

        // Reports true if either id is null or empty; both must be present for the token to count
        // as available.
        return TextUtils.isEmpty(mOpenId)||TextUtils.isEmpty(mTokenId);
    }





    public void setQqHealthRide(int ride)
    {
        saveIntData(QQHEALTH_UP_RIDE,ride);
    }

    public int getQqHealthRide(){
        return getIntData(QQHEALTH_UP_RIDE,0);
    }

    public void setQqhealthStep(int step)
    {
        saveIntData(QQHEALTH_UP_STEP,step);
    }

    public int getQqhealthStep()
    {
        return  getIntData(QQHEALTH_UP_STEP,0);
    }

    public void setQqhealthRun(int run)
    {
        saveIntData(QQHEALTH_UP_RUN,run);
    }

    public int getQqhealthRun()
    {
        return  getIntData(QQHEALTH_UP_RUN,0);
    }

    private final String PREFS_STEP_COUNTER_TIME = "prefs_step_counter_time";
    private final String PREFS_STEP_COUNTER_STEP = "prefs_step_counter_step";

    public int getSensorBeign() {
        return Tools.getInstance().getUmengIntParams(
                "begin_sensor_distance", 2000);
    }

    public void setSensorBegin(int Value) {
        saveIntData("prefs_begin_run", Value);
    }

    public int getSensorEnd() {
        return Tools.getInstance().getUmengIntParams(
                "end_sensor_distance", 3000);
    }

    public void setSensorEnd(int Value) {
        saveIntData("prefs_end_run", Value);
    }

    /**
     * Read-then-set: the first call on a fresh store returns false and marks the key true, so
     * every later call returns true. Callers can use it to act only once.
     */
    public boolean getTipRunType() {
        boolean ret = getBooleanData("prefs_tip_run_type", false);
        saveBooleanData("prefs_tip_run_type", true);

        return ret;
    }

    public void setIsHuaweiProtectedApp(boolean is) {
        saveBooleanData(PREFS_HUAWEI_BACK, is);
    }

    public boolean getHuaWei() {
        return getBooleanData(PREFS_HUAWEI_BACK, false);
    }

    public void runCarchCount(int count) {
    }

    public int getCarchCount() {
        return  0;
    }

    public void setMsgStatus(int count) {
        saveIntData(PREFS_MSG_USER_STATUS, count);
    }

    public int getMsgStatus() {
        return getIntData(PREFS_MSG_USER_STATUS, 0);
    }

    /**
     * Builds a string from the stored counter and the current process id; for example, a stored 3
     * in process 1234 gives "3 pid:1234", and a missing value gives "0 pid:1234".
     */
    public String getCurrentId() {
        int t = getIntData("test_test", 0);
        return t + " pid:" + android.os.Process.myPid();
    }

    public void setCount(int count) {
        this.count = count;
        saveIntData("test_test", this.count);
    }

    /**
     * Read-and-reset: it returns the stored flag and then writes false, so a true value is
     * reported only once, to the first caller after it is set.
     */
    public boolean isIndexFresh() {

        boolean type = getBooleanData("prefs_index_fresh", false);
        saveBooleanData("prefs_index_fresh", false);
        return type;
    }

    public void saveRomVersion(int version) {
        saveIntData(PREFS_ROOT_VERSION, version);
    }

    public int getRomVersion() {
        return getIntData(PREFS_ROOT_VERSION, 0);
    }

    // 保存自动启动的时间
    public void setAutoStartTime(long time) {
        saveLongData("auto_start", time);
    }

    // 获取上次启动时间
    public long getLastAutoStartTime() {
        return getLongData("auto_start");
    }

    /**
     * Limits the correction factor to [min, max); any value outside is replaced by the neutral 1
     * before it is stored.
     */
    public void saveCorrectValue(float value) {
        float max = 2;
        float min = 0.5f;
        // If Tools throws while reading either bound, the bounds read so far are kept and the rest
        // stay at the 2 and 0.5 assigned above.
        try {
            max = Tools.getInstance().getUmengFloatParam("corrent_max_value",
                    2.0f);
            min = Tools.getInstance().getUmengFloatParam("corrent_min_value",
                    0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the default bounds 0.5 and 2: 1.3 is stored as given, 0.4 becomes 1, and 2.0 also
        // becomes 1 because the upper bound is excluded.
        if (value < min || value >= max) {
            value = 1;
        }
        saveFloatData(PREFS_CORRECT_VALUE, value);
    }

    /**
     * getFloatData returns 1.0 when nothing is stored or the text does not parse, matching the
     * neutral value that saveCorrectValue writes.
     */
    public float getCorrectValue() {
        return getFloatData(PREFS_CORRECT_VALUE);
    }

    public void onBind() {
        saveBooleanData(PREFS_BIND_CIRCLE_TIP, true);
    }

    // 查询用户是否绑定圈子
    public boolean getBind() {
        return getBooleanData(PREFS_BIND_CIRCLE_TIP, false);
    }

    public void closeRun() {
        saveBooleanData(PREFS_AUTO_RECOVERY, false);
    }

    public void setOfflineMapBaiduLoadStatus(boolean status) {
        saveBooleanData(PREFS_OFFLINE_MAP_BAIDU_LOAD_STAUS, status);
    }

    public boolean isOfflineMapBaidLoadStaus() {
        return getBooleanData(PREFS_OFFLINE_MAP_BAIDU_LOAD_STAUS, false);
    }

    public void setOfflineMapGaodeLoadStatus(boolean status) {
        saveBooleanData(PREFS_OFFLINE_MAP_GAODE_LOAD_STATUS, status);
    }

    public boolean isOfflineMapGaodeLoadStatus() {
        return getBooleanData(PREFS_OFFLINE_MAP_GAODE_LOAD_STATUS, false);
    }
    // 用户选择关闭手势启动和息屏启动跑步记录
    public void setAutoRecordType(boolean flag) {
        saveBooleanData(PREFS_AUTO_RECORD_CLOSE, flag);
    }

    public boolean getAutoRecordType() {
        // Defaults to true when the key has never been written or holds text other than true or
        // false.
        return getBooleanData(PREFS_AUTO_RECORD_CLOSE, true);
    }

    public void setVoiceType(int type) {
        saveIntData(PREFS_VOICE_TYPE, type);
    }

    public int getVoiceType() {
        return getIntData(PREFS_VOICE_TYPE, 3);
    }

    /**
     * Updates the in-memory copy before writing, so getIsTokenEmpty sees the new id without
     * another store read.
     */
    public void saveOpenId(String openid) {

        mOpenId = openid;

        SessionStore.getInstance(mContext).putString(PREFS_OAUTH_OPENID,
                openid);
    }

    /**
     * Reads the store directly and ignores mOpenId, so it returns the stored value even when the
     * cache differs.
     */
    public String getOpenId() {
        return SessionStore.getInstance(mContext).getString(PREFS_OAUTH_OPENID);
    }

    public void saveToken(String token) {

        mTokenId = token;

        SessionStore.getInstance(mContext).putString(PREFS_OAUTH_ACCESS_TOKEN,
                token);
    }

    public String getToken() {
        return SessionStore.getInstance(mContext).getString(
                PREFS_OAUTH_ACCESS_TOKEN);
    }

    // 添加邀请人ID
    public void setInviteUserId(String userId) {
        // Concatenating with "" turns a null argument into the text "null", which getInviteUserId
        // then returns as is.
        saveStringData(PREFS_INVITE_USER_ID, "" + userId);
    }

    // 获取邀请人ID
    public String getInviteUserId() {
        return getStringData(PREFS_INVITE_USER_ID, "");
    }

    // 保存是否上传通讯录信息状态
    public void saveContact(boolean flag) {
        saveBooleanData(PREFS_CONTACT_UP, flag);
    }

    public boolean isContactUp() {
        return getBooleanData(PREFS_CONTACT_UP, false);
    }

    // 开启常驻状态
    public void turnOnNotify() {
        saveBooleanData(PREFS_NOTIFY_SETTING, true);
    }

    // 关闭常驻状态
    public void trunOffNotify() {
        saveBooleanData(PREFS_NOTIFY_SETTING, false);
    }

    // 获取常驻状态
    public boolean isTrunOnNotify() {
        // The resident notification counts as on until trunOffNotify writes false.
        return getBooleanData(PREFS_NOTIFY_SETTING, true);
    }

    // 发起oauth请求的时间
    public void setOauthTimeDialog(long time) {
        saveLongData("oauthtimedialog", time);
    }

    public long getOauthTimeDialog() {
        return getLongData("oauthtimedialog");
    }

    public void saveSex(int sex) {
        saveIntData("prefs_user_info_user_sex", sex);
    }

    public int getSex() {
        return getIntData("prefs_user_info_user_sex", 0);
    }

    public void saveSpeed(float speed) {
        saveFloatData("prefs_run_train_speed", speed);
    }

    public float getSpeed() {
        return getFloatData("prefs_run_train_speed");
    }

    public void saveAppRunningStatus(int status) {
        saveIntData(PREFS_APP_RUNNGIN_STATUS, status);
    }

    /**
     * Any stored value other than APP_RUNNING_NONE counts as running; for example, a stored 3
     * gives true, and a missing or unparsable value falls back to 0, which gives false.
     */
    public boolean isAppRunningStatus() {

        return getIntData(PREFS_APP_RUNNGIN_STATUS, 0) == APP_RUNNING_NONE
                ? false
                : true;
    }

    public int getAppRunningStatus() {
        return getIntData(PREFS_APP_RUNNGIN_STATUS, APP_RUNNING_NONE);
    }

    /**
     * The status codes written by saveAppRunningStatus; 0 is also the default read back when
     * nothing is stored.
     */
    public static final int APP_RUNNING_NONE = 0;// 运动状态不显示
    public static final int APP_RUNNGING_OUT_STATUS = 1;// 户外跑步
    public static final int APP_RUNNGING_IN_STATUS = 2;// 室内跑步
    public static final int APP_RUNNGING_bicycle_STATUS = 3;// 骑车
    public static final int APP_RUNNGING_Fitness_STATUS = 4;//课程

    // 切换host到指定服务器
    public static void setApiBaseUrl(String ydHost) {
        API_BASE_URL_INTERNAL = ydHost + "/sport/";
    }

    public static String getApiBaseUrl() {
        return API_BASE_URL_INTERNAL;
    }

    /**
     * Decided on each call, so a change in AppInstance.isInternational() takes effect on the next
     * request.
     */
    public String getHostUrl() {
        return AppInstance.isInternational() ? YODO_HOST : HTTP_HOST;
    }

    /**
     * For international accounts it returns YODO_HOST + "/sport/get_head?user_id=", and otherwise
     * PORTRAIT_URL_PREFIX_1; the caller appends the user id.
     */
    public static String getPortraitUrlPrefix1() {
        return AppInstance.isInternational() ? YODO_HOST + "/sport/get_head?user_id="
                : PORTRAIT_URL_PREFIX_1;
    }

    // 外部存储路径
    public String getExternalPath() {
        return Environment.getExternalStorageDirectory() != null ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : getCacheDir();
    }

    // 保存是否开启语音提醒状态
    public void setMsgViSound(boolean flag) {
        saveBooleanData(PREFS_HX_MSG_VI_SOUND, flag);
    }

    // 获取声音提醒状态
    public boolean getMsgViSound() {
        return getBooleanData(PREFS_HX_MSG_VI_SOUND, true);
    }

    // 获取消息提示音状态
    public boolean getMsgSound() {
        return getBooleanData(PREFS_HX_MSG_SOUND, true);
    }

    // 设置消息提示音状态
    public void setMsgSound(boolean flag) {
        saveBooleanData(PREFS_HX_MSG_SOUND, flag);
    }

    // 获取消息震动提醒状态
    public boolean getMsgVibrate() {
        return getBooleanData(PREFS_HX_MSG_VIBRATE, true);
    }

    // 设置消息震动提醒状态
    public void setMsgVibrate(boolean flag) {
        saveBooleanData(PREFS_HX_MSG_VIBRATE, flag);
    }

    // 对跑时是否开启语音提醒
    public int getMsgRunViSoundFlag() {
        return getIntData(PREFS_HX_MSG_RUN_VI_SOUND, 0);
    }

    // 修改对跑状态
    public void setMsgRunViSoundFlag(int flag) {
        saveIntData(PREFS_HX_MSG_RUN_VI_SOUND, flag);
    }

    /**
     * Holder-class idiom: the JVM initializes InstanceHolder, and so builds the single Configs, on
     * the first call to getInstance, and class initialization runs only once even when threads
     * race.
     */
    private static class InstanceHolder {
        private static final Configs instance = new Configs();
    }

    /**
     * 获取对象
     *
     * @return Configs
     */
    public static Configs getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Uses the app's internal cache directory and dereferences mContext directly, so setContext
     * must have been called first.
     */
    public String getTestPath() {
        return mContext.getCacheDir().getAbsolutePath() + "/" + "stepRecord.txt";
    }

    /**
     * Joins the step_record directory, the uid and the current time in milliseconds with no
     * separators: uid 42 at time 1000 gives ".../step_record/stepRecord421000.txt".
     */
    public String getStepDetectorSaveFilePath() {
        return getStepDetectorSaveFileDir() + "/" + "stepRecord"
                + AppInstance.uid() + System.currentTimeMillis() + ".txt";
    }

    /**
     * String concatenation turns a null cache directory into the text "null", giving
     * "null/step_record" when no context is set.
     */
    public String getStepDetectorSaveFileDir() {
        return getCacheDir() + "/" + "step_record";
    }

    /**
     * The package name becomes the file name: "a.b" gives "<cache>/a.b.apk".
     */
    public String getPartnerAPKsFilePath(String packageName) {
        return getCacheDir() + "/" + packageName + ".apk";
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String getCacheDir() {
        try {
            String cachePath = null;
            // The external branch runs when a context exists and shared storage is mounted, or
            // when external storage is not removable at all; with a context set but removable
            // storage unmounted, the else branch returns the internal cache.
            if ((mContext != null && Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) || !Environment.isExternalStorageRemovable()) {
                try {
                    // The platform returns null from getExternalCacheDir when shared storage is
                    // unavailable, hence the fallback to the internal cache on the next lines.
                    File file = mContext.getExternalCacheDir();
                    if (file != null) {
                        cachePath = file.getPath();
                    } else {
                        cachePath = mContext.getCacheDir().getPath();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (mContext != null) {
                cachePath = mContext.getCacheDir().getPath();
            }
            // Stays null if the inner try failed, for example because mContext was null on the
            // non-removable path.
            return cachePath;
        } catch (Throwable e) {
            e.printStackTrace();
            if (mContext != null) {
                return mContext.getCacheDir().getPath();
            }
            return null;
        }
    }

    /**
     * Passed to SessionStore.getInstance by every store accessor and used by the path and version
     * helpers; it must be set through setContext before any of them run.
     */
    private Context mContext = null;

    public void setContext(Context c) {
        mContext = c;
    }

    public static final int PHONE_LOGIN_WAY = 0;
    public static final int QQ_LOGIN_WAY = 1;
    public static final int WEIXIN_LOGIN_WAY = 2;
    public static final int UBAN_LOGIN_WAY = 3;

    // 登录方式
    public void saveLoginWay(int loginstatus) {
        saveIntData(PREFS_PERSON_LOGIN_WAY, loginstatus);
    }

    public int getLoginWay() {
        return getIntData(PREFS_PERSON_LOGIN_WAY, 0);
    }

    public void saveWallet(int walletmoney) {
        saveIntData(WALLET_MONEY, walletmoney);
    }

    public int getWallet() {
        return getIntData(WALLET_MONEY, 0);
    }

    public void saveCashMoney(int walletmoney) {
        saveIntData(WALLET_CASH_MONEY, walletmoney);
    }

    public int getCashMoney() {
        return getIntData(WALLET_CASH_MONEY, 0);
    }

    /**
     * Returns true once each time the stored user id differs from the last one recorded under
     * "runner", and records the new id so the next call returns false. A fresh store gives -1 for
     * both and so false; runner -1 with user id 42 gives true and stores 42.
     */
    public boolean isClearRunData() {
        boolean flag = false;
        int id = getIntData("runner", -1);
        if (id != getIntData(PREFS_USER_INFO_USER_ID, -1)) {
            saveIntData("runner", getIntData(PREFS_USER_INFO_USER_ID, -1));
            flag = true;
        }
        return flag;
    }

    /**
     * A stored weight of 0 means unknown and is replaced by 50, so callers always get a positive
     * value unless a negative one was stored.
     */
    public int getWeight() {
        int weight = AppInstance.account().getUserObject().getWeight();

        if (weight == 0) {
            weight = 50;
        }
        return weight;
    }

    /**
     * A stored height of 0 is replaced by 170, so computations that use height do not get zero.
     */
    public int getHeight() {
        int h = AppInstance.account().getUserObject().getHeight();
        if (h == 0) {
            h = 170;
        }
        return h;
    }

    /**
     * In-memory flag set and read by setDeamonFresh and getDeamonFresh; it is not stored and
     * starts false in each process.
     */
    private boolean freshDeamonUI = false;

    public void setDeamonFresh(boolean freshDeamonUI) {
        this.freshDeamonUI = freshDeamonUI;
    }

    public boolean getDeamonFresh() {
        return freshDeamonUI;
    }

    /**
     * removeKey stores "", which getIntData cannot parse, so the next isClearRunData reads -1 for
     * "runner" and returns true if a user id is stored.
     */
    public void removeRun() {
        removeKey("runner");
    }

    public void saveUserId(int userId) {
        SessionStore.getInstance(mContext).setUserId(userId);
    }

    /**
     * Prefers the value Tools returns for "signKey"; if that call throws or returns empty text,
     * the built-in constant is used instead.
     */
    public String getSignkey() {
        String yd_sgin_key = "";
        try {
            yd_sgin_key = Tools.getInstance().getUmengStrParams("signKey", "");
        } catch (Throwable e) {

        }

        if (TextUtils.isEmpty(yd_sgin_key)) {
            yd_sgin_key = "SIGN_KEY_PLACEHOLDER";
        }
        return yd_sgin_key;
    }

    /**
     * Filled once from the "ssid32" value and then reused; later changes to that value are not
     * picked up until the process restarts.
     */
    String[] radix32Str = null;

    /**
     * Returns null while the source value is empty or the call throws, and tries again on the next
     * call; once a non-empty value has been split, the same array is returned every time.
     */
    public String[] get32Radix() {
        String[] par_list = null;
        try {
            if (radix32Str == null) {
                String key32 = Tools.getInstance().getUmengStrParams(
                        "ssid32", "");
                if (!TextUtils.isEmpty(key32)) {
                    // Splits on commas: "a,b,c" gives {"a","b","c"}.
                    radix32Str = key32.split(",");
                    par_list = radix32Str;
                }
            } else {
                par_list = radix32Str;
            }
        } catch (Throwable e) {
        }
        return par_list;
    }

    private final String PREFS_TIP_SCREEN =  "prefs_tipscreen";

    public void setScreenTip(boolean tip) {
        saveBooleanData(PREFS_TIP_SCREEN, tip);
    }

    private final String PREFS_RUN_LOCK_SCREEN = "prefs_run_lock_screen";
    public void setRunLockScreen(boolean avail) {
        saveBooleanData(PREFS_RUN_LOCK_SCREEN, avail);
    }

    public void setDefaultRunLockScreen() {
    }

    /**
     * Uses the one-argument overload, so the tip counts as off until setScreenTip(true) is stored.
     */
    public boolean getScreenTip() {
        return getBooleanData(PREFS_TIP_SCREEN);
    }

    private static final String PREFS_VOICE_SWITCH = "PREFS_VOICE_SWITCH";

    /**
     * Defaults to true when the key has never been written.
     */
    public boolean getRunLockScreen() {
        return getBooleanData(PREFS_RUN_LOCK_SCREEN, true) ;
    }

    /**
     * Shorthand for getBooleanData(key, false): missing or unrecognized text reads as false.
     */
    private boolean getBooleanData(String key) {
        return getBooleanData(key, false);
    }

    public void switchVoice(boolean avail) {
        saveBooleanData(PREFS_VOICE_SWITCH, avail);
    }

    /**
     * Voice prompts count as on until switchVoice(false) has been stored.
     */
    public boolean isVoiceOn() {
        return getBooleanData(PREFS_VOICE_SWITCH, true);
    }

    // 导入教程
    public String getGuideKey() {
        return "2_5_0";
    }

    // 录入新的教程标示
    public String getNewGuideKey() {
        return "2016_9_29";
    }

    /**
     * Static, and uses ShadowApp.context() rather than mContext, so it works before setContext; it
     * returns 0 when the package lookup fails.
     */
    public static int getAppVersionCode() {
        int code = 0;
        try {
            code = ShadowApp
                    .context()
                    .getPackageManager()
                    .getPackageInfo(ShadowApp.context().getPackageName(),
                            0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public void saveTrick(int count) {
        saveIntData(TRICK_COUNT, count);
    }

    public String getUserNick() {
        return AppInstance.account().getUserObject().getNick();
    }

    public void saveUserPassword(String password) {
        saveStringData(PREFS_USER_INFO_USER_PASSWORD, password);
    }

    public String getUserPassword() {
        return getStringData(PREFS_USER_INFO_USER_PASSWORD, "");
    }

    public void savePhoneId(String id) {
        SessionStore.getInstance(mContext).setPhoneId(id);
    }

    public String getPhoneId() {
        return SessionStore.getInstance(mContext).getPhoneId();
    }

    private String Run_Flag = "run_flag_info";

    public void hasNewRun() {
        saveBooleanData(Run_Flag, true);
    }

    /**
     * Defaults to true, so a fresh install reports a new run until clearNewRun writes false.
     */
    public boolean isNewRun() {
        return getBooleanData(Run_Flag, true);
    }

    public void clearNewRun() {
        saveBooleanData(Run_Flag, false);
    }

    /**
     * Clears the stored user id and session login state, the stored and cached open id and token,
     * and marks the service as not running; any exception ends the sequence at that step without
     * being reported.
     */
    public void loginOut() {
        try {
            removeKey(PREFS_USER_INFO_USER_ID);
            SessionStore.getInstance(mContext).setLoginState(0);
            SessionStore.getInstance(mContext).setUserId(-1);
            SessionStore.getInstance(mContext).setPhoneId("");

            removeKey(PREFS_OAUTH_OPENID);
            removeKey(PREFS_OAUTH_ACCESS_TOKEN);
            mOpenId = null;
            mTokenId = null;
            // Set last, after the identifiers are gone, so code watching this flag runs only after
            // the account has been cleared.
            isServicingRunning.set(false);
        } catch (Exception e) {

        }
    }

    /**
     * Writes "" rather than removing the entry: getStringData then returns "" instead of its
     * default, while the int, long, float and boolean getters fall back to their defaults because
     * "" does not parse.
     */
    public void removeKey(String key) {
        saveDbKeyValue(key, "");
    }

    /**
     * Stored as "true" or "false", the exact texts that getBooleanData recognizes, ignoring case.
     */
    public void saveBooleanData(String key, boolean value) {
        saveDbKeyValue(key, String.valueOf(value));
    }

    public void saveLongData(String key, long value) {
        saveDbKeyValue(key, Long.toString(value));
    }

    /**
     * Returns 0 when the value is missing, empty or not a whole number; use the two-argument
     * overload when 0 is a valid stored value.
     */
    public long getLongData(String key) {
        try {
            return Long.parseLong(getDbKeyValue(key));
        } catch (Exception e) {

        }
        return 0;
    }

    public void saveFloatData(String key, float value) {
        saveDbKeyValue(key, Float.toString(value));
    }

    /**
     * Float.parseFloat throws on null or malformed text, so a missing key reads as 1.0, not 0;
     * callers relying on a zero default must check for this.
     */
    public float getFloatData(String key) {
        try {
            return Float.parseFloat(getDbKeyValue(key));
        } catch (Exception e) {

        }

        return 1.f;
    }

    public void saveIntData(String key, int value) {
        saveDbKeyValue(key, Integer.toString(value));
    }

    /**
     * Every getter here reads through this one method, so changing the backing store here changes
     * them all.
     */
    public String getDbKeyValue(String key) {
        return SessionStore.getInstance(mContext).getString(key);
    }

    /**
     * Every setter, removeKey and deleteData write through this one method.
     */
    public void saveDbKeyValue(String key, String value) {
        SessionStore.getInstance(mContext).putString(key, value);
    }

    /**
     * Same effect as removeKey: the key is overwritten with "" rather than removed.
     */
    public void deleteData(String key) {
        saveDbKeyValue(key, "");
    }

    public void saveStringData(String key, String value) {
        saveDbKeyValue(key, value);
    }

    /**
     * Integer.parseInt accepts only whole numbers: "12" gives 12, while "12.5", "" and a missing
     * key all give def.
     */
    public int getIntData(String key, int def) {

        int n = def;
        try {
            n = Integer.parseInt(getDbKeyValue(key));
        } catch (Exception e) {

        }
        return n;
    }

    public long getLongData(String key, long def) {

        long n = def;
        try {
            n = Long.parseLong(getDbKeyValue(key));
        } catch (Exception e) {

        }
        return n;
    }

    /**
     * Only "true" or "false" in any case change the result; null, "" or any other text keeps def.
     */
    public boolean getBooleanData(String key, boolean def) {
        boolean n = def;
        String temp = null;
        try {
            temp = getDbKeyValue(key);
            if ("true".equalsIgnoreCase(temp)) {
                n = true;
            } else if ("false".equalsIgnoreCase(temp)) {
                n = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }

    /**
     * Only null triggers the default; an empty string left by removeKey or deleteData is returned
     * as "".
     */
    public String getStringData(String key, String def) {
        String result = getDbKeyValue(key);
        return result != null ? result : def;
    }

    /**
     * Profile state held only in memory through the getters and setters below; it is not stored
     * and resets with the process.
     */
    private boolean personInfo = false;
    private String headImage = "";

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public boolean isPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(boolean personInfo) {
        this.personInfo = personInfo;
    }

    private final String PREFS_USER_INFO_IS_LOGIN = "common_data_prefs_user_info_is_login";

    private final String PREFS_SIT_REMIND_TYPE = "common_data_prefs_sit_remind_type";

    /**
     * Stores the constant's toString text; rt must not be null, because toString is called on it.
     */
    public void setRemindType(RemindType rt) {
        saveStringData(PREFS_SIT_REMIND_TYPE, rt.toString());
    }

    /**
     * Enum valueOf accepts only a constant's exact name, so any other stored text, including ""
     * after removeKey, gives None.
     */
    public RemindType getRemindType() {
        String value = getStringData(PREFS_SIT_REMIND_TYPE,
                RemindType.None.toString());
        RemindType rt = RemindType.None;
        try {
            rt = RemindType.valueOf(value);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return rt;
    }

    private final String PREFS_SHAKE_WAIT = "common_data_prefs_shake_wait";

    public void setShakeWait(boolean wait) {
        saveBooleanData(PREFS_SHAKE_WAIT, wait);
    }

    public boolean isShakeWait() {
        return getBooleanData(PREFS_SHAKE_WAIT, false);
    }

    /**
     * Kept in memory only; the path is lost if the process restarts between setting and reading
     * it.
     */
    private String m_sTempTopicPicPath = "";

    public String getTempTopicPicPath() {
        return m_sTempTopicPicPath;
    }

    public void setTempTopicPicPath(String path) {
        m_sTempTopicPicPath = path;
    }

    public static final String PREFS_SPORT_TARGET = "prefs_sport_target";

    public void saveTarget(int value) {
        saveIntData(PREFS_SPORT_TARGET, value);
    }

    /**
     * A user with no stored target gets 7000.
     */
    public int getSportTarget() {
        return getIntData(PREFS_SPORT_TARGET, 7000);
    }

    public void clearSportTarget() {
        deleteData(PREFS_SPORT_TARGET + getBindAddress());
    }

    // h5保存上传头像时的文件路径
    public static final String PREFS_WEB_UPLOAD_FILE_PATH = "prefs_web_upload_file_path";
    // h5保存上传头像时文件来源
    public static final String PREFS_WEB_UPLOAD_SOURCE = "prefs_web_upload_source";
    // h5保存上传头像时文件裁剪完成后的路径
    private final String PREFS_CROP_IMG_FILE_PATH = "prefs_crop_img_file_path";

    /**
     *
     * @param source 头像来自哪里
     */
    public void saveWebUploadSource(String source) {
        saveStringData(PREFS_WEB_UPLOAD_SOURCE, source);
    }

    public String getWebUploadSource() {
        return getStringData(PREFS_WEB_UPLOAD_SOURCE, "");
    }

    /**
     *
     * @param filePath H5指定上传文件路径
     */
    public void saveWebUploadFilePath(String filePath) {
        saveStringData(PREFS_WEB_UPLOAD_FILE_PATH, filePath);
    }

    public String getWebUploadFilePath() {
        return getStringData(PREFS_WEB_UPLOAD_FILE_PATH, "");
    }

    /**
     * 头像裁剪完成后的文件路径
     */
    public void saveCropImgFilePath(String filePath) {
        saveStringData(PREFS_CROP_IMG_FILE_PATH, filePath);
    }

    public String getCropImgFilePath() {
        return getStringData(PREFS_CROP_IMG_FILE_PATH, "");
    }

    // h5保存分享内容的标题
    public final String PREFS_WEB_PAGE_SHARE_TITLE = "prefs_web_page_share_title";
    // h5保存分享内容体
    public final String PREFS_WEB_PAGE_SHARE_CONTENT = "prefs_web_page_share_content";
    // h5保存分享内容指定跳转url
    public final String PREFS_WEB_PAGE_SHARE_URL = "prefs_web_page_share_url";
    // h5保存分享内容的图标
    public final String PREFS_WEB_PAGE_SHARE_ICON = "prefs_web_page_share_icon";

    public final String PREFS_WEB_PAGE_SHARE_WXCIRCLE_CONTENT = "prefs_web_page_share_wxcircle_content";

    public final String PREFS_WEB_PAGE_SHARE_QQ_TITLE = "prefs_web_page_share_qq_title";

    public final String PREFS_WEB_PAGE_SHARE_QQ_CONTENT = "prefs_web_page_share_qq_content";

    public final String PREFS_WEB_PAGE_SHARE_QZONE_CONTENT = "prefs_web_page_share_qzone_content";

    public final String PREFS_WEB_PAGE_SHARE_WB_CONTENT = "prefs_web_page_share_wb_content";

        /**
     *
     * @param title 保存分享标题
     */
    public void saveWebPageShareTitle(String title) {
        // Each share setter overwrites one global value, so only the most recent page's title,
        // text, URL and icon are kept, and every share getter returns "" when nothing is stored.
        saveStringData(PREFS_WEB_PAGE_SHARE_TITLE, title);
    }

    public String getWebPageShareTitle() {
        return getStringData(PREFS_WEB_PAGE_SHARE_TITLE, "");
    }

    /**
     *
     * @param content 保存分享正文
     */
    public void saveWebPageShareContent(String content) {
        saveStringData(PREFS_WEB_PAGE_SHARE_CONTENT, content);
    }

    public String getWebPageShareContent() {
        return getStringData(PREFS_WEB_PAGE_SHARE_CONTENT, "");
    }

    /**
     *
     * @param url 保存分享内容指定跳转url
     */
    public void saveWebSpecifyShareUrl(String url) {
        saveStringData(PREFS_WEB_PAGE_SHARE_URL, url);
    }

    public String getWebSpecifyShareUrl() {
        return getStringData(PREFS_WEB_PAGE_SHARE_URL, "");
    }

    /**
     *
     * @param url 保存分享内容图标地址
     */
    public void saveWebPageShareIcon(String url) {
        saveStringData(PREFS_WEB_PAGE_SHARE_ICON, url);
    }

    public String getWebPageShareIcon() {
        return getStringData(PREFS_WEB_PAGE_SHARE_ICON, "");
    }

    /**
     * 保存分享至微信朋友圈的定制文案
     */
    public void saveWebPageShareWxCircleContent(String content){
        saveStringData(PREFS_WEB_PAGE_SHARE_WXCIRCLE_CONTENT, content);
    }

    public String getWebPageShareWxCircleContent() {
        return getStringData(PREFS_WEB_PAGE_SHARE_WXCIRCLE_CONTENT, "");
    }

    public void saveWebPageShareQqTitle(String title) {
        saveStringData(PREFS_WEB_PAGE_SHARE_QQ_TITLE, title);
    }

    public String getWebPageShareQqTitle() {
        return getStringData(PREFS_WEB_PAGE_SHARE_QQ_TITLE, "");
    }

    public void saveWebPageShareQqContent(String title) {
        saveStringData(PREFS_WEB_PAGE_SHARE_QQ_CONTENT, title);
    }

    public String getWebPageShareQqContent() {
        return getStringData(PREFS_WEB_PAGE_SHARE_QQ_CONTENT, "");
    }

    public void saveWebPageShareQzoneContent(String title) {
        saveStringData(PREFS_WEB_PAGE_SHARE_QZONE_CONTENT, title);
    }

    public String getWebPageShareQzoneContent() {
        return getStringData(PREFS_WEB_PAGE_SHARE_QZONE_CONTENT, "");
    }

    public void saveWebPageShareWbContent(String title) {
        saveStringData(PREFS_WEB_PAGE_SHARE_WB_CONTENT, title);
    }

    public String getWebPageShareWbContent() {
        return getStringData(PREFS_WEB_PAGE_SHARE_WB_CONTENT, "");
    }

//------------环信推送切换------------------
    public final static String PREFS_HX_PASSWORD = "prefs_hx_password";

    public void setHxPassword(String password){
        saveStringData(PREFS_HX_PASSWORD, password);
    }

    public String getHxPassword(){
        return getStringData(PREFS_HX_PASSWORD, "");
    }

    public final static String PREFS_HX_LOGIN_SUCCESS = "prefs_hx_login_success";

    public void setHxLoginSuccess(boolean loginSuccess){
        saveBooleanData(PREFS_HX_LOGIN_SUCCESS, loginSuccess);
    }

    public boolean isHxLoginSuccess(){
        return getBooleanData(PREFS_HX_LOGIN_SUCCESS, false);
    }

    /**
     * Kept only in m_bHxInit and not stored, unlike setHxLoginSuccess, so a new process reports
     * false until initialization sets it again.
     */
    public void saveHxInitSuccess(boolean initSuccess){
        m_bHxInit = initSuccess;
    }

    public boolean isHxInitSuccess(){
        return m_bHxInit;
    }

    public static final String PREFS_SETTING_MSG_CLOSE_NOTIFY = "prefs_setting_msg_close_notify";

    // 保存是否关闭消息提示音
    public void setMsgCloseNotify(boolean isClose) {
        saveBooleanData(PREFS_SETTING_MSG_CLOSE_NOTIFY, isClose);
    }

    public boolean isMsgCloseNotify() {
       return getBooleanData(PREFS_SETTING_MSG_CLOSE_NOTIFY, false);
    }
//------------环信推送切换------------------

    public void setBeginTime(long beginTime) {
        YDLog.i(TAG, "begin time:" + beginTime);
        saveLongData(PREFS_DEVICE_INFO_BEGIN_TIME + getBindAddress(), beginTime);
    }

    private boolean newViewPager = false;

    /**
     * Arms a one-shot in-memory flag that the next getNewViewPager call consumes.
     */
    public void setNewViewPager() {
        newViewPager = true;
    }

    /**
     * Returns true once after setNewViewPager and resets the flag, so a second call returns false
     * until it is armed again.
     */
    public boolean getNewViewPager() {
        boolean flag = false;
        if (newViewPager) {
            newViewPager = false;
            flag = true;
        }
        return flag;
    }

    /**
     * Falls back to the current time in seconds when this bracelet has no stored begin time.
     */
    public long getBeginTime() {
        return getLongData(PREFS_DEVICE_INFO_BEGIN_TIME + getBindAddress(),
                System.currentTimeMillis() / 1000L);
    }

    /**
     * The key gets the current bind address, so each bracelet keeps its own name, and "1.0" is
     * returned for one with none stored.
     */
    public void setDeviceName(String deviceName) {
        saveStringData(PREFS_DEVIECE_INFO_NAME + getBindAddress(), deviceName);
    }

    public String getDeviceName() {
        return getStringData(PREFS_DEVIECE_INFO_NAME + getBindAddress(), "1.0");
    }

    public void setBleDeviceUUID(String deviceAddress, String uuid) {
        saveStringData(PREFS_BLE_DEVICE_UUID + deviceAddress, uuid);
    }

    public String getBleDeviceUUID(String deviceAddress) {
        return getStringData(PREFS_BLE_DEVICE_UUID + deviceAddress, "");
    }

    public void setDeviceRom(String deviceRom) {
        saveStringData(PREFS_DEVIECE_INFO_ROM + getBindAddress(), deviceRom);
    }

    public String getDeviceRom() {
        return getStringData(PREFS_DEVIECE_INFO_ROM + getBindAddress(), "1.0");
    }

    public void setBindType(String bindType) {
        saveStringData(PREFS_USER_INFO_BIND_TYPE, bindType);
    }

    public String getBindType() {
        return getStringData(PREFS_USER_INFO_BIND_TYPE, "1.0");
    }

    /**
     * Maps the stored bind type to a number: "Y1" gives 1, "V1" gives 3, and anything else,
     * including the default "1.0", gives -1.
     */
    public int getBandType() {
        if (getBindType().equals("Y1")) {
            return 1;
        } else if (getBindType().equals("V1")) {
            return 3;
        } else {
            return -1;
        }
    }

    public void setDeviceProcuce(String produce) {
        saveStringData(PREFS_DEVIECE_INFO_PRODUCE + getBindAddress(), produce);
    }

    public String getDeviceProcuce() {
        return getStringData(PREFS_DEVIECE_INFO_PRODUCE + getBindAddress(),
                "Spark Manufa");
    }

    public void setBraceletDeviceId(String deviceId) {
        saveStringData(PREFS_DEVIECE_INFO_ID + getBindAddress(), deviceId);
    }

    public String getBraceletDeviceId() {
        return getStringData(PREFS_DEVIECE_INFO_ID + getBindAddress(),
                "0123456789");
    }

    public void setLanguageConfig(String language) {
        saveStringData(PREFS_LANGUAGE_CONFIG, language);
    }

    public String getLanguageConfig() {
        return getStringData(PREFS_LANGUAGE_CONFIG, "");
    }

    /**
     * True when any non-empty language has been stored; getStringData never returns null here
     * because its default is "".
     */
    public Boolean isSetLanguageConfig() {
        return getLanguageConfig().equalsIgnoreCase("") ? false : true;
    }

    /**
     * Stores the period in minutes and its start time in milliseconds, both keyed by the current
     * bind address.
     */
    public void setSleep(int time) {
        saveIntData(DEVICE_SLEEP_MINUTE + getBindAddress(), time);
        saveLongData(DEVICE_SLEEP_MINUTE_BEGIN_TIME + getBindAddress(),
                System.currentTimeMillis());
    }

    /**
     * Returns the end of the sleep period in seconds while that period is still running, and 0
     * once it has passed or when nothing is stored.
     */
    public long getSleep() {
        long time = 0;

        long nowTime = System.currentTimeMillis() / 1000L;
        long sleepTime = getLongData(DEVICE_SLEEP_MINUTE_BEGIN_TIME
                + getBindAddress(), System.currentTimeMillis());
        int sleepPeriod = getIntData(DEVICE_SLEEP_MINUTE + getBindAddress(), 0);

        // The end is computed in milliseconds and then divided to seconds: begin 600000 ms with 30
        // minutes gives an end of (600000+1800000)/1000 = 2400 s, so at now = 1000 s the method
        // returns 600 + 1800 = 2400, and at now = 2400 s it returns 0.
        if (nowTime - (sleepTime + sleepPeriod * 60 * 1000) / 1000L >= 0) {
            time = 0;
        } else {
            time = getLongData(DEVICE_SLEEP_MINUTE_BEGIN_TIME
                    + getBindAddress(), 0) / 1000L + sleepPeriod * 60;
        }
        return time;
    }

    public void clearSleepData() {
        deleteData(DEVICE_SLEEP_MINUTE + getBindAddress());
        deleteData(DEVICE_SLEEP_MINUTE_BEGIN_TIME + getBindAddress());
    }

    public final String DEVICE_LONG_DISTANCE_LOST_REMIND = "device_long_distance_lost_remind";

    public void turnOnDeviceLongDistance() {
        saveBooleanData(DEVICE_LONG_DISTANCE_LOST_REMIND, true);
    }

    public void turnOffDeviceLongDistance() {
        saveBooleanData(DEVICE_LONG_DISTANCE_LOST_REMIND, false);
    }

    public void setBindStatus(boolean bindStatus) {
        saveBooleanData(PREFS_USER_INFO_IS_BINDED, bindStatus);
    }

    public boolean isBinded() {
        return getBooleanData(PREFS_USER_INFO_IS_BINDED, false);
    }

    /**
     * The long-distance lost reminder stays off until turnOnDeviceLongDistance writes true.
     */
    public boolean isTurnOnDeviceLongDistance() {
        return getBooleanData(DEVICE_LONG_DISTANCE_LOST_REMIND, false);
    }

    /**
     * Returns "" when no bracelet is bound, so per-device keys then fall back to their plain,
     * unsuffixed names.
     */
    public String getBindAddress() {
        return getStringData(PREFS_USER_INFO_BIND_ADDRESS, "");
    }

    public boolean isDeviceConnect() {
        return isDeviceConnected;
    }

    public void turnOnDeviceConnect() {
        isDeviceConnected = true;
    }

    public void turnOffDeviceConnect() {
        isDeviceConnected = false;
    }

    /**
     * Stored as an int rather than a boolean; only a stored 1 counts as enabled, and 0, a missing
     * value or any other number means disabled.
     */
    public boolean isBleNotifyCallStatus() {
        int result = getIntData(PREFS_BLE_CALL_SATUS_NOTIFY + getBindAddress(), 0);
        if (result == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isBleNotifyReceiveSms() {
        int result = getIntData(PREFS_BLE_SMS_SATUS_NOTIFY + getBindAddress(), 0);
        if (result == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every per-device getter and setter appends this value to its key, so changing it switches to
     * the stored values of another bracelet without erasing the old ones.
     */
    public void setBindAddress(String address) {
            saveStringData(PREFS_USER_INFO_BIND_ADDRESS, address);
    }

    /**
     * Kept only in memory and not stored; a restart returns the value to -1.
     */
    public void saveBraceletDeviceBattery(int battery) {
        mBraceletDeviceBatteryVal = battery;
    }

    public int getBraceletDeviceBattery() {
        return mBraceletDeviceBatteryVal;
    }

    public void saveBleDeviceSeq(String seq) {
        saveStringData(PREFS_BLE_DEVICE_SEQ, seq);
    }

    public String getBleDeviceSeq() {
        return getStringData(PREFS_BLE_DEVICE_SEQ, "");
    }

    /**
     * Writes 1 or 0 for the current bind address, the values that isBleNotifyReceiveSms checks.
     */
    public void turnOnBleNotifyReceiveSms() {
        saveIntData(PREFS_BLE_SMS_SATUS_NOTIFY + getBindAddress(), 1);
    }

    public void turnOffBleNotifyReceiveSms() {
        saveIntData(PREFS_BLE_SMS_SATUS_NOTIFY + getBindAddress(), 0);
    }

    public void turnOnBleNotifyCallStatus() {
        saveIntData(PREFS_BLE_CALL_SATUS_NOTIFY + getBindAddress(), 1);
    }

    public void turnOffBleNotifyCallStatus() {
        saveIntData(PREFS_BLE_CALL_SATUS_NOTIFY + getBindAddress(), 0);
    }

    /**
     * The no-sensor step detector values below all default to 0 and are shared by all accounts and
     * bracelets, because their keys have no suffix.
     */
    public long getStepDetectorNoSensorRecordStep() {
        return getLongData(PREFS_STEP_DETECTOR_NO_SENSOR_RECORD_STEP, 0);
    }

    public void saveStepDetectorNoSensorRecordStep(long step) {
        saveLongData(PREFS_STEP_DETECTOR_NO_SENSOR_RECORD_STEP, step);
    }

    public long getStepDetectorNoSensorCnt() {
        return getLongData(PREFS_STEP_DETECTOR_NO_SENSOR_CNT, 0);
    }

    public void saveStepDetectorNoSensorCnt(long cnt) {
        saveLongData(PREFS_STEP_DETECTOR_NO_SENSOR_CNT, cnt);
    }

    public long getStepDetectorNoSensorRecordTime() {
        return getLongData(PREFS_STEP_DETECTOR_NO_SENSOR_RECORD_TIME, 0);
    }

    public void saveStepDetectorNoSensorRecordTime(long time) {
        saveLongData(PREFS_STEP_DETECTOR_NO_SENSOR_RECORD_TIME, time);
    }

    public void turnOnStepDectorNoSensorScreenOffStatus() {
        saveBooleanData(PREFS_STEP_DETECTOR_NO_SENSOR_SCREEN_OFF, true);
    }

    public void turnOffStepDectorNoSensorScreenOnStatus() {
        saveBooleanData(PREFS_STEP_DETECTOR_NO_SENSOR_SCREEN_OFF, false);
    }

    public boolean getStepDectorNoSensorScreenOffStatus() {
        return getBooleanData(PREFS_STEP_DETECTOR_NO_SENSOR_SCREEN_OFF, false);
    }

    public void saveBraceletSyncDataTs(long ts) {
        saveLongData(PREFS_BRACELET_SYNC_DATA_TS, ts);
    }

    /**
     * Falls back to the current time in milliseconds when no sync time is stored, so a first sync
     * starts from now.
     */
    public long getBraceletSyncDataTs() {
        return getLongData(PREFS_BRACELET_SYNC_DATA_TS, System.currentTimeMillis());
    }

    public void setBraceletNameUpdateFlag() {
        saveBooleanData(PREFS_BRACELET_SET_NAME, true);
    }

    public boolean isBraceletNameUpdated() {
        return getBooleanData(PREFS_BRACELET_SET_NAME, false);
    }

    public void setWebDownloadFileId(long fileId) {
        saveLongData(WEB_DOWNLOAD_FILE_ID, fileId);
    }

    public long getWebDownloadFileId() {
        return getLongData(WEB_DOWNLOAD_FILE_ID, 0L);
    }

    public void saveLastRunMode(int mode) {
        saveIntData(LAST_RUN_MODE, mode);
    }

    /**
     * Defaults to RUN_MODE_OUT when no mode has been saved.
     */
    public int getLastRunMode() {
        return getIntData(LAST_RUN_MODE, RUN_MODE_OUT);
    }

    public void setWebDownloadFileName(String fileName) {
        saveStringData(WEB_DOWNLOAD_FILE_NAME, fileName);
    }

    public String getWebDownloadFileName() {
        return getStringData(WEB_DOWNLOAD_FILE_NAME, "");
    }

    public static final String PREFS_XIAO_MI_REG_ID = "prefs_xiao_mi_reg_id";

    public void saveXimomiRegId(String regId) {
        saveStringData(PREFS_XIAO_MI_REG_ID, regId);
    }

    public String getXiaomiRegId() {
        return getStringData(PREFS_XIAO_MI_REG_ID, "");
    }

    // 获取app versionCode
    public String getVersionCode() {
        if (!TextUtils.isEmpty(mVersionCode)) {
            return mVersionCode;
        }
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                mVersionCode = packageInfo.versionCode + "";
                return mVersionCode;
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
        return mVersionCode;
    }

    // 判断设备是否支持在跑步中显示
    public boolean isViewInnerRunDevice() {
        String deviceList = Tools.getInstance().getUmengStrParams("device_run_switch_", "0");
        return !deviceList.equalsIgnoreCase("1");
    }

    private final String HUA_WEI_STEP_TIPS = "hua_wei_step_tips";
    public boolean isHuaweiStepTips() {
        // Defaults to true until turnOffHuaweiStepTips stores false.
        return getBooleanData(HUA_WEI_STEP_TIPS, true);
    }

    public void turnOffHuaweiStepTips() {
        saveBooleanData(HUA_WEI_STEP_TIPS, false);
    }

    private final String PREFS_OPEN_ENFORCE_CAL_STEP = "prefs_open_enforce_step";
    public boolean isOpenEnforceCalStep() {
        return getBooleanData(PREFS_OPEN_ENFORCE_CAL_STEP, false);
    }

    public void setOpenEnforceCalStep(boolean open) {
        saveBooleanData(PREFS_OPEN_ENFORCE_CAL_STEP, open);
    }

    public long getStepCounterLastTime() {
        return getLongData(PREFS_STEP_COUNTER_TIME, 0L);
    }

    public void setStepCounterLastTime(long timestamp) {
        saveLongData(PREFS_STEP_COUNTER_TIME, timestamp);
    }

    public void setStepCounterLastStep(float step) {
        saveFloatData(PREFS_STEP_COUNTER_STEP, step);
    }

    /**
     * getFloatData gives 1.0 when no step value is stored, so a first reading compares against 1
     * rather than 0.
     */
    public float getStepCounterLastStep() {
        return getFloatData(PREFS_STEP_COUNTER_STEP);
    }

    private final String PREFS_JUMP_STATUS = "prefs_step_jump_to_ride";
    /**
     * Defaults to 0, the same value as STATUS_ALERT_TO_SELECT.
     */
    public int getJumpStatus() {
        return getIntData(PREFS_JUMP_STATUS, 0);
    }

    public void setJumpStatus(int status) {
        saveIntData(PREFS_JUMP_STATUS, status);
    }
}
