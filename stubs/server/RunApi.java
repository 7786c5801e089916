// Stand-in for the app's API servers: the weekly health report endpoints (get_user_week_v2, get_user_week_reward, add_dynamic_topic).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Weekly health report, as WeekReportApi calls it. The week is built from what the user reported to this server:
 * runs, rides and fitness from /sport/report_runner_info [user_id, kind_id, distance, cost_time, time, caloric], walking
 * steps from /sport/report_runner_info_step_batch [user_id, steps_array_json = [{run_ts, step}]].
 * <ul>
 * <li>/sport/get_user_week_v2 [user_id, week_cnt] → week_cnt (weeks from the first reported record's week to this
 * one), and for the week week_cnt weeks back (0 = this week, Monday to Sunday): begin_time, end_time (s), title,
 * content, steps, distances (run, m), rides (m), bodys (fitness, s), caloric, days_steps, days_distances, days_rides,
 * days_bodys (7 values, Monday first); code 2 when the user reported nothing</li>
 * <li>/sport/get_user_week_reward [user_id, week_cnt] → all_reward_cnt (days of that week so far), get_reward_cnt,
 * wait_reward_cnt (days that met the goal), not_join_reward_cnt (days with no sport), not_complete_reward_cnt</li>
 * <li>/circle/add_dynamic_topic [user_id, dynamic_type, content, photo_ids] (NewsFeedPublisher) → topic_id,
 * share_url; code 1 for an unknown user</li>
 * </ul>
 */
final class RunApi {

    static final int kCodeBadParams = 1;
    static final int kCodeNoData = 2;
    /** A day meets its goal with this many steps, or with any run, ride or fitness record. */
    static final int kDayGoalSteps = 10000;

    private static final long kDayMs = 24L * 3600 * 1000;

    private RunApi() {
    }

    /** One week of one user's sport, a value per day (Monday first). */
    private static final class Week {
        long begin;          // ms
        final int[] steps = new int[7];
        final int[] distances = new int[7];
        final int[] rides = new int[7];
        final int[] bodys = new int[7];
        int caloric;

        int sum(int[] values) {
            int total = 0;
            for (int value : values) {
                total += value;
            }
            return total;
        }

        boolean active(int day) {
            return steps[day] > 0 || distances[day] > 0 || rides[day] > 0 || bodys[day] > 0;
        }

        boolean goalMet(int day) {
            return steps[day] >= kDayGoalSteps || distances[day] > 0 || rides[day] > 0 || bodys[day] > 0;
        }
    }

