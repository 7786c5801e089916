// Stand-in for the app's API servers: messages, user search, follows, phone matching, QQ Health and fitness upload.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.zip.CRC32;

/**
 * Social and sync endpoints, as UserNetImp, MessageActivity, AddressBook, DataUploader and
 * FitnessPushImp call them:
 * <ul>
 * <li>/sport/send_message [from_user_id, to_user_id, content] → message_id</li>
 * <li>/sport/get_message [user_id, strange_user_id | friend_user_id, begin_cnt, end_cnt] → messages[]
 * between the two users, oldest first, paged</li>
 * <li>/sport/read_message [from_user_id, to_user_id] → cnt of messages marked read</li>
 * <li>/sport/search_user [query, begin_cnt, end_cnt] → exact_user_ids (id or nick equal),
 * fuzzy_user_ids (nick contains)</li>
 * <li>/sport/user_follow [oper_type add_follow | cancel_follow | check_follow | get_follow_status |
 * get_follow | get_followed, user_id, follow_user_id, user_ids, got_user_id, begin_cnt, end_cnt] →
 * infos[{user_id, nick, sign, status}]; status 0 none, 1 user follows, 2 followed by, 3 both</li>
 * <li>/sport/get_batch_phone_registerd [phones "p,p,"] → register_phone[{phone, user_id}], cnt</li>
 * <li>/v3/health/report_steps [openid, access_token, steps, time] (QQ Health) → the stored count</li>
 * <li>/fitness/report_fitness [user_id, fitness_id, day_index, runner_id, cost_time, distance] →
 * cnt of the user's reported trainings</li>
 * </ul>
 * Record sync, as RunPushImp, StepsPushImp, RunRecordSync, StepRecordSync and RunnerInfoApi call it:
 * <ul>
 * <li>/sport/report_runner_info [user_id, kind_id, runner_id, distance, cost_time, status, time, location_sdk,
 * caloric, ...] → runner_id (a new id for runner_id 0 or unknown; the same run reported again, by id or by
 * user/kind/time, is updated)</li>
 * <li>/sport/report_runner_path_data [user_id, runner_id, inner_detail | detail, detail_crc] → ok; code 3 when
 * detail_crc is not the CRC32 of detail; code 2 for a run that is not the user's</li>
 * <li>/sport/report_runner_info_step_batch [user_id, steps_array_json = [{index, run_ts, cost_time, step}]] →
 * steps_array_resp[{index, code}] (0 stored, 1 refused), runner_id (the walking day of the last stored group),
 * next_cnt (groups per request the server takes)</li>
 * <li>/sport/get_runner_info [user_id, begin_cnt, end_cnt, kind_id] → total_cnt, infos[] newest first, paged, and
 * totals (total_distance, total_cost_time, outdoor_distance, indoor_distance, autorecord_distance, total_steps,
 * max_day_steps); no kind_id: runs (kinds 0 and 1); kind_id 2: one walking record per day, from the step
 * batches</li>
 * <li>/sport/get_runner_path_data [runner_id] → detail, inner_detail; code 2 for an unknown run</li>
 * <li>/sport/get_user_group_run_step [user_id, begin_cnt, end_cnt] → cnt (days), infos[{time (day start, s), day
 * (yyyy-MM-dd), step, distance, caloric}] newest first, paged</li>
 * </ul>
 * Friends and invites, as MaybeFriendsFetcher, UserNetImp, SearchUserActivity, InviteCircleFriend and
 * WechatBinder call them:
 * <ul>
 * <li>/sport/get_maybe_friends [phone] → user_ids: for the phone's user, users who have the phone among the
 * contacts they matched (get_batch_phone_registerd), users whose phone is among the user's contacts, and fans
 * not followed back; never the user, users followed, friends or users already asked</li>
 * <li>/sport/apply_add_friend [userId, friend_user_id] → ok; code 2 when already asked or already friends</li>
 * <li>/sport/verify_add_friend [user_id, friend_user_id] → ok: accepts friend_user_id's request; code 2 when
 * there is none</li>
 * <li>/sport/get_user_wx_device_ticket [user_id] → ticket (one per user)</li>
 * <li>/invite/invite_sms [user_id, invited_phone, invited_type, invited_source, invited_circle_id] → short_url of
 * this invitation</li>
 * <li>/invite/get_invite_top [user_id, begin_cnt, end_cnt] → title, cnt (inviters), infos[{user_id, nick,
 * people_cnt, money (cents), rank}] most invitations first, paged; invitations are the invite codes accepted by
 * /invite/invite_userid and /sport/register</li>
 * <li>/invite/get_invite_reward [user_id, begin_cnt, end_cnt] → big_title, infos[{title, content, url}]: one
 * reward per friend the user invited, newest first, paged</li>
 * <li>/invite/get_invite_friend_circle [user_id, circle_id, oper_type list | search, begin_cnt, end_cnt,
 * search_key] → infos[{user_id, nick, follow_status (1 followed, 2 fan, 3 both), incircle}], next_begin_cnt,
 * has_more</li>
 * <li>/invite/invite_friend_to_circle [user_id, invited_circle_id, invited_user_id] → join: 1 when the two
 * follow each other (joined at once), 0 when an invitation was sent; code 2 when already in or invited</li>
 * </ul>
 * A user's phone (for matching) is the "phone" field of its user object. Operator texts (ranking title, reward
 * per invitation, reward page, short link host) are the "controller" entry of content.json.
 */
