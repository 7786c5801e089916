// Stand-in for the app's API servers: the home tab endpoints (day goals, weather, treasure keys, home cards).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <ul>
 * <li>/sport/get_user_run_aim_v2 [user_id, kind_id, step, run_distance, riding_distance] → day_id (today,
 * yyyyMMdd), day_infos[{kind_id, aim_distance, today_step, today_distance, today_body_time, reward}] for
 * the kinds 2 (steps), 0 (run), 3 (ride), 5 (fitness): the user's goals (content "home" "day_goals", or
 * what {@link #setDayGoal} set) and today's totals as the app reported them; reward 1 where the total
 * reached the goal; new_rewards[{re_type 1, re_kind_id, new_rewards_alert 1}] for each kind whose total
 * reached its goal today and was not rewarded yet today</li>
 * <li>/sport/get_weather [user_id] → pm25, temp, weather, weather_icon, pop_title, pop_url: the weather
 * the operator published (content "home" "weather", or {@link #publishWeather}); code 1 when none</li>
 * <li>/ydchests/get_chests_keys [user_id, offset] → cur_keys: the treasure keys the user holds
 * ({@link #giveKeys})</li>
 * <li>/yd_homepage/get_homepage_info_v2 [user_id] → infos[]: the home cards (content "home" "cards":
 * card_type, card_name, card_infos[], jump_info)</li>
 * <li>/notify/get_user_notify_v2 [user_id] → infos[{id, title, sub_title, content, link_name, link_url,
 * icon_url, link_type (0 in-app web, 1 browser, 2 native), native_type}]: the run notices the operator
 * published (content "home" "notices", or {@link #publishNotices}); code 1 for an unknown user</li>
 * </ul>
 */
public final class HomeApi {

    private static final String[] kKinds = {"2", "0", "3", "5"};
    private static final Map<AppServer, JSONObject> sContent = new HashMap<>();
    private static final Map<AppServer, Map<Integer, JSONObject>> sGoals = new HashMap<>();
    private static final Map<AppServer, Map<Integer, Integer>> sKeys = new HashMap<>();

    private HomeApi() {
    }

    /** The user's daily goal for a kind (2 steps, 0 run metres, 3 ride metres, 5 fitness seconds). */
    public static void setDayGoal(AppServer server, int uid, int kind, int aim) throws JSONException {
        synchronized (server.state()) {
            Map<Integer, JSONObject> goals = sGoals.get(server);
            if (!goals.containsKey(uid)) {
                goals.put(uid, new JSONObject(content(server, "day_goals", new JSONObject()).toString()));
            }
            goals.get(uid).put(String.valueOf(kind), aim);
        }
    }

    /** The operator publishes today's weather. */
    public static void publishWeather(AppServer server, JSONObject weather) throws JSONException {
        synchronized (server.state()) {
            sContent.get(server).put("weather", weather);
        }
    }

    /** The operator publishes the run notices the home tab shows once a day. */
    public static void publishNotices(AppServer server, JSONArray notices) throws JSONException {
        synchronized (server.state()) {
            sContent.get(server).put("notices", notices);
        }
    }

    /** The user found treasure keys. */
    public static void giveKeys(AppServer server, int uid, int count) {
        synchronized (server.state()) {
            Integer held = sKeys.get(server).get(uid);
            sKeys.get(server).put(uid, (held == null ? 0 : held) + count);
        }
    }

    /** A distance the app sends as a decimal (RunnerDBHelperV2.getTodayDistance), in whole metres; 0 when absent. */
    private static int meters(ServerRequest request, String name) {
        try {
            return (int) Double.parseDouble(request.param(name));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    static void register(final AppServer server) {
        sContent.put(server, loadHome());
        sGoals.put(server, new HashMap<Integer, JSONObject>());
        sKeys.put(server, new HashMap<Integer, Integer>());

        server.handle("/sport/get_user_run_aim_v2", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", -1);
                if (server.state().user(uid) == null) {
                    return AppServer.error(AccountApi.kCodeBadParams, "no such user");
                }
                JSONObject goals = sGoals.get(server).get(uid);
                if (goals == null) {
                    goals = content(server, "day_goals", new JSONObject());
                }
                int step = request.intParam("step", 0);
                int[] totals = {step, meters(request, "run_distance"), meters(request, "riding_distance"), 0};
                String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
                JSONArray dayInfos = new JSONArray();
                JSONArray newRewards = new JSONArray();
                for (int i = 0; i < kKinds.length; i++) {
                    int aim = goals.optInt(kKinds[i]);
                    if (aim > 0 && totals[i] >= aim && ServerState.mark(server.state().givenRewards, uid, day + "/" + kKinds[i])) {
                        newRewards.put(new JSONObject().put("re_type", 1).put("re_kind_id", Integer.parseInt(kKinds[i]))
                                .put("new_rewards_alert", 1));
                    }
                    dayInfos.put(new JSONObject()
                            .put("kind_id", Integer.parseInt(kKinds[i]))
                            .put("aim_distance", aim)
                            .put("today_step", step)
                            .put("today_distance", totals[i])
                            .put("today_body_time", 0)
                            .put("reward", aim > 0 && totals[i] >= aim ? 1 : 0));
                }
                return AppServer.ok()
                        .put("day_id", day)
                        .put("day_infos", dayInfos)
                        .put("new_rewards", newRewards);
            }
        });

        server.handle("/sport/get_weather", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONObject weather = content(server, "weather", null);
                if (weather == null) {
                    return AppServer.error(AccountApi.kCodeBadParams, "no weather");
                }
                JSONObject reply = AppServer.ok();
                for (java.util.Iterator<String> keys = weather.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    reply.put(key, weather.get(key));
                }
                return reply;
            }
        });

        server.handle("/ydchests/get_chests_keys", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                Integer held = sKeys.get(server).get(request.intParam("user_id", -1));
                return AppServer.ok().put("cur_keys", held == null ? 0 : held);
            }
        });

        server.handle("/yd_homepage/get_homepage_info_v2", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONArray cards = (JSONArray) content(server, "cards", new JSONArray());
                return AppServer.ok().put("infos", request.intParam("user_id", -1) > 0 ? cards : new JSONArray());
            }
        });

        server.handle("/notify/get_user_notify_v2", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                if (server.state().user(request.intParam("user_id", -1)) == null) {
                    return AppServer.error(AccountApi.kCodeBadParams, "no such user");
                }
                return AppServer.ok().put("infos", content(server, "notices", new JSONArray()));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T content(AppServer server, String key, T fallback) {
        Object value = sContent.get(server).opt(key);
        return value == null ? fallback : (T) value;
    }

    private static JSONObject loadHome() {
        return PersonApi.loadContent("home");
    }
}
