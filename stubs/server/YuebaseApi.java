// Stand-in for the app's API servers: the user rank service (api.rank-server.example/ranklist/*) and the module update query.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * User rank, as UserRank and RankIntroManager call it. A user's growth score is the sum of the task
 * points the server has granted; the score decides the rank through the level table below. Daily
 * tasks are granted when the steps the app reports (cur_steps) reach their aim, the daily sign-in on
 * the day's first score query; special tasks once, when their aim is reached. Reaching a rank makes
 * its level-up reward claimable once (draw_task_score).
 * <ul>
 * <li>/ranklist/get_user_score [user_id, cur_steps, need_detail] → title, rank, need_score,
 * current_score, current_rank / next_rank (score bounds of the rank), rank_tasks (the first open
 * special task), rank_rewards (the first reward not yet claimed: rank, score, min, status 0 claimable,
 * 2 not reached)</li>
 * <li>/ranklist/show_user_detail_info [user_id] → task[0].day_info[] of today's tasks (index, task,
 * score, status 0 to do / 1 done, db_type, url)</li>
 * <li>/ranklist/get_user_rank_task [user_id, cur_steps] → rank_tasks[] (task, score, status,
 * native_int, url)</li>
 * <li>/ranklist/draw_task_score [user_id, rank] → reward, amount (cents), content, button_text,
 * notify_type, param, url; code 3 when that rank's reward is not claimable</li>
 * <li>/ranklist/rank_introduction → rank_info[] (title, rank_score[] of rank, growth_value)</li>
 * <li>/module/query_android_module_info [internal_modules, hardware_plugs] →
 * internal_modules_update[], hardware_plugs_update[]: the modules whose published version is newer
 * than the one sent (none are published here, so both lists are empty)</li>
 * </ul>
 */
final class YuebaseApi {

    static final int kCodeBadParams = 1;
    static final int kCodeNotClaimable = 3;

    /** Rank levels: the growth value each rank starts at, and the level titles. */
    private static final int[] kRankScores = {0, 10, 30, 60, 100, 160, 240, 350, 500, 700};
    private static final String[] kRankGroupTitles = {"新手", "达人", "高手"};
    /** Level-up reward of a rank: growth points added and money in cents. */
    private static final int kRewardScorePerRank = 5;
    private static final int kRewardCentsPerRank = 100;

    /** Daily tasks: index, text, points, aim steps (0: granted on the day's first query), db_type. */
    private static final Object[][] kDayTasks = {
            {0, "每日登录", 1, 0, 1},
            {1, "今日步行5000步", 2, 5000, 0},
            {2, "今日步行10000步", 5, 10000, 0},
    };
    /** Special tasks, once per user: text, points, aim steps of one day. */
    private static final Object[][] kSpecialTasks = {
            {"单日步行15000步", 10, 15000},
            {"单日步行20000步", 20, 20000},
    };

    private YuebaseApi() {
    }

    private static final class RankState {
        int score;
        String day;
        final Set<Integer> dayTasksDone = new HashSet<Integer>();
        final Set<Integer> specialDone = new HashSet<Integer>();
        final Set<Integer> rewardsClaimed = new HashSet<Integer>();
    }