final class ControllerApi {

    static final int kCodeBadParams = 1;
    static final int kCodeRefused = 2;
    static final int kCodeBadData = 3;
    /** Step groups per batch request the server asks for (StepsPushImp takes 11..99). */
    static final int kStepBatchCount = 20;
    static final double kPerStepMeter = 0.7;

    private static final Map<AppServer, Map<Integer, Set<Integer>>> sFollows =
            new WeakHashMap<AppServer, Map<Integer, Set<Integer>>>();

    private ControllerApi() {
    }

    /**
     * Who follows whom on server, as /sport/user_follow keeps it: user id → the ids that user follows. A copy;
     * call it from a handler (or holding server.state()).
     */
    static Map<Integer, Set<Integer>> follows(AppServer server) {
        Map<Integer, Set<Integer>> follows;
        synchronized (sFollows) {
            follows = sFollows.get(server);
        }
        Map<Integer, Set<Integer>> copy = new HashMap<Integer, Set<Integer>>();
        if (follows != null) {
            for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
                copy.put(e.getKey(), new LinkedHashSet<Integer>(e.getValue()));
            }
        }
        return copy;
    }

    static void register(final AppServer server) {
        final ServerState state = server.state();
        final List<JSONObject> messages = new ArrayList<JSONObject>();
        final Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();
        final Map<String, Integer> qqHealthSteps = new HashMap<String, Integer>();
        final Map<Integer, JSONArray> fitnessReports = new HashMap<Integer, JSONArray>();
        synchronized (sFollows) {
            sFollows.put(server, follows);
        }
        final Map<Integer, Set<String>> contacts = new HashMap<Integer, Set<String>>();

        server.handle("/sport/send_message", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int from = request.intParam("from_user_id", 0);
                int to = request.intParam("to_user_id", 0);
                String content = request.param("content");
                if (state.user(from) == null || state.user(to) == null || content == null || content.isEmpty()) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                JSONObject message = new JSONObject()
                        .put("message_id", messages.size() + 1)
                        .put("from_user_id", from)
                        .put("to_user_id", to)
                        .put("content", content)
                        .put("time", System.currentTimeMillis() / 1000)
                        .put("read", 0);
                messages.add(message);
                return AppServer.ok().put("message_id", message.getInt("message_id"));
            }
        });

        server.handle("/sport/get_message", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int me = request.intParam("user_id", 0);
                int other = request.intParam("friend_user_id", request.intParam("strange_user_id", 0));
                int begin = request.intParam("begin_cnt", 0);
                int end = request.intParam("end_cnt", begin + 20);
                List<JSONObject> between = new ArrayList<JSONObject>();
                for (JSONObject m : messages) {
                    int from = m.getInt("from_user_id");
                    int to = m.getInt("to_user_id");
                    if ((from == me && to == other) || (from == other && to == me)) {
                        between.add(m);
                    }
                }
                JSONArray page = new JSONArray();
                for (int i = Math.max(0, begin); i < Math.min(end, between.size()); i++) {
                    page.put(between.get(i));
                }
                return AppServer.ok().put("messages", page).put("cnt", between.size());
            }
        });

        server.handle("/sport/read_message", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int from = request.intParam("from_user_id", 0);
                int to = request.intParam("to_user_id", 0);
                int cnt = 0;
                for (JSONObject m : messages) {
                    if (m.getInt("from_user_id") == from && m.getInt("to_user_id") == to && m.getInt("read") == 0) {
                        m.put("read", 1);
                        cnt++;
                    }
                }
                return AppServer.ok().put("cnt", cnt);
            }
        });

        server.handle("/sport/search_user", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String query = request.param("query");
                if (query == null || query.trim().isEmpty()) {
                    return AppServer.error(kCodeBadParams, "缺少 query");
                }
                query = query.trim();
                int begin = request.intParam("begin_cnt", 0);
                int end = request.intParam("end_cnt", begin + 20);
                JSONArray exact = new JSONArray();
                List<Integer> fuzzy = new ArrayList<Integer>();
                for (int id = 10001; id < 10001 + state.userCount(); id++) {
                    ServerState.User user = state.user(id);
                    if (user == null) {
                        continue;
                    }
                    if (query.equals(String.valueOf(id)) || query.equals(user.nick())) {
                        exact.put(id);
                    } else if (user.nick().contains(query)) {
                        fuzzy.add(id);
                    }
                }
                JSONArray fuzzyPage = new JSONArray();
                for (int i = Math.max(0, begin); i < Math.min(end, fuzzy.size()); i++) {
                    fuzzyPage.put(fuzzy.get(i));
                }
                return AppServer.ok().put("exact_user_ids", exact).put("fuzzy_user_ids", fuzzyPage);
            }
        });

        server.handle("/sport/user_follow", new AppServer.Handler() {
            private Set<Integer> followed(int userId) {
                Set<Integer> set = follows.get(userId);
                if (set == null) {
                    set = new LinkedHashSet<Integer>();
                    follows.put(userId, set);
                }
                return set;
            }

            private JSONObject info(int me, int other) throws JSONException {
                ServerState.User user = state.user(other);
                int status = (followed(me).contains(other) ? 1 : 0) + (followed(other).contains(me) ? 2 : 0);
                return new JSONObject()
                        .put("user_id", other)
                        .put("nick", user.nick())
                        .put("sign", user.info.optString("sign"))
                        .put("status", status);
            }

            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String oper = request.param("oper_type");
                int me = request.intParam("user_id", 0);
                if (state.user(me) == null || oper == null) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                int target = request.intParam("follow_user_id", 0);
                JSONArray infos = new JSONArray();
                if ("add_follow".equals(oper) || "cancel_follow".equals(oper) || "check_follow".equals(oper)) {
                    if (state.user(target) == null || target == me) {
                        return AppServer.error(kCodeBadParams, "用户不存在");
                    }
                    if ("add_follow".equals(oper)) {
                        followed(me).add(target);
                    } else if ("cancel_follow".equals(oper)) {
                        followed(me).remove(target);
                    }
                    JSONObject one = info(me, target);
                    return AppServer.ok().put("status", one.getInt("status")).put("infos", infos.put(one));
                } else if ("get_follow_status".equals(oper)) {
                    String ids = request.param("user_ids");
                    for (String id : ids == null ? new String[0] : ids.split(",")) {
                        try {
                            int other = Integer.parseInt(id.trim());
                            if (state.user(other) != null) {
                                infos.put(info(me, other));
                            }
                        } catch (NumberFormatException e) {
                            // not a user id: nothing to list
                        }
                    }
                } else if ("get_follow".equals(oper) || "get_followed".equals(oper)) {
                    int whose = request.intParam("got_user_id", me);
                    List<Integer> list = new ArrayList<Integer>();
                    if ("get_follow".equals(oper)) {
                        list.addAll(followed(whose));
                    } else {
                        for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
                            if (e.getValue().contains(whose)) {
                                list.add(e.getKey());
                            }
                        }
                    }
                    int begin = request.intParam("begin_cnt", 0);
                    int end = request.intParam("end_cnt", begin + 20);
                    for (int i = Math.max(0, begin); i < Math.min(end, list.size()); i++) {
                        infos.put(info(me, list.get(i)));
                    }
                    return AppServer.ok().put("cnt", list.size()).put("infos", infos);
                } else {
                    return AppServer.error(kCodeBadParams, "未知 oper_type");
                }
                return AppServer.ok().put("cnt", infos.length()).put("infos", infos);
            }
        });

        server.handle("/sport/get_batch_phone_registerd", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String phones = request.param("phones");
                int asker = request.intParam("client_user_id", 0);
                JSONArray registered = new JSONArray();
                for (String phone : phones == null ? new String[0] : phones.split(",")) {
                    phone = phone.trim();
                    if (phone.isEmpty()) {
                        continue;
                    }
                    if (state.user(asker) != null) {
                        setOf(contacts, asker).add(phone);
                    }
                    for (int id = 10001; id < 10001 + state.userCount(); id++) {
                        ServerState.User user = state.user(id);
                        if (user != null && phone.equals(user.info.optString("phone"))) {
                            registered.put(new JSONObject().put("phone", phone).put("user_id", id));
                        }
                    }
                }
                return AppServer.ok().put("register_phone", registered).put("cnt", registered.length());
            }
        });

        server.handle("/v3/health/report_steps", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String openId = request.param("openid");
                // Any non-null access_token is accepted and the time argument is ignored here,
                // while the QQ Health open API rejects a token that was not issued for the openid.
                if (openId == null || openId.isEmpty() || request.param("access_token") == null) {
                    return AppServer.error(kCodeBadParams, "缺少 openid");
                }
                int steps = request.intParam("steps", -1);
                if (steps < 0) {
                    return AppServer.error(kCodeBadParams, "缺少 steps");
                }
                qqHealthSteps.put(openId, steps);
                return AppServer.ok().put("steps", steps);
            }
        });

        server.handle("/fitness/report_fitness", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int userId = request.intParam("user_id", 0);
                if (state.user(userId) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                JSONArray reports = fitnessReports.get(userId);
                if (reports == null) {
                    reports = new JSONArray();
                    fitnessReports.put(userId, reports);
                }
                reports.put(new JSONObject()
                        .put("fitness_id", request.intParam("fitness_id", 0))
                        .put("day_index", request.intParam("day_index", 0))
                        .put("runner_id", request.intParam("runner_id", 0))
                        .put("cost_time", request.intParam("cost_time", 0))
                        .put("distance", request.intParam("distance", 0)));
                return AppServer.ok().put("cnt", reports.length());
            }
        });

        registerRecords(server);
        registerFriends(server, follows, contacts);
    }


    /** Runs, rides and walking steps the users reported, and what the app pulls back. */
    private static void registerRecords(final AppServer server) {
        final ServerState state = server.state();
        final Map<Long, JSONObject> runs = new LinkedHashMap<Long, JSONObject>();
        final Map<Long, JSONObject> paths = new HashMap<Long, JSONObject>();
        // user → run_ts (s) → {step, cost_time}
        final Map<Integer, TreeMap<Long, long[]>> stepGroups = new HashMap<Integer, TreeMap<Long, long[]>>();
        // "user:yyyy-MM-dd" → runner_id of that walking day
        final Map<String, Long> walkDays = new HashMap<String, Long>();
        final long[] nextRunnerId = {100001};

        class WalkDayIds {
            long walkDayId(int userId, String day) {
                Long id = walkDays.get(userId + ":" + day);
                if (id == null) {
                    id = nextRunnerId[0]++;
                    walkDays.put(userId + ":" + day, id);
                }
                return id;
            }
        }
        final WalkDayIds ids = new WalkDayIds();

        server.handle("/sport/report_runner_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int userId = request.intParam("user_id", 0);
                long time = longParam(request, "time");
                if (state.user(userId) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                if (request.param("kind_id") == null || time <= 0) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                int kind = request.intParam("kind_id", 0);
                JSONObject run = runs.get(longParam(request, "runner_id"));
                if (run != null && run.getInt("user_id") != userId) {
                    return AppServer.error(kCodeRefused, "不是你的记录");
                }
                if (run == null) {
                    for (JSONObject one : runs.values()) {
                        if (one.getInt("user_id") == userId && one.getInt("kind_id") == kind
                                && one.getLong("time") == time) {
                            run = one;
                            break;
                        }
                    }
                }
                if (run == null) {
                    run = new JSONObject().put("runner_id", nextRunnerId[0]++).put("user_id", userId);
                    runs.put(run.getLong("runner_id"), run);
                }
                run.put("kind_id", kind)
                        .put("time", time)
                        .put("distance", doubleParam(request, "distance"))
                        .put("cost_time", longParam(request, "cost_time"))
                        .put("status", request.intParam("status", 0))
                        .put("location_sdk", request.intParam("location_sdk", 0))
                        .put("caloric", request.intParam("caloric", 0));
                return AppServer.ok().put("runner_id", run.getLong("runner_id"));
            }
        });

        server.handle("/sport/report_runner_path_data", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int userId = request.intParam("user_id", 0);
                long runnerId = longParam(request, "runner_id");
                JSONObject run = runs.get(runnerId);
                if (run == null || run.getInt("user_id") != userId) {
                    return AppServer.error(kCodeRefused, "记录不存在");
                }
                String detail = request.param("detail");
                String inner = request.param("inner_detail");
                if (detail == null && inner == null) {
                    return AppServer.error(kCodeBadParams, "缺少轨迹");
                }
                if (detail != null && request.param("detail_crc") != null) {
                    CRC32 crc = new CRC32();
                    crc.update(detail.getBytes(StandardCharsets.UTF_8));
                    if (!String.valueOf(crc.getValue()).equals(request.param("detail_crc").trim())) {
                        return AppServer.error(kCodeBadData, "轨迹校验失败");
                    }
                }
                JSONObject path = paths.get(runnerId);
                if (path == null) {
                    path = new JSONObject();
                    paths.put(runnerId, path);
                }
                if (detail != null) {
                    path.put("detail", detail);
                }
                if (inner != null) {
                    path.put("inner_detail", inner);
                }
                return AppServer.ok().put("runner_id", runnerId);
            }
        });

        server.handle("/sport/report_runner_info_step_batch", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int userId = request.intParam("user_id", 0);
                if (state.user(userId) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                JSONArray groups;
                try {
                    groups = new JSONArray(request.param("steps_array_json"));
                } catch (JSONException | NullPointerException e) {
                    return AppServer.error(kCodeBadParams, "缺少 steps_array_json");
                }
                TreeMap<Long, long[]> mine = stepGroups.get(userId);
                if (mine == null) {
                    mine = new TreeMap<Long, long[]>();
                    stepGroups.put(userId, mine);
                }
                JSONArray resp = new JSONArray();
                long lastTs = -1;
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject group = groups.optJSONObject(i);
                    int index = group == null ? i : group.optInt("index", i);
                    long runTs = group == null ? 0 : group.optLong("run_ts");
                    long step = group == null ? -1 : group.optLong("step", -1);
                    if (runTs <= 0 || step < 0) {
                        resp.put(new JSONObject().put("index", index).put("code", kCodeBadParams));
                        continue;
                    }
                    mine.put(runTs, new long[]{step, Math.max(0, group.optLong("cost_time"))});
                    lastTs = runTs;
                    resp.put(new JSONObject().put("index", index).put("code", 0));
                }
                JSONObject reply = AppServer.ok().put("steps_array_resp", resp).put("next_cnt", kStepBatchCount);
                if (lastTs > 0) {
                    reply.put("runner_id", ids.walkDayId(userId, day(dayStart(lastTs))));
                }
                return reply;
            }
        });

        server.handle("/sport/get_user_group_run_step", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int userId = request.intParam("user_id", 0);
                if (state.user(userId) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                List<JSONObject> days = walkDays(stepGroups.get(userId));
                int begin = request.intParam("begin_cnt", 0);
                int end = request.intParam("end_cnt", begin + 20);
                JSONArray infos = new JSONArray();
                for (int i = Math.max(0, begin); i < Math.min(end, days.size()); i++) {
                    JSONObject day = days.get(i);
                    infos.put(new JSONObject()
                            .put("time", day.getLong("time"))
                            .put("day", day.getString("day"))
                            .put("step", day.getInt("steps"))
                            .put("distance", day.getDouble("distance"))
                            .put("caloric", day.getInt("caloric")));
                }
                return AppServer.ok().put("cnt", days.size()).put("infos", infos);
            }
        });

        server.handle("/sport/get_runner_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int userId = request.intParam("user_id", 0);
                if (state.user(userId) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                String kindParam = request.param("kind_id");
                int kind = request.intParam("kind_id", -1);
                List<JSONObject> list = new ArrayList<JSONObject>();
                if (kind == 2) {
                    for (JSONObject day : walkDays(stepGroups.get(userId))) {
                        list.add(new JSONObject(day.toString())
                                .put("runner_id", ids.walkDayId(userId, day.getString("day")))
                                .put("user_id", userId)
                                .put("kind_id", 2)
                                .put("status", 0));
                    }
                } else {
                    for (JSONObject run : runs.values()) {
                        int runKind = run.getInt("kind_id");
                        if (run.getInt("user_id") == userId
                                && (kindParam == null ? runKind == 0 || runKind == 1 : runKind == kind)) {
                            list.add(run);
                        }
                    }
                    Collections.sort(list, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            long ta = a.optLong("time");
                            long tb = b.optLong("time");
                            return ta > tb ? -1 : (ta == tb ? 0 : 1);
                        }
                    });
                }
                double total = 0, outdoor = 0, indoor = 0, walked = 0;
                long costTime = 0, steps = 0, maxDaySteps = 0;
                for (JSONObject one : list) {
                    double distance = one.optDouble("distance", 0);
                    total += distance;
                    costTime += one.optLong("cost_time");
                    int runKind = one.optInt("kind_id");
                    if (runKind == 0) {
                        outdoor += distance;
                    } else if (runKind == 1) {
                        indoor += distance;
                    } else if (runKind == 2) {
                        walked += distance;
                        steps += one.optLong("steps");
                        maxDaySteps = Math.max(maxDaySteps, one.optLong("steps"));
                    }
                }
                int begin = request.intParam("begin_cnt", 0);
                int end = request.intParam("end_cnt", begin + 20);
                JSONArray infos = new JSONArray();
                for (int i = Math.max(0, begin); i < Math.min(end, list.size()); i++) {
                    infos.put(list.get(i));
                }
                return AppServer.ok()
                        .put("total_cnt", list.size())
                        .put("total_distance", (long) total)
                        .put("total_cost_time", costTime)
                        .put("outdoor_distance", (long) outdoor)
                        .put("indoor_distance", (long) indoor)
                        .put("autorecord_distance", (long) walked)
                        .put("total_steps", steps)
                        .put("max_day_steps", maxDaySteps)
                        .put("infos", infos);
            }
        });

        server.handle("/sport/get_runner_path_data", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                long runnerId = longParam(request, "runner_id");
                if (!runs.containsKey(runnerId) && !walkDays.containsValue(runnerId)) {
                    return AppServer.error(kCodeRefused, "记录不存在");
                }
                JSONObject path = paths.get(runnerId);
                return AppServer.ok()
                        .put("runner_id", runnerId)
                        .put("detail", path == null ? "" : path.optString("detail"))
                        .put("inner_detail", path == null ? "" : path.optString("inner_detail"));
            }
        });
    }

    /** Friend requests, maybe-friends, invitations (SMS, ranking, rewards, circles) and the WeChat device ticket. */
    private static void registerFriends(final AppServer server, final Map<Integer, Set<Integer>> follows,
                                        final Map<Integer, Set<String>> contacts) {
        final ServerState state = server.state();
        final JSONObject content = loadContent();
        // applicant → the users asked; friends both ways
        final Map<Integer, Set<Integer>> friendRequests = new HashMap<Integer, Set<Integer>>();
        final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
        final Map<Integer, String> wxTickets = new HashMap<Integer, String>();
        // short link code → {user_id, phone, type, source, circle_id}
        final Map<String, JSONObject> smsInvites = new LinkedHashMap<String, JSONObject>();
        // circle → members joined / users invited
        final Map<Integer, Set<Integer>> circleMembers = new HashMap<Integer, Set<Integer>>();
        final Map<Integer, Set<Integer>> circleInvited = new HashMap<Integer, Set<Integer>>();

        server.handle("/sport/get_maybe_friends", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String phone = request.param("phone");
                if (phone == null || phone.trim().isEmpty()) {
                    return AppServer.error(kCodeBadParams, "缺少 phone");
                }
                phone = phone.trim();
                ServerState.User me = null;
                for (int id = 10001; id < 10001 + state.userCount() && me == null; id++) {
                    ServerState.User user = state.user(id);
                    if (user != null && phone.equals(user.info.optString("phone"))) {
                        me = user;
                    }
                }
                JSONArray ids = new JSONArray();
                if (me == null) {
                    return AppServer.ok().put("user_ids", ids);
                }
                Set<Integer> mine = setOf(follows, me.id);
                Set<String> myContacts = setOf(contacts, me.id);
                for (int id = 10001; id < 10001 + state.userCount(); id++) {
                    ServerState.User other = state.user(id);
                    if (other == null || other.id == me.id || mine.contains(other.id)
                            || setOf(friends, me.id).contains(other.id)
                            || setOf(friendRequests, me.id).contains(other.id)) {
                        continue;
                    }
                    boolean knowsMe = setOf(contacts, other.id).contains(phone);
                    boolean iKnow = myContacts.contains(other.info.optString("phone", "-"));
                    boolean fan = setOf(follows, other.id).contains(me.id);
                    if (knowsMe || iKnow || fan) {
                        ids.put(other.id);
                    }
                }
                return AppServer.ok().put("user_ids", ids);
            }
        });

        server.handle("/sport/apply_add_friend", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int me = request.intParam("userId", request.intParam("user_id", 0));
                int friend = request.intParam("friend_user_id", 0);
                if (state.user(me) == null || state.user(friend) == null || me == friend) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                if (setOf(friends, me).contains(friend)) {
                    return AppServer.error(kCodeRefused, "你们已经是好友了");
                }
                if (!setOf(friendRequests, me).add(friend)) {
                    return AppServer.error(kCodeRefused, "已经发送过好友请求");
                }
                return AppServer.ok();
            }
        });

        server.handle("/sport/verify_add_friend", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int me = request.intParam("user_id", 0);
                int applicant = request.intParam("friend_user_id", 0);
                if (state.user(me) == null || state.user(applicant) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                if (!setOf(friendRequests, applicant).remove(me)) {
                    return AppServer.error(kCodeRefused, "没有好友请求");
                }
                setOf(friends, me).add(applicant);
                setOf(friends, applicant).add(me);
                state.user(me).info.getJSONArray("friend_user_ids").put(applicant);
                state.user(applicant).info.getJSONArray("friend_user_ids").put(me);
                return AppServer.ok();
            }
        });

        server.handle("/sport/get_user_wx_device_ticket", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int me = request.intParam("user_id", 0);
                if (state.user(me) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                String ticket = wxTickets.get(me);
                if (ticket == null) {
                    ticket = UUID.randomUUID().toString().replace("-", "");
                    wxTickets.put(me, ticket);
                }
                return AppServer.ok().put("ticket", ticket);
            }
        });

        server.handle("/invite/invite_sms", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int me = request.intParam("user_id", 0);
                String phone = request.param("invited_phone");
                if (state.user(me) == null || phone == null || phone.trim().isEmpty()) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                int circle = request.intParam("invited_circle_id", 0);
                String code = null;
                for (Map.Entry<String, JSONObject> e : smsInvites.entrySet()) {
                    JSONObject one = e.getValue();
                    if (one.getInt("user_id") == me && one.getString("phone").equals(phone.trim())
                            && one.getInt("circle_id") == circle) {
                        code = e.getKey();
                    }
                }
                if (code == null) {
                    code = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
                    smsInvites.put(code, new JSONObject()
                            .put("user_id", me)
                            .put("phone", phone.trim())
                            .put("circle_id", circle)
                            .put("type", request.intParam("invited_type", 0))
                            .put("source", request.intParam("invited_source", 0)));
                }
                return AppServer.ok().put("short_url", content.optString("short_url_host") + code);
            }
        });

        server.handle("/invite/get_invite_top", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                final Map<Integer, List<Integer>> invitees = invitees(server, state);
                List<Integer> inviters = new ArrayList<Integer>(invitees.keySet());
                Collections.sort(inviters, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        int byCount = invitees.get(b).size() - invitees.get(a).size();
                        return byCount != 0 ? byCount : a.compareTo(b);
                    }
                });
                int begin = request.intParam("begin_cnt", 0);
                int end = request.intParam("end_cnt", begin + 10);
                JSONArray infos = new JSONArray();
                for (int i = Math.max(0, begin); i < Math.min(end, inviters.size()); i++) {
                    int id = inviters.get(i);
                    int people = invitees.get(id).size();
                    infos.put(new JSONObject()
                            .put("user_id", id)
                            .put("nick", state.user(id).nick())
                            .put("people_cnt", people)
                            .put("money", people * content.optInt("invite_reward_cents"))
                            .put("rank", i + 1));
                }
                return AppServer.ok()
                        .put("title", content.optString("invite_top_title"))
                        .put("cnt", inviters.size())
                        .put("infos", infos);
            }
        });

        server.handle("/invite/get_invite_reward", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int me = request.intParam("user_id", 0);
                if (state.user(me) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                List<Integer> mine = invitees(server, state).get(me);
                List<Integer> newestFirst = new ArrayList<Integer>();
                if (mine != null) {
                    newestFirst.addAll(mine);
                    Collections.reverse(newestFirst);
                }
                int cents = content.optInt("invite_reward_cents");
                int begin = request.intParam("begin_cnt", 0);
                int end = request.intParam("end_cnt", begin + 10);
                JSONArray infos = new JSONArray();
                for (int i = Math.max(0, begin); i < Math.min(end, newestFirst.size()); i++) {
                    infos.put(new JSONObject()
                            .put("title", "邀请" + state.user(newestFirst.get(i)).nick() + "加入")
                            .put("content", String.format(Locale.US, "获得红包%d.%02d元", cents / 100, cents % 100))
                            .put("url", content.optString("invite_reward_url")));
                }
                return AppServer.ok()
                        .put("big_title", content.optString("invite_reward_title"))
                        .put("cnt", newestFirst.size())
                        .put("infos", infos);
            }
        });

        server.handle("/invite/get_invite_friend_circle", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int me = request.intParam("user_id", 0);
                int circle = request.intParam("circle_id", 0);
                if (state.user(me) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                Set<Integer> related = new LinkedHashSet<Integer>(setOf(follows, me));
                for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
                    if (e.getValue().contains(me)) {
                        related.add(e.getKey());
                    }
                }
                related.remove(me);
                String key = request.param("search_key");
                boolean search = "search".equals(request.param("oper_type"));
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (int id : related) {
                    ServerState.User user = state.user(id);
                    if (user == null || (search && (key == null
                            || !(String.valueOf(id).equals(key.trim()) || user.nick().contains(key.trim()))))) {
                        continue;
                    }
                    int status = (setOf(follows, me).contains(id) ? 1 : 0) + (setOf(follows, id).contains(me) ? 2 : 0);
                    boolean in = setOf(circleMembers, circle).contains(id) || setOf(circleInvited, circle).contains(id);
                    list.add(new JSONObject()
                            .put("user_id", id)
                            .put("nick", user.nick())
                            .put("follow_status", status)
                            .put("incircle", in ? 1 : 0));
                }
                int begin = search ? 0 : Math.max(0, request.intParam("begin_cnt", 0));
                int end = search ? list.size() : Math.min(list.size(), request.intParam("end_cnt", begin + 20));
                JSONArray infos = new JSONArray();
                for (int i = begin; i < end; i++) {
                    infos.put(list.get(i));
                }
                return AppServer.ok()
                        .put("infos", infos)
                        .put("next_begin_cnt", Math.max(begin, end))
                        .put("has_more", end < list.size() ? 1 : 0);
            }
        });

        server.handle("/invite/invite_friend_to_circle", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int me = request.intParam("user_id", 0);
                int circle = request.intParam("invited_circle_id", 0);
                int friend = request.intParam("invited_user_id", 0);
                if (state.user(me) == null || state.user(friend) == null || friend == me || circle <= 0) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                if (setOf(circleMembers, circle).contains(friend) || setOf(circleInvited, circle).contains(friend)) {
                    return AppServer.error(kCodeRefused, "已经邀请过了");
                }
                boolean mutual = setOf(follows, me).contains(friend) && setOf(follows, friend).contains(me);
                setOf(mutual ? circleMembers : circleInvited, circle).add(friend);
                return AppServer.ok().put("join", mutual ? 1 : 0);
            }
        });
    }

    /**
     * Inviter → the users who entered the inviter's code, oldest first: replayed from the accepted
     * /invite/invite_userid requests and the /sport/register requests with invite_user_id (PersonApi keeps the
     * same rules: one inviter per user, never oneself).
     */
    static Map<Integer, List<Integer>> invitees(AppServer server, ServerState state) {
        Set<Integer> invitedBy = new HashSet<Integer>();
        Map<Integer, List<Integer>> invitees = new LinkedHashMap<Integer, List<Integer>>();
        for (ServerRequest request : server.received()) {
            int inviter = request.intParam("invite_user_id", 0);
            int uid = 0;
            if ("/invite/invite_userid".equals(request.path)) {
                uid = request.intParam("user_id", 0);
            } else if ("/sport/register".equals(request.path) && request.param("phone") != null) {
                for (int id = 10001; id < 10001 + state.userCount(); id++) {
                    ServerState.User user = state.user(id);
                    if (user != null && request.param("phone").equals(user.info.optString("phone"))) {
                        uid = id;
                    }
                }
            }
            if (uid != 0 && uid != inviter && state.user(uid) != null && state.user(inviter) != null
                    && invitedBy.add(uid)) {
                List<Integer> list = invitees.get(inviter);
                if (list == null) {
                    list = new ArrayList<Integer>();
                    invitees.put(inviter, list);
                }
                list.add(uid);
            }
        }
        return invitees;
    }

    /** The "controller" entry of content.json (operator texts); empty when there is none. */
    static JSONObject loadContent() {
        return PersonApi.loadContent("controller");
    }

    /** A user's step groups summed per day, newest day first: {time (day start, s), day, steps, distance, caloric, cost_time}. */
    private static List<JSONObject> walkDays(TreeMap<Long, long[]> groups) throws JSONException {
        List<JSONObject> days = new ArrayList<JSONObject>();
        if (groups == null) {
            return days;
        }
        TreeMap<Long, long[]> byDay = new TreeMap<Long, long[]>(Collections.<Long>reverseOrder());
        for (Map.Entry<Long, long[]> group : groups.entrySet()) {
            long start = dayStart(group.getKey());
            long[] sum = byDay.get(start);
            if (sum == null) {
                sum = new long[2];
                byDay.put(start, sum);
            }
            sum[0] += group.getValue()[0];
            sum[1] += group.getValue()[1];
        }
        for (Map.Entry<Long, long[]> day : byDay.entrySet()) {
            long steps = day.getValue()[0];
            days.add(new JSONObject()
                    .put("time", day.getKey())
                    .put("day", day(day.getKey()))
                    .put("steps", steps)
                    .put("distance", Math.round(steps * kPerStepMeter))
                    .put("caloric", steps * 30 / 1000)
                    .put("cost_time", day.getValue()[1]));
        }
        return days;
    }

    /** Local midnight (s) of the day holding the time seconds. */
    static long dayStart(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(seconds * 1000);
    }

    static long longParam(ServerRequest request, String name) {
        return (long) doubleParam(request, name);
    }

    static double doubleParam(ServerRequest request, String name) {
        String value = request.param(name);
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static <T> Set<T> setOf(Map<Integer, Set<T>> map, int key) {
        Set<T> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<T>();
            map.put(key, set);
        }
        return set;
    }
}