    static void register(final AppServer server) {

        server.handle("/sport/get_user_week_v2", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int userId = request.intParam("user_id", 0);
                if (userId == 0) {
                    return AppServer.error(kCodeBadParams, "缺少 user_id");
                }
                long first = firstRecordTime(server, userId);
                if (first < 0) {
                    return AppServer.error(kCodeNoData, "暂无周报");
                }
                long thisWeek = weekBegin(System.currentTimeMillis());
                int weekCount = (int) ((thisWeek - weekBegin(first)) / (7 * kDayMs)) + 1;
                int index = request.intParam("week_cnt", 0);
                if (index < 0 || index >= weekCount) {
                    return AppServer.error(kCodeNoData, "暂无周报");
                }
                Week week = collect(server, userId, thisWeek - index * 7 * kDayMs);
                int steps = week.sum(week.steps);
                int distances = week.sum(week.distances);
                int rides = week.sum(week.rides);
                int bodys = week.sum(week.bodys);
                int activeDays = 0;
                for (int day = 0; day < 7; day++) {
                    if (week.active(day)) {
                        activeDays++;
                    }
                }
                return AppServer.ok()
                        .put("week_cnt", weekCount)
                        .put("begin_time", week.begin / 1000)
                        .put("end_time", (week.begin + 7 * kDayMs) / 1000 - 1)
                        .put("title", title(activeDays))
                        .put("content", "本周运动" + activeDays + "天，步行" + steps + "步，跑步" + distances + "米，骑行"
                                + rides + "米，健身" + bodys / 60 + "分钟")
                        .put("steps", steps)
                        .put("distances", distances)
                        .put("rides", rides)
                        .put("bodys", bodys)
                        .put("caloric", week.caloric)
                        .put("days_steps", toArray(week.steps))
                        .put("days_distances", toArray(week.distances))
                        .put("days_rides", toArray(week.rides))
                        .put("days_bodys", toArray(week.bodys));
            }
        });

        server.handle("/sport/get_user_week_reward", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int userId = request.intParam("user_id", 0);
                if (userId == 0) {
                    return AppServer.error(kCodeBadParams, "缺少 user_id");
                }
                long now = System.currentTimeMillis();
                int index = Math.max(0, request.intParam("week_cnt", 0));
                Week week = collect(server, userId, weekBegin(now) - index * 7 * kDayMs);
                int all = 0;
                int wait = 0;
                int notJoin = 0;
                int notComplete = 0;
                for (int day = 0; day < 7 && week.begin + day * kDayMs <= now; day++) {
                    all++;
                    if (week.goalMet(day)) {
                        wait++;
                    } else if (week.active(day)) {
                        notComplete++;
                    } else {
                        notJoin++;
                    }
                }
                return AppServer.ok()
                        .put("all_reward_cnt", all)
                        .put("get_reward_cnt", 0)
                        .put("wait_reward_cnt", wait)
                        .put("not_join_reward_cnt", notJoin)
                        .put("not_complete_reward_cnt", notComplete);
            }
        });

        final List<JSONObject> topics = server.state().topics;
        server.handle("/circle/add_dynamic_topic", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int userId = request.intParam("user_id", 0);
                if (server.state().user(userId) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                synchronized (topics) {
                    long topicId = topics.size() + 1;
                    topics.add(new JSONObject().put("topic_id", topicId).put("user_id", userId)
                            .put("dynamic_type", request.intParam("dynamic_type", 0))
                            .put("content", request.param("content")).put("photo_ids", request.param("photo_ids")));
                    return AppServer.ok().put("topic_id", topicId)
                            .put("share_url", "https://feed.sportapp.example/feed/topic?topic_id=" + topicId);
                }
            }
        });
    }

    private static String title(int activeDays) {
        if (activeDays >= 6) {
            return "超人";
        } else if (activeDays >= 5) {
            return "优秀";
        } else if (activeDays >= 3) {
            return "良好";
        } else if (activeDays >= 1) {
            return "一般";
        }
        return "懒虫";
    }

    private static JSONArray toArray(int[] values) {
        JSONArray array = new JSONArray();
        for (int value : values) {
            array.put(value);
        }
        return array;
    }

    /** Monday 00:00 (local time) of the week holding ms. */
    static long weekBegin(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;   // Monday 0 ... Sunday 6
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c.getTimeInMillis();
    }

    /** Each record the user reported: {kind, time (ms), distance, cost_time, caloric, steps}. */
    private static List<long[]> records(AppServer server, int userId) {
        List<long[]> out = new ArrayList<long[]>();
        for (ServerRequest request : server.received()) {
            if (request.intParam("user_id", 0) != userId) {
                continue;
            }
            if ("/sport/report_runner_info".equals(request.path)) {
                out.add(new long[]{request.intParam("kind_id", 0), longParam(request, "time") * 1000,
                        longParam(request, "distance"), longParam(request, "cost_time"),
                        longParam(request, "caloric"), 0});
            } else if ("/sport/report_runner_info_step_batch".equals(request.path)) {
                try {
                    JSONArray steps = new JSONArray(request.param("steps_array_json"));
                    for (int i = 0; i < steps.length(); i++) {
                        JSONObject one = steps.getJSONObject(i);
                        out.add(new long[]{2, one.optLong("run_ts") * 1000, 0, one.optLong("cost_time"), 0,
                                one.optLong("step")});
                    }
                } catch (JSONException | NullPointerException e) {
                    // not a step list: nothing reported
                }
            }
        }
        return out;
    }

    private static long longParam(ServerRequest request, String name) {
        String value = request.param(name);
        if (value == null) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long firstRecordTime(AppServer server, int userId) {
        long first = -1;
        for (long[] record : records(server, userId)) {
            if (record[1] > 0 && (first < 0 || record[1] < first)) {
                first = record[1];
            }
        }
        return first;
    }

    private static Week collect(AppServer server, int userId, long begin) {
        Week week = new Week();
        week.begin = begin;
        for (long[] record : records(server, userId)) {
            long offset = record[1] - begin;
            if (offset < 0 || offset >= 7 * kDayMs) {
                continue;
            }
            int day = (int) (offset / kDayMs);
            int kind = (int) record[0];
            if (kind == 2) {
                week.steps[day] += (int) record[5];
                week.caloric += (int) (record[5] * 30 / 1000);
            } else {
                if (kind == 0 || kind == 1) {
                    week.distances[day] += (int) record[2];
                } else if (kind == 3) {
                    week.rides[day] += (int) record[2];
                } else {
                    week.bodys[day] += (int) record[3];
                }
                week.caloric += (int) record[4];
            }
        }
        return week;
    }
}