    static void register(final AppServer server) {
        final ServerState state = server.state();
        final Map<Integer, RankState> ranks = new HashMap<Integer, RankState>();

        server.handle("/ranklist/get_user_score", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                RankState rank = rankOf(state, ranks, request);
                if (rank == null) {
                    return AppServer.error(kCodeBadParams, "缺少 user_id");
                }
                grantTasks(rank, request.intParam("cur_steps", 0));
                int level = rankLevel(rank.score);
                JSONObject reply = AppServer.ok()
                        .put("title", rankTitle(level))
                        .put("rank", level)
                        .put("current_score", rank.score)
                        .put("current_rank", kRankScores[level - 1])
                        .put("next_rank", level < kRankScores.length ? kRankScores[level] : kRankScores[level - 1])
                        .put("need_score", level < kRankScores.length ? kRankScores[level] - rank.score : 0);
                JSONArray tasks = new JSONArray();
                for (int i = 0; i < kSpecialTasks.length; i++) {
                    if (!rank.specialDone.contains(i)) {
                        tasks.put(specialTask(i, 0, request.intParam("cur_steps", 0)));
                        break;
                    }
                }
                reply.put("rank_tasks", tasks);
                JSONArray rewards = new JSONArray();
                for (int r = 2; r <= kRankScores.length; r++) {
                    if (!rank.rewardsClaimed.contains(r)) {
                        rewards.put(new JSONObject()
                                .put("rank", r)
                                .put("score", kRewardScorePerRank)
                                .put("min", kRewardCentsPerRank * r)
                                .put("status", r <= level ? 0 : 2));
                        break;
                    }
                }
                reply.put("rank_rewards", rewards);
                return reply;
            }
        });

        server.handle("/ranklist/show_user_detail_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                RankState rank = rankOf(state, ranks, request);
                if (rank == null) {
                    return AppServer.error(kCodeBadParams, "缺少 user_id");
                }
                newDay(rank);
                JSONArray days = new JSONArray();
                for (Object[] t : kDayTasks) {
                    days.put(new JSONObject()
                            .put("index", t[0])
                            .put("task", t[1])
                            .put("score", t[2])
                            .put("db_type", t[4])
                            .put("status", rank.dayTasksDone.contains((Integer) t[0]) ? 1 : 0)
                            .put("url", ""));
                }
                return AppServer.ok().put("task", new JSONArray().put(new JSONObject().put("day_info", days)));
            }
        });

        server.handle("/ranklist/get_user_rank_task", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                RankState rank = rankOf(state, ranks, request);
                if (rank == null) {
                    return AppServer.error(kCodeBadParams, "缺少 user_id");
                }
                int steps = request.intParam("cur_steps", 0);
                grantTasks(rank, steps);
                JSONArray tasks = new JSONArray();
                for (int i = 0; i < kSpecialTasks.length; i++) {
                    tasks.put(specialTask(i, rank.specialDone.contains(i) ? 1 : 0, steps));
                }
                return AppServer.ok().put("rank_tasks", tasks);
            }
        });

        server.handle("/ranklist/draw_task_score", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                RankState rank = rankOf(state, ranks, request);
                int rewardRank = request.intParam("rank", -1);
                if (rank == null || rewardRank < 2) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                if (rewardRank > kRankScores.length || rewardRank > rankLevel(rank.score)
                        || rank.rewardsClaimed.contains(rewardRank)) {
                    return AppServer.error(kCodeNotClaimable, "该等级奖励不可领取");
                }
                rank.rewardsClaimed.add(rewardRank);
                rank.score += kRewardScorePerRank;
                return AppServer.ok()
                        .put("reward", kRewardScorePerRank)
                        .put("amount", kRewardCentsPerRank * rewardRank)
                        .put("content", "升到" + rewardRank + "级的奖励已放入钱包")
                        .put("button_text", "去看看")
                        .put("notify_type", "openparam_notify")
                        .put("param", "type=wallet&page=4&open=1")
                        .put("url", "");
            }
        });

        server.handle("/ranklist/rank_introduction", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONArray info = new JSONArray();
                int perGroup = (kRankScores.length + kRankGroupTitles.length - 1) / kRankGroupTitles.length;
                for (int g = 0; g < kRankGroupTitles.length; g++) {
                    JSONArray scores = new JSONArray();
                    for (int r = g * perGroup; r < Math.min(kRankScores.length, (g + 1) * perGroup); r++) {
                        scores.put(new JSONObject().put("rank", r + 1).put("growth_value", kRankScores[r]));
                    }
                    info.put(new JSONObject().put("title", kRankGroupTitles[g]).put("rank_score", scores));
                }
                return AppServer.ok().put("rank_info", info);
            }
        });

        server.handle("/module/query_android_module_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                if (request.param("internal_modules") == null) {
                    return AppServer.error(kCodeBadParams, "缺少 internal_modules");
                }
                // No module newer than the app's own is published here.
                return AppServer.ok()
                        .put("internal_modules_update", new JSONArray())
                        .put("hardware_plugs_update", new JSONArray());
            }
        });
    }

    private static RankState rankOf(ServerState state, Map<Integer, RankState> ranks, ServerRequest request) {
        ServerState.User user = state.user(request.intParam("user_id", -1));
        if (user == null) {
            user = state.userForSession(request.param("xyy"));
        }
        if (user == null) {
            return null;
        }
        RankState rank = ranks.get(user.id);
        if (rank == null) {
            rank = new RankState();
            ranks.put(user.id, rank);
        }
        return rank;
    }

    private static void newDay(RankState rank) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(rank.day)) {
            rank.day = today;
            rank.dayTasksDone.clear();
        }
    }

    /** Grants the daily and special tasks the reported steps reach. */
    private static void grantTasks(RankState rank, int steps) {
        newDay(rank);
        for (Object[] t : kDayTasks) {
            int index = (Integer) t[0];
            if (!rank.dayTasksDone.contains(index) && steps >= (Integer) t[3]) {
                rank.dayTasksDone.add(index);
                rank.score += (Integer) t[2];
            }
        }
        for (int i = 0; i < kSpecialTasks.length; i++) {
            if (!rank.specialDone.contains(i) && steps >= (Integer) kSpecialTasks[i][2]) {
                rank.specialDone.add(i);
                rank.score += (Integer) kSpecialTasks[i][1];
            }
        }
    }

    private static JSONObject specialTask(int i, int status, int steps) throws JSONException {
        return new JSONObject()
                .put("id", i + 1)
                .put("task", kSpecialTasks[i][0])
                .put("score", kSpecialTasks[i][1])
                .put("status", status)
                .put("cur_val", Math.min(steps, (Integer) kSpecialTasks[i][2]))
                .put("aim_val", kSpecialTasks[i][2])
                .put("type", "step")
                .put("native_int", 2)
                .put("url", "");
    }

    /** 1-based rank of a growth score. */
    static int rankLevel(int score) {
        int level = 1;
        for (int r = 0; r < kRankScores.length; r++) {
            if (score >= kRankScores[r]) {
                level = r + 1;
            }
        }
        return level;
    }

    private static String rankTitle(int level) {
        int perGroup = (kRankScores.length + kRankGroupTitles.length - 1) / kRankGroupTitles.length;
        return kRankGroupTitles[Math.min(kRankGroupTitles.length - 1, (level - 1) / perGroup)] + " Lv" + level;
    }
}
