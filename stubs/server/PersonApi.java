// Stand-in for the app's API servers: phone account (codes, register, login, reset), profile, invite and medal endpoints.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The register/ and person/ screens' endpoints, as PhoneApi, Account, UserNetImp, InviteActivity,
 * PersonInfoDisplayActivity and ActivityMedal call them:
 * <ul>
 * <li>/sport/get_phone_registerd [phone] → user_id of the phone's account; code 9 when no account
 * has the phone</li>
 * <li>/sport/send_phone_verify_code [phone] → a new 4-digit code is "texted" to the phone (see
 * /stub/sms_inbox)</li>
 * <li>/stub/sms_inbox [phone] → sms[{content, code}]: the texts the phone received, newest last (the
 * phone's side of the SMS, for tests)</li>
 * <li>/sport/check_phone_verify_code [phone, verify_code] → ok when code is the last one sent to the phone;
 * code 2 otherwise</li>
 * <li>/sport/register [phone, passwd (MD5), nick, sex, invite_user_id] → user_id, xyy, nick; the
 * phone's last code must have been checked; code 2 when the phone has an account</li>
 * <li>/sport/login [phone, passwd (MD5), source] → user_id, xyy, nick; code 3 on a wrong phone or
 * password</li>
 * <li>/sport/modify_user_info [user_id (or userId), any of passwd (MD5), nick, sex, signature,
 * birthday, weight, height, province, city, love_sports] → the fields given are stored on the
 * user</li>
 * <li>/sport/modify_phone_info [user_id, phone, nick] → the phone is set on the user; code 2 when
 * another account has it</li>
 * <li>/invite/invite_userid [user_id, invite_user_id, invite_source] → ok; code 1 for an unknown or
 * own id, code 2 when the user already entered an invite</li>
 * <li>/sport/upload_head_web [multipart: userid, xyy, logo_file] → the head photo is kept for the
 * session's user (head_size on its user object); code 1 without a valid session or file</li>
 * <li>/sport/get_user_num [user_id] → follow_num, followed_num (follows as accepted by
 * /sport/user_follow), dynamic_num (topics the user posted)</li>
 * <li>/sport/get_user_honor_num [user_id] → honor_cnt (medals drawn), reward_cnt (red packets drawn), cert_cnt</li>
 * <li>/sport/get_user_photo [user_id, begin_cnt, end_cnt] → info[] of the user's album, paged</li>
 * <li>/sport/get_kind_list → kind[] (the hobby kinds of content.json "person.kinds")</li>
 * <li>/sport/upload_finish [user_id, photo_ids (comma-separated, in album order), source=user_photo]
 * → the album becomes these photos: each id a file the user uploaded through FileApi or a photo
 * of the album already; code 1 for an unknown id</li>
 * <li>/sport/delete_photo [user_id, photo_id, status] → status 2 takes the photo out of the album,
 * another status puts a deleted one back at the end; code 1 for a photo the user has not got</li>
 * <li>/sport/get_user_runner_num [user_id] → total_distance (runs, m), autorecord_distance (walks,
 * m), ride_distance (m), body_all_cost_time (fitness, s), week_distance, week_ride (this week),
 * day_max_step: from the records the user reported (/sport/report_runner_info kind_id 0/1 run, 2
 * walk, 3 ride, other fitness; /sport/report_runner_info_step_batch steps)</li>
 * <li>/circle/get_circle_info [user_id, oper_type=my] → infos[{circle_id, title, url,
 * circle_url}], circle_num: the circles of content.json "ui.circle.circles" open to everyone or to
 * the user's city</li>
 * <li>/sport/get_user_honor_v2 [user_id] → infos[] of medals (content.json "person.medals"): status
 * 1 drawn, 0 may be drawn, 2 in progress, with cur_count/total_count</li>
 * <li>/sport/operate_user_honor_v2 [user_id, key, oper_type=draw] → ok when the medal may be
 * drawn</li>
 * </ul>
 * A medal's progress is counted from this server's own records: "follow" (users the user
 * follows), "invite" (invite codes the user entered), "profile" (1 when nick, sex and signature are
 * set). Passwords are kept as the MD5 the app sends.
 */
final class PersonApi {

    static final int kCodeBadParams = 1;
    static final int kCodeRefused = 2;
    static final int kCodeLoginFailed = 3;
    static final int kCodeNoUser = 9;

    private PersonApi() {
    }

    static void register(final AppServer server) {
        final ServerState state = server.state();
        final Map<String, List<String>> smsInbox = new HashMap<String, List<String>>();
        final Map<String, String> lastCode = new HashMap<String, String>();
        final Set<String> verifiedPhones = new HashSet<String>();
        final Map<Integer, String> passwords = new HashMap<Integer, String>();
        final Map<Integer, Integer> invitedBy = new HashMap<Integer, Integer>();
        final Map<Integer, JSONArray> albums = new HashMap<Integer, JSONArray>();
        final Map<Integer, Set<String>> drawnMedals = new HashMap<Integer, Set<String>>();
        final Random random = new Random();
        final JSONObject content = loadContent();

        server.handle("/sport/get_phone_registerd", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String phone = request.param("phone");
                if (phone == null || phone.isEmpty()) {
                    return AppServer.error(kCodeBadParams, "缺少 phone");
                }
                ServerState.User user = userByPhone(state, phone);
                if (user == null) {
                    return AppServer.error(kCodeNoUser, "用户不存在");
                }
                return AppServer.ok().put("user_id", user.id);
            }
        });

        server.handle("/sport/send_phone_verify_code", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String phone = request.param("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return AppServer.error(kCodeBadParams, "手机号码不正确");
                }
                // No text message is sent here. The code is only kept in this server's memory and
                // added to the phone's in-memory inbox, which /stub/sms_inbox returns, so tests
                // read the code from there rather than from a phone.
                String code = String.format("%04d", random.nextInt(10000));
                lastCode.put(phone, code);
                verifiedPhones.remove(phone);
                List<String> inbox = smsInbox.get(phone);
                if (inbox == null) {
                    inbox = new ArrayList<String>();
                    smsInbox.put(phone, inbox);
                }
                inbox.add(code);
                return AppServer.ok();
            }
        });

        server.handle("/stub/sms_inbox", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                List<String> inbox = smsInbox.get(request.param("phone"));
                JSONArray sms = new JSONArray();
                if (inbox != null) {
                    for (String code : inbox) {
                        sms.put(new JSONObject().put("code", code)
                                .put("content", "【Rejoice】验证码 " + code + "，请勿告诉他人"));
                    }
                }
                return AppServer.ok().put("sms", sms);
            }
        });

        server.handle("/sport/check_phone_verify_code", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String phone = request.param("phone");
                String code = request.param("verify_code");
                if (phone == null || code == null || !code.equals(lastCode.get(phone))) {
                    return AppServer.error(kCodeRefused, "验证码错误");
                }
                verifiedPhones.add(phone);
                return AppServer.ok();
            }
        });

        server.handle("/sport/register", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String phone = request.param("phone");
                String passwd = request.param("passwd");
                String nick = request.param("nick");
                if (phone == null || passwd == null || passwd.isEmpty() || nick == null || nick.isEmpty()) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                if (!verifiedPhones.contains(phone)) {
                    return AppServer.error(kCodeRefused, "手机号未验证");
                }
                if (userByPhone(state, phone) != null) {
                    return AppServer.error(kCodeRefused, "该手机号已注册");
                }
                ServerState.User user = state.createUser(nick);
                user.info.put("phone", phone);
                user.info.put("sex", request.intParam("sex", 0));
                passwords.put(user.id, passwd);
                verifiedPhones.remove(phone);
                int inviter = request.intParam("invite_user_id", 0);
                if (state.user(inviter) != null) {
                    invitedBy.put(user.id, inviter);
                }
                return AppServer.ok()
                        .put("user_id", user.id)
                        .put("xyy", state.newSession(user))
                        .put("nick", user.nick());
            }
        });

        server.handle("/sport/login", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String phone = request.param("phone");
                String passwd = request.param("passwd");
                ServerState.User user = phone == null ? null : userByPhone(state, phone);
                if (user == null || passwd == null || !passwd.equalsIgnoreCase(passwords.get(user.id))) {
                    return AppServer.error(kCodeLoginFailed, "手机号或密码错误");
                }
                return AppServer.ok()
                        .put("user_id", user.id)
                        .put("xyy", state.newSession(user))
                        .put("nick", user.nick());
            }
        });

        server.handle("/sport/modify_user_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", request.intParam("userId", 0));
                ServerState.User user = state.user(uid);
                if (user == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                long birthday = 0;
                if (request.param("birthday") != null) {
                    try {
                        birthday = Long.parseLong(request.param("birthday").trim());
                    } catch (NumberFormatException e) {
                        return AppServer.error(kCodeBadParams, "birthday 不正确");
                    }
                    user.info.put("birthday", birthday);
                }
                String passwd = request.param("passwd");
                if (passwd != null && !passwd.isEmpty()) {
                    passwords.put(uid, passwd);
                }
                String nick = request.param("nick");
                if (nick != null && !nick.trim().isEmpty()) {
                    user.info.put("nick", nick.trim());
                }
                String signature = request.param("signature");
                if (signature != null) {
                    user.info.put("signature", signature);
                    user.info.put("sign", signature);
                }
                for (String key : new String[]{"province", "city", "love_sports"}) {
                    if (request.param(key) != null) {
                        user.info.put(key, request.param(key));
                    }
                }
                for (String key : new String[]{"sex", "weight", "height"}) {
                    if (request.param(key) != null) {
                        user.info.put(key, request.intParam(key, 0));
                    }
                }
                return AppServer.ok();
            }
        });

        server.handle("/sport/modify_phone_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                ServerState.User user = state.user(request.intParam("user_id", 0));
                String phone = request.param("phone");
                if (user == null || phone == null || phone.isEmpty()) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                ServerState.User owner = userByPhone(state, phone);
                if (owner != null && owner.id != user.id) {
                    return AppServer.error(kCodeRefused, "该手机号已被其他账号使用");
                }
                user.info.put("phone", phone);
                String nick = request.param("nick");
                if (nick != null && !nick.isEmpty()) {
                    user.info.put("nick", nick);
                }
                return AppServer.ok();
            }
        });

        server.handle("/invite/invite_userid", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                int inviter = request.intParam("invite_user_id", 0);
                if (state.user(uid) == null || state.user(inviter) == null || inviter == uid) {
                    return AppServer.error(kCodeBadParams, "邀请码不正确");
                }
                if (invitedBy.containsKey(uid)) {
                    return AppServer.error(kCodeRefused, "已经填写过邀请码");
                }
                invitedBy.put(uid, inviter);
                return AppServer.ok();
            }
        });

        server.handle("/sport/upload_head_web", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                Map<String, byte[]> parts = multipart(request);
                byte[] xyy = parts.get("xyy");
                byte[] file = parts.get("logo_file");
                ServerState.User user = xyy == null ? null : state.userForSession(new String(xyy, StandardCharsets.UTF_8));
                if (user == null || file == null || file.length == 0) {
                    return AppServer.error(kCodeBadParams, "上传失败");
                }
                user.info.put("head_size", file.length);
                return AppServer.ok();
            }
        });

        server.handle("/sport/get_user_num", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                if (state.user(uid) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                Map<Integer, Set<Integer>> follows = follows(server, state);
                int followed = 0;
                for (Set<Integer> set : follows.values()) {
                    if (set.contains(uid)) {
                        followed++;
                    }
                }
                int topics = 0;
                for (JSONObject topic : state.topics) {
                    topics += topic.optInt("user_id") == uid ? 1 : 0;
                }
                Set<Integer> mine = follows.get(uid);
                return AppServer.ok()
                        .put("follow_num", mine == null ? 0 : mine.size())
                        .put("followed_num", followed)
                        .put("dynamic_num", topics);
            }
        });

        server.handle("/sport/get_user_honor_num", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                if (state.user(uid) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                Set<String> drawn = drawnMedals.get(uid);
                Set<String> rewards = state.drawnRewards.get(uid);
                return AppServer.ok()
                        .put("honor_cnt", drawn == null ? 0 : drawn.size())
                        .put("reward_cnt", rewards == null ? 0 : rewards.size())
                        .put("cert_cnt", 0);
            }
        });

        server.handle("/sport/get_user_photo", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                if (state.user(uid) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                JSONArray album = albums.get(uid);
                JSONArray page = new JSONArray();
                int size = album == null ? 0 : album.length();
                int begin = Math.max(0, request.intParam("begin_cnt", 0));
                int end = Math.min(size, request.intParam("end_cnt", begin + 20));
                for (int i = begin; i < end; i++) {
                    page.put(album.get(i));
                }
                return AppServer.ok().put("info", page).put("cnt", size);
            }
        });

        server.handle("/sport/get_kind_list", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONArray kinds = content.optJSONArray("kinds");
                return AppServer.ok().put("kind", kinds == null ? new JSONArray() : kinds);
            }
        });

        final Map<Integer, JSONArray> deletedPhotos = new HashMap<Integer, JSONArray>();

        server.handle("/sport/upload_finish", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                String ids = request.param("photo_ids");
                if (state.user(uid) == null || ids == null) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                JSONArray old = albums.get(uid);
                JSONArray album = new JSONArray();
                for (String id : ids.split(",")) {
                    id = id.trim();
                    if (id.isEmpty()) {
                        continue;
                    }
                    JSONObject photo = photoById(old, id);
                    if (photo == null && state.files.containsKey(id)) {
                        String url = FileApi.kUploadHost + "/file/" + id;
                        photo = new JSONObject().put("photo_id", Integer.parseInt(id)).put("user_id", uid)
                                .put("orig_url", url).put("thumb_url", url + "?thumb=1")
                                .put("time", System.currentTimeMillis() / 1000);
                    }
                    if (photo == null) {
                        return AppServer.error(kCodeBadParams, "照片不存在: " + id);
                    }
                    album.put(photo);
                }
                albums.put(uid, album);
                return AppServer.ok();
            }
        });

        server.handle("/sport/delete_photo", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                String id = request.param("photo_id");
                JSONArray album = albums.get(uid);
                JSONArray deleted = deletedPhotos.get(uid);
                boolean delete = request.intParam("status", 0) == 2;
                JSONArray from = delete ? album : deleted;
                JSONObject photo = id == null ? null : photoById(from, id.trim());
                if (photo == null) {
                    return AppServer.error(kCodeBadParams, "照片不存在");
                }
                for (int i = 0; i < from.length(); i++) {
                    if (from.get(i) == photo) {
                        from.remove(i);
                        break;
                    }
                }
                if (delete) {
                    if (deleted == null) {
                        deleted = new JSONArray();
                        deletedPhotos.put(uid, deleted);
                    }
                    deleted.put(photo);
                } else {
                    album.put(photo);
                }
                return AppServer.ok();
            }
        });

        server.handle("/sport/get_user_runner_num", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                if (state.user(uid) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                long weekBegin = RunApi.weekBegin(System.currentTimeMillis());
                long run = 0, walk = 0, ride = 0, body = 0, weekRun = 0, weekRide = 0, maxStep = 0;
                Map<Long, Long> daySteps = new HashMap<Long, Long>();
                for (ServerRequest r : server.received()) {
                    if (r.intParam("user_id", 0) != uid) {
                        continue;
                    }
                    if ("/sport/report_runner_info".equals(r.path)) {
                        int kind = r.intParam("kind_id", 0);
                        long distance = (long) number(r.param("distance"));
                        boolean thisWeek = (long) number(r.param("time")) * 1000 >= weekBegin;
                        if (kind == 0 || kind == 1) {
                            run += distance;
                            weekRun += thisWeek ? distance : 0;
                        } else if (kind == 2) {
                            walk += distance;
                        } else if (kind == 3) {
                            ride += distance;
                            weekRide += thisWeek ? distance : 0;
                        } else {
                            body += (long) number(r.param("cost_time"));
                        }
                    } else if ("/sport/report_runner_info_step_batch".equals(r.path)) {
                        try {
                            JSONArray steps = new JSONArray(r.param("steps_array_json"));
                            for (int i = 0; i < steps.length(); i++) {
                                JSONObject one = steps.getJSONObject(i);
                                long day = one.optLong("run_ts") / (24L * 3600);
                                Long sum = daySteps.get(day);
                                daySteps.put(day, (sum == null ? 0 : sum) + one.optLong("step"));
                            }
                        } catch (JSONException | NullPointerException e) {
                            // not a step list: nothing reported
                        }
                    }
                }
                for (Long steps : daySteps.values()) {
                    maxStep = Math.max(maxStep, steps);
                }
                return AppServer.ok().put("total_distance", run).put("autorecord_distance", walk)
                        .put("ride_distance", ride).put("body_all_cost_time", body)
                        .put("week_distance", weekRun).put("week_ride", weekRide).put("day_max_step", maxStep);
            }
        });

        final JSONObject circleContent = loadContent("ui").optJSONObject("circle");
        server.handle("/circle/get_circle_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                ServerState.User user = state.user(request.intParam("user_id", 0));
                if (user == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                String city = user.info.optString("city");
                JSONArray all = circleContent == null ? null : circleContent.optJSONArray("circles");
                JSONArray infos = new JSONArray();
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONObject one = all.getJSONObject(i);
                    if (one.optString("city").isEmpty() || one.optString("city").equals(city)) {
                        infos.put(new JSONObject().put("circle_id", i + 1).put("title", one.optString("name"))
                                .put("url", one.optString("icon")).put("circle_url", one.optString("action")));
                    }
                }
                return AppServer.ok().put("infos", infos).put("circle_num", infos.length());
            }
        });

        server.handle("/sport/get_user_honor_v2", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                if (state.user(uid) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                JSONArray infos = new JSONArray();
                JSONArray medals = content.optJSONArray("medals");
                for (int i = 0; medals != null && i < medals.length(); i++) {
                    infos.put(medalFor(server, state, invitedBy, drawnMedals, uid, medals.getJSONObject(i)));
                }
                return AppServer.ok().put("infos", infos);
            }
        });

        server.handle("/sport/operate_user_honor_v2", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                String key = request.param("key");
                if (state.user(uid) == null || key == null || !"draw".equals(request.param("oper_type"))) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                JSONArray medals = content.optJSONArray("medals");
                for (int i = 0; medals != null && i < medals.length(); i++) {
                    if (key.equals(medals.getJSONObject(i).optString("key"))) {
                        JSONObject medal = medalFor(server, state, invitedBy, drawnMedals, uid, medals.getJSONObject(i));
                        if (medal.getInt("status") != 0) {
                            return AppServer.error(kCodeRefused, "暂不能领取");
                        }
                        Set<String> drawn = drawnMedals.get(uid);
                        if (drawn == null) {
                            drawn = new LinkedHashSet<String>();
                            drawnMedals.put(uid, drawn);
                        }
                        drawn.add(key);
                        return AppServer.ok().put("key", key);
                    }
                }
                return AppServer.error(kCodeBadParams, "没有这个勋章");
            }
        });
    }

    /** The parts of a multipart/form-data body by field name (file parts hold the file's bytes). */
    static Map<String, byte[]> multipart(ServerRequest request) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String type = request.contentType;
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headerEnd < 0 || name < 0 || name > headerEnd) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(field, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** The photo of the album with this photo_id, or null. */
    static JSONObject photoById(JSONArray album, String id) throws JSONException {
        for (int i = 0; album != null && i < album.length(); i++) {
            if (id.equals(String.valueOf(album.getJSONObject(i).optInt("photo_id")))) {
                return album.getJSONObject(i);
            }
        }
        return null;
    }

    static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user whose user object holds this phone (ControllerApi matches phones the same way). */
    static ServerState.User userByPhone(ServerState state, String phone) {
        for (int id = 10001; id < 10001 + state.userCount(); id++) {
            ServerState.User user = state.user(id);
            if (user != null && phone.equals(user.info.optString("phone"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Who follows whom, replayed from the /sport/user_follow requests this server received
     * (add_follow / cancel_follow between existing users), in order.
     */
    static Map<Integer, Set<Integer>> follows(AppServer server, ServerState state) {
        Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();
        for (ServerRequest request : server.received()) {
            if (!"/sport/user_follow".equals(request.path)) {
                continue;
            }
            String oper = request.param("oper_type");
            int me = request.intParam("user_id", 0);
            int target = request.intParam("follow_user_id", 0);
            if (state.user(me) == null || state.user(target) == null || me == target) {
                continue;
            }
            Set<Integer> set = follows.get(me);
            if (set == null) {
                set = new LinkedHashSet<Integer>();
                follows.put(me, set);
            }
            if ("add_follow".equals(oper)) {
                set.add(target);
            } else if ("cancel_follow".equals(oper)) {
                set.remove(target);
            }
        }
        return follows;
    }

    /** A medal definition with the user's status and progress. */
    static JSONObject medalFor(AppServer server, ServerState state, Map<Integer, Integer> invitedBy,
                               Map<Integer, Set<String>> drawnMedals, int uid, JSONObject def) throws JSONException {
        String metric = def.optString("metric");
        int total = Math.max(1, def.optInt("total_count", 1));
        int count = 0;
        if ("follow".equals(metric)) {
            Set<Integer> mine = follows(server, state).get(uid);
            count = mine == null ? 0 : mine.size();
        } else if ("invite".equals(metric)) {
            count = invitedBy.containsKey(uid) ? 1 : 0;
        } else if ("profile".equals(metric)) {
            JSONObject info = state.user(uid).info;
            count = info.has("sex") && !info.optString("signature").isEmpty() && !info.optString("nick").isEmpty() ? 1 : 0;
        }
        Set<String> drawn = drawnMedals.get(uid);
        int status = drawn != null && drawn.contains(def.optString("key")) ? 1 : (count >= total ? 0 : 2);
        return new JSONObject()
                .put("key", def.optString("key"))
                .put("title", def.optString("title"))
                .put("content", def.optString("content"))
                .put("icon_url", def.optString("icon_url"))
                .put("icon_thumb_url", def.optString("icon_thumb_url"))
                .put("cur_count", Math.min(count, total))
                .put("total_count", total)
                .put("status", status);
    }

    /**
     * The "person" part of content.json: the classpath resource server/content.json, else the file
     * stubs/server/content.json under the working directory; empty when neither is there.
     */
    static JSONObject loadContent() {
        return loadContent("person");
    }

    /** One part of content.json by name; empty when it is not there. */
    static JSONObject loadContent(String part) {
        try {
            InputStream in = PersonApi.class.getResourceAsStream("/server/content.json");
            if (in == null) {
                File file = new File("stubs/server/content.json");
                if (!file.exists()) {
                    return new JSONObject();
                }
                in = new FileInputStream(file);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            JSONObject all = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            JSONObject mine = all.optJSONObject(part);
            return mine == null ? new JSONObject() : mine;
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }
}
