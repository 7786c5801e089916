/*
 * Keeps the signed-in user's identity and profile for the app: uid, session id, login flag,
 * avatar, and cached user, bind and relation-count data. The constructor restores uid, session id
 * and login flag from SessionStore. Each login path (device, phone, QQ, WeChat, Facebook, Twitter)
 * posts a request, and its success handler writes uid and session id back to SessionStore, posts
 * MsgLoginInfo and forces an account refresh. That refresh runs one AccountRefreshTask at a time;
 * the task picks its next request from a bit mask, and the responses land in the onGetNew* and
 * save* methods. Profile data is read lazily from per-user SharedPreferences, and logout clears
 * memory, the stored uid and the stored login state.
 */
package com.talsaro.sport.controller.account;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.YDNetCallBack;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.net.file.NetImage;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.DeviceUtil;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.sport.bind.domain.BindInfoPackage;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.config.RequestHelper;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.net.FileUploader;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.main.session.SessionStore;
import com.talsaro.sport.person.domain.UserRelativeNumInfo;
import com.talsaro.yuebase.controller.config.NetConfigs;
import com.talsaro.yuebase.controller.data.cache.JsonCacheStore;
import com.talsaro.yuebase.controller.tools.Utils;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {

    //account
    private static final String kAccountInfoRefreshKey = "ts_account_info_refresh";
    /**
     * Marks that no user is set; hasUser() treats any uid <= 0 as no user, so 0 also counts.
     */
    private static final int kNoneUid = -1;
    private NetImage avatar;
    private static final String kAccountRefreshExtInfoTsKey = "account_refresh_ext_info_ts";
    /**
     * Starts as kNoneUid; the constructor replaces it with the uid stored in SessionStore.
     */
    private int uid = kNoneUid;
    private String nickname;
    /**
     * Also held in SessionStore under kKeySid; updateXyy keeps the two in step.
     */
    private String sessionId;
    private boolean hasLogin = false;


    //account info
    private static final String kUserInfo = "user_info";
    private static final String kBindInfo = "bind_info";
    private static final String kRelateNum = "relate_num";

    /**
     * Empty marker classes with no fields.
     */
    public static class QqLoginTag {}

    public static class BindStateChanged {
    }

    public static class WechatUnbindTag {
    }

    public interface LoginListener {
        void onLoginResult(NetResult result);
    }

    /**
     * Cached data used by the getters; loadAccountInfo fills these, and logout sets them back to
     * null.
     */
    BindInfoPackage bindInfo;
    UserObject userObject;
    UserRelativeNumInfo relativeNumInfo;




    private static final String kKeySid = "sid";
    /**
     * The refresh in progress, or null; while it is non-null, refreshAccountInfo starts no new
     * task.
     */
    AccountRefreshTask refreshAccountInfoImp;


    public static class SyncFlags {
        public boolean success;
        public int count;
    }

    public interface ConnectResultListener {
        void onConnectResult(NetResult result, boolean newUser);
    }

    public static class SyncStatus {
        public SyncStatus(boolean success, int count) {
            this.success = success;
            this.count = count;
        }

        public boolean success;
        public int count;
    }

    /**
     * Asks the server to remove the QQ link for the current uid; UnbindQqCallback gets the result,
     * and the returned Call lets the caller cancel it.
     */
    public Call unbindQQ(YDNetCallBack callback) {
        YDHttpParams params = YDHttpParams.genValidParams(
                "user_id",uid(),
                "oper_type","unbind_qq"
        );
        return NetWork.netWork().asyncPostInternal("https://api.fitness-cn.example/bind/unbind_qqwx", params, new UnbindQqCallback(this,callback));
    }

    /**
     * Same endpoint as unbindQQ; only oper_type differs, and it reads the uid field rather than
     * calling uid().
     */
    public Call unbindWechat(YDNetCallBack callback) {
        YDHttpParams params = YDHttpParams.
                genValidParams("user_id",uid,"oper_type","unbind_wx");

        return NetWork.netWork().asyncPostInternal("https://api.fitness-cn.example/bind/unbind_qqwx", params, new WeixinUnbindCallback(this,callback));
    }
    /**
     * Reads the three cached JSON strings from the current user's preferences and parses each one
     * that is present. If any of them is missing or empty, it starts a forced refresh. That
     * refresh is asynchronous, so the fields that were missing stay null when this returns.
     */
    private void loadAccountInfo() {
        SharedPreferences preferences = UserInstance.userPreferences();
        String bindInfoStr = preferences.getString(kBindInfo, null);
        if (bindInfoStr != null) {
            bindInfo = NetWork.fromJson(bindInfoStr, BindInfoPackage.class);
        }
        String userInfoStr = preferences.getString(kUserInfo, null);
        if (userInfoStr != null) {
            userObject = NetWork.fromJson(userInfoStr, UserObject.class);
        }
        String relateNumStr = preferences.getString(kRelateNum, null);
        if (relateNumStr != null) {
            relativeNumInfo = NetWork.fromJson(relateNumStr, UserRelativeNumInfo.class);
        }

        // Example: the user info and bind info are stored but the relation counts are not, so
        // relateNumStr is null and a refresh with force=true is requested.
        if (TextUtils.isEmpty(bindInfoStr) || TextUtils.isEmpty(userInfoStr) || TextUtils.isEmpty(relateNumStr)) {
            refreshAccountInfo(true, null);
        }
    }

    /**
     * Returns the cached profile and never returns null. When nothing is cached, it builds a
     * placeholder with the current uid, a built-in default nickname and rank 0. That placeholder
     * is stored in the field, so later calls skip loadAccountInfo until onGetNewUserInfo replaces
     * it or logout clears it.
     */
    public UserObject getUserObject() {
        if (userObject == null) {
            loadAccountInfo();
        }
        if (userObject == null) {
            userObject = new UserObject();
            userObject.setUserId(uid());
            userObject.setNick("\u5c0f\u60a6");
            userObject.setRank(0);
        }
        return userObject;
    }

    /**
     * Reads the bindInfo field directly and never loads from preferences, unlike getBindInfo.
     * Before anything is loaded it returns null, and it also returns null for an empty number.
     */
    public String phoneNum() {
        if (bindInfo != null && !TextUtils.isEmpty(bindInfo.getPhone_num())) {
            return bindInfo.getPhone_num();
        }

        return null;
    }

    /**
     * Tries preferences only while bindInfo is null, so it can still return null when nothing is
     * stored yet.
     */
    public BindInfoPackage getBindInfo() {
        if (bindInfo == null) {
            loadAccountInfo();
        }
        return bindInfo;
    }

    /**
     * These three setters create bindInfo when it is missing and change only the copy in memory;
     * nothing here writes it to preferences.
     */
    public void setQQOpenId(String qqOpenId) {
        if (bindInfo == null) {
            bindInfo = new BindInfoPackage();
        }
        bindInfo.setQq_openid(qqOpenId);
    }

    public void setPhoneNum(String phoneNum) {
        if (bindInfo == null) {
            bindInfo = new BindInfoPackage();
        }
        bindInfo.setPhone_num(phoneNum);
    }

    public void setWechatOpenId(String wechatOpenId) {
        if (bindInfo == null) {
            bindInfo = new BindInfoPackage();
        }
        bindInfo.setWeixin_openid(wechatOpenId);
    }

    /**
     * All three hasBind* checks return false while logged out, whatever is cached. getBindInfo()
     * may load from preferences as a side effect.
     */
    public boolean hasBindWechat() {
        return hasLogin() && getBindInfo() != null  && !TextUtils.isEmpty(getBindInfo().getWeixin_openid());
    }

    public boolean hasBindQQ() {
        return hasLogin() && getBindInfo() != null && !TextUtils.isEmpty(getBindInfo().getQq_openid());
    }

    public boolean hasBindPhone() {
        return hasLogin() && getBindInfo() != null && !TextUtils.isEmpty(getBindInfo().getPhone_num());
    }

    /**
     * PhoneNumCallback receives the number as well as the caller's callback, so it can act on the
     * number after a response.
     */
    public Call bindNewPhone(String phoneNum, YDNetCallBack callback) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", uid());
        params.put("phone_num", phoneNum);

        return NetWork.netWork().asyncPostInternal("https://api.fitness-cn.example/bind/new_bind", params, new PhoneNumCallback(this,phoneNum,callback));

    }

    /**
     * Read-only wrappers that carry a single value. The constructors are package-private, so only
     * code in this package can create them.
     */
    public static class UserObjectHolder {
        private UserObject userObject;

        UserObjectHolder(UserObject userObject) {
            this.userObject = userObject;
        }

        public UserObject getUserObject2() {
            return userObject;
        }
    }

    public static class RelativeNumHolder {
        private UserRelativeNumInfo relativeNumInfo;

        RelativeNumHolder(UserRelativeNumInfo relativeNumInfo) {
            this.relativeNumInfo = relativeNumInfo;
        }

        public UserRelativeNumInfo getRelativeNumInfo2() {
            return relativeNumInfo;
        }
    }

    /**
     * Unlike the other getters, this never loads from preferences and may return null.
     */
    public UserRelativeNumInfo getRelativeNumInfo() {
        return relativeNumInfo;
    }

    /**
     * Reads the last stored session. Before any login, the uid, sid and login flag are whatever
     * SessionStore returns by default.
     */
    public Account() {
        this.uid = SessionStore.getInstance(ShadowApp.context()).getUid();
        this.sessionId = SessionStore.getInstance(ShadowApp.context()).getString(kKeySid);
        this.hasLogin = SessionStore.getInstance(ShadowApp.context()).isLoggedIn();
    }

    public interface ConnectListener {
        void onConnectResult(NetResult result);

    }

    /**
     * Fetches a Facebook profile picture into the user's avatar path and, once the download ends,
     * uploads that file as the account avatar. The download step gets it no further than the
     * finish callback.
     */
    static class FacebookAvatarUploader implements NetFile.DownloadListener {
        NetFile avatarFile;

        private FacebookAvatarUploader() {
        }

        void downloadAvatar(final String fid) {
            final String url = String.format("http://graph.facebook.com/%s/picture?type=large", fid);
            // The file is named after AppInstance.uid(), which is read when the download starts.
            avatarFile = new NetFile(url, new File(PathMgr.avatarPath(String.valueOf(AppInstance.uid()))));
            avatarFile.registerDownloadListener(this);
            avatarFile.download();
        }

        @Override
        public void onFileDownloadFinished(NetFile netFile, NetResult result) {
            // Unregisters first, so the listener is removed even when the download failed and the
            // method returns early.
            netFile.unregisterDownloadListener(this);

            if(!result.ok()) {
                return;
            }

            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("user_id", AppInstance.uid());
            params.put("source", "avatar");
            // The upload sends the JPEG with user_id and source=avatar. AccountEventCallback
            // receives the result.
            new FileUploader(
                    RequestHelper.apiUrl("/v2/app/file/upload_file"), "image/jpeg", "avatar.jpg",
                    netFile.file(), params,
                    new AccountEventCallback(this)
            ).start();
        }
    }

    /**
     * Switches to the merged uid and forces a refresh, then stores the uid. The refresh requests
     * are built before this store, but they read the uid field, which was already set on the line
     * above.
     */
    public void onAccountMerge(int uid) {
        this.uid = uid;
        refreshAccountInfo(true, null);

        SessionStore.getInstance(ShadowApp.context()).setUid(this.uid);
    }

    /**
     * Starts a refresh of the cached account data. With no network, the callback gets
     * netUnConnected at once. While a task is running, a non-null callback replaces the task's
     * callback and nothing new is started. Otherwise a task starts only when force is true or the
     * 30-minute timer for the user info has expired. The 3-hour timer also adds bind info and
     * relation counts. When neither applies, the callback is never called.
     */
    public void refreshAccountInfo(boolean force, YDNetCallBack callback) {
        if (!NetUtil.isNetWorkConnected(ShadowApp.context())) {
            if (callback != null) {
                callback.onNetFinished(NetResult.netUnConnected());
            }
            return;
        }
        if (refreshAccountInfoImp != null) {
            if (callback != null) {
                refreshAccountInfoImp.callback = callback;
            }
            return;
        }

        // 1800000 ms is 30 minutes. 3 * 3600000 ms is 3 hours. Example: when both timers have
        // expired, flags = 1 | 2 | 4 = 7.
        if (force || Utils.isActionExpiry("ts_account_info_refresh", 1800000)) {
            int flags = AccountRefreshTask.FLAG_USER_INFO;
            if (Utils.isActionExpiry(kAccountRefreshExtInfoTsKey, 3 * 3600000)) {
                flags = flags | AccountRefreshTask.FLAG_BIND_INFO | AccountRefreshTask.FLAG_RELATE_NUM;
            }
            refreshAccountInfoImp = new AccountRefreshTask().start(flags, callback);
        }
    }
    /**
     * When a task is running, its current call is cancelled and the same task starts again with
     * FLAG_USER_INFO added to the flags it still has, keeping its callback. Otherwise a new task
     * fetches only the user info, with no callback.
     */
    public void refreshAccountUserInfo() {
        if (refreshAccountInfoImp != null) {
            refreshAccountInfoImp.cancel();
            refreshAccountInfoImp.start(refreshAccountInfoImp.flags | AccountRefreshTask.FLAG_USER_INFO, refreshAccountInfoImp.callback);
        } else {
            refreshAccountInfoImp = new AccountRefreshTask().start(AccountRefreshTask.FLAG_USER_INFO, null);
        }
    }

    /**
     * Handles one refresh, one request at a time. flags holds the parts still wanted, and call is
     * the request in progress so cancel() can stop it. The task is an inner class, so it reads uid
     * and clears refreshAccountInfoImp on the Account that created it.
     */
    class AccountRefreshTask implements CancelAble {
        final Account account = Account.this;
        static final int FLAG_USER_INFO = 1;
        static final int FLAG_BIND_INFO = 1 << 1;
        static final int FLAG_RELATE_NUM = 1 << 2;
        /**
         * FLAG_ALL equals 7.
         */
        static final int FLAG_ALL = FLAG_USER_INFO | FLAG_BIND_INFO | FLAG_RELATE_NUM;

        YDNetCallBack callback;
        int flags;
        NetResult result;
        private Call call;

        private AccountRefreshTask() {
        }

        /**
         * Replaces both flags and callback. The request goes out before this returns, so
         * refreshAccountInfoImp is assigned only after the first request has been sent.
         */
        AccountRefreshTask start(int flags, YDNetCallBack callback) {
            this.callback = callback;
            this.flags = flags;
            dispatchRequest();
            return this;
        }

        /**
         * Sends a request only for the highest-priority bit still set: user info, then bind info,
         * then relation counts. Example: flags = 6 sends requestBindInfo. With flags = 0, nothing
         * is sent, and the task removes itself from refreshAccountInfoImp if it is still the
         * current one. That frees refreshAccountInfo to start a new task.
         */
        final void dispatchRequest() {
            if ((flags & FLAG_USER_INFO) > 0) {
                requestUserInfo();
            } else if ((flags & FLAG_BIND_INFO) > 0) {
                requestBindInfo();
            } else if ((flags & FLAG_RELATE_NUM) > 0) {
                requestRelateNum();
            } else if (refreshAccountInfoImp == this) {
                refreshAccountInfoImp = null;
            }
        }

        void requestUserInfo() {
            YDHttpParams params = YDHttpParams.genValidParams();
            // user_ids is sent as a string, together with fixed options for the portrait: size 160
            // and the http protocol.
            params.put("user_ids", Integer.toString(uid()));
            params.put("get_hx", 1);
            params.put("head_size", 160);
            params.put("head_protocal", "http");
            String url = NetConfigs.urlWithSport("get_user_info");
            call = NetWork.netWork().asyncPostInternal(url, params, new AccountInfoRefreshCallback(this));

        }

        void requestBindInfo() {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("user_id", uid);
            // The host comes from Configs, unlike the other two requests, which use
            // NetConfigs.urlWithSport.
            String url = Configs.getInstance().getHostUrl() + "/bind/get_bind";
            call = NetWork.netWork().asyncPostInternal(url, params, new BindInfoRefreshCallback(this));
        }

        void requestRelateNum() {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("user_id", uid());
            String url = NetConfigs.urlWithSport("get_user_num");
            call = NetWork.netWork().asyncPostInternal(url, params, new RelateNumRefreshCallback(this));
        }

        @Override
        public void cancel() {
            // Setting call to null makes a second cancel() do nothing.
            if (call != null) {
                call.cancel();
                call = null;
            }
        }


    }

    /**
     * apply() writes to the per-user preferences in the background. These are the blobs that
     * loadAccountInfo parses on a later start.
     */
    final void saveUserInfo(JSONObject info) {
        SharedPreferences preferences = UserInstance.userPreferences();
        preferences.edit().putString(kUserInfo, info.toString()).apply();
    }

    final void saveBindInfo(JSONObject info) {
        SharedPreferences preferences = UserInstance.userPreferences();
        preferences.edit().putString(kBindInfo, info.toString()).apply();
    }

    final void saveRelateNum(JSONObject info) {
        SharedPreferences preferences = UserInstance.userPreferences();
        preferences.edit().putString(kRelateNum, info.toString()).apply();
    }

    /**
     * Replaces the cached profile with the parsed JSON. When parsing gives an object, its gps_g
     * value is pushed to the main module's user config as the GPS radius.
     */
    final void onGetNewUserInfo(JSONObject info) {
        userObject = NetWork.fromJson(info.toString(), UserObject.class);
        if (userObject != null) {
            ModuleHub.moduleMain().userConfig().setUserGPSRadius(userObject.gps_g);
        }
    }

    final void onGetNewBindInfo(JSONObject info) {
        bindInfo = NetWork.fromJson(info.toString(), BindInfoPackage.class);
    }

    final void onGetNewRelateNum(JSONObject info) {
        relativeNumInfo = NetWork.fromJson(info.toString(), UserRelativeNumInfo.class);
    }

    public interface BindInfoListener {
        void onBindInfoResult(NetResult result);
    }

    public interface OpenLoginListener {
        void onOpenLoginResult(NetResult result);
    }

    //account
    public boolean hasUser() {
        return uid > 0;
    }

    /**
     * Cancels any refresh and drops the reference, so the next refreshAccountInfo is free to start
     * a new task. It then clears the cached data and resets the stored uid and login state. The
     * avatar field is not reset here.
     */
    public void logout() {
        this.uid = -1;
        this.sessionId = null;
        if (refreshAccountInfoImp != null) {
            refreshAccountInfoImp.cancel();
            refreshAccountInfoImp = null;
        }
        bindInfo = null;
        userObject = null;
        relativeNumInfo = null;
        // sessionId was set to null just above, so "" counts as a change: both the field and the
        // stored sid become "", not null.
        updateXyy("");
        SessionStore.getInstance(ShadowApp.context()).setUid(-1);
        setLoginStatus(false);
        JsonCacheStore.clearMemoryCache();
    }

    public boolean hasLogin() {
        return hasLogin;
    }

    /**
     * Static: it sets the flag on AppInstance.account(), not necessarily on the instance it was
     * called through, and stores 1 or 0 in SessionStore.
     */
    public static void setLoginStatus(boolean loggedIn) {
        AppInstance.account().hasLogin = loggedIn;
        SessionStore.getInstance(ShadowApp.context()).setLoginState(loggedIn ? (1) : (0));
    }

    public int uid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String xyy() {
        return sessionId;
    }

    /**
     * Ignores null, and skips storing when the value is unchanged. Callers that pass
     * optString(key, null) therefore keep the old session when the key is absent.
     */
    public void updateXyy(String xyy) {
        if (xyy != null && !xyy.equals(sessionId)) {
            this.sessionId = xyy;
            SessionStore.getInstance(ShadowApp.context()).putString(kKeySid, this.sessionId);
        }
    }

    /**
     * Built once from the uid at the time of the first call, and reused after that. Only
     * onLoginSucc replaces it when the uid changes.
     */
    public NetImage avatar() {
        if (avatar == null) {
            final String url = CommFuncs.getPortraitUrl(uid);
            avatar = new NetImage(url, new File(PathMgr.appDir(), PathMgr.urlKey(url) + ".jpga"));
        }

        return avatar;
    }


    public interface TryBindListener {
        void onBindResult(NetResult result);

        void onBindCheckFailed(int failedStatus, String failedUrl);
    }

    /**
     * Starts a WeChat bind for the current user and returns the task so the caller can cancel the
     * request in progress.
     */
    public CancelAble tryBindWechat(String wechatCode, TryBindListener listener) {
        return new WechatBindTask(wechatCode, listener).startBind();
    }

    /**
     * Bind flow in two steps. First the auth code is sent, and WechatLoginCallback handles the
     * reply. Then handleWechatResult reads the uid and sid of the account tied to that WeChat
     * login and asks check_bind about the current uid and that one. call always holds the latest
     * request, so cancel() stops whichever step is running.
     */
    class WechatBindTask implements CancelAble {
        final Account account = Account.this;
        Call call;
        String code;
        TryBindListener listener;

        WechatBindTask(String code, TryBindListener listener) {
            this.code = code;
            this.listener = listener;
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
        }

        private void checkBindStatus(int uid, String sid) {
            call = checkBind(uid, new PhoneBindCallback(this,uid,sid));
        }

        void handleWechatResult(NetResult result) {
            // org.json optInt and optString give 0 and "" when a key is missing, so a reply
            // without these fields checks uid 0.
            int uid_b = result.data().optInt("user_id");
            String sid = result.data().optString("xyy");
            checkBindStatus(uid_b, sid);
        }

        WechatBindTask startBind() {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("code", code);
            params.put("user_id", uid());
            ((NetWork) NetWork.netWork()).fillExtraInfo(params);
            call = NetWork.netWork().asyncPostInternal("https://api.fitness-cn.example/yd_auth/wechat_bind_v2",
                    params, new WechatLoginCallback(this)
            );
            return this;
        }
    }

    /**
     * Sends the current uid as user_id_a and the other account as user_id_b. The callback decides
     * what to do with the answer.
     */
    private Call checkBind(int uid_b, YDNetCallBack callback) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id_a", uid());
        params.put("user_id_b", uid_b);

        return NetWork.netWork().asyncPostInternal("https://api.fitness-cn.example/bind/check_bind", params, callback);

    }

    public CancelAble tryBindTencent(String open_id, String access_token, TryBindListener listener) {
        return new QqBindTask(open_id, access_token, listener).startBind();
    }

    /**
     * Like WechatBindTask, but it sends the QQ open id and access token, and QqBindCallback
     * receives the reply.
     */
    class QqBindTask implements CancelAble {
        final Account account = Account.this;
        CancelAble task;
        Call call;
        String openId, accessToken;
        TryBindListener listener;

        QqBindTask(String openId, String accessToken, TryBindListener listener) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.listener = listener;
        }

        @Override
        public void cancel() {

        }

        private void checkBindStatus(int uid_b, String sid) {
            call = checkBind(uid_b, new OpenIdResultCallback(this, uid_b, sid));
        }

        /**
         * When logged in, the reply is treated as a bind, and the two accounts are checked through
         * check_bind. When not logged in, the reply is treated as a login: session state is
         * applied, the QQ open id and token are saved to Configs, and the listener gets the result
         * straight away, with no check.
         */
        final void handleQqResult(NetResult result) {
            if (hasLogin()) {
                int uid_b = result.data().optInt("user_id");
                String sid = result.data().optString("xyy");
                checkBindStatus(uid_b, sid);
            } else {
                onLoginSucc(result);
                Configs.getInstance().saveOpenId(openId);
                Configs.getInstance().saveToken(accessToken);
                listener.onBindResult(result);
            }
        }

        private QqBindTask startBind() {
            YDHttpParams qqBindParams = YDHttpParams.genValidParams();
            qqBindParams.put("user_id", uid());
            qqBindParams.put("open_id", openId);
            qqBindParams.put("access_token", accessToken);

            call = NetWork.netWork().asyncPostInternal("https://api.fitness-cn.example/yd_auth/qq_bind_v2", qqBindParams, new QqBindCallback(this));
            return this;
        }
    }

    /**
     * One-step QQ login. The task is its own callback, so onNetFinished applies the login and
     * reports it. cancel() clears the listener, which stops a late result from being reported,
     * though onLoginSucc still runs if the reply arrives.
     */
    private class QqConnectTask implements CancelAble, YDNetCallBack {

        Call call;
        String openId, accessToken;
        ConnectResultListener listener;

        QqConnectTask(String openId, String accessToken, ConnectResultListener listener) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.listener = listener;
        }

        QqConnectTask startConnect() {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("open_id", openId);
            params.put("access_token", accessToken);
            ((NetWork) NetWork.netWork()).fillExtraInfo(params);
            call = NetWork.netWork().asyncPostInternal("https://api.fitness-cn.example/yd_auth/qq_connect_v2",
                    params, this);
            return this;
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
            listener = null;
        }

        @Override
        public void onNetFinished(NetResult result) {
            // Starts as true and stays true only when the reply succeeds with new_user == 1.
            // Example: a successful reply without new_user gives optInt = 0, so isNewUser is
            // false. A failed reply is always false.
            boolean isNewUser = true;

            if (result.ok()) {
                onLoginSucc(result);
                Configs.getInstance().saveOpenId(openId);
                Configs.getInstance().saveToken(accessToken);
                // Marks the stored QQ token as current before the login flag is set.
                Configs.getInstance().setIsTokenOut(false);
                setLoginStatus(true);
                if (result.data().optInt("new_user") != 1) {
                    isNewUser = false;
                }
            } else {
                isNewUser = false;
            }
            if (listener != null) {
                listener.onConnectResult(result, isNewUser);
            }
        }
    }

    public CancelAble tencentConnect(String open_id, String access_token, ConnectResultListener listener) {
        return new QqConnectTask(open_id, access_token, listener).startConnect();
    }

    /**
     * One-step WeChat login. On success, the open id from the reply goes into bindInfo in memory
     * only, and isNewUser is true only when new_user == 1.
     */
    private class WechatConnectTask implements CancelAble, YDNetCallBack {
        Call call;
        String code;
        ConnectResultListener listener;

        WechatConnectTask(String code, ConnectResultListener listener) {
            this.code = code;
            this.listener = listener;
        }

        WechatConnectTask startConnect() {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("code", code);
            ((NetWork) NetWork.netWork()).fillExtraInfo(params);
            call = NetWork.netWork().asyncPostInternal("https://api.fitness-cn.example/yd_auth/wechat_connect_v2", params, this);
            return this;
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
            listener = null;
        }

        @Override
        public void onNetFinished(NetResult result) {
            boolean isNewUser = false;
            if (result.ok()) {
                onLoginSucc(result);
                setWechatOpenId(result.data().optString("open_id"));
                setLoginStatus(true);
                isNewUser = result.data().optInt("new_user") == 1;
            }
            if (listener != null) {
                listener.onConnectResult(result, isNewUser);
            }

        }
    }

    public CancelAble wechatConnect(String code, ConnectResultListener listener) {
        return new WechatConnectTask(code, listener).startConnect();
    }

    /**
     * Shared success path for the device, phone, QQ and WeChat logins. It takes the uid from the
     * top level of the reply, rebuilds the avatar for that uid (downloading it if needed), stores
     * the uid and session, and takes the nickname only when one is present. It then calls
     * AppInstance.onLogin, forces a refresh and posts MsgLoginInfo. uid is set first, so the
     * refresh requests this user's data; but if a refresh is already running, it is not restarted.
     */
    public void onLoginSucc(NetResult result) {
        uid = result.data().optInt("user_id");
        final String url = CommFuncs.getPortraitUrl(uid);
        avatar = new NetImage(url, new File(PathMgr.appDir(), PathMgr.urlKey(url) + ".jpga"));
        if (avatar.needDownload()) {
            avatar.download();
        }

        //保存uid与sessionId
        SessionStore.getInstance(ShadowApp.context()).setUid(uid);
        // The default of null means a reply without xyy keeps the current session, because
        // updateXyy ignores null.
        String sid = result.data().optString("xyy", null);
        updateXyy(sid);

        if (result.data().has("nick")) {
            nickname = result.data().optString("nick");
        }
        AppInstance.onLogin();
        refreshAccountInfo(true, null);
        EventBus.getDefault().post(new MsgLoginInfo());
        YDLog.e("account", "uid : " + uid + " , nick : " + nickname);
    }

    /**
     * Logs in by device id alone. LoginCallback receives the reply along with the caller's
     * callback.
     */
    public Call deviceLogin(YDNetCallBack callback) {
        YDHttpParams params = YDHttpParams.genValidParams(
                "device_id", DeviceUtil.getDeviceID(ShadowApp.context()),
                "source", "android_app");
        ((NetWork) NetWork.netWork()).fillExtraInfo(params);
        return NetWork.netWork().asyncPostInternal(
                Configs.getApiBaseUrl() + "get_user_id_by_device", params, new LoginCallback(this, callback));
    }

    /**
     * The password is sent as an MD5 hex digest. PhoneLoginCallback still receives the plain
     * password and the phone number.
     */
    public Call phoneLogin(String phoneNumber, String passwd, YDNetCallBack callback) {
        YDHttpParams params = YDHttpParams.genValidParams(
                "phone", phoneNumber,
                "passwd", StrUtil.toMD5Hex(passwd),
                "source", "android_app"
        );
        String url = "https://api.fitness-cn.example/sport/login";
        return NetWork.netWork().asyncPostInternal(url, params, new PhoneLoginCallback(this, phoneNumber, passwd, callback));
    }

    /**
     * Called after a Facebook connect succeeds, to copy the profile picture into the account
     * avatar.
     */
    final void onFacebookConnectSucc(String fid) {
        new FacebookAvatarUploader().downloadAvatar(fid);
    }

    /**
     * user_id is added only when hasUser() is true, i.e. uid > 0. The request is not returned, so
     * the caller cannot cancel it, and the result reaches the listener through
     * FacebookLoginCallback.
     */
    public void facebookConnect(String fid, String token, final OpenLoginListener listener) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("facebook_uid", fid);
        params.put("access_token", token);
        if (hasUser()) {
            params.put("user_id", AppInstance.uid());
        }
        RequestHelper.addDeviceParams(params);

        NetWork.netWork().asyncPostInternal("https://api.fitness-intl.example/v2/user/facebook_connect", params, new FacebookLoginCallback(this,fid,listener));
    }

    /**
     * Sends the Twitter credentials together with the access map, which is serialised as one JSON
     * string under "auth". As with Facebook, user_id goes only when a uid exists.
     * EnglishLoginCallback passes the result on to the listener.
     */
    public Call twitterConnect(String name, long fromId, String token, String secret, Map<String, String> accessMap, ConnectListener listener) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("name", name);
        params.put("token", token);
        params.put("secret", secret);
        params.put("twitter_id", fromId);

        JSONObject authObj = new JSONObject();
        // If put throws, the loop stops there, and the entries already added are still sent.
        try {
            for (Map.Entry<String, String> entry : accessMap.entrySet()) {
                authObj.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("auth", authObj.toString());
        if (hasUser()) {
            params.put("user_id", AppInstance.uid());
        }
        RequestHelper.addDeviceParams(params);

        return NetWork.netWork().asyncPostInternal("https://api.fitness-intl.example/v2/app/account/twitter_connect", params, new EnglishLoginCallback(this, listener));
    }

    /**
     * Success path for the Facebook and Twitter style replies. The uid and nickname sit under
     * user_info, not at the top level. Unlike onLoginSucc, it builds no avatar and does not write
     * a debug log line. The remaining steps run in the same order.
     */
    public void onEnglishLoginSucc(NetResult result) {
        uid = result.data().optJSONObject("user_info").optInt("user_id");
        SessionStore.getInstance(ShadowApp.context()).setUid(uid);
        String sid = result.data().optString("xyy", null);
        updateXyy(sid);

        if (result.data().optJSONObject("user_info").has("nick")) {
            nickname = result.data().optJSONObject("user_info").optString("nick");
        }
        AppInstance.onLogin();
        refreshAccountInfo(true, null);
        EventBus.getDefault().post(new MsgLoginInfo());
    }
}
