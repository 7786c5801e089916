/*
 * Static request builders for user, social, invite and profile endpoints. Each builds its
 * parameters with YDHttpParams.genValidParams, usually filling in the current user from
 * AppInstance.uid(). It resolves the endpoint through NetConfigs.urlWithSport or a fixed absolute
 * address, posts asynchronously through NetWork.netWork() and returns the Call. Where a typed
 * callback is taken, one of the adapter callbacks parses the result first. Two flows chain several
 * requests: BatchPhoneLookup sends phones in batches of 100, one after another, and
 * InviteShareTask fetches a short link and, for a circle invite, the circle title before it builds
 * share text.
 */
package com.talsaro.sport.controller.user;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.main.domain.CircleObject;
import com.talsaro.sport.main.domain.CircleResult;
import com.talsaro.sport.message.domain.BatchPhoneRegistedResult;
import com.talsaro.sport.message.domain.FriendList;
import com.talsaro.sport.message.domain.MessagesResult;
import com.talsaro.sport.message.domain.PhoneUser;
import com.talsaro.yuebase.controller.config.NetConfigs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class UserNetImp {

    // 获取全量的分类数据
    public static Call getKindList(YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("get_kind_list");
        // No fields are added beyond what genValidParams supplies when called with no arguments.
        YDHttpParams params = YDHttpParams.genValidParams();
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call tryLogin(String phone, String passwd, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("login");
        // The password is sent only as its MD5 hex digest. fillExtraInfo on the cast NetWork
        // instance adds to these params before they are posted, so it must run before
        // asyncPostInternal.
        YDHttpParams params = YDHttpParams.genValidParams("phone", phone, "passwd", StrUtil.toMD5Hex(passwd));
        ((NetWork) NetWork.netWork()).fillExtraInfo(params);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    // 上传完毕后，把需要用的照片id发送给服务器
    public static Call userPhotoUploadFinished(String pids, String source, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("upload_finish");
        // The uploader is always the current user, and pids is sent as one string exactly as the
        // caller formatted it.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                "photo_ids", pids, "source", source);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    // 删除/恢复个人相册中的照片
    public static Call userDeletePhoto(int photoId, int status, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("delete_photo");
        // The same endpoint serves both delete and restore; the caller's status value is sent
        // unchanged to pick between them.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                "photo_id", photoId, "status", status);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    // 检查两个用户是否绑定
    public static Call checkUserBind(int uidA, int uidB, YDNetWorkBase.YDNetCallBack cb) {
        // Both user ids come from the caller, so this can check any pair, not only pairs that
        // include the current user.
        YDHttpParams params = YDHttpParams.genValidParams(
                "user_id_a", uidA, "user_id_b", uidB
        );
        // A fixed absolute address is used instead of NetConfigs.urlWithSport, so changes to the
        // sport base configuration do not affect this request; the same holds for the other
        // hardcoded endpoints below.
        return NetWork.netWork().asyncPostInternal("http://api.fitness.example/bind/check_bind", params, cb);
    }

    // 获取圈子列表
    public static Call getUserCircleList(int userid, String oper_type, YDNetWorkBase.YDNetCallBack cb) {
        YDHttpParams params = YDHttpParams.genValidParams(
                "user_id", userid, "oper_type", oper_type
        );
        return NetWork.netWork().asyncPostInternal("http://api.fitness.example/circle/get_circle_info", params, cb);
    }

    // 根据topic获取圈子信息
    public static Call getUserCircleTopicInfo(String topicids, String oper_type, YDNetWorkBase.YDNetCallBack cb) {
        YDHttpParams params = YDHttpParams.genValidParams(
                "topic_ids", topicids, "oper_type", oper_type
        );
        return NetWork.netWork().asyncPostInternal("http://api.fitness.example/circle/get_topic_info", params, cb);
    }

    public static CancelAble genInviteInfo(String phone, int circled, ShareTextCallback callback) {
        // The task's first request is sent here before returning, and the task itself is handed
        // back as the CancelAble.
        InviteShareTask task = new InviteShareTask(phone, circled, callback);
        task.start();

        return task;
    }

    public static Call genInviteShotUrl(int invited_source, int invite_type, String phone, int circleId, ShortUrlCallback cb) {
        YDHttpParams params = YDHttpParams.genValidParams("invited_source", invited_source
                , "invited_type", invite_type, "invited_phone", phone
                , "user_id", AppInstance.uid());
        // invited_circle_id is sent only for a positive circleId; 0 or a negative id produces a
        // request without it, and InviteShareTask relies on this for non-circle invites.
        if( circleId > 0 ) {
            params.put("invited_circle_id", circleId);
        }
        String realUrl = "http://api.fitness.example/invite/invite_sms";
        // ShortUrlNetCallback reduces the response to the short_url string before cb sees it.
        return NetWork.netWork().asyncPostInternal(realUrl, params, new ShortUrlNetCallback(cb));
    }

    public static Call getFeedNotifyCount(FeedNotifyCallback cb) {
        YDHttpParams params = YDHttpParams.genValidParams(
                "user_id", AppInstance.uid(), "notify_type", "num"
        );
        String realUrl = "http://api.fitness.example/dynamic/get_feed_notify";
        // FeedNotifyNetCallback reports 0 on failure, so callers can tell a failed fetch from a
        // real zero count only through res.
        return NetWork.netWork().asyncPostInternal(realUrl, params, new FeedNotifyNetCallback(cb));
    }



    /**
     * Receives every registered phone user from all batches on success, or null together with the
     * failing result as soon as any batch fails.
     */
    public interface PhoneUsersCallback {
        void onPhoneUsers(List<PhoneUser> users, NetResult res);
    }

    /**
     * Nothing is returned, so a lookup cannot be cancelled. The iterator is consumed as batches
     * are sent and must not be advanced elsewhere meanwhile. An empty iterator reports an empty
     * list at once, on the calling thread.
     */
    public static void getPhonesUser(Iterator<String> phoneIt, PhoneUsersCallback callback) {
        BatchPhoneLookup lookup = new BatchPhoneLookup(phoneIt, callback);
        lookup.start();
    }

    /**
     * Acts as its own network callback, so each response triggers the next batch and all state
     * lives in this one instance.
     */
    private static class BatchPhoneLookup implements YDNetWorkBase.YDNetCallBack {

        /**
         * Accumulates results across batches; it is handed to the callback only once the iterator
         * is exhausted.
         */
        List<PhoneUser> phoneUsers = new ArrayList<>();
        Iterator<String> phoneIterator;

        PhoneUsersCallback callback;
        BatchPhoneLookup(Iterator<String> phoneIterator, PhoneUsersCallback callback) {
            this.phoneIterator = phoneIterator;
            this.callback = callback;
        }

        void start() {
            requestNextBatch();
        }

        void requestNextBatch() {
            if( phoneIterator.hasNext() ) {
                StringBuilder sb = new StringBuilder();
                int cnt = 0;
                // Takes at most 100 phones per request: 250 phones give batches of 100, 100 and
                // 50, and then a fourth call finds the iterator empty and reports.
                while( phoneIterator.hasNext() && cnt < 100 ) {
                    // Every phone, including the last, is followed by a comma, so phones a, b and
                    // c are sent as "a,b,c,".
                    sb.append(phoneIterator.next()).append(",");
                    cnt += 1;
                }

                String url = NetConfigs.urlWithSport("get_batch_phone_registerd");
                YDHttpParams params = YDHttpParams.genValidParams("phones", sb.toString());
                // The returned Call is discarded, and this object is the callback, which continues
                // the chain in onNetFinished.
                NetWork.netWork().asyncPostInternal(url, params, this);
            } else {
                // Reached only when no phones remain, either at the start or after the last batch
                // succeeded; the result passed is NetResult.sussRes() rather than the last
                // response.
                callback.onPhoneUsers(phoneUsers, NetResult.sussRes());
            }
        }

        @Override
        public void onNetFinished(NetResult res) {
            if (res.ok()) {
                BatchPhoneRegistedResult r = NetWork.fromJson(res, BatchPhoneRegistedResult.class);
                if (phoneUsers != null) {
                    phoneUsers.addAll(r.getRegister_phone());
                }
                // The next batch is requested only after this one succeeds, so requests run
                // strictly in sequence and never overlap.
                requestNextBatch();
            } else {
                // A failed batch ends the chain: results gathered so far are dropped, the
                // remaining phones are never sent, and the callback receives null.
                callback.onPhoneUsers(null, res);
            }
        }
    }

    public interface ShareTextCallback {
        void onShareText(String text, NetResult res);
    }

    public interface FeedNotifyCallback {
        // if fetched failed, then its count is 0
        void onCount(int cnt, NetResult res);
    }



    public interface ShortUrlCallback {
        void onShortUrl(String shortUrl, NetResult res);
    }

    public static Call searchUser(String query, long beginCnt, long endCnt, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("search_user");
        YDHttpParams params = YDHttpParams.genValidParams("query", query, "begin_cnt", beginCnt,
                "end_cnt", endCnt);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call getFollowStatus(String user_ids, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("user_follow");
        // The user_follow endpoint is shared with checkFollow, cancelFollow, getUserFollow and
        // addAttention; only oper_type selects the operation.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                "oper_type", "get_follow_status", "user_ids", user_ids);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static void userReadMsg(int from_uid, int to_uid) {
        String url = NetConfigs.urlWithSport("read_message");
        YDHttpParams params = YDHttpParams.genValidParams("from_user_id", from_uid, "to_user_id", to_uid);
        // No callback is passed and nothing is returned, so the caller never learns whether the
        // read mark was accepted.
        NetWork.netWork().asyncPostInternal(url, params, null);
    }

    public static Call sendMsg(int to_uid, String content, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("send_message");
        // The sender is always the current user; the caller chooses only the recipient.
        YDHttpParams params = YDHttpParams.genValidParams("from_user_id", AppInstance.uid(), "to_user_id", to_uid,
                "content", content);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public interface FriendListCallback {
        void onFriendList(FriendList list, NetResult res);
    }

    public static Call getFriendList(FriendListCallback cb) {
        String url = NetConfigs.urlWithSport("get_friend_list");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid());
        // FriendListNetCallback parses the response, so cb gets a FriendList on success or null on
        // failure.
        return NetWork.netWork().asyncPostInternal(url, params, new FriendListNetCallback(cb));
    }

    public interface MessagesCallback {
        void onMessages(MessagesResult messages, NetResult res);
    }

    public static Call getStrangerMessage(int strangerUid, int beginCnt, int endCnt, MessagesCallback cb) {
        String url = NetConfigs.urlWithSport("get_message");
        // Uses the same endpoint as getFriendMsg; the other user goes under strange_user_id here
        // and under friend_user_id there.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                "strange_user_id", strangerUid, "begin_cnt", beginCnt, "end_cnt", endCnt);
        return NetWork.netWork().asyncPostInternal(url, params, new MessagesNetCallback(cb));

    }

    public static Call getFriendMsg(int strangerUid, int beginCnt, int endCnt, MessagesCallback cb) {
        String url = NetConfigs.urlWithSport("get_message");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                "friend_user_id", strangerUid, "begin_cnt", beginCnt, "end_cnt", endCnt);
        // The strangerUid parameter is sent under friend_user_id.
        return NetWork.netWork().asyncPostInternal(url, params, new MessagesNetCallback(cb));
    }



    public static Call inviteUserById(String userIds, int source, YDNetWorkBase.YDNetCallBack cb) {
        // invite_circle_id and invite_type are fixed at 0 and 1, so callers choose only the source
        // and the target id string.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                "invite_source", source, "invite_user_id", userIds,
                "invite_circle_id", 0, "invite_type", 1);

        return NetWork.netWork().asyncPostInternal("http://api.fitness.example/invite/invite_userid", params, cb);
    }

    public static Call getInviteTop(int beginCnt, int limit, YDNetWorkBase.YDNetCallBack cb) {
        // The limit argument is sent as end_cnt, and oper_type is always hot.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "begin_cnt", beginCnt, "end_cnt", limit,
                "oper_type", "hot");
        return NetWork.netWork().asyncPostInternal("http://api.fitness.example/invite/get_invite_top", params, cb);
    }

    // 获取个人红包
    public static Call getInviteReward(int beginCnt, int endCnt, YDNetWorkBase.YDNetCallBack cb) {
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "oper_type", "hot",
                "begin_cnt", beginCnt, "end_cnt", endCnt);
        return NetWork.netWork().asyncPostInternal("http://api.fitness.example/invite/get_invite_reward", params, cb);
    }

    public static Call getRunDataInfo(int user_id, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("get_user_runner_num");
        // Unlike most requests here, the user id comes from the caller, so the figures for any
        // user can be requested.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", user_id);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }


    public static Call queryWeather(YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("get_weather");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid());

        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    /*
        检查是否对user_id关注了 userIdFollowed
     */
    public static Call checkFollow(int user_id, int userIdFollowed, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("user_follow");
        // user_id is the caller's argument rather than the current user, so the check can be made
        // between any two users.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", user_id, "oper_type", "check_follow",
                "follow_user_id", userIdFollowed);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call cancelFollow(int followUserId, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("user_follow");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "oper_type", "cancel_follow",
                "follow_user_id", followUserId);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call drawUserReward(int recordId, YDNetWorkBase.YDNetCallBack cb) {
        // draw_group_run_reward
        String url = NetConfigs.urlWithSport("draw_group_run_reward");
        // recordId is sent as group_run_id.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "group_run_id", recordId);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call getUserFollow(String operType, int user_id, int beginCnt, int limit, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("user_follow");
        YDHttpParams params = YDHttpParams.genValidParams("oper_type", operType, "begin_cnt", beginCnt, "end_cnt", limit,
                "user_id", AppInstance.uid());
        // got_user_id is added only for a positive id that differs from the current user's, so
        // passing 0 or one's own id sends only user_id, which is always the current user.
        if (user_id > 0 && user_id != AppInstance.uid()) {
            params.put("got_user_id", user_id);
        }
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call addAttention(int followUserId, YDNetWorkBase.YDNetCallBack cb) {
        // add_follow
        String url = NetConfigs.urlWithSport("user_follow");
        YDHttpParams params = YDHttpParams.genValidParams("oper_type", "add_follow", "user_id", AppInstance.uid()
                , "follow_user_id", followUserId);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }


    public static Call getUserNum(int userId, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("get_user_num");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", userId);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call modifySetting(int allowCircleNotify, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("modify_setting");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "allow_circle_notify",
                allowCircleNotify);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call applyAddFriend(int friendUserId, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("apply_add_friend");
        YDHttpParams params = YDHttpParams.genValidParams("userId", AppInstance.uid(), "friend_user_id", friendUserId);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call modifyUserBodyInfo(int weight, int height, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("modify_user_info");
        YDHttpParams params = YDHttpParams.genValidParams("userId", AppInstance.uid(), "weight", weight, "height", height);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call joinGroupRun(int groupRunId, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("join_group_run");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "group_run_id", groupRunId);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }


    /**
     * Shares modify_user_info with modifyUserBodyInfo and modifyPasswd; hobby is sent as
     * love_sports and no other profile field is included.
     */
    public static Call modifyUserHobby(String hobby, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("modify_user_info");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "love_sports", hobby);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call getUserHonor(int userId, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("get_user_honor_num");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", userId);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call getWeekReport(YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("get_user_week");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid());
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }


    public static Call setAutoFriend(boolean yes, boolean need_confirm) {
        String url = NetConfigs.urlWithSport("modify_setting");
        // need_confirm maps to allow_be_add_friend and yes maps to auto_add_friend, each as 1 for
        // true and 0 for false; for example, yes=true and need_confirm=false give auto_add_friend
        // 1 and allow_be_add_friend 0.
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "allow_be_add_friend",
                (need_confirm ? 1 : 0), "auto_add_friend", (yes ? 1 : 0));
        // Posted without a callback, so the returned Call is the only handle on the request.
        return NetWork.netWork().asyncPostInternal(url, params, null);
    }

    public static Call getUserPhoto(int userId, int beginCnt, int limit, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("get_user_photo");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", userId, "begin_cnt", beginCnt, "end_cnt", limit);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call verifyAddFriend(int friendUserId, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("verify_add_friend");
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "friend_user_id", friendUserId);
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call modifyUserInfo(int sex, String province, String city, String hobbies, String sign,
                                      String nickname, long birthday, int weight, int height, YDNetWorkBase.YDNetCallBack cb) {
        // The URL is built from Configs.getApiBaseUrl() with the endpoint name appended directly,
        // not through NetConfigs.urlWithSport as the other profile updates do.
        String baseUrl = Configs.getApiBaseUrl();

        String url = baseUrl + "modify_user_info";

        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "sex", sex, "province", province,
                "city", city, "love_sports", hobbies, "signature", sign, "birthday", birthday, "nick", nickname,
                "weight", weight, "height", height);

        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    public static Call modifyPasswd(int userId, String newPasswd, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("modify_user_info");
        // As in tryLogin, the password leaves the client only as its MD5 hex digest; userId is the
        // caller's argument, not AppInstance.uid().
        YDHttpParams params = YDHttpParams.genValidParams("user_id", userId, "passwd", StrUtil.toMD5Hex(newPasswd));
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }


    public static NetResult getActivityPhoto(int activity_id) {
        String url = NetConfigs.urlWithSport("get_activity_photo");
        YDHttpParams params = YDHttpParams.genValidParams("activity_id", activity_id);

        // Waits for the response and returns it directly instead of taking a callback, so it must
        // be called where waiting on the network is acceptable.
        return NetWork.netWork().syncPostInternal(url, params);
    }

    public static Call getUsersInfo(String userIds, YDNetWorkBase.YDNetCallBack cb) {
        String url = NetConfigs.urlWithSport("get_user_info");
        // head_size is sent as the string 160 and get_hx as the string 1, not as numbers.
        YDHttpParams params = YDHttpParams.genValidParams("user_ids", userIds,
                "get_hx", "1", "head_size", 160 + "", "head_protocal", "http");
        return NetWork.netWork().asyncPostInternal(url, params, cb);
    }

    /**
     * Two-step share-text builder. It is the ShortUrlCallback for the invite request and, for
     * circle invites, also the network callback for the topic lookup; it reports exactly once
     * through callback.
     */
    private static class InviteShareTask implements CancelAble,
            YDNetWorkBase.YDNetCallBack, UserNetImp.ShortUrlCallback {
        String invitedPhone;
        int circleId;
        UserNetImp.ShareTextCallback callback;
        /**
         * Set from the first response and read by onNetFinished when it builds the circle share
         * text.
         */
        String shortUrl;

        InviteShareTask(String phone, int circed, UserNetImp.ShareTextCallback cb) {
            invitedPhone = phone;
            circleId = circed;
            callback = cb;
        }

        InviteShareTask start() {
            // invite_type is 2 for a circle invite and 1 otherwise, and the source is always 3.
            if( circleId > 0 ) {
                UserNetImp.genInviteShotUrl(3, 2, invitedPhone, circleId, this);
            } else {
                UserNetImp.genInviteShotUrl(3, 1, invitedPhone, circleId, this);
            }
            return this;
        }

        @Override
        public void cancel() {

        }

        @Override
        public void onShortUrl(String shotUrl, NetResult res) {
            // Stored before the success check so that the later topic step can embed it.
            shortUrl = shotUrl;
            if (res.ok()) {
                // A circle invite needs the circle title, so reporting waits until the response to
                // requestTopicInfo arrives.
                if( circleId > 0 ) {
                    requestTopicInfo();
                } else {
                    // Non-circle invites are reported right away with fixed text that embeds the
                    // short link.
                    String msg = String.format("快来我最爱的跑步软件#乐跑#和我一起运动吧。点击%s 接受邀请我还能得到红包呢！",
                            shotUrl);
                    callback.onShareText(msg, res);
                }
            } else {
                // On failure the text is null and the failing result is passed on.
                callback.onShareText(null, res);
            }
        }

        void requestTopicInfo() {
            // The single circle id is sent as the topic_ids string, and oper_type is the literal
            // topic_ids.
            UserNetImp.getUserCircleTopicInfo(Integer.toString(circleId), "topic_ids", this);
        }

        @Override
        public void onNetFinished(NetResult res) {
            if( res.ok() ) {
                String ciclleT = "";
                try {
                    // Takes the title of the first info entry. Any exception here, such as one
                    // from an empty list, leaves ciclleT empty, and quotes are added only when the
                    // lookup did not throw.
                    ciclleT = ((CircleObject) NetWork.fromJson(res, CircleResult.class).getInfos().get(0)).getTitle();
                    ciclleT = "\"" + ciclleT + "\"";
                } catch (Exception ignored) {

                }
                // The text is still sent when the title could not be read; the circle name is
                // simply left out.
                String content = String.format("加入我的%s圈子,和我一起在#乐跑#里跑步吧。点击%s 接受邀请",
                        ciclleT, shortUrl);
                callback.onShareText(content, res);
            } else {
                // A failed topic lookup reports null even though the short link was obtained.
                callback.onShareText(null, res);
            }
        }
    }

}
